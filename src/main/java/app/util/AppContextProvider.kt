package app.util

import android.app.Application
import android.content.Context
import app.config.AppContext

/**
 * The application context that CheckApplication stores in AppContext when it starts.
 */
object AppContextProvider {
    val context: Context
        get() = AppContext.instance.context!!

    val application: Application get() = context as Application

    @JvmName("getAppContext")
    fun getContext(): Context = context
}
