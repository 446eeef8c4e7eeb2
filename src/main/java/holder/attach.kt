/*
 * Stores the activity weakly, so this state does not keep it alive.
 */
package holder

import androidx.activity.ComponentActivity
import state.AlarmEditState
import java.lang.ref.WeakReference

fun AlarmEditState.attach(activity: ComponentActivity) {
    this.activity = WeakReference(activity)
}
