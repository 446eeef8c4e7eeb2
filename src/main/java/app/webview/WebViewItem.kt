package app.webview

/**
 * The app's web pages: the title the web view shows and the page's path on the app site.
 */
enum class WebViewItem(val title: String, val path: String) {
    CONTACT("联系我们", "/contact"),
    CONTRACT("用户协议", "/contract"),
    POLICY("隐私政策", "/policy"),
    FEEDBACK("意见反馈", "/feedback"),
    PREMIUM("会员说明", "/premium"),
    HELP_AUTO_START("自启动管理", "/help/auto-start"),
    HELP_BATTERY_OPUS("忽略电量优化", "/help/battery"),
    HELP_ENABLE_NOTIFICATION("开启通知权限", "/help/notification"),
    HELP_MULTI_TASK("任务栏锁定", "/help/multi-task"),
}
