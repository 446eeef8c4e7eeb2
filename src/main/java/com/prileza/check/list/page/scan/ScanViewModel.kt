/*
 * Exposes login state and a scan-result flow from the two use cases, stores scanned text through
 * the share use case, and pulls ids out of scanned strings.
 */
package com.prileza.check.list.page.scan

import androidx.lifecycle.ViewModel
import app.check.FileNameHolder as ShareUseCase
import app.check.UserUseCase

class ScanViewModel(
    private val userUseCase: UserUseCase,
    private val shareUseCase: ShareUseCase,
) : ViewModel() {

    val hasUserLoginFlow = userUseCase.loggedIn

    val scanResultFlow = shareUseCase.nameState

    fun findIdFromString(str: String): String? {
        return shareUseCase.extractFileName(str)
    }

    fun findLoginQrCodeId(str: String): String? {
        if (str.isEmpty()) return null
        // Only text starting with qrCodeId: yields an id, so qrCodeId:abc12 gives abc12.
        if (str.startsWith("qrCodeId:"))
            return str.replace("qrCodeId:", "")
        return null
    }

    fun onScanResult(content: String) {
        shareUseCase.setName(content)
    }

}
