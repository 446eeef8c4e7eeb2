package state

import androidx.activity.ComponentActivity
import java.lang.ref.WeakReference

/**
 * Holds the activity that hosts the main page, for code that needs an activity rather than the
 * application context. The reference is weak, so a finished activity is not kept alive.
 */
object AlarmEditState {
    internal var activity: WeakReference<ComponentActivity>? = null
}
