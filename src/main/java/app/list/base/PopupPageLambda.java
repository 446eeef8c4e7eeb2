/*
 * Holds the arguments of a popup page and passes them, together with the Composer and change value
 * it is invoked with, to BasePopupPageKt.flatDialogDelegate. The arguments include focus,
 * alignment, offset, enter and exit transitions, background color, dismiss-on-click flag, dismiss
 * callback, content and two int masks. Every invocation reuses the same stored values.
 */
package app.list.base;

import androidx.compose.animation.EnterTransition;
import androidx.compose.animation.ExitTransition;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;

import com.prileza.check.list.base.BasePopupPageKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PopupPageLambda implements Function2 {
    public final Alignment $alignment;
    public final long $backgroundColor;
    /**
     * $changed and $default go unchanged to flatDialogDelegate as the two int arguments just
     * before the composer.
     */
    public final int $changed;
    public final Function2 $content;
    public final int $default;
    public final boolean $dismissOnClick;
    public final EnterTransition $enter;
    public final ExitTransition $exit;
    public final boolean $focusable;
    public final Function0 $onDismiss;
    public final float $offset;

    public PopupPageLambda(boolean focusable, Alignment alignment, float offset, EnterTransition enterTransition, ExitTransition exitTransition, long backgroundColor, boolean dismissOnClick, Function0 onDismiss, Function2 content, int changed, int defaults) {
        this.$focusable = focusable;
        this.$alignment = alignment;
        this.$offset = offset;
        this.$enter = enterTransition;
        this.$exit = exitTransition;
        this.$backgroundColor = backgroundColor;
        this.$dismissOnClick = dismissOnClick;
        this.$onDismiss = onDismiss;
        this.$content = content;
        this.$changed = changed;
        this.$default = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {


        // The second argument must be an Integer or null, or its cast throws ClassCastException.
        // The return value is whatever flatDialogDelegate returns, not Unit.
        return BasePopupPageKt.flatDialogDelegate(this.$focusable, this.$alignment, this.$offset, this.$enter, this.$exit, this.$backgroundColor, this.$dismissOnClick, this.$onDismiss, this.$content, this.$changed, this.$default, (Composer) composer, (Integer) changed);
    }
}
