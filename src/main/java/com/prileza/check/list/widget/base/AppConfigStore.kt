package com.prileza.check.list.widget.base

import android.content.Context
import androidx.compose.runtime.mutableFloatStateOf
import app.config.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Look settings of the whole app that the config pages change while they are open: the page
 * scale. Pages change the value in memory; save writes it when a page is left.
 */
object AppConfigStore {

    private const val PREFS_NAME = "app_config"

    private const val KEY_SCALE = "KEY_PAGE_SCALE"

    /**
     * Factor on the page density; 1 is the normal size. Before the app has a context it stays 1.
     */
    val scale = mutableFloatStateOf(
        AppContext.instance.context?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)?.getFloat(KEY_SCALE, 1f) ?: 1f
    )

    suspend fun save(context: Context) {
        withContext(Dispatchers.IO) {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putFloat(KEY_SCALE, scale.floatValue)
                .commit()
        }
    }
}
