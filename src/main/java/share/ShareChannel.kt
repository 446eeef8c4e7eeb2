package share

/** Where a check list's link is shared to; the label names it to the user and in reports. */
enum class ShareChannel(val label: String) {
    WeChat("微信好友"),
    Timeline("朋友圈"),
    QQ("QQ"),
}
