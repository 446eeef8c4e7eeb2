package app.check

import app.api.AccountInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The signed-in user's id, or null while nobody is signed in.
 */
class UserIdFlow(accountFlow: Flow<AccountInfo?>) : Flow<String?> by accountFlow.map({ it?.userId })
