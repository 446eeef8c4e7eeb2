/*
 * Builds a fixed catalogue of drawable resources for the Compose Multiplatform resource library
 * and gives each one by property and by name. A private factory pairs each "drawable:<name>" id
 * with one unqualified file path. A top-level lazy holds that factory's result, so it runs at most
 * once. A public extension property on IconResources.DrawableScope only reads that lazy.
 * fillDrawableMap copies every property's value into a map the caller passes in, keyed by the bare
 * name, and this forces all the lazies to initialize. No call order is needed, because each route
 * ends at the same cached instance per name. The file-level opt-in lets these declarations use the
 * library's internal resource API, and the JvmName annotation makes JVM callers see the top-level
 * members on a class named DrawableResources.
 */
@file:OptIn(InternalResourceApi::class)
@file:JvmName("DrawableResources")

package app.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

internal const val resourcePathPrefix = "composeResources/wechecklist.composeapp.generated.resources/"

/**
 * Every ...Lazy value from here down follows one pattern: Kotlin's lazy in its default
 * synchronized mode. The first read of value runs the paired private create function once, even
 * when several threads read it at the same moment, and every later read returns that cached
 * DrawableResource. Adding a drawable takes four matching pieces in this file: a lazy here, a
 * public getter, a create function and a line in fillDrawableMap. If the map line is left out, the
 * resource can still be reached by property but not by name.
 */
internal val appLabelLazy = lazy { createAppLabel() }

/**
 * The numbered label lazies 01 to 05 are five more resources, each with its own file. appLabelLazy
 * just above is a separate sixth resource, not another name for 01.
 */
internal val appLabel01Lazy = lazy { createAppLabel01() }

internal val appLabel02Lazy = lazy { createAppLabel02() }

internal val appLabel03Lazy = lazy { createAppLabel03() }

internal val appLabel04Lazy = lazy { createAppLabel04() }

internal val appLabel05Lazy = lazy { createAppLabel05() }

internal val appLauncherLazy = lazy { createAppLauncher() }

/**
 * This lazy's create function points at a .jpg file, while appLauncherLazy and
 * appRoundLauncherLazy beside it point at .xml files. The lazy code is the same for all three, so
 * the format difference exists only in the path literal inside the factory.
 */
internal val appLauncherImageLazy = lazy { createAppLauncherImage() }

internal val appRoundLauncherLazy = lazy { createAppRoundLauncher() }

/**
 * bgScanLineLazy is the only resource in this file whose file is a .png. Its factory is otherwise
 * built exactly like the .xml ones, so nothing outside the path literal marks it as a raster
 * image.
 */
internal val bgScanLineLazy = lazy { createBgScanLine() }

internal val bgSplashSolidLazy = lazy { createBgSplashSolid() }

/**
 * The left and right glance alignment lazies are two separate resources, each with its own .jpg
 * file. Reading one getter does not initialize the other, and nothing in this file links the two.
 */
internal val checkGlanceAlignLeftLazy = lazy { createCheckGlanceAlignLeft() }

internal val checkGlanceAlignRightLazy = lazy { createCheckGlanceAlignRight() }

/**
 * The lazy, getter, id and map key for this resource all use an underscore, but its create
 * function names a file spelled with a hyphen. The path therefore can't be derived from the name
 * by string substitution and has to be kept in step by hand.
 */
internal val composeMultiplatformLazy = lazy { createComposeMultiplatform() }

internal val desktopLauncherLazy = lazy { createDesktopLauncher() }

internal val icAboutQqLineLazy = lazy { createIcAboutQqLine() }

internal val icAddImageCameraLazy = lazy { createIcAddImageCamera() }

internal val icAddImageGalleryLazy = lazy { createIcAddImageGallery() }

internal val icArrowDownLazy = lazy { createIcArrowDown() }

internal val icArrowUpLazy = lazy { createIcArrowUp() }

internal val icCircleAddLazy = lazy { createIcCircleAdd() }

internal val icCircleCircleLazy = lazy { createIcCircleCircle() }

internal val icCircleCloseLazy = lazy { createIcCircleClose() }

internal val icCircleFlagLazy = lazy { createIcCircleFlag() }

internal val icCirclePingLazy = lazy { createIcCirclePing() }

internal val icCircleRightLazy = lazy { createIcCircleRight() }

internal val icClockClockLazy = lazy { createIcClockClock() }

internal val icClockDarkLazy = lazy { createIcClockDark() }

internal val icClockEditLazy = lazy { createIcClockEdit() }

internal val icClockHistoryLazy = lazy { createIcClockHistory() }

internal val icClockHourglassLazy = lazy { createIcClockHourglass() }

internal val icClockLightOffLazy = lazy { createIcClockLightOff() }

internal val icClockLightOnLazy = lazy { createIcClockLightOn() }

internal val icClockMarkTimeLazy = lazy { createIcClockMarkTime() }

internal val icClockMusicLazy = lazy { createIcClockMusic() }

internal val icClockNextLazy = lazy { createIcClockNext() }

internal val icClockPauseLazy = lazy { createIcClockPause() }

internal val icClockPlayLazy = lazy { createIcClockPlay() }

internal val icClockStopLazy = lazy { createIcClockStop() }

/**
 * The icCommon, icEdit and icHome groups below share only a naming prefix. Each entry is its own
 * lazy with its own file, and no state is shared within a group, so reading one icon of a group
 * builds that icon alone.
 */
internal val icCommonBackLazy = lazy { createIcCommonBack() }

internal val icCommonMenuLazy = lazy { createIcCommonMenu() }

internal val icCommonRightLazy = lazy { createIcCommonRight() }

internal val icCommonUrgentLazy = lazy { createIcCommonUrgent() }

internal val icEditClearLazy = lazy { createIcEditClear() }

internal val icEditDeleteLazy = lazy { createIcEditDelete() }

internal val icEditDuplicateLazy = lazy { createIcEditDuplicate() }

internal val icEditEditLazy = lazy { createIcEditEdit() }

internal val icEditImageLazy = lazy { createIcEditImage() }

internal val icEditImageLineLazy = lazy { createIcEditImageLine() }

internal val icEditLinkLazy = lazy { createIcEditLink() }

internal val icEditMoveLazy = lazy { createIcEditMove() }

internal val icEditQrLazy = lazy { createIcEditQr() }

internal val icEditRedoLazy = lazy { createIcEditRedo() }

internal val icEditResumeLazy = lazy { createIcEditResume() }

internal val icEditRollbackLazy = lazy { createIcEditRollback() }

internal val icEditTagLazy = lazy { createIcEditTag() }

internal val icEditTextLazy = lazy { createIcEditText() }

internal val icEditTopLazy = lazy { createIcEditTop() }

internal val icEditUntopLazy = lazy { createIcEditUntop() }

/**
 * The visible and invisible folder icons are separate lazies. Reading one getter builds only that
 * resource, although fillDrawableMap builds both in one pass.
 */
internal val icFolderInvisibleLazy = lazy { createIcFolderInvisible() }

internal val icFolderVisibleLazy = lazy { createIcFolderVisible() }

internal val icHomeAddLazy = lazy { createIcHomeAdd() }

internal val icHomeAlarmLazy = lazy { createIcHomeAlarm() }

internal val icHomeChartLazy = lazy { createIcHomeChart() }

internal val icHomeClockLazy = lazy { createIcHomeClock() }

internal val icHomeCloseLazy = lazy { createIcHomeClose() }

internal val icHomeCompletedLazy = lazy { createIcHomeCompleted() }

internal val icHomeEmptyFolderLazy = lazy { createIcHomeEmptyFolder() }

internal val icHomeFolderLazy = lazy { createIcHomeFolder() }

internal val icHomeHandleLazy = lazy { createIcHomeHandle() }

internal val icHomeHistoryLazy = lazy { createIcHomeHistory() }

internal val icHomeNavAddLazy = lazy { createIcHomeNavAdd() }

internal val icHomePinLazy = lazy { createIcHomePin() }

internal val icHomeRightLazy = lazy { createIcHomeRight() }

internal val icHomeScanLazy = lazy { createIcHomeScan() }

internal val icHomeSearchLazy = lazy { createIcHomeSearch() }

internal val icHomeSettingLazy = lazy { createIcHomeSetting() }

internal val icHomeTabCheckSelectedLazy = lazy { createIcHomeTabCheckSelected() }

internal val icHomeTabCheckUnselectedLazy = lazy { createIcHomeTabCheckUnselected() }

internal val icHomeTabClockSelectedLazy = lazy { createIcHomeTabClockSelected() }

internal val icHomeTabClockUnselectedLazy = lazy { createIcHomeTabClockUnselected() }

internal val icHomeTabExitLazy = lazy { createIcHomeTabExit() }

internal val icHomeTabNoteSelectedLazy = lazy { createIcHomeTabNoteSelected() }

internal val icHomeTabNoteUnselectedLazy = lazy { createIcHomeTabNoteUnselected() }

internal val icHomeTabSettingLazy = lazy { createIcHomeTabSetting() }

internal val icHomeTabTodoSelectedLazy = lazy { createIcHomeTabTodoSelected() }

internal val icHomeTabTodoUnselectedLazy = lazy { createIcHomeTabTodoUnselected() }

internal val icHomeThemeLazy = lazy { createIcHomeTheme() }

internal val icImageErrorLazy = lazy { createIcImageError() }

internal val icImageFailedLazy = lazy { createIcImageFailed() }

internal val icImageUploadLazy = lazy { createIcImageUpload() }

/**
 * The launcher background and foreground are two independent resources with separate .xml files.
 * Nothing in this file combines them into one drawable.
 */
internal val icLauncherBackgroundLazy = lazy { createIcLauncherBackground() }

internal val icLauncherForegroundLazy = lazy { createIcLauncherForeground() }

internal val icListCalendarLazy = lazy { createIcListCalendar() }

internal val icLoadingErrorLazy = lazy { createIcLoadingError() }

internal val icLoadingSuccessLazy = lazy { createIcLoadingSuccess() }

internal val icLoginAppleLazy = lazy { createIcLoginApple() }

internal val icPayItemWxLazy = lazy { createIcPayItemWx() }

internal val icPcLazy = lazy { createIcPc() }

/**
 * This is the last lazy in the alphabetical list. Declaration order doesn't matter at run time,
 * because each lazy starts empty and only fills in on its first read.
 */
internal val icRefreshLazy = lazy { createIcRefresh() }

/**
 * Every getter below ignores its DrawableScope receiver and only reads the shared lazy. All
 * receivers therefore get the same instance, and the first read anywhere, through a getter or
 * through fillDrawableMap, is the one that builds it. Return values are never null, because each
 * factory always returns a constructed DrawableResource.
 */
public val IconResources.DrawableScope.appLabel: DrawableResource get() = appLabelLazy.value

public val IconResources.DrawableScope.appLabel01: DrawableResource get() = appLabel01Lazy.value

public val IconResources.DrawableScope.appLabel02: DrawableResource get() = appLabel02Lazy.value

public val IconResources.DrawableScope.appLabel03: DrawableResource get() = appLabel03Lazy.value

public val IconResources.DrawableScope.appLabel04: DrawableResource get() = appLabel04Lazy.value

public val IconResources.DrawableScope.appLabel05: DrawableResource get() = appLabel05Lazy.value

/**
 * Reading appLauncher builds only the app_launcher resource. The image and round variants stay
 * unbuilt until their own getters or fillDrawableMap read them.
 */
public val IconResources.DrawableScope.appLauncher: DrawableResource get() = appLauncherLazy.value

public val IconResources.DrawableScope.appLauncherImage: DrawableResource get() = appLauncherImageLazy.value

public val IconResources.DrawableScope.appRoundLauncher: DrawableResource get() = appRoundLauncherLazy.value

public val IconResources.DrawableScope.bgScanLine: DrawableResource get() = bgScanLineLazy.value

public val IconResources.DrawableScope.bgSplashSolid: DrawableResource get() = bgSplashSolidLazy.value

public val IconResources.DrawableScope.checkGlanceAlignLeft: DrawableResource get() = checkGlanceAlignLeftLazy.value

public val IconResources.DrawableScope.checkGlanceAlignRight: DrawableResource get() = checkGlanceAlignRightLazy.value

public val IconResources.DrawableScope.composeMultiplatform: DrawableResource get() = composeMultiplatformLazy.value

public val IconResources.DrawableScope.desktopLauncher: DrawableResource get() = desktopLauncherLazy.value

public val IconResources.DrawableScope.icAboutQqLine: DrawableResource get() = icAboutQqLineLazy.value

public val IconResources.DrawableScope.icAddImageCamera: DrawableResource get() = icAddImageCameraLazy.value

public val IconResources.DrawableScope.icAddImageGallery: DrawableResource get() = icAddImageGalleryLazy.value

public val IconResources.DrawableScope.icArrowDown: DrawableResource get() = icArrowDownLazy.value

public val IconResources.DrawableScope.icArrowUp: DrawableResource get() = icArrowUpLazy.value

public val IconResources.DrawableScope.icCircleAdd: DrawableResource get() = icCircleAddLazy.value

public val IconResources.DrawableScope.icCircleCircle: DrawableResource get() = icCircleCircleLazy.value

public val IconResources.DrawableScope.icCircleClose: DrawableResource get() = icCircleCloseLazy.value

public val IconResources.DrawableScope.icCircleFlag: DrawableResource get() = icCircleFlagLazy.value

public val IconResources.DrawableScope.icCirclePing: DrawableResource get() = icCirclePingLazy.value

public val IconResources.DrawableScope.icCircleRight: DrawableResource get() = icCircleRightLazy.value

public val IconResources.DrawableScope.icClockClock: DrawableResource get() = icClockClockLazy.value

public val IconResources.DrawableScope.icClockDark: DrawableResource get() = icClockDarkLazy.value

public val IconResources.DrawableScope.icClockEdit: DrawableResource get() = icClockEditLazy.value

public val IconResources.DrawableScope.icClockHistory: DrawableResource get() = icClockHistoryLazy.value

public val IconResources.DrawableScope.icClockHourglass: DrawableResource get() = icClockHourglassLazy.value

public val IconResources.DrawableScope.icClockLightOff: DrawableResource get() = icClockLightOffLazy.value

public val IconResources.DrawableScope.icClockLightOn: DrawableResource get() = icClockLightOnLazy.value

public val IconResources.DrawableScope.icClockMarkTime: DrawableResource get() = icClockMarkTimeLazy.value

public val IconResources.DrawableScope.icClockMusic: DrawableResource get() = icClockMusicLazy.value

public val IconResources.DrawableScope.icClockNext: DrawableResource get() = icClockNextLazy.value

public val IconResources.DrawableScope.icClockPause: DrawableResource get() = icClockPauseLazy.value

public val IconResources.DrawableScope.icClockPlay: DrawableResource get() = icClockPlayLazy.value

public val IconResources.DrawableScope.icClockStop: DrawableResource get() = icClockStopLazy.value

public val IconResources.DrawableScope.icCommonBack: DrawableResource get() = icCommonBackLazy.value

public val IconResources.DrawableScope.icCommonMenu: DrawableResource get() = icCommonMenuLazy.value

public val IconResources.DrawableScope.icCommonRight: DrawableResource get() = icCommonRightLazy.value

public val IconResources.DrawableScope.icCommonUrgent: DrawableResource get() = icCommonUrgentLazy.value

public val IconResources.DrawableScope.icEditClear: DrawableResource get() = icEditClearLazy.value

public val IconResources.DrawableScope.icEditDelete: DrawableResource get() = icEditDeleteLazy.value

public val IconResources.DrawableScope.icEditDuplicate: DrawableResource get() = icEditDuplicateLazy.value

public val IconResources.DrawableScope.icEditEdit: DrawableResource get() = icEditEditLazy.value

public val IconResources.DrawableScope.icEditImage: DrawableResource get() = icEditImageLazy.value

public val IconResources.DrawableScope.icEditImageLine: DrawableResource get() = icEditImageLineLazy.value

public val IconResources.DrawableScope.icEditLink: DrawableResource get() = icEditLinkLazy.value

public val IconResources.DrawableScope.icEditMove: DrawableResource get() = icEditMoveLazy.value

public val IconResources.DrawableScope.icEditQr: DrawableResource get() = icEditQrLazy.value

public val IconResources.DrawableScope.icEditRedo: DrawableResource get() = icEditRedoLazy.value

public val IconResources.DrawableScope.icEditResume: DrawableResource get() = icEditResumeLazy.value

public val IconResources.DrawableScope.icEditRollback: DrawableResource get() = icEditRollbackLazy.value

public val IconResources.DrawableScope.icEditTag: DrawableResource get() = icEditTagLazy.value

public val IconResources.DrawableScope.icEditText: DrawableResource get() = icEditTextLazy.value

public val IconResources.DrawableScope.icEditTop: DrawableResource get() = icEditTopLazy.value

public val IconResources.DrawableScope.icEditUntop: DrawableResource get() = icEditUntopLazy.value

public val IconResources.DrawableScope.icFolderInvisible: DrawableResource get() = icFolderInvisibleLazy.value

public val IconResources.DrawableScope.icFolderVisible: DrawableResource get() = icFolderVisibleLazy.value

public val IconResources.DrawableScope.icHomeAdd: DrawableResource get() = icHomeAddLazy.value

public val IconResources.DrawableScope.icHomeAlarm: DrawableResource get() = icHomeAlarmLazy.value

public val IconResources.DrawableScope.icHomeChart: DrawableResource get() = icHomeChartLazy.value

public val IconResources.DrawableScope.icHomeClock: DrawableResource get() = icHomeClockLazy.value

public val IconResources.DrawableScope.icHomeClose: DrawableResource get() = icHomeCloseLazy.value

public val IconResources.DrawableScope.icHomeCompleted: DrawableResource get() = icHomeCompletedLazy.value

public val IconResources.DrawableScope.icHomeEmptyFolder: DrawableResource get() = icHomeEmptyFolderLazy.value

public val IconResources.DrawableScope.icHomeFolder: DrawableResource get() = icHomeFolderLazy.value

public val IconResources.DrawableScope.icHomeHandle: DrawableResource get() = icHomeHandleLazy.value

public val IconResources.DrawableScope.icHomeHistory: DrawableResource get() = icHomeHistoryLazy.value

public val IconResources.DrawableScope.icHomeNavAdd: DrawableResource get() = icHomeNavAddLazy.value

public val IconResources.DrawableScope.icHomePin: DrawableResource get() = icHomePinLazy.value

public val IconResources.DrawableScope.icHomeRight: DrawableResource get() = icHomeRightLazy.value

public val IconResources.DrawableScope.icHomeScan: DrawableResource get() = icHomeScanLazy.value

public val IconResources.DrawableScope.icHomeSearch: DrawableResource get() = icHomeSearchLazy.value

public val IconResources.DrawableScope.icHomeSetting: DrawableResource get() = icHomeSettingLazy.value

/**
 * Getters split over two lines, like this one, behave exactly like the one-line getters: the line
 * break is layout only, and the body is still a single read of the matching lazy.
 */
public val IconResources.DrawableScope.icHomeTabCheckSelected: DrawableResource get() =
    icHomeTabCheckSelectedLazy.value

public val IconResources.DrawableScope.icHomeTabCheckUnselected: DrawableResource get() =
    icHomeTabCheckUnselectedLazy.value

public val IconResources.DrawableScope.icHomeTabClockSelected: DrawableResource get() =
    icHomeTabClockSelectedLazy.value

public val IconResources.DrawableScope.icHomeTabClockUnselected: DrawableResource get() =
    icHomeTabClockUnselectedLazy.value

public val IconResources.DrawableScope.icHomeTabExit: DrawableResource get() = icHomeTabExitLazy.value

public val IconResources.DrawableScope.icHomeTabNoteSelected: DrawableResource get() =
    icHomeTabNoteSelectedLazy.value

public val IconResources.DrawableScope.icHomeTabNoteUnselected: DrawableResource get() =
    icHomeTabNoteUnselectedLazy.value

/**
 * icHomeTabSetting is a different resource from icHomeSetting above. The two use separate lazies,
 * ids and files, even though both names end in Setting.
 */
public val IconResources.DrawableScope.icHomeTabSetting: DrawableResource get() = icHomeTabSettingLazy.value

public val IconResources.DrawableScope.icHomeTabTodoSelected: DrawableResource get() =
    icHomeTabTodoSelectedLazy.value

public val IconResources.DrawableScope.icHomeTabTodoUnselected: DrawableResource get() =
    icHomeTabTodoUnselectedLazy.value

public val IconResources.DrawableScope.icHomeTheme: DrawableResource get() = icHomeThemeLazy.value

public val IconResources.DrawableScope.icImageError: DrawableResource get() = icImageErrorLazy.value

public val IconResources.DrawableScope.icImageFailed: DrawableResource get() = icImageFailedLazy.value

public val IconResources.DrawableScope.icImageUpload: DrawableResource get() = icImageUploadLazy.value

public val IconResources.DrawableScope.icLauncherBackground: DrawableResource get() = icLauncherBackgroundLazy.value

public val IconResources.DrawableScope.icLauncherForeground: DrawableResource get() = icLauncherForegroundLazy.value

public val IconResources.DrawableScope.icListCalendar: DrawableResource get() = icListCalendarLazy.value

public val IconResources.DrawableScope.icLoadingError: DrawableResource get() = icLoadingErrorLazy.value

public val IconResources.DrawableScope.icLoadingSuccess: DrawableResource get() = icLoadingSuccessLazy.value

public val IconResources.DrawableScope.icLoginApple: DrawableResource get() = icLoginAppleLazy.value

public val IconResources.DrawableScope.icPayItemWx: DrawableResource get() = icPayItemWxLazy.value

public val IconResources.DrawableScope.icPc: DrawableResource get() = icPcLazy.value

/**
 * Like every getter, this one can be read before or after fillDrawableMap. Both routes end at
 * icRefreshLazy, so both return the same instance.
 */
public val IconResources.DrawableScope.icRefresh: DrawableResource get() = icRefreshLazy.value

@InternalResourceApi
internal fun fillDrawableMap(map: MutableMap<String, DrawableResource>) {
    // Keys are written in the same alphabetical order as the declarations above. A map that keeps
    // insertion order, such as the LinkedHashMap returned by mutableMapOf, therefore lists them
    // alphabetically, while a hash-ordered map does not.
    map["app_label"] = IconResources.DrawableScope.appLabel
    map["app_label_01"] = IconResources.DrawableScope.appLabel01
    map["app_label_02"] = IconResources.DrawableScope.appLabel02
    map["app_label_03"] = IconResources.DrawableScope.appLabel03
    map["app_label_04"] = IconResources.DrawableScope.appLabel04
    map["app_label_05"] = IconResources.DrawableScope.appLabel05
    // Each key here is a separate string literal from the id in the matching create function.
    // Renaming a resource means changing both, or a lookup by name and the resource's own id will
    // disagree; here "app_launcher" matches "drawable:app_launcher".
    map["app_launcher"] = IconResources.DrawableScope.appLauncher
    map["app_launcher_image"] = IconResources.DrawableScope.appLauncherImage
    map["app_round_launcher"] = IconResources.DrawableScope.appRoundLauncher
    map["bg_scan_line"] = IconResources.DrawableScope.bgScanLine
    map["bg_splash_solid"] = IconResources.DrawableScope.bgSplashSolid
    map["check_glance_align_left"] = IconResources.DrawableScope.checkGlanceAlignLeft
    map["check_glance_align_right"] = IconResources.DrawableScope.checkGlanceAlignRight
    // The key keeps the underscore form "compose_multiplatform", matching the id, while the file
    // this resource loads is spelled with a hyphen. A name from this map can't be turned into a
    // file path by simple substitution.
    map["compose_multiplatform"] = IconResources.DrawableScope.composeMultiplatform
    map["desktop_launcher"] = IconResources.DrawableScope.desktopLauncher
    map["ic_about_qq_line"] = IconResources.DrawableScope.icAboutQqLine
    map["ic_add_image_camera"] = IconResources.DrawableScope.icAddImageCamera
    map["ic_add_image_gallery"] = IconResources.DrawableScope.icAddImageGallery
    map["ic_arrow_down"] = IconResources.DrawableScope.icArrowDown
    map["ic_arrow_up"] = IconResources.DrawableScope.icArrowUp
    map["ic_circle_add"] = IconResources.DrawableScope.icCircleAdd
    map["ic_circle_circle"] = IconResources.DrawableScope.icCircleCircle
    map["ic_circle_close"] = IconResources.DrawableScope.icCircleClose
    map["ic_circle_flag"] = IconResources.DrawableScope.icCircleFlag
    map["ic_circle_ping"] = IconResources.DrawableScope.icCirclePing
    map["ic_circle_right"] = IconResources.DrawableScope.icCircleRight
    map["ic_clock_clock"] = IconResources.DrawableScope.icClockClock
    map["ic_clock_dark"] = IconResources.DrawableScope.icClockDark
    map["ic_clock_edit"] = IconResources.DrawableScope.icClockEdit
    map["ic_clock_history"] = IconResources.DrawableScope.icClockHistory
    map["ic_clock_hourglass"] = IconResources.DrawableScope.icClockHourglass
    map["ic_clock_light_off"] = IconResources.DrawableScope.icClockLightOff
    map["ic_clock_light_on"] = IconResources.DrawableScope.icClockLightOn
    map["ic_clock_mark_time"] = IconResources.DrawableScope.icClockMarkTime
    map["ic_clock_music"] = IconResources.DrawableScope.icClockMusic
    map["ic_clock_next"] = IconResources.DrawableScope.icClockNext
    map["ic_clock_pause"] = IconResources.DrawableScope.icClockPause
    map["ic_clock_play"] = IconResources.DrawableScope.icClockPlay
    map["ic_clock_stop"] = IconResources.DrawableScope.icClockStop
    map["ic_common_back"] = IconResources.DrawableScope.icCommonBack
    map["ic_common_menu"] = IconResources.DrawableScope.icCommonMenu
    map["ic_common_right"] = IconResources.DrawableScope.icCommonRight
    map["ic_common_urgent"] = IconResources.DrawableScope.icCommonUrgent
    map["ic_edit_clear"] = IconResources.DrawableScope.icEditClear
    map["ic_edit_delete"] = IconResources.DrawableScope.icEditDelete
    map["ic_edit_duplicate"] = IconResources.DrawableScope.icEditDuplicate
    map["ic_edit_edit"] = IconResources.DrawableScope.icEditEdit
    map["ic_edit_image"] = IconResources.DrawableScope.icEditImage
    map["ic_edit_image_line"] = IconResources.DrawableScope.icEditImageLine
    map["ic_edit_link"] = IconResources.DrawableScope.icEditLink
    map["ic_edit_move"] = IconResources.DrawableScope.icEditMove
    map["ic_edit_qr"] = IconResources.DrawableScope.icEditQr
    map["ic_edit_redo"] = IconResources.DrawableScope.icEditRedo
    map["ic_edit_resume"] = IconResources.DrawableScope.icEditResume
    map["ic_edit_rollback"] = IconResources.DrawableScope.icEditRollback
    map["ic_edit_tag"] = IconResources.DrawableScope.icEditTag
    map["ic_edit_text"] = IconResources.DrawableScope.icEditText
    map["ic_edit_top"] = IconResources.DrawableScope.icEditTop
    map["ic_edit_untop"] = IconResources.DrawableScope.icEditUntop
    map["ic_folder_invisible"] = IconResources.DrawableScope.icFolderInvisible
    map["ic_folder_visible"] = IconResources.DrawableScope.icFolderVisible
    map["ic_home_add"] = IconResources.DrawableScope.icHomeAdd
    map["ic_home_alarm"] = IconResources.DrawableScope.icHomeAlarm
    map["ic_home_chart"] = IconResources.DrawableScope.icHomeChart
    map["ic_home_clock"] = IconResources.DrawableScope.icHomeClock
    map["ic_home_close"] = IconResources.DrawableScope.icHomeClose
    map["ic_home_completed"] = IconResources.DrawableScope.icHomeCompleted
    map["ic_home_empty_folder"] = IconResources.DrawableScope.icHomeEmptyFolder
    map["ic_home_folder"] = IconResources.DrawableScope.icHomeFolder
    map["ic_home_handle"] = IconResources.DrawableScope.icHomeHandle
    map["ic_home_history"] = IconResources.DrawableScope.icHomeHistory
    map["ic_home_nav_add"] = IconResources.DrawableScope.icHomeNavAdd
    map["ic_home_pin"] = IconResources.DrawableScope.icHomePin
    map["ic_home_right"] = IconResources.DrawableScope.icHomeRight
    map["ic_home_scan"] = IconResources.DrawableScope.icHomeScan
    map["ic_home_search"] = IconResources.DrawableScope.icHomeSearch
    map["ic_home_setting"] = IconResources.DrawableScope.icHomeSetting
    // Selected and unselected tab icons are separate keys, so a lookup must use the full suffix.
    // For example, "ic_home_tab_check" alone is not a key, while "ic_home_tab_check_selected" is.
    map["ic_home_tab_check_selected"] = IconResources.DrawableScope.icHomeTabCheckSelected
    map["ic_home_tab_check_unselected"] = IconResources.DrawableScope.icHomeTabCheckUnselected
    map["ic_home_tab_clock_selected"] = IconResources.DrawableScope.icHomeTabClockSelected
    map["ic_home_tab_clock_unselected"] = IconResources.DrawableScope.icHomeTabClockUnselected
    map["ic_home_tab_exit"] = IconResources.DrawableScope.icHomeTabExit
    map["ic_home_tab_note_selected"] = IconResources.DrawableScope.icHomeTabNoteSelected
    map["ic_home_tab_note_unselected"] = IconResources.DrawableScope.icHomeTabNoteUnselected
    map["ic_home_tab_setting"] = IconResources.DrawableScope.icHomeTabSetting
    map["ic_home_tab_todo_selected"] = IconResources.DrawableScope.icHomeTabTodoSelected
    map["ic_home_tab_todo_unselected"] = IconResources.DrawableScope.icHomeTabTodoUnselected
    map["ic_home_theme"] = IconResources.DrawableScope.icHomeTheme
    map["ic_image_error"] = IconResources.DrawableScope.icImageError
    map["ic_image_failed"] = IconResources.DrawableScope.icImageFailed
    map["ic_image_upload"] = IconResources.DrawableScope.icImageUpload
    map["ic_launcher_background"] = IconResources.DrawableScope.icLauncherBackground
    map["ic_launcher_foreground"] = IconResources.DrawableScope.icLauncherForeground
    map["ic_list_calendar"] = IconResources.DrawableScope.icListCalendar
    map["ic_loading_error"] = IconResources.DrawableScope.icLoadingError
    map["ic_loading_success"] = IconResources.DrawableScope.icLoadingSuccess
    map["ic_login_apple"] = IconResources.DrawableScope.icLoginApple
    map["ic_pay_item_wx"] = IconResources.DrawableScope.icPayItemWx
    map["ic_pc"] = IconResources.DrawableScope.icPc
    // This is the last of the 100 entries. After this line the map holds these keys plus whatever
    // the caller had put there under other names beforehand.
    map["ic_refresh"] = IconResources.DrawableScope.icRefresh
}

/**
 * Each create function builds a DrawableResource from an id of the form "drawable:<name>" and a
 * set with exactly one ResourceItem whose qualifier set is empty, so the resource has a single
 * variant with no qualifiers to match. Here the id is "drawable:app_label", and the item's path
 * ends in drawable/app_label.xml under the generated resources root.
 */
private fun createAppLabel(): DrawableResource = DrawableResource(
    "drawable:app_label",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/app_label.xml", -1L, -1L
        )
    )
)

/**
 * Each factory is private and is called only from its own lazy, so through this file at most one
 * DrawableResource per name is ever built. Every call constructs a new object, so another direct
 * call elsewhere in this file would produce a second, separate instance.
 */
private fun createAppLabel01(): DrawableResource = DrawableResource(
    "drawable:app_label_01",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/app_label_01.xml", -1L, -1L
        )
    )
)

private fun createAppLabel02(): DrawableResource = DrawableResource(
    "drawable:app_label_02",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/app_label_02.xml", -1L, -1L
        )
    )
)

private fun createAppLabel03(): DrawableResource = DrawableResource(
    "drawable:app_label_03",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/app_label_03.xml", -1L, -1L
        )
    )
)

private fun createAppLabel04(): DrawableResource = DrawableResource(
    "drawable:app_label_04",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/app_label_04.xml", -1L, -1L
        )
    )
)

private fun createAppLabel05(): DrawableResource = DrawableResource(
    "drawable:app_label_05",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/app_label_05.xml", -1L, -1L
        )
    )
)

private fun createAppLauncher(): DrawableResource = DrawableResource(
    "drawable:app_launcher",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/app_launcher.xml", -1L, -1L
        )
    )
)

/**
 * This factory's path ends in .jpg rather than .xml. The id "drawable:app_launcher_image" carries
 * no sign of the format, so the extension in this literal is the only place it is recorded.
 */
private fun createAppLauncherImage(): DrawableResource = DrawableResource(
    "drawable:app_launcher_image",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/app_launcher_image.jpg", -1L, -1L
        )
    )
)

private fun createAppRoundLauncher(): DrawableResource = DrawableResource(
    "drawable:app_round_launcher",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/app_round_launcher.xml", -1L, -1L
        )
    )
)

/**
 * This is the only factory whose path ends in .png. Changing the file's format means editing just
 * this literal, because the id, lazy, getter and map key never mention an extension.
 */
private fun createBgScanLine(): DrawableResource = DrawableResource(
    "drawable:bg_scan_line",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/bg_scan_line.png", -1L, -1L
        )
    )
)

private fun createBgSplashSolid(): DrawableResource = DrawableResource(
    "drawable:bg_splash_solid",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/bg_splash_solid.xml", -1L, -1L
        )
    )
)

/**
 * The path literal is wrapped so that the closing -1L sits on its own line. This is layout only,
 * and the arguments are the same as in the one-line factories. The file is a .jpg, like its
 * right-aligned partner below.
 */
private fun createCheckGlanceAlignLeft(): DrawableResource = DrawableResource(
    "drawable:check_glance_align_left",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/check_glance_align_left.jpg", -1L,
            -1L
        )
    )
)

/**
 * This is the right-aligned counterpart of the factory above. It has its own id
 * "drawable:check_glance_align_right" and its own .jpg path, and it shares no object with the left
 * variant.
 */
private fun createCheckGlanceAlignRight(): DrawableResource = DrawableResource(
    "drawable:check_glance_align_right",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/check_glance_align_right.jpg",
            -1L, -1L
        )
    )
)

/**
 * The id "drawable:compose_multiplatform" uses an underscore, but the path names
 * compose-multiplatform.xml with a hyphen. Renaming the file to match the id would need this
 * literal changed, or the resource would point at a file that isn't there.
 */
private fun createComposeMultiplatform(): DrawableResource = DrawableResource(
    "drawable:compose_multiplatform",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/compose-multiplatform.xml",
            -1L, -1L
        )
    )
)

/**
 * This is the usual case where the id stem and file stem match exactly:
 * "drawable:desktop_launcher" points at drawable/desktop_launcher.xml. Only the factory above
 * breaks that pattern.
 */
private fun createDesktopLauncher(): DrawableResource = DrawableResource(
    "drawable:desktop_launcher",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/desktop_launcher.xml", -1L, -1L
        )
    )
)

private fun createIcAboutQqLine(): DrawableResource = DrawableResource(
    "drawable:ic_about_qq_line",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_about_qq_line.xml", -1L, -1L
        )
    )
)

private fun createIcAddImageCamera(): DrawableResource = DrawableResource(
    "drawable:ic_add_image_camera",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_add_image_camera.xml", -1L,
            -1L
        )
    )
)

private fun createIcAddImageGallery(): DrawableResource = DrawableResource(
    "drawable:ic_add_image_gallery",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_add_image_gallery.xml", -1L,
            -1L
        )
    )
)

/**
 * The id here, "drawable:ic_arrow_down", and the map key "ic_arrow_down" in fillDrawableMap are
 * kept in step by hand. Changing one without the other makes a name lookup return a resource whose
 * id carries a different name.
 */
private fun createIcArrowDown(): DrawableResource = DrawableResource(
    "drawable:ic_arrow_down",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_arrow_down.xml", -1L, -1L
        )
    )
)

private fun createIcArrowUp(): DrawableResource = DrawableResource(
    "drawable:ic_arrow_up",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_arrow_up.xml", -1L, -1L
        )
    )
)

private fun createIcCircleAdd(): DrawableResource = DrawableResource(
    "drawable:ic_circle_add",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_circle_add.xml", -1L, -1L
        )
    )
)

private fun createIcCircleCircle(): DrawableResource = DrawableResource(
    "drawable:ic_circle_circle",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_circle_circle.xml", -1L, -1L
        )
    )
)

private fun createIcCircleClose(): DrawableResource = DrawableResource(
    "drawable:ic_circle_close",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_circle_close.xml", -1L, -1L
        )
    )
)

private fun createIcCircleFlag(): DrawableResource = DrawableResource(
    "drawable:ic_circle_flag",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_circle_flag.xml", -1L, -1L
        )
    )
)

private fun createIcCirclePing(): DrawableResource = DrawableResource(
    "drawable:ic_circle_ping",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_circle_ping.xml", -1L, -1L
        )
    )
)

private fun createIcCircleRight(): DrawableResource = DrawableResource(
    "drawable:ic_circle_right",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_circle_right.xml", -1L, -1L
        )
    )
)

/**
 * Moving or renaming a drawable file means editing the full path literal in its factory. Each path
 * is written out in full here, including the generated resources root and the drawable/ directory.
 */
private fun createIcClockClock(): DrawableResource = DrawableResource(
    "drawable:ic_clock_clock",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_clock_clock.xml", -1L, -1L
        )
    )
)

private fun createIcClockDark(): DrawableResource = DrawableResource(
    "drawable:ic_clock_dark",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_clock_dark.xml", -1L, -1L
        )
    )
)

private fun createIcClockEdit(): DrawableResource = DrawableResource(
    "drawable:ic_clock_edit",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_clock_edit.xml", -1L, -1L
        )
    )
)

private fun createIcClockHistory(): DrawableResource = DrawableResource(
    "drawable:ic_clock_history",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_clock_history.xml", -1L, -1L
        )
    )
)

private fun createIcClockHourglass(): DrawableResource = DrawableResource(
    "drawable:ic_clock_hourglass",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_clock_hourglass.xml", -1L,
            -1L
        )
    )
)

private fun createIcClockLightOff(): DrawableResource = DrawableResource(
    "drawable:ic_clock_light_off",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_clock_light_off.xml", -1L, -1L
        )
    )
)

private fun createIcClockLightOn(): DrawableResource = DrawableResource(
    "drawable:ic_clock_light_on",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_clock_light_on.xml", -1L, -1L
        )
    )
)

private fun createIcClockMarkTime(): DrawableResource = DrawableResource(
    "drawable:ic_clock_mark_time",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_clock_mark_time.xml", -1L,
            -1L
        )
    )
)

private fun createIcClockMusic(): DrawableResource = DrawableResource(
    "drawable:ic_clock_music",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_clock_music.xml", -1L, -1L
        )
    )
)

private fun createIcClockNext(): DrawableResource = DrawableResource(
    "drawable:ic_clock_next",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_clock_next.xml", -1L, -1L
        )
    )
)

private fun createIcClockPause(): DrawableResource = DrawableResource(
    "drawable:ic_clock_pause",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_clock_pause.xml", -1L, -1L
        )
    )
)

private fun createIcClockPlay(): DrawableResource = DrawableResource(
    "drawable:ic_clock_play",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_clock_play.xml", -1L, -1L
        )
    )
)

private fun createIcClockStop(): DrawableResource = DrawableResource(
    "drawable:ic_clock_stop",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_clock_stop.xml", -1L, -1L
        )
    )
)

private fun createIcCommonBack(): DrawableResource = DrawableResource(
    "drawable:ic_common_back",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_common_back.xml", -1L, -1L
        )
    )
)

private fun createIcCommonMenu(): DrawableResource = DrawableResource(
    "drawable:ic_common_menu",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_common_menu.xml", -1L, -1L
        )
    )
)

private fun createIcCommonRight(): DrawableResource = DrawableResource(
    "drawable:ic_common_right",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_common_right.xml", -1L, -1L
        )
    )
)

private fun createIcCommonUrgent(): DrawableResource = DrawableResource(
    "drawable:ic_common_urgent",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_common_urgent.xml", -1L, -1L
        )
    )
)

/**
 * Like every factory here, this one passes emptySet() as the item's qualifiers. The single
 * ResourceItem therefore has no conditions attached, and the set handed to DrawableResource always
 * has exactly one member.
 */
private fun createIcEditClear(): DrawableResource = DrawableResource(
    "drawable:ic_edit_clear",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_edit_clear.xml", -1L, -1L
        )
    )
)

private fun createIcEditDelete(): DrawableResource = DrawableResource(
    "drawable:ic_edit_delete",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_edit_delete.xml", -1L, -1L
        )
    )
)

private fun createIcEditDuplicate(): DrawableResource = DrawableResource(
    "drawable:ic_edit_duplicate",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_edit_duplicate.xml", -1L, -1L
        )
    )
)

private fun createIcEditEdit(): DrawableResource = DrawableResource(
    "drawable:ic_edit_edit",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_edit_edit.xml", -1L, -1L
        )
    )
)

private fun createIcEditImage(): DrawableResource = DrawableResource(
    "drawable:ic_edit_image",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_edit_image.xml", -1L, -1L
        )
    )
)

private fun createIcEditImageLine(): DrawableResource = DrawableResource(
    "drawable:ic_edit_image_line",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_edit_image_line.xml", -1L,
            -1L
        )
    )
)

private fun createIcEditLink(): DrawableResource = DrawableResource(
    "drawable:ic_edit_link",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_edit_link.xml", -1L, -1L
        )
    )
)

private fun createIcEditMove(): DrawableResource = DrawableResource(
    "drawable:ic_edit_move",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_edit_move.xml", -1L, -1L
        )
    )
)

private fun createIcEditQr(): DrawableResource = DrawableResource(
    "drawable:ic_edit_qr",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_edit_qr.xml", -1L, -1L
        )
    )
)

private fun createIcEditRedo(): DrawableResource = DrawableResource(
    "drawable:ic_edit_redo",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_edit_redo.xml", -1L, -1L
        )
    )
)

private fun createIcEditResume(): DrawableResource = DrawableResource(
    "drawable:ic_edit_resume",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_edit_resume.xml", -1L, -1L
        )
    )
)

private fun createIcEditRollback(): DrawableResource = DrawableResource(
    "drawable:ic_edit_rollback",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_edit_rollback.xml", -1L, -1L
        )
    )
)

private fun createIcEditTag(): DrawableResource = DrawableResource(
    "drawable:ic_edit_tag",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_edit_tag.xml", -1L, -1L
        )
    )
)

private fun createIcEditText(): DrawableResource = DrawableResource(
    "drawable:ic_edit_text",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_edit_text.xml", -1L, -1L
        )
    )
)

/**
 * icEditTop and icEditUntop are built by separate factories with their own files. The ids
 * "drawable:ic_edit_top" and "drawable:ic_edit_untop" differ only in their stems, so each must be
 * looked up by its exact name.
 */
private fun createIcEditTop(): DrawableResource = DrawableResource(
    "drawable:ic_edit_top",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_edit_top.xml", -1L, -1L
        )
    )
)

private fun createIcEditUntop(): DrawableResource = DrawableResource(
    "drawable:ic_edit_untop",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_edit_untop.xml", -1L, -1L
        )
    )
)

private fun createIcFolderInvisible(): DrawableResource = DrawableResource(
    "drawable:ic_folder_invisible",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_folder_invisible.xml", -1L,
            -1L
        )
    )
)

private fun createIcFolderVisible(): DrawableResource = DrawableResource(
    "drawable:ic_folder_visible",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_folder_visible.xml", -1L,
            -1L
        )
    )
)

/**
 * The ic_home factories from here on follow the same layout as the rest. Each builds one resource
 * for one .xml file, and none depends on another, so the order of these functions has no effect.
 */
private fun createIcHomeAdd(): DrawableResource = DrawableResource(
    "drawable:ic_home_add",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_add.xml", -1L, -1L
        )
    )
)

private fun createIcHomeAlarm(): DrawableResource = DrawableResource(
    "drawable:ic_home_alarm",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_alarm.xml", -1L, -1L
        )
    )
)

private fun createIcHomeChart(): DrawableResource = DrawableResource(
    "drawable:ic_home_chart",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_chart.xml", -1L, -1L
        )
    )
)

private fun createIcHomeClock(): DrawableResource = DrawableResource(
    "drawable:ic_home_clock",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_clock.xml", -1L, -1L
        )
    )
)

private fun createIcHomeClose(): DrawableResource = DrawableResource(
    "drawable:ic_home_close",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_close.xml", -1L, -1L
        )
    )
)

private fun createIcHomeCompleted(): DrawableResource = DrawableResource(
    "drawable:ic_home_completed",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_completed.xml", -1L,
            -1L
        )
    )
)

private fun createIcHomeEmptyFolder(): DrawableResource = DrawableResource(
    "drawable:ic_home_empty_folder",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_empty_folder.xml", -1L,
            -1L
        )
    )
)

private fun createIcHomeFolder(): DrawableResource = DrawableResource(
    "drawable:ic_home_folder",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_folder.xml", -1L, -1L
        )
    )
)

private fun createIcHomeHandle(): DrawableResource = DrawableResource(
    "drawable:ic_home_handle",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_handle.xml", -1L, -1L
        )
    )
)

private fun createIcHomeHistory(): DrawableResource = DrawableResource(
    "drawable:ic_home_history",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_history.xml", -1L, -1L
        )
    )
)

private fun createIcHomeNavAdd(): DrawableResource = DrawableResource(
    "drawable:ic_home_nav_add",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_nav_add.xml", -1L, -1L
        )
    )
)

private fun createIcHomePin(): DrawableResource = DrawableResource(
    "drawable:ic_home_pin",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_pin.xml", -1L, -1L
        )
    )
)

private fun createIcHomeRight(): DrawableResource = DrawableResource(
    "drawable:ic_home_right",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_right.xml", -1L, -1L
        )
    )
)

private fun createIcHomeScan(): DrawableResource = DrawableResource(
    "drawable:ic_home_scan",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_scan.xml", -1L, -1L
        )
    )
)

private fun createIcHomeSearch(): DrawableResource = DrawableResource(
    "drawable:ic_home_search",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_search.xml", -1L, -1L
        )
    )
)

private fun createIcHomeSetting(): DrawableResource = DrawableResource(
    "drawable:ic_home_setting",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_setting.xml", -1L, -1L
        )
    )
)

/**
 * The tab icon factories have paths long enough to be wrapped, which moves the two -1L arguments
 * to the next line. This changes only layout, and each selected factory is independent of its
 * unselected partner.
 */
private fun createIcHomeTabCheckSelected(): DrawableResource = DrawableResource(
    "drawable:ic_home_tab_check_selected",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_tab_check_selected.xml",
            -1L, -1L
        )
    )
)

private fun createIcHomeTabCheckUnselected(): DrawableResource = DrawableResource(
    "drawable:ic_home_tab_check_unselected",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_tab_check_unselected.xml",
            -1L, -1L
        )
    )
)

private fun createIcHomeTabClockSelected(): DrawableResource = DrawableResource(
    "drawable:ic_home_tab_clock_selected",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_tab_clock_selected.xml",
            -1L, -1L
        )
    )
)

private fun createIcHomeTabClockUnselected(): DrawableResource = DrawableResource(
    "drawable:ic_home_tab_clock_unselected",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_tab_clock_unselected.xml",
            -1L, -1L
        )
    )
)

/**
 * The exit tab icon has just this one factory and file, with no selected or unselected variant. A
 * caller that asks for a state-specific exit icon by name finds no such key.
 */
private fun createIcHomeTabExit(): DrawableResource = DrawableResource(
    "drawable:ic_home_tab_exit",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_tab_exit.xml", -1L, -1L
        )
    )
)

private fun createIcHomeTabNoteSelected(): DrawableResource = DrawableResource(
    "drawable:ic_home_tab_note_selected",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_tab_note_selected.xml",
            -1L, -1L
        )
    )
)

private fun createIcHomeTabNoteUnselected(): DrawableResource = DrawableResource(
    "drawable:ic_home_tab_note_unselected",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_tab_note_unselected.xml",
            -1L, -1L
        )
    )
)

private fun createIcHomeTabSetting(): DrawableResource = DrawableResource(
    "drawable:ic_home_tab_setting",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_tab_setting.xml", -1L,
            -1L
        )
    )
)

private fun createIcHomeTabTodoSelected(): DrawableResource = DrawableResource(
    "drawable:ic_home_tab_todo_selected",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_tab_todo_selected.xml",
            -1L, -1L
        )
    )
)

private fun createIcHomeTabTodoUnselected(): DrawableResource = DrawableResource(
    "drawable:ic_home_tab_todo_unselected",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_tab_todo_unselected.xml",
            -1L, -1L
        )
    )
)

private fun createIcHomeTheme(): DrawableResource = DrawableResource(
    "drawable:ic_home_theme",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_home_theme.xml", -1L, -1L
        )
    )
)

private fun createIcImageError(): DrawableResource = DrawableResource(
    "drawable:ic_image_error",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_image_error.xml", -1L, -1L
        )
    )
)

private fun createIcImageFailed(): DrawableResource = DrawableResource(
    "drawable:ic_image_failed",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_image_failed.xml", -1L, -1L
        )
    )
)

private fun createIcImageUpload(): DrawableResource = DrawableResource(
    "drawable:ic_image_upload",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_image_upload.xml", -1L, -1L
        )
    )
)

/**
 * The launcher background and the foreground below are separate .xml files under separate ids.
 * Each has its own lazy, so one can be built while the other is not.
 */
private fun createIcLauncherBackground(): DrawableResource = DrawableResource(
    "drawable:ic_launcher_background",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_launcher_background.xml", -1L,
            -1L
        )
    )
)

private fun createIcLauncherForeground(): DrawableResource = DrawableResource(
    "drawable:ic_launcher_foreground",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_launcher_foreground.xml", -1L,
            -1L
        )
    )
)

private fun createIcListCalendar(): DrawableResource = DrawableResource(
    "drawable:ic_list_calendar",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_list_calendar.xml", -1L, -1L
        )
    )
)

private fun createIcLoadingError(): DrawableResource = DrawableResource(
    "drawable:ic_loading_error",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_loading_error.xml", -1L, -1L
        )
    )
)

private fun createIcLoadingSuccess(): DrawableResource = DrawableResource(
    "drawable:ic_loading_success",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_loading_success.xml", -1L,
            -1L
        )
    )
)

private fun createIcLoginApple(): DrawableResource = DrawableResource(
    "drawable:ic_login_apple",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_login_apple.xml", -1L, -1L
        )
    )
)

private fun createIcPayItemWx(): DrawableResource = DrawableResource(
    "drawable:ic_pay_item_wx",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_pay_item_wx.xml", -1L, -1L
        )
    )
)

private fun createIcPc(): DrawableResource = DrawableResource(
    "drawable:ic_pc",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_pc.xml", -1L, -1L
        )
    )
)

/**
 * This is the last factory, for "drawable:ic_refresh" and drawable/ic_refresh.xml. It runs only on
 * the first read of icRefreshLazy, which happens through the icRefresh getter or during
 * fillDrawableMap.
 */
private fun createIcRefresh(): DrawableResource = DrawableResource(
    "drawable:ic_refresh",
    setOf(
        ResourceItem(
            emptySet(),
            "composeResources/wechecklist.composeapp.generated.resources/drawable/ic_refresh.xml", -1L, -1L
        )
    )
)
