/*
 * STAND-IN. This is not the app's backend: the real server is not available, so this small Ktor
 * server replaces it on loopback for tests and local runs. It serves only the endpoints the client
 * in app/api calls, keeps everything in memory, and prints e-mail codes to its log instead of
 * sending mail. Purchases, trials, redemptions and receipts always answer unpaid; only test code
 * may mark an account paid (setPaidUntil). Third-party sign-in is not rebuilt and always fails.
 */
package stubs.backend

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.contentType
import io.ktor.server.request.receiveChannel
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import io.ktor.server.routing.routing
import io.ktor.utils.io.toByteArray
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.random.Random

class BackendStandIn(
    val port: Int,
    val host: String = "127.0.0.1",
    /**
     * The MQTT broker on this machine that the app is sent to and that sync changes are published on:
     * the settings `backend.mqttHost` (default: [host]) and `backend.mqttPort` (default: MQTT's port).
     */
    val mqttHost: String = System.getProperty(MQTT_HOST_PROPERTY) ?: host,
    val mqttPort: Int = System.getProperty(MQTT_PORT_PROPERTY)?.toInt() ?: 1883,
    private val log: (String) -> Unit = { println("[backend stand-in] $it") },
) {
    val baseUrl: String get() = "http://$host:$port"

    private class Account(
        val userId: String,
        val userNumber: String,
        var email: String?,
        var password: String? = null,
        var nickName: String? = null,
        var avatarUrl: String? = null,
        // In the form the app reads the server's times: yyyy-MM-dd HH:mm:ss at UTC+8.
        val registerTime: String = LocalDateTime.now(ZoneOffset.ofHours(8)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
        var paidUntil: Long? = null,
    )

    private class StoredFile(val name: String, val contentType: String, val bytes: ByteArray)

    private val json = Json { ignoreUnknownKeys = true; isLenient = true }
    private val numbers = AtomicLong(100000)
    private val accounts = ConcurrentHashMap<String, Account>()
    private val tokens = ConcurrentHashMap<String, String>()
    private val emailCodes = ConcurrentHashMap<String, String>()
    private val qrTraces = ConcurrentHashMap<String, String>()
    private val files = ConcurrentHashMap<String, StoredFile>()
    private val uploadTokens = ConcurrentHashMap<String, String>()
    private val links = ConcurrentHashMap<String, JsonObject>()
    private val tables = ConcurrentHashMap<String, ConcurrentHashMap<String, JsonObject>>()

    private var server: EmbeddedServer<*, *>? = null

    fun start(): BackendStandIn {
        server = embeddedServer(CIO, port = port, host = host) {
            routing {
                // Login, secret scheme unless noted
                get("/api/v1/login/email") {
                    if (!secret()) return@get
                    val email = call.request.queryParameters["email"].orEmpty()
                    val password = call.request.queryParameters["password"]
                    val code = call.request.queryParameters["verifyCode"]
                    if (password != null) {
                        val account = findByEmail(email)
                        if (account == null || account.password == null || account.password != password) {
                            fail("邮箱或密码错误")
                        } else ok(loginInfo(account))
                    } else {
                        if (code == null || emailCodes.remove(email) != code) fail("验证码错误")
                        else ok(loginInfo(findByEmail(email) ?: register(email)))
                    }
                }
                get("/api/v1/login/email/verify/code") {
                    if (!secret()) return@get
                    val email = call.request.queryParameters["email"].orEmpty()
                    if (email.isBlank()) return@get fail("邮箱不能为空")
                    val code = Random.nextInt(100000, 1000000).toString()
                    emailCodes[email] = code
                    log("e-mail code for $email: $code")
                    ok(JsonPrimitive("ok"))
                }
                get("/api/v1/login/qr/code") {
                    if (!secret()) return@get
                    val traceId = UUID.randomUUID().toString()
                    qrTraces[traceId] = ""
                    ok(JsonPrimitive(traceId))
                }
                get("/api/v1/login/qr/code/{traceId}") {
                    if (!secret()) return@get
                    val userId = qrTraces[call.parameters["traceId"]] ?: return@get fail("二维码已失效")
                    val account = accounts[userId]
                    ok(buildJsonObject { put("accountInfo", account?.let { loginInfo(it) } ?: JsonNull) })
                }
                post("/api/v1/login") {
                    if (!secret()) return@post
                    val body = bodyObject()
                    val email = body.string("email").orEmpty()
                    val account = findByEmail(email)
                    val code = body.string("verifyCode")
                    when {
                        body.string("password") != null ->
                            if (account?.password != null && account.password == body.string("password")) ok(loginInfo(account))
                            else fail("邮箱或密码错误")
                        code != null ->
                            if (emailCodes.remove(email) == code) ok(loginInfo(account ?: register(email)))
                            else fail("验证码错误")
                        else -> fail("登录信息不完整")
                    }
                }
                post("/api/v1/login/third/party") {
                    if (!secret()) return@post
                    fail("第三方登录不可用")
                }
                post("/api/v1/login/authorize/qr/code/{traceId}") {
                    val account = token() ?: return@post
                    val traceId = call.parameters["traceId"].orEmpty()
                    if (!qrTraces.containsKey(traceId)) return@post fail("二维码已失效")
                    qrTraces[traceId] = account.userId
                    ok(JsonPrimitive("ok"))
                }
                put("/api/v1/logout") {
                    token() ?: return@put
                    tokens.remove(call.request.headers["token"])
                    ok(JsonNull)
                }

                // User, token scheme
                put("/api/v1/user/account/attach/email") {
                    val account = token() ?: return@put
                    val email = call.request.queryParameters["email"].orEmpty()
                    val code = call.request.queryParameters["verifyCode"]
                    val other = findByEmail(email)
                    when {
                        code == null || emailCodes.remove(email) != code -> fail("验证码错误")
                        other != null && other !== account -> fail("邮箱已被绑定")
                        else -> { account.email = email; ok(JsonPrimitive("ok")) }
                    }
                }
                put("/api/v1/user/account/attach/third/party") {
                    token() ?: return@put
                    fail("第三方账号绑定不可用")
                }
                put("/api/v1/user/account/detach/third/party/{platform}") {
                    token() ?: return@put
                    ok(JsonPrimitive("ok"))
                }
                delete("/api/v1/user") {
                    val account = token() ?: return@delete
                    accounts.remove(account.userId)
                    tokens.values.removeAll { it == account.userId }
                    tables.keys.removeAll { it.startsWith(account.userId + "/") }
                    log("account ${account.userId} deleted")
                    ok(JsonPrimitive("ok"))
                }
                get("/api/v1/user") {
                    val account = token() ?: return@get
                    ok(accountInfo(account))
                }
                get("/api/v1/user/account/info") {
                    val account = token() ?: return@get
                    ok(buildJsonObject {
                        put("email", account.email)
                        put("appleInfo", JsonNull)
                        put("weChatInfo", JsonNull)
                        put("qqInfo", JsonNull)
                    })
                }
                put("/api/v1/user/account/password") {
                    val account = token() ?: return@put
                    val body = bodyObject()
                    val userId = body.string("userId")
                    val password = body.string("password")
                    when {
                        userId != null && userId != account.userId -> fail("用户不匹配")
                        password.isNullOrEmpty() -> fail("密码不能为空")
                        else -> { account.password = password; ok(JsonPrimitive("ok")) }
                    }
                }
                put("/api/v1/user/avatar") {
                    val account = token() ?: return@put
                    val file = receiveFiles()["file"] ?: return@put fail("缺少文件")
                    val id = storeFile(file)
                    account.avatarUrl = "$baseUrl/file/$id"
                    ok(JsonPrimitive(account.avatarUrl))
                }
                put("/api/v1/user/nickName") {
                    val account = token() ?: return@put
                    val name = bodyObject().string("nickName")
                    if (name.isNullOrBlank()) return@put fail("昵称不能为空")
                    account.nickName = name
                    ok(JsonPrimitive(name))
                }

                // VIP, token scheme: nothing here makes an account paid
                get("/api/v1/user/vip") {
                    val account = token() ?: return@get
                    ok(buildJsonObject {
                        put("isVip", isPaid(account))
                        put("vipExpiry", account.paidUntil)
                    })
                }
                get("/api/v1/user/vip/product") {
                    token() ?: return@get
                    ok(buildJsonArray {
                        add(product("vip_month", "月度会员", "30 天", "12.00"))
                        add(product("vip_year", "年度会员", "365 天", "98.00"))
                    })
                }
                get("/api/v1/user/vip/redemption/{code}") {
                    token() ?: return@get
                    fail("兑换码无效")
                }
                get("/api/v1/user/vip/purchase/{orderId}") {
                    token() ?: return@get
                    ok(unpaidOrder(call.parameters["orderId"]))
                }
                get("/api/v1/user/vip/try") {
                    token() ?: return@get
                    ok(JsonPrimitive(0.0))
                }
                post("/api/v1/user/vip/validate/apple/receipt") {
                    token() ?: return@post
                    ok(JsonPrimitive(0.0))
                }
                get("/api/v1/order/{order}") {
                    token() ?: return@get
                    ok(unpaidOrder(call.parameters["order"]))
                }
                post("/api/v1/order/mark/success/{order}") {
                    token() ?: return@post
                    fail("订单未支付")
                }

                // Files
                post("/api/v1/att/upload/token") {
                    token() ?: return@post
                    val key = UUID.randomUUID().toString()
                    val uploadToken = UUID.randomUUID().toString()
                    uploadTokens[uploadToken] = key
                    ok(buildJsonObject {
                        put("url", "$baseUrl/storage/upload")
                        put("token", uploadToken)
                        put("key", key)
                    })
                }
                post("/storage/upload") {
                    // Object-storage style upload: the token issued above, not the app headers.
                    val parts = receiveFiles()
                    val file = parts["file"]
                    val fields = parts.mapValues { it.value.bytes.toString(Charsets.UTF_8) }
                    val key = uploadTokens.remove(fields["token"])
                    if (key == null || key != fields["key"] || file == null) {
                        call.respondText("""{"error":"bad upload"}""", ContentType.Application.Json, HttpStatusCode.Forbidden)
                    } else {
                        files[key] = file
                        log("stored upload $key (${file.bytes.size} bytes)")
                        call.respondText("""{"key":"$key"}""", ContentType.Application.Json)
                    }
                }
                post("/api/v1/att") {
                    if (!secret()) return@post
                    val stored = receiveFiles().values.map { file ->
                        val id = storeFile(file)
                        buildJsonObject {
                            put("id", id)
                            put("name", file.name)
                            put("url", "$baseUrl/file/$id")
                        }
                    }
                    ok(JsonArray(stored))
                }
                get("/file/{id}") {
                    val file = files[call.parameters["id"]]
                        ?: return@get call.respondText("not found", status = HttpStatusCode.NotFound)
                    val type = runCatching { ContentType.parse(file.contentType) }.getOrNull()
                    call.respondBytes(file.bytes, type?.takeIf { it.contentSubtype.isNotEmpty() } ?: ContentType.Application.OctetStream)
                }

                // Sync of each table, token scheme
                post("/api/v1/sync/{path...}") {
                    val account = token() ?: return@post
                    val path = call.parameters.getAll("path").orEmpty()
                    if (path.size < 2) return@post fail("路径错误")
                    ok(sync(account, path.dropLast(1).joinToString("/"), bodyObject()))
                }

                // Check-list links
                get("/api/v1/check/list/link/{mac}") {
                    if (!secret()) return@get
                    ok(links[call.parameters["mac"]] ?: JsonNull)
                }
                post("/api/v1/check/list/link") {
                    val account = token() ?: return@post
                    val body = bodyObject()
                    val mac = body.string("mac") ?: UUID.randomUUID().toString()
                    // The link keeps the list as it is shared now; the app opens it by its last path segment.
                    val link = buildJsonObject {
                        body.forEach { (key, value) -> put(key, value) }
                        put("mac", mac)
                        put("linkId", links[mac]?.string("linkId") ?: UUID.randomUUID().toString())
                        put("userId", account.userId)
                        put("createTime", System.currentTimeMillis())
                    }
                    links[mac] = link
                    ok(JsonPrimitive("$baseUrl/check/list/link/$mac"))
                }

                // Remote config and MQTT config
                get("/client/v1/content/tree/{tenantId}") {
                    if (!secret()) return@get
                    ok(contentTree(call.parameters["tenantId"].orEmpty()))
                }
                get("/api/v1/system/mqtt/config") {
                    val account = token() ?: return@get
                    ok(buildJsonObject {
                        put("host", mqttHost)
                        put("port", mqttPort)
                        put("userName", account.userId)
                        put("password", call.request.headers["token"])
                        put("topic", "check/user/${account.userId}")
                    })
                }
            }
        }.start(wait = false)
        log("listening on $baseUrl")
        return this
    }

    fun stop() {
        server?.stop(0, 1000)
        server = null
    }

    // Test-only hooks
    fun lastEmailCode(email: String): String? = emailCodes[email]

    fun setPaidUntil(email: String, untilMillis: Long?) {
        findByEmail(email)?.paidUntil = untilMillis
    }

    // Auth

    /** Checks the HMAC-SHA1 secret headers; answers 401 and returns false when they don't match. */
    private suspend fun RoutingContext.secret(): Boolean {
        val h = call.request.headers
        val platformId = h["platformId"]
        val nonce = h["nonce"]
        val timeStamp = h["timeStamp"]
        val secret = h["secret"]
        if (platformId == null || nonce == null || timeStamp == null || secret == null ||
            secret != sign(platformId, nonce, timeStamp)
        ) {
            call.respondText("unauthorized", status = HttpStatusCode.Unauthorized)
            return false
        }
        return true
    }

    /** Finds the account of the token header; answers 401 and returns null when there is none. */
    private suspend fun RoutingContext.token(): Account? {
        val account = call.request.headers["token"]?.let { tokens[it] }?.let { accounts[it] }
        if (account == null) call.respondText("unauthorized", status = HttpStatusCode.Unauthorized)
        return account
    }

    private fun sign(platformId: String, nonce: String, timeStamp: String): String {
        val source = listOf(platformId, APP_KEY, nonce, timeStamp).sorted().joinToString("")
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(APP_KEY.encodeToByteArray(), "HmacSHA1"))
        return Base64.getEncoder().encodeToString(mac.doFinal(source.encodeToByteArray())).trim()
    }

    // Accounts

    private fun findByEmail(email: String): Account? =
        if (email.isBlank()) null else accounts.values.firstOrNull { it.email.equals(email, ignoreCase = true) }

    private fun register(email: String): Account {
        val account = Account(UUID.randomUUID().toString(), numbers.incrementAndGet().toString(), email)
        account.nickName = email.substringBefore('@')
        accounts[account.userId] = account
        log("registered ${account.userId} for $email")
        return account
    }

    private fun isPaid(account: Account) = (account.paidUntil ?: 0L) > System.currentTimeMillis()

    private fun accountInfo(account: Account) = buildJsonObject {
        put("userId", account.userId)
        put("userNumber", account.userNumber)
        put("uid", account.userId)
        put("nickName", account.nickName)
        put("avatarUrl", account.avatarUrl)
        put("registerTime", account.registerTime)
        put("isVip", isPaid(account))
        put("vipExpiry", account.paidUntil)
        put("dailyAdLimitReached", false)
        // A fixed cloud-file quota of 1 GiB per account, in bytes.
        put("capacity", (1L shl 30).toString())
        put("logined", true)
    }

    /** Account info with a new session token in loginInfo. */
    private fun loginInfo(account: Account): JsonObject {
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = account.userId
        return JsonObject(accountInfo(account) + ("loginInfo" to JsonPrimitive(token)))
    }

    private fun product(id: String, title: String, subtitle: String, price: String) = buildJsonObject {
        put("productId", id)
        put("title", title)
        put("subtitle", subtitle)
        put("price", price)
    }

    private fun unpaidOrder(orderId: String?) = buildJsonObject {
        put("orderId", orderId)
        put("paid", false)
        put("state", "UNPAID")
    }

    // Files

    /**
     * Reads a multipart/form-data body part by part, keeping each body as raw bytes. The client's
     * file parts carry a second Content-Disposition with the file name, which Ktor's own parser
     * would read as a text field, so the parts are split here.
     */
    private suspend fun RoutingContext.receiveFiles(): Map<String, StoredFile> {
        val boundary = call.request.contentType().parameter("boundary") ?: return emptyMap()
        // ISO-8859-1 maps each byte to one char, so indexes and bytes stay the same.
        val text = call.receiveChannel().toByteArray().toString(Charsets.ISO_8859_1)
        val result = LinkedHashMap<String, StoredFile>()
        for (chunk in text.split("--$boundary").drop(1)) {
            if (chunk.startsWith("--")) break
            val headerEnd = chunk.indexOf("\r\n\r\n")
            if (headerEnd < 0) continue
            val headers = chunk.substring(0, headerEnd).split("\r\n").filter { it.isNotBlank() }
            val body = chunk.substring(headerEnd + 4).removeSuffix("\r\n")
            fun header(name: String) = headers.filter { it.startsWith("$name:", ignoreCase = true) }
                .map { it.substringAfter(':').trim() }
            val dispositions = header("Content-Disposition")
            val name = dispositions.firstNotNullOfOrNull { Regex("(?<![a-z])name=\"?([^\";]+)").find(it)?.groupValues?.get(1) }
                ?: continue
            val fileName = dispositions.firstNotNullOfOrNull { Regex("filename=\"?([^\";]+)").find(it)?.groupValues?.get(1) }
            result[name] = StoredFile(
                fileName ?: name,
                header("Content-Type").firstOrNull() ?: "application/octet-stream",
                body.toByteArray(Charsets.ISO_8859_1),
            )
        }
        return result
    }

    private fun storeFile(file: StoredFile): String {
        val id = UUID.randomUUID().toString()
        files[id] = file
        log("stored file $id ${file.name} (${file.bytes.size} bytes)")
        return id
    }

    // Sync

    /**
     * Stores the sent rows that are newer than the server's copy (their ids come back as accepted),
     * then answers the rows the client lacks or holds older (patches) and the rows it holds that
     * are deleted here (deletes), at most `limit` patches per call; tryAgain says more remain.
     */
    private fun sync(account: Account, table: String, body: JsonObject): JsonObject {
        val rows = tables.getOrPut(account.userId + "/" + table) { ConcurrentHashMap() }
        val accepted = ArrayList<String>()
        (body["list"] as? JsonArray)?.forEach { element ->
            val row = element as? JsonObject ?: return@forEach
            val id = row.string("id") ?: return@forEach
            val old = rows[id]
            if (old == null || (row.long("updateTime") ?: 0L) >= (old.long("updateTime") ?: 0L)) {
                rows[id] = row
                accepted += id
            }
        }
        val known = (body["optimizes"] as? JsonObject).orEmpty()
            .mapValues { (_, v) -> (v as? JsonPrimitive)?.longOrNull }
        val limit = body.long("limit")?.toInt()?.takeIf { it > 0 } ?: Int.MAX_VALUE
        val deletes = ArrayList<JsonElement>()
        val patches = ArrayList<JsonObject>()
        for ((id, row) in rows) {
            if (id in accepted) continue
            val deleted = (row.long("isDelete") ?: 0L) != 0L
            val clientTime = known[id]
            if (deleted) {
                if (known.containsKey(id)) deletes += optimizeItem(id, row)
            } else if (!known.containsKey(id) || (clientTime ?: -1L) < (row.long("updateTime") ?: 0L)) {
                patches += row
            }
        }
        log("sync $table for ${account.userId}: ${accepted.size} accepted, ${patches.size} to send, ${deletes.size} deleted")
        if (accepted.isNotEmpty()) publish("check/user/${account.userId}", table)
        return buildJsonObject {
            put("acceptedIds", JsonArray(accepted.map { JsonPrimitive(it) }))
            put("patchDataList", JsonArray(patches.take(limit)))
            put("deleteDataList", JsonArray(deletes))
            put("optimizeDataList", JsonArray(emptyList()))
            put("tryAgain", patches.size > limit)
        }
    }

    private fun optimizeItem(id: String, row: JsonObject) = buildJsonObject {
        put("id", id)
        put("updateTime", row.long("updateTime"))
    }

    // Remote config

    private fun contentTree(tenantId: String): JsonObject {
        val config = buildJsonObject {
            put("host", "$baseUrl/file")
            put("qqGroup", JsonNull)
            put("versionList", buildJsonArray {
                add(buildJsonObject {
                    put("platform", "android")
                    put("enabled", false)
                    put("versionName", "1.0.0")
                    put("minVersionCode", 1)
                    put("title", "")
                    put("date", "")
                    put("content", "")
                })
            })
            put("items", JsonArray(emptyList()))
        }
        return buildJsonObject {
            put("entity", buildJsonObject { put("contentJson", "{\"tenantId\":\"$tenantId\"}") })
            put("childList", buildJsonArray {
                add(buildJsonObject {
                    put("entity", buildJsonObject { put("contentJson", config.toString()) })
                    put("childList", JsonArray(emptyList()))
                })
            })
        }
    }

    // Envelope and bodies

    private suspend fun RoutingContext.ok(data: JsonElement) = envelope(200, "success", data)

    private suspend fun RoutingContext.fail(message: String) = envelope(400, message, JsonNull)

    private suspend fun RoutingContext.envelope(statusCode: Int, message: String, data: JsonElement) {
        val body = buildJsonObject {
            put("statusCode", statusCode)
            put("message", message)
            put("datetime", Instant.now().toString())
            put("data", data)
        }
        call.respondText(body.toString(), ContentType.Application.Json)
    }

    private suspend fun RoutingContext.bodyObject(): JsonObject {
        val text = call.receiveText()
        if (text.isBlank()) return JsonObject(emptyMap())
        var element = json.parseToJsonElement(text)
        // The client may send a JSON document encoded once more as a JSON string.
        if (element is JsonPrimitive && element.isString) element = json.parseToJsonElement(element.content)
        return element as? JsonObject ?: JsonObject(emptyMap())
    }

    private fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

    private fun JsonObject.long(key: String): Long? = (this[key] as? JsonPrimitive)?.let {
        it.longOrNull ?: it.contentOrNull?.toDoubleOrNull()?.toLong()
    }

    /** Tells the account's other installs that [table] changed, through the broker (Debian's mosquitto_pub). */
    private fun publish(topic: String, table: String) {
        runCatching {
            ProcessBuilder("mosquitto_pub", "-h", mqttHost, "-p", "$mqttPort", "-t", topic, "-m", table).start().waitFor()
        }.onFailure { log("publish on $topic failed: ${it.message}") }
    }

    companion object {
        /** The app key both sides sign the secret headers with. */
        const val APP_KEY = "YOUR_APP_KEY"

        const val MQTT_HOST_PROPERTY = "backend.mqttHost"
        const val MQTT_PORT_PROPERTY = "backend.mqttPort"
    }
}

/** Runs the stand-in on its own: `BackendStandInKt [port]` (default 8080), on 127.0.0.1. */
fun main(args: Array<String>) {
    BackendStandIn(args.firstOrNull()?.toInt() ?: 8080).start()
    Thread.currentThread().join()
}
