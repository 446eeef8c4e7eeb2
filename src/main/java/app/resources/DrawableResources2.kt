package app.resources

import u9.w1_2
import wd.e
import wd.m0_2
import wd.x_2

/**
 * Every entry follows one pattern: map key K, id "drawable:K", and path resourcePrefix +
 * "drawable/K" plus an extension. An entry needs a lazy property here, a create function, a
 * DrawableScope accessor and a line in putAllDrawables. Without that last line it stays out of
 * ResourceRegistry.drawables.
 */
internal object DrawableResources2 {
    /**
     * Every path below starts with this prefix, so changing it moves all 35 files at once. As a
     * const it is inlined into each string template at compile time.
     */
    const val resourcePrefix = "composeResources/wechecklist.composeapp.generated.resources/"

    /**
     * Each property is created on its first read, and the same value is returned after that.
     * Kotlin's default lazy is synchronized, so two threads reading at once still run the create
     * function only once.
     */
    val avatarDrawable: e by lazy { createAvatarDrawable() }
    val circleInfoDrawable: e by lazy { createCircleInfoDrawable() }
    val aboutDrawable: e by lazy { createAboutDrawable() }
    val checklistDrawable: e by lazy { createChecklistDrawable() }
    val contactDrawable: e by lazy { createContactDrawable() }
    val contractDrawable: e by lazy { createContractDrawable() }
    val developerDrawable: e by lazy { createDeveloperDrawable() }
    val feedbackDrawable: e by lazy { createFeedbackDrawable() }
    val importDrawable: e by lazy { createImportDrawable() }
    val localDrawable: e by lazy { createLocalDrawable() }
    val outportDrawable: e by lazy { createOutportDrawable() }
    val overlayDrawable: e by lazy { createOverlayDrawable() }
    val privateDrawable: e by lazy { createPrivateDrawable() }
    val recycleDrawable: e by lazy { createRecycleDrawable() }
    val rinkDrawable: e by lazy { createRinkDrawable() }
    val settingDrawable: e by lazy { createSettingDrawable() }
    val syncDrawable: e by lazy { createSyncDrawable() }
    val versionDrawable: e by lazy { createVersionDrawable() }
    val websiteDrawable: e by lazy { createWebsiteDrawable() }
    val widgetDrawable: e by lazy { createWidgetDrawable() }
    val xhsDrawable: e by lazy { createXhsDrawable() }
    val shareQqDrawable: e by lazy { createShareQqDrawable() }
    val shareSaveDrawable: e by lazy { createShareSaveDrawable() }
    val shareTimelineDrawable: e by lazy { createShareTimelineDrawable() }
    val shareWechatDrawable: e by lazy { createShareWechatDrawable() }
    val shareWeiboDrawable: e by lazy { createShareWeiboDrawable() }
    val shareZoomDrawable: e by lazy { createShareZoomDrawable() }
    val todoBlockDrawable: e by lazy { createTodoBlockDrawable() }
    val todoListDrawable: e by lazy { createTodoListDrawable() }
    val tomatoDrawable: e by lazy { createTomatoDrawable() }
    val trayDrawable: e by lazy { createTrayDrawable() }
    val userVipDrawable: e by lazy { createUserVipDrawable() }
    val onLeftDrawable: e by lazy { createOnLeftDrawable() }
    val onRightDrawable: e by lazy { createOnRightDrawable() }
    val splashBgDrawable: e by lazy { createSplashBgDrawable() }

    @x_2
    fun putAllDrawables(map: MutableMap<String, e>) {
        // These two keys have no "item" segment because their file names lack it. Keys are matched
        // as exact strings, so they cannot be reshaped to fit the others.
        map["ic_setting_avatar"] = IconResources.DrawableScope.avatarDrawable
        map["ic_setting_circle_info"] = IconResources.DrawableScope.circleInfoDrawable
        map["ic_setting_item_about"] = IconResources.DrawableScope.aboutDrawable
        map["ic_setting_item_checklist"] = IconResources.DrawableScope.checklistDrawable
        map["ic_setting_item_contact"] = IconResources.DrawableScope.contactDrawable
        map["ic_setting_item_contract"] = IconResources.DrawableScope.contractDrawable
        map["ic_setting_item_developer"] = IconResources.DrawableScope.developerDrawable
        map["ic_setting_item_feedback"] = IconResources.DrawableScope.feedbackDrawable
        map["ic_setting_item_import"] = IconResources.DrawableScope.importDrawable
        map["ic_setting_item_local"] = IconResources.DrawableScope.localDrawable
        map["ic_setting_item_outport"] = IconResources.DrawableScope.outportDrawable
        map["ic_setting_item_overlay"] = IconResources.DrawableScope.overlayDrawable
        map["ic_setting_item_private"] = IconResources.DrawableScope.privateDrawable
        map["ic_setting_item_recycle"] = IconResources.DrawableScope.recycleDrawable
        map["ic_setting_item_rink"] = IconResources.DrawableScope.rinkDrawable
        map["ic_setting_item_setting"] = IconResources.DrawableScope.settingDrawable
        map["ic_setting_item_sync"] = IconResources.DrawableScope.syncDrawable
        map["ic_setting_item_version"] = IconResources.DrawableScope.versionDrawable
        map["ic_setting_item_website"] = IconResources.DrawableScope.websiteDrawable
        map["ic_setting_item_widget"] = IconResources.DrawableScope.widgetDrawable
        map["ic_setting_item_xhs"] = IconResources.DrawableScope.xhsDrawable
        map["ic_share_qq"] = IconResources.DrawableScope.shareQqDrawable
        map["ic_share_save"] = IconResources.DrawableScope.shareSaveDrawable
        map["ic_share_timeline"] = IconResources.DrawableScope.shareTimelineDrawable
        map["ic_share_wechat"] = IconResources.DrawableScope.shareWechatDrawable
        map["ic_share_weibo"] = IconResources.DrawableScope.shareWeiboDrawable
        map["ic_share_zoom"] = IconResources.DrawableScope.shareZoomDrawable
        map["ic_todo_block"] = IconResources.DrawableScope.todoBlockDrawable
        map["ic_todo_list"] = IconResources.DrawableScope.todoListDrawable
        // The key repeats the word because the file is named ic_tomato_tomato; only the property
        // name is shortened.
        map["ic_tomato_tomato"] = IconResources.DrawableScope.tomatoDrawable
        map["ic_tray"] = IconResources.DrawableScope.trayDrawable
        map["ic_user_vip"] = IconResources.DrawableScope.userVipDrawable
        map["on_left"] = IconResources.DrawableScope.onLeftDrawable
        map["on_right"] = IconResources.DrawableScope.onRightDrawable
        // The key keeps the _light suffix of the file name even though the property is
        // splashBgDrawable, so look it up as splash_bg_light.
        map["splash_bg_light"] = IconResources.DrawableScope.splashBgDrawable
    }

    /**
     * Worked example for all create functions: key "ic_setting_avatar" gives id
     * "drawable:ic_setting_avatar" and path resourcePrefix + "drawable/ic_setting_avatar.xml".
     * Apart from the name and extension, every create function passes the same arguments,
     * including the two -1L values.
     */
    private fun createAvatarDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_setting_avatar.xml"
        // w1_2.k() is called anew for each drawable at the time of its first read, not when the
        // object is loaded.
        return e("drawable:ic_setting_avatar", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createCircleInfoDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_setting_circle_info.xml"
        return e("drawable:ic_setting_circle_info", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createAboutDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_setting_item_about.xml"
        return e("drawable:ic_setting_item_about", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createChecklistDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_setting_item_checklist.xml"
        return e("drawable:ic_setting_item_checklist", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createContactDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_setting_item_contact.xml"
        return e("drawable:ic_setting_item_contact", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createContractDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_setting_item_contract.xml"
        return e("drawable:ic_setting_item_contract", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createDeveloperDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_setting_item_developer.xml"
        return e("drawable:ic_setting_item_developer", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createFeedbackDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_setting_item_feedback.xml"
        return e("drawable:ic_setting_item_feedback", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createImportDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_setting_item_import.xml"
        return e("drawable:ic_setting_item_import", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createLocalDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_setting_item_local.xml"
        return e("drawable:ic_setting_item_local", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createOutportDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_setting_item_outport.xml"
        return e("drawable:ic_setting_item_outport", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createOverlayDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_setting_item_overlay.xml"
        return e("drawable:ic_setting_item_overlay", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createPrivateDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_setting_item_private.xml"
        return e("drawable:ic_setting_item_private", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createRecycleDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_setting_item_recycle.xml"
        return e("drawable:ic_setting_item_recycle", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createRinkDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_setting_item_rink.xml"
        return e("drawable:ic_setting_item_rink", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createSettingDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_setting_item_setting.xml"
        return e("drawable:ic_setting_item_setting", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createSyncDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_setting_item_sync.xml"
        return e("drawable:ic_setting_item_sync", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createVersionDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_setting_item_version.xml"
        return e("drawable:ic_setting_item_version", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createWebsiteDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_setting_item_website.xml"
        return e("drawable:ic_setting_item_website", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createWidgetDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_setting_item_widget.xml"
        return e("drawable:ic_setting_item_widget", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createXhsDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_setting_item_xhs.xml"
        return e("drawable:ic_setting_item_xhs", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createShareQqDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_share_qq.xml"
        return e("drawable:ic_share_qq", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createShareSaveDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_share_save.xml"
        return e("drawable:ic_share_save", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createShareTimelineDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_share_timeline.xml"
        return e("drawable:ic_share_timeline", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createShareWechatDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_share_wechat.xml"
        return e("drawable:ic_share_wechat", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createShareWeiboDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_share_weibo.xml"
        return e("drawable:ic_share_weibo", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createShareZoomDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_share_zoom.xml"
        return e("drawable:ic_share_zoom", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createTodoBlockDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_todo_block.xml"
        return e("drawable:ic_todo_block", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createTodoListDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_todo_list.xml"
        return e("drawable:ic_todo_list", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createTomatoDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_tomato_tomato.xml"
        return e("drawable:ic_tomato_tomato", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createTrayDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_tray.xml"
        return e("drawable:ic_tray", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createUserVipDrawable(): e {
        val path = "${resourcePrefix}drawable/ic_user_vip.xml"
        return e("drawable:ic_user_vip", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    /**
     * on_left and on_right are the only .jpg files here; all other paths end in .xml. The id
     * leaves out the extension, so only the path changes if the format does.
     */
    private fun createOnLeftDrawable(): e {
        val path = "${resourcePrefix}drawable/on_left.jpg"
        return e("drawable:on_left", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createOnRightDrawable(): e {
        val path = "${resourcePrefix}drawable/on_right.jpg"
        return e("drawable:on_right", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
    private fun createSplashBgDrawable(): e {
        val path = "${resourcePrefix}drawable/splash_bg_light.xml"
        return e("drawable:splash_bg_light", w1_2.f(
            m0_2(w1_2.k(), path, -1L, -1L)))
    }
}

// Accessors on the drawable scope of the resource holder
internal val IconResources.DrawableScope.avatarDrawable: e
    get() = DrawableResources2.avatarDrawable

/**
 * These accessors hold no state of their own. Each read returns the lazy property of
 * DrawableResources2, so values taken from the registry map and from these accessors are the same
 * instance.
 */
internal val IconResources.DrawableScope.circleInfoDrawable: e
    get() = DrawableResources2.circleInfoDrawable

internal val IconResources.DrawableScope.aboutDrawable: e
    get() = DrawableResources2.aboutDrawable

internal val IconResources.DrawableScope.checklistDrawable: e
    get() = DrawableResources2.checklistDrawable

internal val IconResources.DrawableScope.contactDrawable: e
    get() = DrawableResources2.contactDrawable

internal val IconResources.DrawableScope.contractDrawable: e
    get() = DrawableResources2.contractDrawable

internal val IconResources.DrawableScope.developerDrawable: e
    get() = DrawableResources2.developerDrawable

internal val IconResources.DrawableScope.feedbackDrawable: e
    get() = DrawableResources2.feedbackDrawable

internal val IconResources.DrawableScope.importDrawable: e
    get() = DrawableResources2.importDrawable

internal val IconResources.DrawableScope.localDrawable: e
    get() = DrawableResources2.localDrawable

internal val IconResources.DrawableScope.outportDrawable: e
    get() = DrawableResources2.outportDrawable

internal val IconResources.DrawableScope.overlayDrawable: e
    get() = DrawableResources2.overlayDrawable

internal val IconResources.DrawableScope.privateDrawable: e
    get() = DrawableResources2.privateDrawable

internal val IconResources.DrawableScope.recycleDrawable: e
    get() = DrawableResources2.recycleDrawable

internal val IconResources.DrawableScope.rinkDrawable: e
    get() = DrawableResources2.rinkDrawable

internal val IconResources.DrawableScope.settingDrawable: e
    get() = DrawableResources2.settingDrawable

internal val IconResources.DrawableScope.syncDrawable: e
    get() = DrawableResources2.syncDrawable

internal val IconResources.DrawableScope.versionDrawable: e
    get() = DrawableResources2.versionDrawable

internal val IconResources.DrawableScope.websiteDrawable: e
    get() = DrawableResources2.websiteDrawable

internal val IconResources.DrawableScope.widgetDrawable: e
    get() = DrawableResources2.widgetDrawable

internal val IconResources.DrawableScope.xhsDrawable: e
    get() = DrawableResources2.xhsDrawable

internal val IconResources.DrawableScope.shareQqDrawable: e
    get() = DrawableResources2.shareQqDrawable

internal val IconResources.DrawableScope.shareSaveDrawable: e
    get() = DrawableResources2.shareSaveDrawable

internal val IconResources.DrawableScope.shareTimelineDrawable: e
    get() = DrawableResources2.shareTimelineDrawable

internal val IconResources.DrawableScope.shareWechatDrawable: e
    get() = DrawableResources2.shareWechatDrawable

internal val IconResources.DrawableScope.shareWeiboDrawable: e
    get() = DrawableResources2.shareWeiboDrawable

internal val IconResources.DrawableScope.shareZoomDrawable: e
    get() = DrawableResources2.shareZoomDrawable

internal val IconResources.DrawableScope.todoBlockDrawable: e
    get() = DrawableResources2.todoBlockDrawable

internal val IconResources.DrawableScope.todoListDrawable: e
    get() = DrawableResources2.todoListDrawable

internal val IconResources.DrawableScope.tomatoDrawable: e
    get() = DrawableResources2.tomatoDrawable

internal val IconResources.DrawableScope.trayDrawable: e
    get() = DrawableResources2.trayDrawable

internal val IconResources.DrawableScope.userVipDrawable: e
    get() = DrawableResources2.userVipDrawable

internal val IconResources.DrawableScope.onLeftDrawable: e
    get() = DrawableResources2.onLeftDrawable

internal val IconResources.DrawableScope.onRightDrawable: e
    get() = DrawableResources2.onRightDrawable

internal val IconResources.DrawableScope.splashBgDrawable: e
    get() = DrawableResources2.splashBgDrawable
