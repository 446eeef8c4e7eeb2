package login

/**
 * The third-party accounts a user can sign in with or bind: Apple, WeChat and QQ.
 */
enum class AccountPlatform {
    Apple,
    WeChat,
    QQ,
}
