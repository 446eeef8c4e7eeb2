package tracker

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Remembers the activity that last came to the front. The reference is weak, so a finished
 * activity is not kept alive by the tracker.
 */
class ActivityTracker private constructor() {

    private var resumed: WeakReference<Activity>? = null

    fun onActivityResumed(activity: Activity) {
        resumed = WeakReference(activity)
    }

    companion object {
        val instance: ActivityTracker by lazy { ActivityTracker() }
    }
}
