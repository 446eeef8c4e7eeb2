/*
 * Holds one shared set of repositories and use cases over a single database, and gives widgets
 * their theme colors and a per-widget access decision. Every timestamp emitted by
 * WidgetUpdater.check re-reads the settings and rebuilds light and dark ColorProviders.
 * getVipAllowed runs under a mutex. It compares the number of placed widgets of one class against
 * a limit from CheckWidgetRepository, then stores the result per widget id. Properties are
 * initialized in declaration order when the object is first used, so each one may only use those
 * declared above it.
 */
package com.prileza.check.list.widget.base

import android.annotation.SuppressLint
import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.color.ColorProviders
import app.theme.toColorScheme
import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.domain.room.po.ThemeColorModel
import app.database.DataBaseProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.logDebug
import app.alarm.CheckTempRepo
import app.alarm.ContentRepo
import app.alarm.FileRepo
import app.alarm.FocusRecordRepo
import app.alarm.FolderRepository
import app.alarm.NetworkMonitor
import app.alarm.SettingsStore
import app.alarm.SimpleService
import app.alarm.TaskRepo
import app.alarm.UserRepository
import app.check.FileDomain
import app.check.FocusUseCase
import app.check.PlatformUseCase
import app.check.SettingUseCase
import app.check.TaskUseCase
import app.check.widget.CheckWidgetRepository
import app.check.widget.getGlanceIdNumber
import app.glance.base.getWidgetVipAllowed
import app.glance.base.setWidgetVipAllowed

object BaseWidgetRepository {

    /**
     * Declared first so every repository built below receives an already-opened database.
     */
    val database: StartDataBase = DataBaseProvider.getDataBase()

    val configRepository: UserRepository = UserRepository()

    val themeRepository: FolderRepository = FolderRepository(database)

    val layoutRepository: FileRepo = FileRepo(database)

    val vipRepository: TaskRepo = TaskRepo(database)

    val widgetDataRepository: NetworkMonitor = NetworkMonitor(database)

    val colorRepository: CheckTempRepo = CheckTempRepo(database)

    val userRepository: ContentRepo = ContentRepo(database)

    val settingsRepository: FocusRecordRepo = FocusRecordRepo(database)

    /**
     * This one instance is passed into several use cases below, so they all share its state.
     */
    val stateRepository = SettingsStore()

    val cacheRepository = SimpleService()

    /**
     * widgetConfigRepository must stay above widgetStateRepository and widgetUpdateRepository,
     * which take it as an argument.
     */
    val widgetConfigRepository: FileDomain = FileDomain(
        configRepository,
        layoutRepository,
        stateRepository,
    )

    val themeColorRepository = SettingUseCase(
        userRepository,
        stateRepository,
        configRepository,
    )

    val widgetStateRepository = FocusUseCase(
        settingsRepository,
        configRepository,
        stateRepository,
        widgetConfigRepository,
    )

    val notificationRepository = PlatformUseCase(
        cacheRepository,
        configRepository,
    )

    val widgetUpdateRepository = TaskUseCase(
        vipRepository,
        themeRepository,
        configRepository,
        stateRepository,
        widgetConfigRepository,
    )

    @SuppressLint("RestrictedApi")
    fun observeColorProviders(context: Context): Flow<ColorProviders> {
        // The timestamp value itself is ignored; each emission only triggers a fresh color read.
        val updateFlow = WidgetUpdater.check.getTimestamp()
        // 每次更新时重新生成颜色
        return updateFlow.map {
            val (light, dark) = getSelectedColorModel()
            createColorProviders(context, light, dark)
        }
    }

    private fun createColorProviders(
        context: Context,
        light: ThemeColorModel,
        dark: ThemeColorModel,
    ): ColorProviders = androidx.glance.material3.ColorProviders(
        light = light.toColorScheme(false),
        dark = dark.toColorScheme(true),
    )

    /**
     * fetchAllSettings is awaited before both reads, so light and dark come from the same fetch.
     */
    suspend fun getSelectedColorModel(): Pair<ThemeColorModel, ThemeColorModel> {
        themeColorRepository.fetchAllSettings()
        val light = themeColorRepository.getCurrentThemeColor(false)
        val dark = themeColorRepository.getCurrentThemeColor(true)
        return Pair(light, dark)
    }

    /**
     * Serializes checks so one widget's reads of stored flags cannot interleave with another
     * widget's write at setWidgetVipAllowed.
     */
    private val widgetLock = Mutex()

    suspend fun <T : GlanceAppWidget> getVipAllowed(
        context: Context,
        widgetClass: Class<T>,
        glanceIntId: Int,
    ): Boolean? {
        widgetLock.withLock {
            try {
                val maxCount = CheckWidgetRepository.observeCheckCount().first()
                logDebug("glanceIntIds -----------> lock $glanceIntId")

                val userModel = configRepository.userInfo.first()
                val needLogin = userModel == null
                val isVip = configRepository.isVip.first()
                logDebug("glanceIntIds -----------> isVip $isVip, needLogin $needLogin")

                // A logged-in VIP skips the count check, so allowed stays true.
                var allowed = true
                // 不是VIP 或者 还没登录
                if (!isVip || needLogin) {
                    val glanceIds =
                        GlanceAppWidgetManager(context).getGlanceIds(widgetClass)

                    // 判断当前的widget数量，不超过最大限制，则直接允许
                    allowed = if (glanceIds.size <= maxCount) {
                        logDebug("glanceIntIds glanceIds.size <= maxCount")
                        true
                    } else {
                        // Example with maxCount 2 and widgets 5, 7 and 9, where only 5 and 7 are
                        // stored as allowed. filterIds is [5, 7], so widget 9 is not in limitIds
                        // and 2 < 2 fails, so it is denied. If only 5 were stored, 1 < 2 would
                        // allow 9.
                        val intIds = glanceIds.map { it.getGlanceIdNumber() }
                        // 获取之前所有记录为 vip 执行过的id
                        val filterIds = intIds.filter { getWidgetVipAllowed(it).first() }
                        filterIds.sorted()
                        // Only the first maxCount entries of filterIds keep their permission when
                        // more than that were recorded.
                        val limitIds = if (filterIds.size > maxCount) filterIds.subList(0, maxCount)
                        else filterIds

                        // 当前正准备执行 并且未被处理过 的 canUseVip 的 widget
                        if (limitIds.contains(glanceIntId)) true
                        else filterIds.size < maxCount
                    }
                }
                // Storing the result means later calls count this widget in filterIds.
                setWidgetVipAllowed(glanceIntId, allowed)
                logDebug("glanceIntIds -----------> unlock $allowed")
                return allowed
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
    }

}
