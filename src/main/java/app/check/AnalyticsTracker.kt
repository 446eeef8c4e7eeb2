/*
 * Turns user actions in the app into named analytics events, each with string-only parameters.
 * Every tracking method builds a key and a map and routes it through trackEvent to
 * UmengAnalytics.onEvent. initAnalytics and initSdk forward to the two UmengAnalytics setup calls.
 */
package app.check

class AnalyticsTracker {
    /**
     * Forwards to the SDK pre-initialisation without sending any event.
     */
    fun initAnalytics() = UmengAnalytics.preInitSdk()

    fun trackVipRewardsClick() {
        trackEvent("click_ads_rewards_vip", EventParams.empty())
    }

    fun trackCommit(withRemark: Boolean) {
        // Boolean flags are sent as the literal strings "true" or "false", because event
        // parameters must be strings.
        trackEvent("commit_check_list", mapOf("withRemark" to if (withRemark) "true" else "false"))
    }

    fun trackFolderAction(isNew: Boolean) {
        // Sends "create" when isNew is true and "rename" otherwise.
        trackEvent("create_or_rename_folder", mapOf("actionType" to if (isNew) "create" else "rename"))
    }

    fun trackCheckListEnter() {
        trackEvent("enter_check_list", EventParams.empty())
    }

    fun trackCreatePageEnter(editMode: Boolean) {
        // Sends one of two fixed labels under the key withCheckId, one for edit mode and one for
        // create mode.
        trackEvent("enter_create_page", mapOf("withCheckId" to if (editMode) "编辑" else "创建"))
    }

    fun trackCreatePageSave(editMode: Boolean, hasDescription: Boolean, itemCount: Int) {
        // Sends the item count as text, so 3 items becomes "3".
        trackEvent(
            "create_page_save", mapOf(
                "withCheckId" to if (editMode) "编辑" else "创建",
                "withDescription" to if (hasDescription) "true" else "false",
                "checkItemCount" to itemCount.toString(),
            )
        )
    }

    fun trackHistoryEnter(filtered: Boolean) {
        // Sends one of two fixed labels, depending on whether the history is filtered to one check
        // or shows all.
        trackEvent("enter_history_page", mapOf("withCheckId" to if (filtered) "单个" else "全部"))
    }

    fun trackHomeEnter() {
        trackEvent("enter_home", EventParams.empty())
    }

    /**
     * The single exit point for all events, so changing the analytics backend only touches this
     * line.
     */
    private fun trackEvent(key: String, map: Map<String, String>) = UmengAnalytics.onEvent(key, map)

    fun trackMarketVisit() {
        trackEvent("go_market", EventParams.empty())
    }

    fun trackHomeAddMenu(label: String) {
        // The caller's label is sent unchanged as the type parameter.
        trackEvent("home_add_manu_action", mapOf("type" to label))
    }

    fun trackDuplicateCheck() {
        trackEvent("home_check_edit_duplicate_click", EventParams.empty())
    }

    fun trackTopToggle(isPinning: Boolean) {
        // Sends one of two fixed labels under isTop, one for pinning and one for unpinning.
        trackEvent("home_check_edit_top_click", mapOf("isTop" to if (isPinning) "置顶" else "取消"))
    }

    fun trackTabVisible(visible: Boolean) {
        trackEvent("main_tab_visible_changed", mapOf("visible" to if (visible) "true" else "false"))
    }

    fun trackShareAction(label: String) {
        trackEvent("share_check_action", mapOf("type" to label))
    }

    fun trackShareImageResult(label: String) {
        trackEvent("share_check_image_result", mapOf("type" to label))
    }

    fun trackShareQrResult(label: String) {
        trackEvent("share_check_qr_code_result", mapOf("type" to label))
    }

    fun trackShareTextResult(label: String) {
        trackEvent("share_check_text_result", mapOf("type" to label))
    }

    fun trackMarketDialog() {
        trackEvent("show_market_dialog", EventParams.empty())
    }

    fun trackSwitchFolder(toAll: Boolean) {
        // Sends "all" when switching to the all-items folder and "other" for any other folder.
        trackEvent("switch_folder", mapOf("targetFolder" to if (toAll) "all" else "other"))
    }

    /**
     * Forwards to the full SDK initialisation in UmengAnalytics.
     */
    fun initSdk() = UmengAnalytics.initSdkFull()
}
