/*
 * Round-trips a desktop login code through a QR image. The id gets the login prefix, is encoded
 * into a 240×240 frame and decoded back, and the decoded text goes to ScanViewModel as a camera
 * result. The model must read it as a login code id and not as another kind of id.
 */
package com.prileza.check.list.page.scan

import app.check.FileNameHolder
import app.check.UserUseCase
import app.util.QrCodeGenerator
import login.prefixQrCodeId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import app.api.startSessionKoin

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanViewModelTest {

    @Test
    fun scannedDesktopLoginCodeGivesItsQrCodeId() {
        // Starts the Koin context that GlobalContext.get() reads on the next line.
        startSessionKoin()
        val model = ScanViewModel(GlobalContext.get().get<UserUseCase>(), FileNameHolder())
        // The frame a camera would pass: the QR code the desktop login page shows.
        val frame = QrCodeGenerator.encodeQrCode(prefixQrCodeId("a1b2c3"), 240, 240)
        assertNotNull(frame)

        val text = QrCodeGenerator.decodeQrCode(frame!!)
        model.onScanResult(text!!)

        val result = model.scanResultFlow.value!!
        assertEquals("a1b2c3", model.findLoginQrCodeId(result))
        assertNull(model.findIdFromString(result))
    }
}
