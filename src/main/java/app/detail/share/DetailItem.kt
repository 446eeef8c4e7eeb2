package app.detail.share

/**
 * The author of a list shown in the detail list's header: the avatar and the nickname.
 */
class DetailItem(
    val avatar: String?,
    val nickname: String?,
)
