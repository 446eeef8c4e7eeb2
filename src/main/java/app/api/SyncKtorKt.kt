/*
 * Pushes one kind of locally stored record to a sync endpoint and returns the server's reply.
 * There is one function per record type, and they differ only in the URL path and the entity
 * serializer. Each call encodes a SyncDataRequest to a JSON string with the shared JsonConfig.json
 * and posts it through appxClient after AppxTokenRequest has configured the request. It then maps
 * the HTTP status and the ApiResponse envelope to either a returned SyncDataResponse or a thrown
 * RuntimeException. A 401 or 402 reply changes the shared AppxTokenRequest.session before
 * throwing, so the session state changes even though the call fails.
 */
package app.api

import app.util.CalendarUtils
import app.util.JsonConfig
import com.prileza.check.list.domain.room.po.AlarmEntity
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.CheckRecordEntity
import com.prileza.check.list.domain.room.po.CheckTempEntity
import com.prileza.check.list.domain.room.po.ContentEntity
import com.prileza.check.list.domain.room.po.FileEntity
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import com.prileza.check.list.domain.room.po.FolderEntity
import com.prileza.check.list.domain.room.po.NoteEntity
import com.prileza.check.list.domain.room.po.TaskEntity
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import kotlinx.serialization.builtins.nullable

/**
 * Returns null only when the reply passes both status checks but its envelope carries a null data
 * field; every other outcome either returns data or throws, so callers can read null as an
 * accepted request with an empty payload.
 */
public suspend fun appxAlarmSync(id: Long, body: SyncDataRequest<AlarmEntity>): SyncDataResponse<AlarmEntity>? {
    val json = JsonConfig.json
    val path = ("/api/v1/sync/alarm/" + id)
    // SyncDataRequest is generic, so its serializer must be built from the AlarmEntity serializer
    // for the type parameter; the same pattern with a different entity serializer appears in each
    // function below.
    val requestBodySerializer = SyncDataRequest.serializer(AlarmEntity.serializer())
    // The body is encoded to a String before the request is built, so an encoding failure throws
    // before any network call is made.
    val payloadBody = json.encodeToString<SyncDataRequest<AlarmEntity>>(requestBodySerializer, body)
    val response = appxClient.request(getUrl(path)) {
        // apply puts AppxTokenRequest in scope so its configureClient extension can be called on
        // this request builder through the labelled this@request receiver; what it adds to the
        // request is defined there, not here.
        AppxTokenRequest.apply {
            this@request.configureClient()
        }
        // The already encoded JSON text is sent as the body, and the method is set to Post
        // afterwards; the order of these two builder assignments does not change the request.
        setBody(payloadBody)
        method = HttpMethod.Post
    }
    // The 401 and 402 cases must be checked before the generic range test below, because both lie
    // outside 200..299 and would otherwise end with the generic message without touching the
    // session.
    when (response.status.value) {
        401 -> {
            AppxTokenRequest.apply {
                // On 401 the current time is written to session.vipExpireTime and then the session
                // is logged out, in that order; the throw that follows means the apply block never
                // completes normally.
                AppxTokenRequest.session.vipExpireTime.value = CalendarUtils.nowMillis()
                AppxTokenRequest.session.logout()
                throw RuntimeException("鉴权失效！")
            }
        }
        402 -> {
            AppxTokenRequest.apply {
                // On 402 only session.vipRemainTime is stamped with the current time, and unlike
                // the 401 case the session stays logged in.
                AppxTokenRequest.session.vipRemainTime.value = CalendarUtils.nowMillis()
                throw RuntimeException("VIP过期！")
            }
        }
    }
    // Any other status outside 2xx, for example 404 or 500, ends here with the generic message,
    // and the response body is not read.
    if (response.status.value !in 200..299) throw RuntimeException("请求失败～")
    val responseJson = JsonConfig.json
    // The data type is made nullable so an envelope whose data field is null decodes instead of
    // failing.
    val responseSerializer = (ApiResponse.serializer(SyncDataResponse.serializer(AlarmEntity.serializer()).nullable))
    // The whole reply is read as text and decoded in one step; a body that does not match the
    // envelope shape makes decodeFromString throw to the caller instead of one of the
    // RuntimeExceptions above.
    val result = responseJson.decodeFromString<ApiResponse<SyncDataResponse<AlarmEntity>?>>(responseSerializer, response.bodyAsText())
    // Success needs both a 2xx HTTP status and an envelope statusCode of exactly 200; for example
    // HTTP 200 with statusCode 500 throws result.message, or the fallback text when message is
    // null.
    if (result.statusCode == 200) return result.data
    else throw RuntimeException(result.message ?: "服务请求返回失败～")
}

/**
 * Same flow as appxAlarmSync, posting CheckRecordEntity data; for id 42 the path handed to getUrl
 * is "/api/v1/sync/check/record/42".
 */
public suspend fun appxCheckRecordSync(id: Long, body: SyncDataRequest<CheckRecordEntity>): SyncDataResponse<CheckRecordEntity>? {
    val json = JsonConfig.json
    // The id is appended by String concatenation with no check, so a negative id such as -5 yields
    // a path ending in "/record/-5".
    val path = ("/api/v1/sync/check/record/" + id)
    val requestBodySerializer = SyncDataRequest.serializer(CheckRecordEntity.serializer())
    val payloadBody = json.encodeToString<SyncDataRequest<CheckRecordEntity>>(requestBodySerializer, body)
    val response = appxClient.request(getUrl(path)) {
        AppxTokenRequest.apply {
            this@request.configureClient()
        }
        setBody(payloadBody)
        method = HttpMethod.Post
    }
    when (response.status.value) {
        401 -> {
            AppxTokenRequest.apply {
                AppxTokenRequest.session.vipExpireTime.value = CalendarUtils.nowMillis()
                AppxTokenRequest.session.logout()
                throw RuntimeException("鉴权失效！")
            }
        }
        402 -> {
            AppxTokenRequest.apply {
                AppxTokenRequest.session.vipRemainTime.value = CalendarUtils.nowMillis()
                throw RuntimeException("VIP过期！")
            }
        }
    }
    if (response.status.value !in 200..299) throw RuntimeException("请求失败～")
    val responseJson = JsonConfig.json
    val responseSerializer = (ApiResponse.serializer(SyncDataResponse.serializer(CheckRecordEntity.serializer()).nullable))
    val result = responseJson.decodeFromString<ApiResponse<SyncDataResponse<CheckRecordEntity>?>>(responseSerializer, response.bodyAsText())
    if (result.statusCode == 200) return result.data
    else throw RuntimeException(result.message ?: "服务请求返回失败～")
}

/**
 * This path prefix is shared with the check record and check temp endpoints, and only the extra
 * segment tells them apart; id 7 here gives "/api/v1/sync/check/7".
 */
public suspend fun appxCheckSync(id: Long, body: SyncDataRequest<CheckEntity>): SyncDataResponse<CheckEntity>? {
    val json = JsonConfig.json
    val path = ("/api/v1/sync/check/" + id)
    val requestBodySerializer = SyncDataRequest.serializer(CheckEntity.serializer())
    val payloadBody = json.encodeToString<SyncDataRequest<CheckEntity>>(requestBodySerializer, body)
    val response = appxClient.request(getUrl(path)) {
        AppxTokenRequest.apply {
            this@request.configureClient()
        }
        setBody(payloadBody)
        method = HttpMethod.Post
    }
    when (response.status.value) {
        401 -> {
            AppxTokenRequest.apply {
                AppxTokenRequest.session.vipExpireTime.value = CalendarUtils.nowMillis()
                AppxTokenRequest.session.logout()
                throw RuntimeException("鉴权失效！")
            }
        }
        402 -> {
            AppxTokenRequest.apply {
                AppxTokenRequest.session.vipRemainTime.value = CalendarUtils.nowMillis()
                throw RuntimeException("VIP过期！")
            }
        }
    }
    if (response.status.value !in 200..299) throw RuntimeException("请求失败～")
    val responseJson = JsonConfig.json
    val responseSerializer = (ApiResponse.serializer(SyncDataResponse.serializer(CheckEntity.serializer()).nullable))
    val result = responseJson.decodeFromString<ApiResponse<SyncDataResponse<CheckEntity>?>>(responseSerializer, response.bodyAsText())
    if (result.statusCode == 200) return result.data
    else throw RuntimeException(result.message ?: "服务请求返回失败～")
}

/**
 * Same flow for CheckTempEntity, posted under the check/temp segment, so id 7 gives
 * "/api/v1/sync/check/temp/7".
 */
public suspend fun appxCheckTempSync(id: Long, body: SyncDataRequest<CheckTempEntity>): SyncDataResponse<CheckTempEntity>? {
    val json = JsonConfig.json
    val path = ("/api/v1/sync/check/temp/" + id)
    val requestBodySerializer = SyncDataRequest.serializer(CheckTempEntity.serializer())
    val payloadBody = json.encodeToString<SyncDataRequest<CheckTempEntity>>(requestBodySerializer, body)
    val response = appxClient.request(getUrl(path)) {
        AppxTokenRequest.apply {
            this@request.configureClient()
        }
        setBody(payloadBody)
        method = HttpMethod.Post
    }
    when (response.status.value) {
        401 -> {
            AppxTokenRequest.apply {
                AppxTokenRequest.session.vipExpireTime.value = CalendarUtils.nowMillis()
                AppxTokenRequest.session.logout()
                throw RuntimeException("鉴权失效！")
            }
        }
        402 -> {
            AppxTokenRequest.apply {
                AppxTokenRequest.session.vipRemainTime.value = CalendarUtils.nowMillis()
                throw RuntimeException("VIP过期！")
            }
        }
    }
    if (response.status.value !in 200..299) throw RuntimeException("请求失败～")
    val responseJson = JsonConfig.json
    val responseSerializer = (ApiResponse.serializer(SyncDataResponse.serializer(CheckTempEntity.serializer()).nullable))
    val result = responseJson.decodeFromString<ApiResponse<SyncDataResponse<CheckTempEntity>?>>(responseSerializer, response.bodyAsText())
    if (result.statusCode == 200) return result.data
    else throw RuntimeException(result.message ?: "服务请求返回失败～")
}

/**
 * Sends only the JSON-encoded SyncDataRequest of FileEntity values to the file path; this function
 * does no upload of file contents of its own.
 */
public suspend fun appxFileSync(id: Long, body: SyncDataRequest<FileEntity>): SyncDataResponse<FileEntity>? {
    val json = JsonConfig.json
    val path = ("/api/v1/sync/file/" + id)
    val requestBodySerializer = SyncDataRequest.serializer(FileEntity.serializer())
    val payloadBody = json.encodeToString<SyncDataRequest<FileEntity>>(requestBodySerializer, body)
    val response = appxClient.request(getUrl(path)) {
        AppxTokenRequest.apply {
            this@request.configureClient()
        }
        setBody(payloadBody)
        method = HttpMethod.Post
    }
    when (response.status.value) {
        401 -> {
            AppxTokenRequest.apply {
                AppxTokenRequest.session.vipExpireTime.value = CalendarUtils.nowMillis()
                AppxTokenRequest.session.logout()
                throw RuntimeException("鉴权失效！")
            }
        }
        402 -> {
            AppxTokenRequest.apply {
                AppxTokenRequest.session.vipRemainTime.value = CalendarUtils.nowMillis()
                throw RuntimeException("VIP过期！")
            }
        }
    }
    if (response.status.value !in 200..299) throw RuntimeException("请求失败～")
    val responseJson = JsonConfig.json
    val responseSerializer = (ApiResponse.serializer(SyncDataResponse.serializer(FileEntity.serializer()).nullable))
    val result = responseJson.decodeFromString<ApiResponse<SyncDataResponse<FileEntity>?>>(responseSerializer, response.bodyAsText())
    if (result.statusCode == 200) return result.data
    else throw RuntimeException(result.message ?: "服务请求返回失败～")
}

/**
 * The path segment is focus/record and the payload type is FocusRecordEntity, even though the
 * function name mentions only focus.
 */
public suspend fun appxFocusSync(id: Long, body: SyncDataRequest<FocusRecordEntity>): SyncDataResponse<FocusRecordEntity>? {
    val json = JsonConfig.json
    val path = ("/api/v1/sync/focus/record/" + id)
    val requestBodySerializer = SyncDataRequest.serializer(FocusRecordEntity.serializer())
    val payloadBody = json.encodeToString<SyncDataRequest<FocusRecordEntity>>(requestBodySerializer, body)
    val response = appxClient.request(getUrl(path)) {
        AppxTokenRequest.apply {
            this@request.configureClient()
        }
        setBody(payloadBody)
        method = HttpMethod.Post
    }
    when (response.status.value) {
        401 -> {
            AppxTokenRequest.apply {
                AppxTokenRequest.session.vipExpireTime.value = CalendarUtils.nowMillis()
                AppxTokenRequest.session.logout()
                throw RuntimeException("鉴权失效！")
            }
        }
        402 -> {
            AppxTokenRequest.apply {
                AppxTokenRequest.session.vipRemainTime.value = CalendarUtils.nowMillis()
                throw RuntimeException("VIP过期！")
            }
        }
    }
    if (response.status.value !in 200..299) throw RuntimeException("请求失败～")
    val responseJson = JsonConfig.json
    val responseSerializer = (ApiResponse.serializer(SyncDataResponse.serializer(FocusRecordEntity.serializer()).nullable))
    val result = responseJson.decodeFromString<ApiResponse<SyncDataResponse<FocusRecordEntity>?>>(responseSerializer, response.bodyAsText())
    if (result.statusCode == 200) return result.data
    else throw RuntimeException(result.message ?: "服务请求返回失败～")
}

/**
 * The only function with a second path parameter: kind comes before id, so kind 2 and id 9 give
 * "/api/v1/sync/folder/2/9".
 */
public suspend fun appxFolderSync(
    kind: Int,
    id: Long,
    body: SyncDataRequest<FolderEntity>,
): SyncDataResponse<FolderEntity>? {
    val json = JsonConfig.json
    // The left-to-right String concatenation turns kind into text first, and the Char '/' is then
    // appended as a character, so the slash separates the two numbers rather than being added to
    // them.
    val path = ("/api/v1/sync/folder/" + kind + '/' + id)
    val requestBodySerializer = SyncDataRequest.serializer(FolderEntity.serializer())
    val payloadBody = json.encodeToString<SyncDataRequest<FolderEntity>>(requestBodySerializer, body)
    val response = appxClient.request(getUrl(path)) {
        AppxTokenRequest.apply {
            this@request.configureClient()
        }
        setBody(payloadBody)
        method = HttpMethod.Post
    }
    when (response.status.value) {
        401 -> {
            AppxTokenRequest.apply {
                AppxTokenRequest.session.vipExpireTime.value = CalendarUtils.nowMillis()
                AppxTokenRequest.session.logout()
                throw RuntimeException("鉴权失效！")
            }
        }
        402 -> {
            AppxTokenRequest.apply {
                AppxTokenRequest.session.vipRemainTime.value = CalendarUtils.nowMillis()
                throw RuntimeException("VIP过期！")
            }
        }
    }
    if (response.status.value !in 200..299) throw RuntimeException("请求失败～")
    val responseJson = JsonConfig.json
    val responseSerializer = (ApiResponse.serializer(SyncDataResponse.serializer(FolderEntity.serializer()).nullable))
    // kind only shapes the URL; the decoded FolderEntity reply is returned as the server sent it,
    // with no filtering by kind here.
    val result = responseJson.decodeFromString<ApiResponse<SyncDataResponse<FolderEntity>?>>(responseSerializer, response.bodyAsText())
    if (result.statusCode == 200) return result.data
    else throw RuntimeException(result.message ?: "服务请求返回失败～")
}

/**
 * Same flow for NoteEntity under the note path; the status handling and envelope rules match
 * appxAlarmSync exactly.
 */
public suspend fun appxNoteSync(id: Long, body: SyncDataRequest<NoteEntity>): SyncDataResponse<NoteEntity>? {
    val json = JsonConfig.json
    val path = ("/api/v1/sync/note/" + id)
    val requestBodySerializer = SyncDataRequest.serializer(NoteEntity.serializer())
    val payloadBody = json.encodeToString<SyncDataRequest<NoteEntity>>(requestBodySerializer, body)
    val response = appxClient.request(getUrl(path)) {
        AppxTokenRequest.apply {
            this@request.configureClient()
        }
        setBody(payloadBody)
        method = HttpMethod.Post
    }
    when (response.status.value) {
        401 -> {
            AppxTokenRequest.apply {
                AppxTokenRequest.session.vipExpireTime.value = CalendarUtils.nowMillis()
                AppxTokenRequest.session.logout()
                throw RuntimeException("鉴权失效！")
            }
        }
        402 -> {
            AppxTokenRequest.apply {
                AppxTokenRequest.session.vipRemainTime.value = CalendarUtils.nowMillis()
                throw RuntimeException("VIP过期！")
            }
        }
    }
    // As in every function here, a non-2xx status other than 401 or 402 throws without reading the
    // body, so server error details in that body are not surfaced.
    if (response.status.value !in 200..299) throw RuntimeException("请求失败～")
    val responseJson = JsonConfig.json
    val responseSerializer = (ApiResponse.serializer(SyncDataResponse.serializer(NoteEntity.serializer()).nullable))
    val result = responseJson.decodeFromString<ApiResponse<SyncDataResponse<NoteEntity>?>>(responseSerializer, response.bodyAsText())
    if (result.statusCode == 200) return result.data
    else throw RuntimeException(result.message ?: "服务请求返回失败～")
}

/**
 * Same flow for TaskEntity under the task path; for id 1 the path is "/api/v1/sync/task/1".
 */
public suspend fun appxTaskSync(id: Long, body: SyncDataRequest<TaskEntity>): SyncDataResponse<TaskEntity>? {
    val json = JsonConfig.json
    val path = ("/api/v1/sync/task/" + id)
    val requestBodySerializer = SyncDataRequest.serializer(TaskEntity.serializer())
    val payloadBody = json.encodeToString<SyncDataRequest<TaskEntity>>(requestBodySerializer, body)
    val response = appxClient.request(getUrl(path)) {
        AppxTokenRequest.apply {
            this@request.configureClient()
        }
        setBody(payloadBody)
        method = HttpMethod.Post
    }
    when (response.status.value) {
        401 -> {
            AppxTokenRequest.apply {
                AppxTokenRequest.session.vipExpireTime.value = CalendarUtils.nowMillis()
                AppxTokenRequest.session.logout()
                throw RuntimeException("鉴权失效！")
            }
        }
        402 -> {
            AppxTokenRequest.apply {
                AppxTokenRequest.session.vipRemainTime.value = CalendarUtils.nowMillis()
                throw RuntimeException("VIP过期！")
            }
        }
    }
    if (response.status.value !in 200..299) throw RuntimeException("请求失败～")
    val responseJson = JsonConfig.json
    val responseSerializer = (ApiResponse.serializer(SyncDataResponse.serializer(TaskEntity.serializer()).nullable))
    val result = responseJson.decodeFromString<ApiResponse<SyncDataResponse<TaskEntity>?>>(responseSerializer, response.bodyAsText())
    // A reply whose envelope statusCode is not 200 is reported through result.message, so the text
    // the caller sees comes from the server whenever it sends one.
    if (result.statusCode == 200) return result.data
    else throw RuntimeException(result.message ?: "服务请求返回失败～")
}

/**
 * Same flow for ContentEntity under the user/content path; this is the only endpoint here whose
 * path includes a user segment.
 */
public suspend fun appxUserContentSync(id: Long, body: SyncDataRequest<ContentEntity>): SyncDataResponse<ContentEntity>? {
    val json = JsonConfig.json
    val path = ("/api/v1/sync/user/content/" + id)
    val requestBodySerializer = SyncDataRequest.serializer(ContentEntity.serializer())
    val payloadBody = json.encodeToString<SyncDataRequest<ContentEntity>>(requestBodySerializer, body)
    val response = appxClient.request(getUrl(path)) {
        AppxTokenRequest.apply {
            this@request.configureClient()
        }
        setBody(payloadBody)
        method = HttpMethod.Post
    }
    when (response.status.value) {
        401 -> {
            AppxTokenRequest.apply {
                AppxTokenRequest.session.vipExpireTime.value = CalendarUtils.nowMillis()
                AppxTokenRequest.session.logout()
                throw RuntimeException("鉴权失效！")
            }
        }
        402 -> {
            AppxTokenRequest.apply {
                AppxTokenRequest.session.vipRemainTime.value = CalendarUtils.nowMillis()
                throw RuntimeException("VIP过期！")
            }
        }
    }
    if (response.status.value !in 200..299) throw RuntimeException("请求失败～")
    val responseJson = JsonConfig.json
    val responseSerializer = (ApiResponse.serializer(SyncDataResponse.serializer(ContentEntity.serializer()).nullable))
    // Each function builds its own serializers and repeats the status checks inline, so a change
    // to error handling or to the envelope format must be made in every function in this file.
    val result = responseJson.decodeFromString<ApiResponse<SyncDataResponse<ContentEntity>?>>(responseSerializer, response.bodyAsText())
    if (result.statusCode == 200) return result.data
    else throw RuntimeException(result.message ?: "服务请求返回失败～")
}
