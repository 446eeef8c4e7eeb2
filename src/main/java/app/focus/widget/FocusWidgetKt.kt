/*
 * Renders a Glance home-screen widget for a focus clock from a ClockStorageHolder, plus the
 * helpers it uses. FocusWidgetContent keeps two Compose states, the shown time and the ring
 * progress. A LaunchedEffect loop refreshes them every 100 ms through tickTimerState and
 * syncTimerState, using the holder's remaining, planned and elapsed times, and each recomposition
 * redraws the header, digits, title and buttons from them. The ring is a bitmap from
 * createProgressBitmap, colored using the night-mode flag that updateNightMode stores in
 * nightModeKey and the widget observes. withBackground gives rounded backgrounds in a way that
 * depends on the platform level.
 */
package app.focus.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.ImageProvider
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import android.content.res.Configuration
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.FontFamily
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import app.prefs.BooleanPreference
import app.list.base.log
import app.glance.base.WidgetCommonBackground
import app.glance.base.cornerRadius
import app.glance.base.withColorAlpha
import app.check.widget.isSOrAbove
import app.check.widget.resolveColorForTheme
import app.focus.sheet2.ClockState
import app.focus.sheet2.ClockStorageHolder
import app.focus.sheet2.ClockTab
import app.focus.sheet2.PomodoroPhase
import app.theme.Layout
import app.util.StoreState
import app.util.formatClockDuration
import com.prileza.check.list.R
import com.prileza.check.list.page.MainActivity
import com.prileza.check.list.widget.focus.FocusRefreshActionCallback
import kotlinx.coroutines.delay

/**
 * Reads the holder's store states during composition, so the layout follows their current values
 * each time Glance recomposes.
 */
@SuppressLint("RestrictedApi")
@Composable
fun FocusWidgetContent(context: Context, focusData: ClockStorageHolder) {
    val modifier = GlanceModifier.fillMaxSize()
    WidgetCommonBackground(context) {
        // Tapping the column opens MainActivity with a destination parameter of Focus; the refresh
        // box inside it carries its own callback action.
        Column(
            modifier = modifier
                .clickable(
                    onClick = actionStartActivity<MainActivity>(
                        actionParametersOf(
                            ActionParameters.Key<String>("destination") to "Focus"
                        )
                    )
                )
                .padding(Layout.padding.small)
        ) {
            val clockState = focusData.clockState
            val clockTabItem = focusData.clockTabItem
            val startTime = focusData.startTime
            val pomodoroState = focusData.pomodoroState
            // Both states start at zero and only syncTimerState writes them, so the time shows
            // zero and the ring is empty until the first tick runs.
            val elapsedState = remember { mutableStateOf(0L) }
            val progressState = remember { mutableStateOf(0f) }

            val timer = 100L
            // Only the Pomodoro branch copies remainingTime into elapsedState, so a negative value
            // means the Pomodoro remaining time has run past zero.
            val isOvertime = elapsedState.value < 0L

            // Refresh the displayed time and progress periodically
            LaunchedEffect(startTime, focusData, isOvertime, clockState) {
                // isOvertime is an effect key, so when a tick pushes the time below zero the next
                // recomposition restarts this loop with true, and progress is then held at 0. The
                // loop ends only when the effect leaves composition or a key changes.
                while (true) {
                    tickTimerState(elapsedState, clockTabItem, progressState, isOvertime, focusData, clockState)
                    delay(timer)
                }
            }
            Row(
                modifier = GlanceModifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    modifier = GlanceModifier.defaultWeight(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A running clock shows the ring and a status label; otherwise only the mode
                    // name is shown.
                    if (clockState.current.isRunning) {
                        // The bitmap needs plain ARGB ints rather than theme providers, so both
                        // colors are resolved against the stored night-mode flag, which reads
                        // false until the preference emits.
                        val nightModeState = nightModeKey
                            .observe()
                            .collectAsState(false)
                        val drawColor = GlanceTheme.colors.primary.resolveColorForTheme(
                            context,
                            nightModeState.value,
                        ).toArgb()
                        val baseColor = GlanceTheme.colors.background.resolveColorForTheme(
                            context,
                            nightModeState.value,
                        ).toArgb()
                        // A new 200-pixel bitmap is made on every recomposition and scaled into
                        // the 16 dp box as its background.
                        val bitmap = createProgressBitmap(progressState.value, drawColor, baseColor)
                        Box(
                            modifier = GlanceModifier
                                .size(16.dp)
                                .background(ImageProvider(bitmap)),
                        ) {}
                        Spacer(modifier = GlanceModifier.width(Layout.padding.tiny))
                        // Overtime takes priority over every other case. Counting in Pomodoro
                        // picks the focus or break label from pomodoroState, Counting in any other
                        // tab gets the generic timing label, Pause gets its own label, and any
                        // other state gets an empty string.
                        val statusText =
                            if (isOvertime) "已结束"
                            else if (clockState.current == ClockState.Counting) {
                                if (clockTabItem.current == ClockTab.Pomodoro) {
                                    if (pomodoroState.current == PomodoroPhase.Counting) "专注中"
                                    else "休息中"
                                } else "计时中"
                            } else {
                                if (clockState.current == ClockState.Pause) "已暂停"
                                else ""
                            }
                        Text(
                            text = statusText,
                            style = TextStyle(
                                color = context.withColorAlpha(GlanceTheme.colors.onBackground, 0.6f),
                                fontSize = Layout.fontSize.normal
                            )
                        )
                    } else {
                        // MarkTime has no label of its own here and is shown with the Pomodoro
                        // label.
                        val modeTextPrefix = when (clockTabItem.current) {
                            ClockTab.MarkTime -> ClockTab.Pomodoro
                            else -> clockTabItem.current
                        }
                        val modeText = modeTextPrefix.label()
                        Text(
                            text = modeText,
                            style = TextStyle(
                                color = context.withColorAlpha(GlanceTheme.colors.onBackground, 0.6f),
                                fontSize = Layout.fontSize.normal
                            )
                        )
                    }
                }
                // This empty padded box is the refresh target; tapping it runs
                // FocusRefreshActionCallback with no parameters.
                Box(
                    modifier = GlanceModifier
                        .withBackground(GlanceTheme.colors.tertiaryContainer)
                        .clickable(onClick = actionRunCallback<FocusRefreshActionCallback>(actionParametersOf()))
                        .padding(Layout.padding.medium)
                ) {}
            }

            Spacer(modifier = GlanceModifier.height(Layout.padding.large))
            Row {
                // In overtime the digits show zero instead of the negative value. Each part
                // between colons is drawn in monospace so digit widths stay fixed as the time
                // ticks, while the colons use the default font; for example 12:05 is drawn as 12,
                // a colon, then 05.
                val elapsedString = (if (isOvertime) 0L else elapsedState.value).formatClockDuration()
                val fontSize = Layout.fontSize.small
                val fontStyle = TextStyle(
                    color = GlanceTheme.colors.onBackground,
                    fontSize = fontSize * 2,
                    fontWeight = FontWeight.Bold,
                )
                elapsedString.split(":").let { list ->
                    list.forEachIndexed { index, it ->
                        Text(
                            text = it, style = fontStyle.copy(
                                fontFamily = FontFamily.Monospace,
                            )
                        )
                        if (index != list.lastIndex) {
                            Text(text = ":", style = fontStyle)
                        }
                    }
                }
            }

            Spacer(modifier = GlanceModifier.height(Layout.padding.medium))
            Box(
                modifier = GlanceModifier
                    .fillMaxWidth()
                    .withBackground(GlanceTheme.colors.background)
                    .padding(
                        horizontal = Layout.padding.small,
                        vertical = Layout.padding.medium
                    )
            ) {
                val titleText = focusData.title.current
                Text(
                    text = titleText.ifEmpty { "请输入标签.." },
                    style = TextStyle(
                        color = context.withColorAlpha(GlanceTheme.colors.onBackground, 0.6f),
                        fontSize = Layout.fontSize.normal
                    ),
                    maxLines = 1,
                )
            }

            Spacer(modifier = GlanceModifier.height(Layout.padding.small))
            // The start button appears only when the clock is idle and the tab is not MarkTime;
            // the save button appears only in overtime. Both are the same FocusButton and differ
            // only in label.
            if (clockTabItem.current != ClockTab.MarkTime && !clockState.current.isRunning) {
                FocusButton("开始")
            }
            if (isOvertime) {
                FocusButton("保存")
            }
        }
    }
}

/**
 * Draws a full ring in backgroundColor and, on top of it, a round-capped arc in progressColor that
 * runs clockwise from 12 o'clock through 360 × progress degrees. At the default size of 200 the
 * stroke is 32 px and the radius is 80 px, so the oval spans 20..180 and the outer edge of the
 * stroke sits 96 px from the center, inside the 100 px half-size. The 20 px inset is fixed and
 * does not scale with size. For example, progress 0.4 sweeps 144 degrees, and progress 0 draws
 * only the background ring.
 */
fun createProgressBitmap(
    progress: Float,
    progressColor: Int,
    backgroundColor: Int,
    size: Int = 200,
): Bitmap {
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val strokeWidth = size * .16f
    val bgPaint = Paint()
        .apply {
            color = backgroundColor
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth
            isAntiAlias = true
        }
    val progressPaint = Paint().apply {
        color = progressColor
        style = Paint.Style.STROKE
        this.strokeWidth = strokeWidth
        isAntiAlias = true
        strokeCap = Paint.Cap.ROUND
    }
    val radius = size / 2f - 20
    val oval = RectF(
        size / 2f - radius,
        size / 2f - radius,
        size / 2f + radius,
        size / 2f + radius,
    )
    canvas.drawArc(oval, 0f, 360f, false, bgPaint)
    val sweepAngle = 360 * progress
    // Canvas angles start at 3 o'clock and grow clockwise, so -90 puts the arc's start at the top.
    canvas.drawArc(oval, -90f, sweepAngle, false, progressPaint)
    return bitmap
}

/**
 * When isSOrAbove() is true the color is applied directly and rounded with the shared
 * cornerRadius; otherwise a rounded drawable from resources is tinted to the color.
 */
fun GlanceModifier.withBackground(colorProvider: ColorProvider): GlanceModifier {
    return if (isSOrAbove()) {
        background(colorProvider).cornerRadius(cornerRadius)
    } else {
        background(ImageProvider(R.drawable.round_corner_background), colorFilter = ColorFilter.tint(colorProvider))
    }
}

/**
 * Holds the night-mode flag last saved by updateNightMode; the widget reads it through observe()
 * to pick light or dark colors for the ring bitmap.
 */
val nightModeKey = BooleanPreference("is_system_night_mode")

@SuppressLint("RestrictedApi")
suspend fun updateNightMode(context: Context) {
    val isNightMode = isNightMode(context)
    log("updateNightMode isNightMode $isNightMode")
    nightModeKey.write(isNightMode)
}

/** The night bits of the context's uiMode, as the system sets them. */
private fun isNightMode(context: Context): Boolean =
    (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

/**
 * Forwards each tick to syncTimerState unchanged.
 */
private fun tickTimerState(
    elapsedState: MutableState<Long>,
    clockTabItem: StoreState<ClockTab>,
    progressState: MutableState<Float>,
    isOvertime: Boolean,
    focusData: ClockStorageHolder,
    clockState: StoreState<ClockState>,
) {
    syncTimerState(elapsedState, clockTabItem, progressState, isOvertime, focusData, clockState)
}

/**
 * Copies the holder's times into the Compose states, choosing by tab and clock state. In Pomodoro
 * the digits show remainingTime while counting or paused and plannedDuration when stopped. CountUp
 * shows elapsedTime, or 0 when stopped, and leaves progress as it was. Every other tab, MarkTime
 * included, shows 0.
 */
private fun syncTimerState(
    elapsedState: MutableState<Long>,
    clockTabItem: StoreState<ClockTab>,
    progressState: MutableState<Float>,
    isOvertime: Boolean,
    focusData: ClockStorageHolder,
    clockState: StoreState<ClockState>,
) {
    when (clockTabItem.current) {
        ClockTab.Pomodoro -> {
            // Progress is the remaining share of the plan; for example, 600000 remaining out of
            // 1500000 planned gives 0.4. In overtime it is 0 rather than a negative fraction, so
            // the ring shows only its background.
            progressState.value = if (isOvertime) 0f else focusData.remainingTime.toFloat() / focusData.plannedDuration
            when (clockState.current) {
                ClockState.Counting, ClockState.Pause -> {
                    elapsedState.value = focusData.remainingTime
                }
                ClockState.Stop -> {
                    elapsedState.value = focusData.plannedDuration
                }
            }
        }

        ClockTab.CountUp -> {
            when (clockState.current) {
                ClockState.Counting, ClockState.Pause -> {
                    elapsedState.value = focusData.elapsedTime
                }
                ClockState.Stop -> {
                    elapsedState.value = 0L
                }
            }
        }

        else -> {
            elapsedState.value = 0L
        }
    }
}

/**
 * A full-width button in the primary color with centered text in the surface color; its label is
 * the only thing that varies between uses.
 */
@Composable
private fun FocusButton(text: String) {
    Box(
        modifier = GlanceModifier
            .fillMaxWidth()
            .withBackground(GlanceTheme.colors.primary)
            .padding(vertical = Layout.padding.medium),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            style = TextStyle(
                color = GlanceTheme.colors.surface,
            )
        )
    }
}
