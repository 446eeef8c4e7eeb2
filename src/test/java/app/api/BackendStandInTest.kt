package app.api

import app.check.UserUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okio.Path.Companion.toOkioPath
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn
import java.io.File
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class BackendStandInTest {

    private lateinit var server: BackendStandIn

    @Before
    fun setUp() {
        startSessionKoin()
        val port = ServerSocket(0).use { it.localPort }
        server = BackendStandIn(port).start()
        System.setProperty(AppFlavor.BASE_URL_PROPERTY, server.baseUrl)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(AppFlavor.BASE_URL_PROPERTY)
    }

    @Test
    fun registerLoginReadProfileAndVipStaysUnpaid() = runBlocking {
        val session = GlobalContext.get().get<UserUseCase>()
        val email = "reader@example.com"

        appxEmailVerifyCode(email)
        val info = appxEmailVerifyCodeLogin(email, server.lastEmailCode(email)!!)
        assertNotNull(info?.loginInfo)
        session.saveUserInfo(info)

        session.fetchUserInfo()
        assertEquals(info!!.userId, session.userInfo.first()?.userId)

        assertEquals(0.0, appxTryUserVip()!!, 0.0)
        assertTrue(runCatching { session.getVipByRedemptionCode("FREE-DAYS") }.isFailure)
        assertFalse(appxGetUserInfo()!!.isVip!!)
    }

    @Test
    fun attachmentUploadsAndDownloads() = runBlocking {
        val session = GlobalContext.get().get<UserUseCase>()
        val email = "files@example.com"
        appxEmailVerifyCode(email)
        session.saveUserInfo(appxEmailVerifyCodeLogin(email, server.lastEmailCode(email)!!))
        val bytes = ByteArray(20_000) { it.toByte() }

        val cloud = appxGetUploadToken("photo.jpg")!!
        val upload = postMultipartUpload(bytes, "photo.jpg", cloud.key!!, cloud.token!!, cloud.url!!)
        assertEquals(200, upload.status.value)

        val target = File.createTempFile("download", ".jpg")
        var received = 0L
        downloadFileFromCloud("${server.baseUrl}/file/${cloud.key}", target.toOkioPath()) { done, _ -> received = done }
        assertEquals(bytes.size.toLong(), received)
        assertTrue(bytes.contentEquals(target.readBytes()))
    }
}
