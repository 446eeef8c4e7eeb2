/*
 * Keeps the app's per-user settings and custom theme colors. Each settings group is stored as one
 * JSON row in the content repository, and every change is pushed to a sync channel. Each group has
 * an EntityHolder built from three lambdas: a default value, a loader that decodes the row keyed
 * by the user's number and the group type, and a saver that updates or inserts that row and then
 * calls notifyEntitiesChanged. States made by createStoreState read a holder's entity and write
 * through setPropertiesAsync. fetchAllSettings reloads custom colors first, then every holder
 * registered in storeHolders; the color helpers merge those colors with the built-in palette.
 */
package app.check

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.alarm.ContentRepo
import app.alarm.SettingsStore
import app.alarm.UserRepository
import app.api.SyncDataResponse
import app.api.appxGetContentTree
import app.api.appxUserContentSync
import app.api.RemoteConfigContent
import app.list.base.logInfo
import com.prileza.check.list.page.main.MainTabItem
import app.theme.ThemePalette
import app.util.CalendarUtils
import app.util.EntityHolder
import app.util.JsonConfig
import app.util.createStoreState
import com.prileza.check.list.domain.room.po.AppearanceStoreEntity
import com.prileza.check.list.domain.room.po.CheckSettingStoreEntity
import com.prileza.check.list.domain.room.po.ContentEntity
import com.prileza.check.list.domain.room.po.CustomStoreEntity
import com.prileza.check.list.domain.room.po.FolderStoreEntity
import com.prileza.check.list.domain.room.po.ForegroundStoreEntity
import com.prileza.check.list.domain.room.po.MainStoreEntity
import com.prileza.check.list.domain.room.po.OverlayStoreEntity
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.domain.room.po.TaskSettingStoreEntity
import com.prileza.check.list.domain.room.po.ThemeColorContentModel
import com.prileza.check.list.domain.room.po.ThemeColorModel
import com.prileza.check.list.domain.room.po.getColorModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Runs on MainScope, so the coroutine launched by the sync callback runs on the main dispatcher.
 * The same scope is passed as the first argument to every EntityHolder. The three repositories are
 * shared by all holders, the theme color code and the sync channel.
 */
class SettingUseCase(
    val contentRepo: ContentRepo,
    private val settingRepo: SettingsStore,
    private val userRepo: UserRepository
) : CoroutineScope by MainScope() {

    /**
     * Both derived flows below come from this one source. The save lambdas read it directly,
     * because they need the user number for the key and the user id for the row.
     */
    private val userFlow = userRepo.userInfo
    /**
     * The user id fills the user column of inserted rows and selects theme colors in
     * queryAllThemeColor. It is null when no user is present.
     */
    private val userIdFlow = userFlow.map { it?.userId }
    /**
     * The user number, not the id, is the first part of every settings row key. Loaders and savers
     * must use the same part, or a saved row would never be found again.
     */
    private val userNameFlow = userFlow.map { it?.userNumber }

    /**
     * These flows pass straight through from settingRepo. They are separate from the entity-backed
     * states below, even where the names overlap, such as showCheckItem.
     */
    val showCheckItemFlow = settingRepo.showCheckItem
    val showArchiveItemFlow = settingRepo.showArchiveItem
    val sortByModifyTimeFlow = settingRepo.sortByModifyTime
    val selectedTabKeyFlow = settingRepo.selectedTabKey
    /**
     * Written only by fetchRemoteConfig in this class.
     */
    val remoteConfigFlow = settingRepo.remoteConfig
    val syncDataEnableState = settingRepo.syncEnabled
    val syncFileEnableState = settingRepo.syncFileEnabled
    val originalImageEnableState = settingRepo.originalImageEnabled

    /** Whether lists refresh when pulled down; no setting switches it off. */
    val pullPrecessRefresh: State<Boolean> = mutableStateOf(true)

    /**
     * Maps each settings type string to its holder so that fetchAllSettings can reload them all.
     * It must stay declared above the holders, because each holder's apply block writes into it
     * while the class is being initialised.
     */
    private val storeHolders = mutableMapOf<String, EntityHolder<*>>()

    // --- FolderStoreEntity ---
    private val folderStoreHolder =
        EntityHolder<FolderStoreEntity>(
            this,
            { FolderStoreEntity() },
            {
                // The loader finds the row by user number plus type. A missing row or null JSON
                // gives a fresh default entity. If the JSON decodes to null, the default is used
                // as well.
                val key = contentRepo.buildKey(userNameFlow.first(), "folder_store_entity")
                contentRepo.getByKey(key)?.contentJson
                    ?.let { JsonConfig.json.decodeFromString<FolderStoreEntity?>(it) }
                    ?: FolderStoreEntity()
            },
            { holderEntity ->
                val currentUser = userFlow.first()
                // The key is rebuilt from the current user at save time. After a user switch, the
                // entity is therefore written under the new user's key.
                val key =
                    contentRepo.buildKey(currentUser?.userNumber, "folder_store_entity")
                val contentJsonValue =
                    JsonConfig.json.encodeToString(
                        FolderStoreEntity.serializer(),
                        holderEntity,
                    )
                // Updates in place when the row exists and stamps the current time on it.
                // Otherwise it inserts a new ContentEntity carrying the same key, the user id, the
                // type and the JSON.
                contentRepo.getByKey(key)?.also { content ->
                    content.contentJson = contentJsonValue
                    content.updateTime = CalendarUtils.nowMillis()
                    contentRepo.update(content)
                } ?: contentRepo.insert(
                    ContentEntity(
                        key,
                        currentUser?.userId,
                        "folder_store_entity",
                        contentJsonValue,
                    )
                )
                // Every save ends by poking the sync channel, so local edits are queued for
                // upload.
                notifyEntitiesChanged()
            },
        ).apply { storeHolders["folder_store_entity"] = this }

    /**
     * Each store state takes a holder, a property name, a getter that reads the holder's current
     * entity, and a setter that changes one field through setPropertiesAsync. The holder's save
     * lambda above is where such a change is written out as JSON.
     */
    val showInvisibleState = createStoreState(
        folderStoreHolder,
        "showInvisible",
        { folderStoreHolder.entity.showInvisible },
        { value -> folderStoreHolder.setPropertiesAsync { showInvisible = value } }
    )

    // --- CheckSettingStoreEntity ---
    private val checkSettingStoreHolder =
        EntityHolder<CheckSettingStoreEntity>(
            this,
            { CheckSettingStoreEntity() },
            {
                // Same load, save and register pattern as the folder holder. The type string
                // appears four times and all four must match.
                val key =
                    contentRepo.buildKey(
                        userNameFlow.first(),
                        "check_setting_store_entity"
                    )
                contentRepo.getByKey(key)?.contentJson
                    ?.let { JsonConfig.json.decodeFromString<CheckSettingStoreEntity?>(it) }
                    ?: CheckSettingStoreEntity()
            },
            { holderEntity ->
                val currentUser = userFlow.first()
                val key =
                    contentRepo.buildKey(
                        currentUser?.userNumber,
                        "check_setting_store_entity",
                    )
                val contentJsonValue =
                    JsonConfig.json.encodeToString(
                        CheckSettingStoreEntity.serializer(),
                        holderEntity,
                    )
                // Uses the same upsert as every holder. An existing row keeps its key and gains a
                // fresh updateTime.
                contentRepo.getByKey(key)?.also { content ->
                    content.contentJson = contentJsonValue
                    content.updateTime = CalendarUtils.nowMillis()
                    contentRepo.update(content)
                } ?: contentRepo.insert(
                    ContentEntity(
                        key,
                        currentUser?.userId,
                        "check_setting_store_entity",
                        contentJsonValue,
                    )
                )
                notifyEntitiesChanged()
            },
        ).apply { storeHolders["check_setting_store_entity"] = this }

    /**
     * Entity-backed state. It is distinct from showCheckItemFlow, which comes from settingRepo.
     */
    val showCheckItemState = createStoreState(
        checkSettingStoreHolder,
        "showCheckItem",
        { checkSettingStoreHolder.entity.showCheckItem },
        { value -> checkSettingStoreHolder.setPropertiesAsync { showCheckItem = value } }
    )

    /**
     * Shares checkSettingStoreHolder with the two states around it, so each setter writes the
     * whole CheckSettingStoreEntity again.
     */
    val buttonAlignLeftState = createStoreState(
        checkSettingStoreHolder,
        "buttonAlignLeft",
        { checkSettingStoreHolder.entity.buttonAlignLeft },
        { value -> checkSettingStoreHolder.setPropertiesAsync { buttonAlignLeft = value } }
    )

    /**
     * Backed by the same CheckSettingStoreEntity row as the two states above.
     */
    val editBackRestoreState = createStoreState(
        checkSettingStoreHolder,
        "editBackRestore",
        { checkSettingStoreHolder.entity.editBackRestore },
        { value -> checkSettingStoreHolder.setPropertiesAsync { editBackRestore = value } }
    )

    // --- TaskSettingStoreEntity ---
    private val taskSettingStoreHolder =
        EntityHolder<TaskSettingStoreEntity>(
            this,
            { TaskSettingStoreEntity() },
            {
                // Loads the task settings row. This entity backs four states, including the
                // priority alias map that the label helpers below use.
                val key =
                    contentRepo.buildKey(
                        userNameFlow.first(),
                        "task_setting_store_entity"
                    )
                contentRepo.getByKey(key)?.contentJson
                    ?.let { JsonConfig.json.decodeFromString<TaskSettingStoreEntity?>(it) }
                    ?: TaskSettingStoreEntity()
            },
            { holderEntity ->
                val currentUser = userFlow.first()
                val key =
                    contentRepo.buildKey(
                        currentUser?.userNumber,
                        "task_setting_store_entity",
                    )
                val contentJsonValue =
                    JsonConfig.json.encodeToString(
                        TaskSettingStoreEntity.serializer(),
                        holderEntity,
                    )
                // Same upsert as above, keyed by user number and the task settings type.
                contentRepo.getByKey(key)?.also { content ->
                    content.contentJson = contentJsonValue
                    content.updateTime = CalendarUtils.nowMillis()
                    contentRepo.update(content)
                } ?: contentRepo.insert(
                    ContentEntity(
                        key,
                        currentUser?.userId,
                        "task_setting_store_entity",
                        contentJsonValue,
                    )
                )
                notifyEntitiesChanged()
            },
        ).apply { storeHolders["task_setting_store_entity"] = this }

    /**
     * Entity-backed state, separate from showArchiveItemFlow.
     */
    val showArchiveItemState = createStoreState(
        taskSettingStoreHolder,
        "showArchiveItem",
        { taskSettingStoreHolder.entity.showArchiveItem },
        { value -> taskSettingStoreHolder.setPropertiesAsync { showArchiveItem = value } }
    )

    /**
     * Stored in the same task settings row as the states around it.
     */
    val showExpendButtonState = createStoreState(
        taskSettingStoreHolder,
        "showExpendButton",
        { taskSettingStoreHolder.entity.showExpendButton },
        { value -> taskSettingStoreHolder.setPropertiesAsync { showExpendButton = value } }
    )

    /**
     * Maps a priority code to a user-chosen label. getPriorityLabel reads this map and
     * setPriorityLabel rewrites it.
     */
    val priorityAliasMapState = createStoreState(
        taskSettingStoreHolder,
        "priorityAliasMap",
        { taskSettingStoreHolder.entity.priorityAliasMap },
        { value -> taskSettingStoreHolder.setPropertiesAsync { priorityAliasMap = value } }
    )

    /**
     * The property name passed here is viewType, while the Kotlin field is named
     * taskViewTypeState.
     */
    val taskViewTypeState = createStoreState(
        taskSettingStoreHolder,
        "viewType",
        { taskSettingStoreHolder.entity.viewType },
        { value -> taskSettingStoreHolder.setPropertiesAsync { viewType = value } }
    )

    // --- MainStoreEntity ---
    private val mainStoreHolder =
        EntityHolder<MainStoreEntity>(
            this,
            { MainStoreEntity() },
            {
                // Main store row. Its three states hold tab settings, and resetMainStore resets
                // this holder alone.
                val key =
                    contentRepo.buildKey(userNameFlow.first(), "main_store_entity")
                contentRepo.getByKey(key)?.contentJson
                    ?.let { JsonConfig.json.decodeFromString<MainStoreEntity?>(it) }
                    ?: MainStoreEntity()
            },
            { holderEntity ->
                val currentUser = userFlow.first()
                val key =
                    contentRepo.buildKey(
                        currentUser?.userNumber,
                        "main_store_entity",
                    )
                val contentJsonValue =
                    JsonConfig.json.encodeToString(MainStoreEntity.serializer(), holderEntity)
                // Same upsert as the other holders.
                contentRepo.getByKey(key)?.also { content ->
                    content.contentJson = contentJsonValue
                    content.updateTime = CalendarUtils.nowMillis()
                    contentRepo.update(content)
                } ?: contentRepo.insert(
                    ContentEntity(
                        key,
                        currentUser?.userId,
                        "main_store_entity",
                        contentJsonValue,
                    )
                )
                notifyEntitiesChanged()
            },
        ).apply { storeHolders["main_store_entity"] = this }

    /**
     * Stored in the main store row alongside enableMap and orderList.
     */
    val showTabLabelState = createStoreState(
        mainStoreHolder,
        "showTabLabel",
        { mainStoreHolder.entity.showTabLabel },
        { value -> mainStoreHolder.setPropertiesAsync { showTabLabel = value } }
    )

    /**
     * A map keyed by tab entries with Boolean values. isTabVisible converts its keys to names and
     * treats a missing key as visible.
     */
    val enableMapState = createStoreState(
        mainStoreHolder,
        "enableMap",
        { mainStoreHolder.entity.enableMap },
        { value -> mainStoreHolder.setPropertiesAsync { enableMap = value } }
    )

    /**
     * The saved tab order. getOrderedTabs puts these tabs first and then appends any tab this list
     * leaves out.
     */
    val orderListState = createStoreState(
        mainStoreHolder,
        "orderList",
        { mainStoreHolder.entity.orderList },
        { value -> mainStoreHolder.setPropertiesAsync { orderList = value } }
    )

    // --- AppearanceStoreEntity (dark mode + color IDs) ---
    private val appearanceStoreHolder =
        EntityHolder<AppearanceStoreEntity>(
            this,
            { AppearanceStoreEntity() },
            {
                // Appearance row. It holds the dark mode flags and the chosen light and dark color
                // ids.
                val key =
                    contentRepo.buildKey(userNameFlow.first(), "appearance_store_entity")
                contentRepo.getByKey(key)?.contentJson
                    ?.let { JsonConfig.json.decodeFromString<AppearanceStoreEntity?>(it) }
                    ?: AppearanceStoreEntity()
            },
            { holderEntity ->
                val currentUser = userFlow.first()
                val key =
                    contentRepo.buildKey(
                        currentUser?.userNumber,
                        "appearance_store_entity",
                    )
                val contentJsonValue =
                    JsonConfig.json.encodeToString(AppearanceStoreEntity.serializer(), holderEntity)
                // Same upsert as the other holders.
                contentRepo.getByKey(key)?.also { content ->
                    content.contentJson = contentJsonValue
                    content.updateTime = CalendarUtils.nowMillis()
                    contentRepo.update(content)
                } ?: contentRepo.insert(
                    ContentEntity(
                        key,
                        currentUser?.userId,
                        "appearance_store_entity",
                        contentJsonValue,
                    )
                )
                notifyEntitiesChanged()
            },
        ).apply { storeHolders["appearance_store_entity"] = this }

    /**
     * Stored in the same appearance row as darkMode and the color ids.
     */
    val darkModeFollowSystemState = createStoreState(
        appearanceStoreHolder,
        "darkModeFollowSystem",
        { appearanceStoreHolder.entity.darkModeFollowSystem },
        { value -> appearanceStoreHolder.setPropertiesAsync { darkModeFollowSystem = value } }
    )

    /**
     * Stored in the same appearance row as darkModeFollowSystem and the color ids.
     */
    val darkModeState = createStoreState(
        appearanceStoreHolder,
        "darkMode",
        { appearanceStoreHolder.entity.darkMode },
        { value -> appearanceStoreHolder.setPropertiesAsync { darkMode = value } }
    )

    /**
     * The chosen light color id. A null value makes getCurrentColorId fall back to the palette's
     * default light theme id.
     */
    val lightColorIdState = createStoreState(
        appearanceStoreHolder,
        "lightColorId",
        { appearanceStoreHolder.entity.lightColorId },
        { value -> appearanceStoreHolder.setPropertiesAsync { lightColorId = value } }
    )

    /**
     * The dark counterpart of lightColorIdState. setThemeColorId picks between the two by the dark
     * flag.
     */
    val darkColorIdState = createStoreState(
        appearanceStoreHolder,
        "darkColorId",
        { appearanceStoreHolder.entity.darkColorId },
        { value -> appearanceStoreHolder.setPropertiesAsync { darkColorId = value } }
    )

    // --- CustomStoreEntity (nav name) ---
    private val customStoreHolder =
        EntityHolder<CustomStoreEntity>(
            this,
            { CustomStoreEntity() },
            {
                // Custom store row. In this class it backs only navNameState.
                val key =
                    contentRepo.buildKey(userNameFlow.first(), "custom_store_entity")
                contentRepo.getByKey(key)?.contentJson
                    ?.let { JsonConfig.json.decodeFromString<CustomStoreEntity?>(it) }
                    ?: CustomStoreEntity()
            },
            { holderEntity ->
                val currentUser = userFlow.first()
                val key =
                    contentRepo.buildKey(currentUser?.userNumber, "custom_store_entity")
                val contentJsonValue =
                    JsonConfig.json.encodeToString(CustomStoreEntity.serializer(), holderEntity)
                // Same upsert as the other holders.
                contentRepo.getByKey(key)?.also { content ->
                    content.contentJson = contentJsonValue
                    content.updateTime = CalendarUtils.nowMillis()
                    contentRepo.update(content)
                } ?: contentRepo.insert(
                    ContentEntity(
                        key,
                        currentUser?.userId,
                        "custom_store_entity",
                        contentJsonValue,
                    )
                )
                notifyEntitiesChanged()
            },
        ).apply { storeHolders["custom_store_entity"] = this }

    /**
     * The only state backed by customStoreHolder in this class.
     */
    val navNameState = createStoreState(
        customStoreHolder,
        "navName",
        { customStoreHolder.entity.navName },
        { value -> customStoreHolder.setPropertiesAsync { navName = value } }
    )

    // --- ForegroundStoreEntity ---
    private val foregroundStoreHolder =
        EntityHolder<ForegroundStoreEntity>(
            this,
            { ForegroundStoreEntity() },
            {
                // Foreground row. It backs serviceState and overlayState.
                val key =
                    contentRepo.buildKey(userNameFlow.first(), "foreground_store_entity")
                contentRepo.getByKey(key)?.contentJson
                    ?.let { JsonConfig.json.decodeFromString<ForegroundStoreEntity?>(it) }
                    ?: ForegroundStoreEntity()
            },
            { holderEntity ->
                val currentUser = userFlow.first()
                val key =
                    contentRepo.buildKey(currentUser?.userNumber, "foreground_store_entity")
                val contentJsonValue =
                    JsonConfig.json.encodeToString(ForegroundStoreEntity.serializer(), holderEntity)
                // Same upsert as the other holders.
                contentRepo.getByKey(key)?.also { content ->
                    content.contentJson = contentJsonValue
                    content.updateTime = CalendarUtils.nowMillis()
                    contentRepo.update(content)
                } ?: contentRepo.insert(
                    ContentEntity(
                        key,
                        currentUser?.userId,
                        "foreground_store_entity",
                        contentJsonValue,
                    )
                )
                notifyEntitiesChanged()
            },
        ).apply { storeHolders["foreground_store_entity"] = this }

    /**
     * Stored in the foreground row, next to overlay.
     */
    val serviceState = createStoreState(
        foregroundStoreHolder,
        "service",
        { foregroundStoreHolder.entity.service },
        { value -> foregroundStoreHolder.setPropertiesAsync { service = value } }
    )

    /**
     * Stored in the foreground row, next to service.
     */
    val overlayState = createStoreState(
        foregroundStoreHolder,
        "overlay",
        { foregroundStoreHolder.entity.overlay },
        { value -> foregroundStoreHolder.setPropertiesAsync { overlay = value } }
    )

    // --- OverlayStoreEntity ---
    private val overlayStoreHolder =
        EntityHolder<OverlayStoreEntity>(
            this,
            { OverlayStoreEntity() },
            {
                // Overlay row. It backs overlayAlphaState alone.
                val key =
                    contentRepo.buildKey(userNameFlow.first(), "overlay_store_entity")
                contentRepo.getByKey(key)?.contentJson
                    ?.let { JsonConfig.json.decodeFromString<OverlayStoreEntity?>(it) }
                    ?: OverlayStoreEntity()
            },
            { holderEntity ->
                val currentUser = userFlow.first()
                val key =
                    contentRepo.buildKey(currentUser?.userNumber, "overlay_store_entity")
                val contentJsonValue =
                    JsonConfig.json.encodeToString(OverlayStoreEntity.serializer(), holderEntity)
                // Same upsert as the other holders.
                contentRepo.getByKey(key)?.also { content ->
                    content.contentJson = contentJsonValue
                    content.updateTime = CalendarUtils.nowMillis()
                    contentRepo.update(content)
                } ?: contentRepo.insert(
                    ContentEntity(
                        key,
                        currentUser?.userId,
                        "overlay_store_entity",
                        contentJsonValue,
                    )
                )
                notifyEntitiesChanged()
            },
        ).apply { storeHolders["overlay_store_entity"] = this }

    /**
     * The property name passed is overlayAlpha, while the entity field it reads and writes is
     * alpha.
     */
    val overlayAlphaState = createStoreState(
        overlayStoreHolder,
        "overlayAlpha",
        { overlayStoreHolder.entity.alpha },
        { value -> overlayStoreHolder.setPropertiesAsync { alpha = value } }
    )

    /**
     * Returns the live snapshot list itself, not a copy. Compose readers therefore see the changes
     * made by fetchAllColors.
     */
    fun getThemeColorsList(): SnapshotStateList<ThemeColorModel> {
        return themeColorList
    }

    /**
     * Holds only custom colors loaded from the repository. Built-in palette colors are added on
     * demand by getThemeColors.
     */
    private val themeColorList = mutableStateListOf<ThemeColorModel>()

    // --- ContentEntity sync ---

    private val contentEntityHolder =
        SyncChannel(
            "设置项",
            userRepo,
            settingRepo,
            contentRepo,
            ContentEntity::class,
            null,
            null,
            { launch { fetchAllSettings() } },
            { req, time, _ -> appxUserContentSync(time, req) ?: SyncDataResponse() }
        )

    /**
     * Loads the current user's theme color rows, newest first. For example, update times 100, 300
     * and 200 come out in the order 300, 200, 100. The !! throws if the repository returns null.
     * Rows whose getColorModel yields null are dropped.
     */
    private suspend fun queryAllThemeColor(): List<ThemeColorModel> {
        val currentUser = userIdFlow.first()
        val existContents =
            contentRepo
                .getContentsByType(currentUser, "theme_color")!!
                .sortedBy { it.updateTime }
                .reversed()
                .mapNotNull { content -> content.getColorModel() }
        return existContents
    }

    // Marks the contents as deleted and saves them
    private suspend fun handleDeleteContentList(modelList: List<ContentEntity>) {
        // Deleting only flags the rows with isDelete = 1. They are then written back as updates
        // with a fresh time and a sync notification, not removed.
        modelList.forEach { model -> model.isDelete = 1 }
        handleUpdateContentList(modelList)
    }

    /**
     * A generic form of the holder pattern above, for a caller-supplied type string and default.
     * It is reified so that T can be decoded and encoded as JSON. Registering a second holder for
     * the same type replaces the first in storeHolders, so fetchAllSettings would then reload only
     * the later one.
     */
    internal inline fun <reified T> getContentDataStoreHolder(
        type: String,
        crossinline getDefault: () -> T,
    ): EntityHolder<T> {
        val holder =
            EntityHolder<T>(
                this,
                { getDefault() },
                {
                    // As in the fixed holders, loading keys by user number and falls back to
                    // getDefault when the row or its JSON is missing.
                    val key =
                        contentRepo.buildKey(this.userNameFlow.first(), type)
                    contentRepo
                        .getByKey(key)
                        ?.contentJson
                        ?.let {
                            JsonConfig.json.decodeFromString<T?>(it)
                        } ?: getDefault()
                },
                { holderEntity ->
                    val currentUser = this@SettingUseCase.userFlow.first()
                    // Save rebuilds the key for the user current at save time and upserts, as in
                    // the fixed holders.
                    val key = contentRepo.buildKey(currentUser?.userNumber, type)
                    val contentJson =
                        JsonConfig.json.encodeToString<T>(holderEntity)
                    contentRepo
                        .getByKey(key)
                        ?.also { content ->
                            content.contentJson = contentJson
                            content.updateTime = CalendarUtils.nowMillis()
                            contentRepo.update(content)
                        }
                        ?: contentRepo.insert(
                            ContentEntity(key, currentUser?.userId, type, contentJson)
                        )
                    this@SettingUseCase.notifyEntitiesChanged()
                },
            )
        // Without this registration, fetchAllSettings would not reload the holder.
        storeHolders[type] = holder
        return holder
    }

    /**
     * Inserts one row and then notifies the sync channel. The in-memory color list is not touched.
     */
    private suspend fun handleInsertContent(contentEntity: ContentEntity) {
        contentRepo.insert(contentEntity)
        notifyEntitiesChanged()
    }

    /**
     * Both sync states are delegated to SyncStates with the same user and settings repositories.
     */
    @Composable fun canSyncState(): State<Boolean> = SyncStates.syncState(userRepo, settingRepo)

    @Composable fun canSyncFileState(): State<Boolean> = SyncStates.syncFileState(userRepo, settingRepo)

    suspend fun createThemeColor(color: ThemeColorModel) {
        // Theme colors are tied to the user id, unlike settings rows, which are keyed by user
        // number.
        val currentUser = this.userIdFlow.first()
        // No key is passed here, so the ContentEntity constructor's default applies. The new color
        // reaches themeColorList only after fetchAllColors runs again.
        val contentEntity =
            ContentEntity(
                userId = currentUser,
                contentType = "theme_color",
                contentJson =
                    JsonConfig.json.encodeToString(
                        ThemeColorContentModel.serializer(),
                        color.getContentModel(),
                    ),
            )
        handleInsertContent(contentEntity)
    }

    /**
     * With notify false, the rows are saved as they are: no timestamps change and no sync is
     * triggered. With notify true, every row gets the same single timestamp.
     */
    private suspend fun handleUpdateContentList(
        modelList: List<ContentEntity>,
        notify: Boolean = true,
    ) {
        if (notify) {
            val updateTime = CalendarUtils.nowMillis()
            modelList.forEach { model -> model.updateTime = updateTime }
        }
        contentRepo.updateEntities(modelList)
        if (notify) notifyEntitiesChanged()
    }

    // region color

    fun getCurrentColorId(dark: Boolean): String? {
        // Reads the stored id for the requested mode. A null id falls back to the palette's
        // default theme id for that mode.
        val colorId = if (dark) darkColorIdState.current else lightColorIdState.current
        return colorId ?: ThemePalette.themeFor(dark).id
    }

    /**
     * Searches custom colors before palette colors, so a custom color sharing an id with a palette
     * color wins. An id found nowhere, such as a deleted custom color, falls back to the palette
     * default.
     */
    fun getCurrentThemeColor(dark: Boolean): ThemeColorModel {
        val colors = getThemeColors(dark)
        val colorId = getCurrentColorId(dark)
        return colors.find { it.id == colorId } ?: ThemePalette.themeFor(dark)
    }

    fun getThemeColorGroups(dark: Boolean): Map<String, List<ThemeColorModel>> {
        // Returns the built-in palette groups. Custom colors are not included here.
        return if (dark) ThemePalette.darkThemeGroups else ThemePalette.lightThemeGroups
    }

    fun filterThemeColors(dark: Boolean): List<ThemeColorModel> {
        // Custom colors are split by their dark flag. Each one belongs to exactly one mode.
        return themeColorList.filter { it.dark == dark }
    }

    fun getThemeColors(dark: Boolean): List<ThemeColorModel> {
        val groupColors = getThemeColorGroups(dark).values.flatten()
        val customColors = filterThemeColors(dark)
        // Custom colors come first. This order is what lets getCurrentThemeColor prefer a custom
        // color on an id clash.
        return customColors + groupColors
    }

    suspend fun deleteThemeColors(modelList: List<ThemeColorModel>) {
        // Models without a contentEntity are skipped, because there is no row to flag. The
        // in-memory list keeps the deleted colors until the next fetchAllColors.
        val contentList =
            modelList.mapNotNull { model -> model.contentEntity }
        handleDeleteContentList(contentList)
    }

    suspend fun updateThemeColor(model: ThemeColorModel) {
        // A model without a stored row is left unchanged and nothing is saved.
        val contentEntity = model.contentEntity ?: return
        contentEntity.contentJson =
            JsonConfig.json.encodeToString(
                ThemeColorContentModel.serializer(),
                model.getContentModel(),
            )
        // Saves with notify on, so the row gets a new updateTime and sync is triggered.
        handleUpdateContentList(listOf(contentEntity))
    }

    suspend fun fetchAllColors() {
        val theColorModelList = queryAllThemeColor()
        // Replaces the whole list with a fresh query result, newest first.
        themeColorList.clear()
        themeColorList.addAll(theColorModelList)
    }

    // endregion

    suspend fun flushEntities() {
        // The suspending counterpart to notifyEntitiesChanged; it calls send on the channel.
        contentEntityHolder.send()
    }

    fun releaseEntities() {
        // Hands control to the channel's startBackgroundSync.
        contentEntityHolder.startBackgroundSync()
    }

    fun notifyEntitiesChanged() {
        // Non-suspending, so the save lambdas and helpers can call it. It calls trySend on the
        // channel.
        contentEntityHolder.trySend()
    }

    suspend fun fetchAllSettings() {
        // Colors are reloaded first. Then each registered holder is fetched in turn, in insertion
        // order, because mutableMapOf keeps the order in which entries were added.
        fetchAllColors()
        for (holder in storeHolders.values) {
            holder.fetchEntity()
        }
    }

    suspend fun resetMainStore() {
        // Only the main store, which holds tab labels, visibility and order, is reset.
        mainStoreHolder.resetEntity()
    }

    suspend fun fetchRemoteConfig() {
        try {
            // The first child's entity JSON becomes the remote config. When the tree, child or
            // JSON is missing, remoteConfigFlow keeps its previous value.
            val content = appxGetContentTree(124)?.children?.firstOrNull()
            val configJson = content?.entityValue?.contentJson
            if (configJson != null) {
                val configs =
                    JsonConfig.json.decodeFromString<RemoteConfigContent?>(
                        configJson
                    )
                logInfo("fetchRemoteConfig configs $configs", "SettingUseCase")
                // JSON that decodes to null still replaces the value, with a default
                // RemoteConfigContent.
                remoteConfigFlow.value = configs ?: RemoteConfigContent()
            }
        } catch (exception: Exception) {
            // Network or parse failures are printed and swallowed, so callers never see an
            // exception and the old config stays in place.
            exception.printStackTrace()
        }
    }

    // region helper functions for tab management

    fun isTabVisible(tabName: String): Boolean {
        // Converts the keys to their names so that callers can ask by string.
        val enableMap = enableMapState.current.mapKeys { it.key.name }
        // Only an explicit false hides a tab. For example, with the map {A=false},
        // isTabVisible("A") is false, while isTabVisible("B") is true because B has no entry.
        return enableMap[tabName] != false
    }

    fun getOrderedTabs(): List<MainTabItem> {
        val order = orderListState.current
        // Saved order first, then the entries missing from it in declaration order. For example,
        // entries [A, B, C, D] with a saved order of [C, A] give [C, A, B, D].
        return buildList {
            val remaining = MainTabItem.entries.toMutableList()
            // Each saved entry is added as it stands, so an entry repeated in orderList appears
            // once per occurrence.
            order.forEach { item ->
                remaining.remove(item)
                add(item)
            }
            addAll(remaining)
        }
    }

    fun getVisibleTabs(): List<MainTabItem> {
        // Filters after ordering, so hidden tabs drop out without changing the order of the rest.
        return getOrderedTabs().filter { isTabVisible(it.name) }
    }

    // endregion

    // region priority label helpers

    fun getPriorityLabel(priority: TaskEntity.Priority): String {
        val aliases = priorityAliasMapState.current
        // Looks up the alias by priority code. An alias that is absent or empty falls back to the
        // priority's built-in label.
        return aliases[priority.code].takeIf { !it.isNullOrEmpty() } ?: priority.label
    }

    fun setPriorityLabel(priority: TaskEntity.Priority, newLabel: String?) {
        val aliases = priorityAliasMapState.current.toMutableMap()
        // An empty label, or one equal to the built-in label, removes the alias instead of storing
        // it. The map therefore keeps only real overrides.
        if (newLabel.isNullOrEmpty() || newLabel == priority.label) {
            aliases.remove(priority.code)
        } else {
            aliases[priority.code] = newLabel
        }
        // The map is copied before editing, and the edited copy is handed to the state's update.
        // The current state value is never changed in place.
        priorityAliasMapState.update(aliases)
    }

    // endregion

    // region theme color selection

    fun setThemeColorId(dark: Boolean, colorId: String?) {
        // Passing null clears the choice for that mode, and getCurrentColorId then returns the
        // palette default id.
        if (dark) darkColorIdState.update(colorId) else lightColorIdState.update(colorId)
    }

    // endregion

}
