package app.api

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okio.Path.Companion.toOkioPath
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class BackendStandInTest : BackendTest() {

    @Test
    fun registerLoginReadProfileAndVipStaysUnpaid() = runBlocking {
        val email = "reader@example.com"

        appxEmailVerifyCode(email)
        val info = appxEmailVerifyCodeLogin(email, server.lastEmailCode(email)!!)
        assertNotNull(info?.loginInfo)
        session.saveUserInfo(info)

        session.fetchUserInfo()
        assertEquals(info!!.userId, session.userInfo.first()?.userId)

        // A trial read of 0.0 with zero tolerance; a free redemption code must fail, and the
        // profile must still report no VIP.
        assertEquals(0.0, appxTryUserVip()!!, 0.0)
        assertTrue(runCatching { session.getVipByRedemptionCode("FREE-DAYS") }.isFailure)
        assertFalse(appxGetUserInfo()!!.isVip!!)
    }

    @Test
    fun attachmentUploadsAndDownloads() = runBlocking {
        val email = "files@example.com"
        signIn(email)
        // 20 000 bytes counting 0 to 255 and wrapping, so any misplaced byte changes the content.
        val bytes = ByteArray(20_000) { it.toByte() }

        val cloud = appxGetUploadToken("photo.jpg")!!
        val upload = postMultipartUpload(bytes, "photo.jpg", cloud.key!!, cloud.token!!, cloud.url!!)
        assertEquals(200, upload.status.value)

        val target = File.createTempFile("download", ".jpg")
        var received = 0L
        // The progress callback's last done value is kept, to compare with the byte count.
        downloadFileFromCloud("${server.baseUrl}/file/${cloud.key}", target.toOkioPath()) { done, _ -> received = done }
        assertEquals(bytes.size.toLong(), received)
        assertTrue(bytes.contentEquals(target.readBytes()))
    }
}
