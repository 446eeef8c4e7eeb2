package app.check

/**
 * Stand-in for the QQ SDK's user-info fetch: the QQ SDK is not served, so QQ sign-in can't get the
 * user's content and always fails here.
 */
suspend fun fetchQqContentJson(): String {
    throw RuntimeException("QQ登录不可用～")
}
