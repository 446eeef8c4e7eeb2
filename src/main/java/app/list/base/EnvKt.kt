/*
 * Looks up the Activity that is kept in an ExtraStore.
 */
package app.list.base

import android.app.Activity
import app.theme.ExtraStore

const val ACTIVITY_KEY = "activity"

/**
 * Returns null when nothing is stored under the key. A stored value that is not an Activity makes
 * the cast throw.
 */
fun ExtraStore.getActivity(): Activity? = getExtra(ACTIVITY_KEY) as Activity?
