/*
 * Captures every argument of the clock action row, so the row can be run again later as a
 * two-argument function that receives only the Composer; invoke passes the stored values to
 * FocusBodyUIKt.ClockCircleActionRowUnit and returns Unit.
 */
package app.focus.sheet2;

import androidx.compose.runtime.Composer;

import com.prileza.check.list.page.main.focus.FocusBodyUIKt;

import kotlin.jvm.functions.Function2;

public final class FocusBodyComposable implements Function2 {
    public final PomodoroPhase theme;
    public final ClockState shape;
    public final long focusColor;
    public final long unfocusedColor;
    public final long disabledColor;
    public final kotlin.jvm.functions.Function0 onClick;
    public final kotlin.jvm.functions.Function0 onFocus;
    public final kotlin.jvm.functions.Function0 onBlur;
    public final int focusDepth;
    public final int focusIndex;

    public FocusBodyComposable(PomodoroPhase theme, ClockState shape, long focusColor, long unfocusedColor, long disabledColor, kotlin.jvm.functions.Function0 onClick, kotlin.jvm.functions.Function0 onFocus, kotlin.jvm.functions.Function0 onBlur, int focusDepth, int focusIndex) {
        this.theme = theme;
        this.shape = shape;
        this.focusColor = focusColor;
        this.unfocusedColor = unfocusedColor;
        this.disabledColor = disabledColor;
        this.onClick = onClick;
        this.onFocus = onFocus;
        this.onBlur = onBlur;
        this.focusDepth = focusDepth;
        this.focusIndex = focusIndex;
    }

    /**
     * The flags argument is ignored, and the stored focusDepth and focusIndex go after the
     * Composer to match the callee's parameter order. The composer argument must be a Composer, or
     * the cast throws ClassCastException.
     */
    @Override
    public final Object invoke(Object composer, Object flags) {
        FocusBodyUIKt.ClockCircleActionRowUnit(this.theme, this.shape, this.focusColor, this.unfocusedColor, this.disabledColor, this.onClick, this.onFocus, this.onBlur, (Composer)composer, this.focusDepth, this.focusIndex);
        return kotlin.Unit.INSTANCE;
    }
}
