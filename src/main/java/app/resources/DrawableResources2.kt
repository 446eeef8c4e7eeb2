/*
 * Declares thirty-five drawable resources, creates each one on its first read and keeps it, and
 * copies them into a caller's map keyed by name. Each create function builds a path from the
 * shared prefix, the drawable folder and a file name, and wraps that path as the only item of a
 * DrawableResource. The resource id is "drawable:" followed by the file's base name. The extension
 * getters at the end expose the cached fields on IconResources.DrawableScope, and putAllDrawables
 * reads through those getters, so filling a map creates every field not yet built. No call order
 * is required, because whichever access comes first builds the resource.
 */
@file:OptIn(InternalResourceApi::class)

package app.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.InternalResourceApi

/**
 * As a Kotlin object this holder is created once per process on first use, but the resources
 * inside it are not built then: each one waits for the first read of its own field.
 */
internal object DrawableResources2 {
    /**
     * Root of every path in this object, ending in a slash so the create functions can append
     * "drawable/" directly. Changing it moves all 35 paths at once and leaves every id unchanged,
     * because ids are not built from it. FontResources keeps its own copy of the same text.
     */
    const val resourcePrefix = "composeResources/wechecklist.composeapp.generated.resources/"

    /**
     * Kotlin's default lazy is synchronized, so the create function runs at most once even if
     * several threads read the field first at the same moment, and every later read returns that
     * same instance. Field names are not the resource names, so look at the create function for
     * the real name: this field backs ic_setting_avatar.
     */
    val avatarDrawable: DrawableResource by lazy { createAvatarDrawable() }
    val circleInfoDrawable: DrawableResource by lazy { createCircleInfoDrawable() }
    val aboutDrawable: DrawableResource by lazy { createAboutDrawable() }
    val checklistDrawable: DrawableResource by lazy { createChecklistDrawable() }
    val contactDrawable: DrawableResource by lazy { createContactDrawable() }
    val contractDrawable: DrawableResource by lazy { createContractDrawable() }
    val developerDrawable: DrawableResource by lazy { createDeveloperDrawable() }
    val feedbackDrawable: DrawableResource by lazy { createFeedbackDrawable() }
    val importDrawable: DrawableResource by lazy { createImportDrawable() }
    val localDrawable: DrawableResource by lazy { createLocalDrawable() }
    val outportDrawable: DrawableResource by lazy { createOutportDrawable() }
    val overlayDrawable: DrawableResource by lazy { createOverlayDrawable() }
    val privateDrawable: DrawableResource by lazy { createPrivateDrawable() }
    val recycleDrawable: DrawableResource by lazy { createRecycleDrawable() }
    val rinkDrawable: DrawableResource by lazy { createRinkDrawable() }
    val settingDrawable: DrawableResource by lazy { createSettingDrawable() }
    val syncDrawable: DrawableResource by lazy { createSyncDrawable() }
    val versionDrawable: DrawableResource by lazy { createVersionDrawable() }
    val websiteDrawable: DrawableResource by lazy { createWebsiteDrawable() }
    val widgetDrawable: DrawableResource by lazy { createWidgetDrawable() }
    /**
     * Backed by ic_setting_item_xhs.
     */
    val xhsDrawable: DrawableResource by lazy { createXhsDrawable() }
    val shareQqDrawable: DrawableResource by lazy { createShareQqDrawable() }
    val shareSaveDrawable: DrawableResource by lazy { createShareSaveDrawable() }
    val shareTimelineDrawable: DrawableResource by lazy { createShareTimelineDrawable() }
    val shareWechatDrawable: DrawableResource by lazy { createShareWechatDrawable() }
    val shareWeiboDrawable: DrawableResource by lazy { createShareWeiboDrawable() }
    val shareZoomDrawable: DrawableResource by lazy { createShareZoomDrawable() }
    val todoBlockDrawable: DrawableResource by lazy { createTodoBlockDrawable() }
    val todoListDrawable: DrawableResource by lazy { createTodoListDrawable() }
    /**
     * Backed by ic_tomato_tomato, with the word repeated, not by a file named ic_tomato.
     */
    val tomatoDrawable: DrawableResource by lazy { createTomatoDrawable() }
    val trayDrawable: DrawableResource by lazy { createTrayDrawable() }
    val userVipDrawable: DrawableResource by lazy { createUserVipDrawable() }
    /**
     * This field and onRightDrawable point at .jpg files, while the other 33 point at .xml files.
     */
    val onLeftDrawable: DrawableResource by lazy { createOnLeftDrawable() }
    val onRightDrawable: DrawableResource by lazy { createOnRightDrawable() }
    /**
     * Backed by splash_bg_light, so the word light from the file name does not appear in the field
     * name.
     */
    val splashBgDrawable: DrawableResource by lazy { createSplashBgDrawable() }

    /**
     * Adds 35 entries keyed by the bare resource name, which is the id without its "drawable:"
     * part. For example, "ic_tray" maps to the resource whose id is "drawable:ic_tray". Plain
     * assignment replaces any value already under a key, so in ResourceRegistry, where
     * DrawableResources.fillDrawableMap runs first, a name that both objects put ends up holding
     * the value from here. The caller owns the map, and this object keeps no reference to it
     * afterward.
     */
    @InternalResourceApi
    fun putAllDrawables(map: MutableMap<String, DrawableResource>) {
        // Values come through the IconResources.DrawableScope getters at the bottom of this file,
        // which forward to this object's lazy fields, so each line here may be the first read that
        // builds its resource.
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
        // From here on, the keys no longer share the ic_setting prefix, but each key still equals
        // the base file name used in its create function.
        map["ic_share_qq"] = IconResources.DrawableScope.shareQqDrawable
        map["ic_share_save"] = IconResources.DrawableScope.shareSaveDrawable
        map["ic_share_timeline"] = IconResources.DrawableScope.shareTimelineDrawable
        map["ic_share_wechat"] = IconResources.DrawableScope.shareWechatDrawable
        map["ic_share_weibo"] = IconResources.DrawableScope.shareWeiboDrawable
        map["ic_share_zoom"] = IconResources.DrawableScope.shareZoomDrawable
        map["ic_todo_block"] = IconResources.DrawableScope.todoBlockDrawable
        map["ic_todo_list"] = IconResources.DrawableScope.todoListDrawable
        map["ic_tomato_tomato"] = IconResources.DrawableScope.tomatoDrawable
        map["ic_tray"] = IconResources.DrawableScope.trayDrawable
        map["ic_user_vip"] = IconResources.DrawableScope.userVipDrawable
        // These two keys have no ic_ prefix and map to the .jpg-backed resources.
        map["on_left"] = IconResources.DrawableScope.onLeftDrawable
        map["on_right"] = IconResources.DrawableScope.onRightDrawable
        map["splash_bg_light"] = IconResources.DrawableScope.splashBgDrawable
    }

    /**
     * Runs only from the lazy block of avatarDrawable. Nothing in the code derives the id, the
     * path or the map key in putAllDrawables from one another, so renaming a file means editing
     * all three together.
     */
    private fun createAvatarDrawable(): DrawableResource {
        // Worked through, this becomes
        // "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_setting_avatar.xml",
        // while the id two lines down is "drawable:ic_setting_avatar".
        val path = "${resourcePrefix}drawable/ic_setting_avatar.xml"
        // emptySet() is called anew for each drawable at the time of its first read, not when the
        // object is loaded.
        return DrawableResource("drawable:ic_setting_avatar", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    private fun createCircleInfoDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_setting_circle_info.xml"
        // The empty qualifier set on the only item means this drawable declares no locale, theme
        // or density variants.
        return DrawableResource("drawable:ic_setting_circle_info", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    private fun createAboutDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_setting_item_about.xml"
        return DrawableResource("drawable:ic_setting_item_about", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    private fun createChecklistDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_setting_item_checklist.xml"
        return DrawableResource("drawable:ic_setting_item_checklist", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    /**
     * Do not confuse this with createContractDrawable below, because the two file names differ by
     * one letter.
     */
    private fun createContactDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_setting_item_contact.xml"
        return DrawableResource("drawable:ic_setting_item_contact", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    /**
     * Builds from ic_setting_item_contract, the one-letter neighbour of the contact file above.
     */
    private fun createContractDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_setting_item_contract.xml"
        return DrawableResource("drawable:ic_setting_item_contract", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    private fun createDeveloperDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_setting_item_developer.xml"
        return DrawableResource("drawable:ic_setting_item_developer", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    private fun createFeedbackDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_setting_item_feedback.xml"
        return DrawableResource("drawable:ic_setting_item_feedback", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    private fun createImportDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_setting_item_import.xml"
        return DrawableResource("drawable:ic_setting_item_import", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    private fun createLocalDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_setting_item_local.xml"
        return DrawableResource("drawable:ic_setting_item_local", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    /**
     * The path must spell the file name exactly as it stands here, ic_setting_item_outport.
     */
    private fun createOutportDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_setting_item_outport.xml"
        return DrawableResource("drawable:ic_setting_item_outport", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    private fun createOverlayDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_setting_item_overlay.xml"
        return DrawableResource("drawable:ic_setting_item_overlay", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    private fun createPrivateDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_setting_item_private.xml"
        return DrawableResource("drawable:ic_setting_item_private", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    private fun createRecycleDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_setting_item_recycle.xml"
        return DrawableResource("drawable:ic_setting_item_recycle", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    /**
     * Builds from ic_setting_item_rink, spelled as it stands, for the rinkDrawable field.
     */
    private fun createRinkDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_setting_item_rink.xml"
        return DrawableResource("drawable:ic_setting_item_rink", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    private fun createSettingDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_setting_item_setting.xml"
        return DrawableResource("drawable:ic_setting_item_setting", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    private fun createSyncDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_setting_item_sync.xml"
        return DrawableResource("drawable:ic_setting_item_sync", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    private fun createVersionDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_setting_item_version.xml"
        return DrawableResource("drawable:ic_setting_item_version", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    private fun createWebsiteDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_setting_item_website.xml"
        return DrawableResource("drawable:ic_setting_item_website", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    private fun createWidgetDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_setting_item_widget.xml"
        return DrawableResource("drawable:ic_setting_item_widget", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    /**
     * Last of the ic_setting_item_ group, which starts at createAboutDrawable.
     */
    private fun createXhsDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_setting_item_xhs.xml"
        return DrawableResource("drawable:ic_setting_item_xhs", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    /**
     * The share group starts here, and its ids and paths use ic_share_ with no item segment.
     */
    private fun createShareQqDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_share_qq.xml"
        return DrawableResource("drawable:ic_share_qq", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    private fun createShareSaveDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_share_save.xml"
        return DrawableResource("drawable:ic_share_save", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    private fun createShareTimelineDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_share_timeline.xml"
        return DrawableResource("drawable:ic_share_timeline", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    private fun createShareWechatDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_share_wechat.xml"
        return DrawableResource("drawable:ic_share_wechat", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    private fun createShareWeiboDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_share_weibo.xml"
        return DrawableResource("drawable:ic_share_weibo", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    private fun createShareZoomDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_share_zoom.xml"
        return DrawableResource("drawable:ic_share_zoom", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    /**
     * Worked through, the id is "drawable:ic_todo_block" and the path ends in
     * "drawable/ic_todo_block.xml".
     */
    private fun createTodoBlockDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_todo_block.xml"
        return DrawableResource("drawable:ic_todo_block", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    private fun createTodoListDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_todo_list.xml"
        return DrawableResource("drawable:ic_todo_list", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    /**
     * The field is tomatoDrawable, but the file and the id repeat the word, as in
     * ic_tomato_tomato.xml.
     */
    private fun createTomatoDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_tomato_tomato.xml"
        return DrawableResource("drawable:ic_tomato_tomato", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    private fun createTrayDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_tray.xml"
        return DrawableResource("drawable:ic_tray", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    private fun createUserVipDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/ic_user_vip.xml"
        return DrawableResource("drawable:ic_user_vip", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    /**
     * Unlike most paths here, this one ends in .jpg, yet the id "drawable:on_left" carries no
     * extension. Because ids drop the extension, two files sharing a base name with different
     * extensions would produce the same id and the same map key.
     */
    private fun createOnLeftDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/on_left.jpg"
        return DrawableResource("drawable:on_left", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    /**
     * Mirrors createOnLeftDrawable for on_right.jpg, with the same id-without-extension rule.
     */
    private fun createOnRightDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/on_right.jpg"
        return DrawableResource("drawable:on_right", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
    /**
     * Worked through, the id is "drawable:splash_bg_light" and the path is the prefix followed by
     * "drawable/splash_bg_light.xml".
     */
    private fun createSplashBgDrawable(): DrawableResource {
        val path = "${resourcePrefix}drawable/splash_bg_light.xml"
        return DrawableResource("drawable:splash_bg_light", setOf(
            ResourceItem(emptySet(), path, -1L, -1L)))
    }
}

// Accessors on the drawable scope of the resource holder
internal val IconResources.DrawableScope.avatarDrawable: DrawableResource
    get() = DrawableResources2.avatarDrawable

/**
 * The getter only forwards to the cached field. The first read anywhere, whether from UI code or
 * from putAllDrawables, builds the resource, and later reads return the same object.
 */
internal val IconResources.DrawableScope.circleInfoDrawable: DrawableResource
    get() = DrawableResources2.circleInfoDrawable

internal val IconResources.DrawableScope.aboutDrawable: DrawableResource
    get() = DrawableResources2.aboutDrawable

internal val IconResources.DrawableScope.checklistDrawable: DrawableResource
    get() = DrawableResources2.checklistDrawable

internal val IconResources.DrawableScope.contactDrawable: DrawableResource
    get() = DrawableResources2.contactDrawable

internal val IconResources.DrawableScope.contractDrawable: DrawableResource
    get() = DrawableResources2.contractDrawable

internal val IconResources.DrawableScope.developerDrawable: DrawableResource
    get() = DrawableResources2.developerDrawable

internal val IconResources.DrawableScope.feedbackDrawable: DrawableResource
    get() = DrawableResources2.feedbackDrawable

internal val IconResources.DrawableScope.importDrawable: DrawableResource
    get() = DrawableResources2.importDrawable

internal val IconResources.DrawableScope.localDrawable: DrawableResource
    get() = DrawableResources2.localDrawable

internal val IconResources.DrawableScope.outportDrawable: DrawableResource
    get() = DrawableResources2.outportDrawable

internal val IconResources.DrawableScope.overlayDrawable: DrawableResource
    get() = DrawableResources2.overlayDrawable

internal val IconResources.DrawableScope.privateDrawable: DrawableResource
    get() = DrawableResources2.privateDrawable

internal val IconResources.DrawableScope.recycleDrawable: DrawableResource
    get() = DrawableResources2.recycleDrawable

internal val IconResources.DrawableScope.rinkDrawable: DrawableResource
    get() = DrawableResources2.rinkDrawable

/**
 * Forwards to the field backed by ic_setting_item_setting.
 */
internal val IconResources.DrawableScope.settingDrawable: DrawableResource
    get() = DrawableResources2.settingDrawable

internal val IconResources.DrawableScope.syncDrawable: DrawableResource
    get() = DrawableResources2.syncDrawable

internal val IconResources.DrawableScope.versionDrawable: DrawableResource
    get() = DrawableResources2.versionDrawable

internal val IconResources.DrawableScope.websiteDrawable: DrawableResource
    get() = DrawableResources2.websiteDrawable

internal val IconResources.DrawableScope.widgetDrawable: DrawableResource
    get() = DrawableResources2.widgetDrawable

internal val IconResources.DrawableScope.xhsDrawable: DrawableResource
    get() = DrawableResources2.xhsDrawable

/**
 * The share getters forward the same way, and reading any one of them builds only its own
 * resource.
 */
internal val IconResources.DrawableScope.shareQqDrawable: DrawableResource
    get() = DrawableResources2.shareQqDrawable

internal val IconResources.DrawableScope.shareSaveDrawable: DrawableResource
    get() = DrawableResources2.shareSaveDrawable

internal val IconResources.DrawableScope.shareTimelineDrawable: DrawableResource
    get() = DrawableResources2.shareTimelineDrawable

internal val IconResources.DrawableScope.shareWechatDrawable: DrawableResource
    get() = DrawableResources2.shareWechatDrawable

internal val IconResources.DrawableScope.shareWeiboDrawable: DrawableResource
    get() = DrawableResources2.shareWeiboDrawable

internal val IconResources.DrawableScope.shareZoomDrawable: DrawableResource
    get() = DrawableResources2.shareZoomDrawable

internal val IconResources.DrawableScope.todoBlockDrawable: DrawableResource
    get() = DrawableResources2.todoBlockDrawable

internal val IconResources.DrawableScope.todoListDrawable: DrawableResource
    get() = DrawableResources2.todoListDrawable

/**
 * Forwards to the field backed by ic_tomato_tomato.
 */
internal val IconResources.DrawableScope.tomatoDrawable: DrawableResource
    get() = DrawableResources2.tomatoDrawable

internal val IconResources.DrawableScope.trayDrawable: DrawableResource
    get() = DrawableResources2.trayDrawable

internal val IconResources.DrawableScope.userVipDrawable: DrawableResource
    get() = DrawableResources2.userVipDrawable

/**
 * Forwards to the .jpg-backed on_left field.
 */
internal val IconResources.DrawableScope.onLeftDrawable: DrawableResource
    get() = DrawableResources2.onLeftDrawable

internal val IconResources.DrawableScope.onRightDrawable: DrawableResource
    get() = DrawableResources2.onRightDrawable

/**
 * The last of the 35 getters. Adding a drawable here takes a field, a create function, a line in
 * putAllDrawables and a getter like this one, because putAllDrawables reads through these getters.
 */
internal val IconResources.DrawableScope.splashBgDrawable: DrawableResource
    get() = DrawableResources2.splashBgDrawable
