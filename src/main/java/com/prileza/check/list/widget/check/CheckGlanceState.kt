package com.prileza.check.list.widget.check

import androidx.datastore.preferences.core.Preferences
import androidx.glance.state.GlanceStateDefinition
import androidx.glance.state.PreferencesGlanceStateDefinition

/**
 * The check widget's Glance state: a preferences file per widget instance. The widget itself reads
 * its data through CheckWidgetRepository.
 */
object CheckGlanceState : GlanceStateDefinition<Preferences> by PreferencesGlanceStateDefinition
