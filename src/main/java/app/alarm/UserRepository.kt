package app.alarm

import app.api.AccountInfo
import app.util.DataStoreState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The signed-in account, kept in the settings store. A stored AccountInfo whose logined flag is
 * false stands for "nobody signed in" and reads as null.
 */
class UserRepository : CoroutineScope by MainScope() {

    private val accountState =
        DataStoreState(this, AccountInfo(), AccountInfo::class, "KEY_ACCOUNT_INFO")

    val userInfo: Flow<AccountInfo?> = accountState.flow.map { info -> info.takeIf { it.logined } }

    val loggedIn: Flow<Boolean> = userInfo.map { it != null }

    // VIP as the server last reported it.
    val isVip: Flow<Boolean> = userInfo.map { it?.isVip == true }

    val isAccountBound: Flow<Boolean> = userInfo.map { it?.userId != null }

    /**
     * A null info signs out.
     */
    suspend fun save(info: AccountInfo?) {
        accountState.update(info ?: AccountInfo())
    }
}
