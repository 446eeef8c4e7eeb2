package app.alarm

import app.util.DataStoreState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * Device-level values kept in the settings store: the device id, the request base URL set on the
 * developer page, developer mode and whether the user agreement was accepted.
 */
class SimpleService : CoroutineScope by MainScope() {

    val deviceId = DataStoreState(this, "", String::class, "KEY_DEVICE_ID")

    val requestBaseUrl = DataStoreState(this, "", String::class, "KEY_REQUEST_BASE_URL")

    val devMode = DataStoreState(this, false, Boolean::class, "KEY_DEV_MODE")

    val agreementAccepted = DataStoreState(this, false, Boolean::class, "KEY_AGREEMENT_ACCEPTED")

    val keepDays = DataStoreState(this, 0, Int::class, "KEY_KEEP_DAYS")
}
