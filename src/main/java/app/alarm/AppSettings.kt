/*
 * Holds the per-plan limits as two fixed instances, Normal and Vip, both built in the companion.
 * Each limit either reads the matching UserStats tier or is a literal here: check history is 100
 * against 10000, and note words are 5000 against 50000.
 */
package app.alarm

import app.check.UserStats

/**
 * What each plan allows, as shown in the plan comparison. Counts that [UserStats] also holds are
 * taken from it, so each limit lives in one place.
 */
data class AppSettings(
    val typeLimit: Int,
    val folderLimit: Int,
    val checkHistoryLimit: Int,
    val todoLimit: Int,
    val noteLimit: Int,
    val noteWordLimit: Int,
    val reminderLimit: Int,
    val cloudStorageLimit: Long,
    val widgetLimit: Int,
    val deviceLimit: Int,
) {
    companion object {
        /**
         * Both instances read UserStats when the companion initialises, so UserStats.Normal and
         * UserStats.Vip must already be built by then.
         */
        val Normal = AppSettings(
            typeLimit = UserStats.Normal.folderCount,
            folderLimit = UserStats.Normal.checkCount,
            checkHistoryLimit = 100,
            todoLimit = UserStats.Normal.taskCount,
            noteLimit = UserStats.Normal.noteCount,
            noteWordLimit = 5000,
            reminderLimit = UserStats.Normal.alarmCount,
            cloudStorageLimit = UserStats.Normal.duration,
            widgetLimit = 1,
            deviceLimit = 1,
        )
        /**
         * A widgetLimit of Int.MAX_VALUE leaves Vip widgets effectively unbounded, and the device
         * limit rises from 1 to 5.
         */
        val Vip = AppSettings(
            typeLimit = UserStats.Vip.folderCount,
            folderLimit = UserStats.Vip.checkCount,
            checkHistoryLimit = 10000,
            todoLimit = UserStats.Vip.taskCount,
            noteLimit = UserStats.Vip.noteCount,
            noteWordLimit = 50000,
            reminderLimit = UserStats.Vip.alarmCount,
            cloudStorageLimit = UserStats.Vip.duration,
            widgetLimit = Int.MAX_VALUE,
            deviceLimit = 5,
        )
    }
}
