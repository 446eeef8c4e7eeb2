package app.api

/**
 * Third-party sign-in providers, with the code the server knows each by.
 */
enum class LoginProvider(val code: Int) {
    Apple(1),
    WeChat(2),
    QQ(3),
}
