/*
 * Runs a camera scanner behind a permission screen. The camera view passes each scan result to a
 * Koin-provided ScanViewModel, and ScanPage reports which screen to open next, a check link or a
 * QR-code login, each launched with the value it supplies under the "id" extra.
 */
package com.prileza.check.list.page

import android.content.Intent
import android.os.Bundle

import app.page.ScanCameraView
import app.page.ScanPermissions
import app.scan.ScanPage
import app.scan.ScanProviderContent

import com.prileza.check.list.base.BaseActivity
import com.prileza.check.list.page.scan.ScanViewModel

import org.koin.compose.viewmodel.koinViewModel

class ScanActivity : BaseActivity() {

    private fun onBack() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setComposeContent(false) {
            // koinViewModel resolves the view model from Koin and keeps the same instance across
            // recompositions within this activity.
            val scanViewModel = koinViewModel<ScanViewModel>()
            ScanProviderContent {
                // 申请权限界面
                ScanPermissions(
                    onBack = { onBack() },
                    {},
                ) {
                    ScanCameraView { scanViewModel.onScanResult(it) }
                    // Both link handlers finish this activity after starting the next one, so
                    // going back from that screen skips the scanner.
                    ScanPage(
                        onCheckLink = {
                            val intent = Intent(this, FromActivity::class.java)
                            intent.putExtra("id", it)
                            startActivity(intent)
                            finish()
                        },
                        onQrCodeLogin = {
                            val intent = Intent(this, LoginAuthActivity::class.java)
                            intent.putExtra("id", it)
                            startActivity(intent)
                            finish()
                        },
                        onBack = { onBack() }
                    )
                }
            }
        }
    }

}
