/*
 * Holds all seventeen arguments of an animated wrapper call in final fields. When invoked with a
 * Composer and an Integer, it forwards them in a fixed order to
 * AnimatedWrapperKt.restartAnimatedWrapper, so the holder of this Function2 can repeat the call
 * without knowing its parameters.
 */
package app.note.anim;

import androidx.compose.animation.EnterTransition;
import androidx.compose.animation.ExitTransition;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import c5.g;

import e5.d;

import f5.r_2;
import f5.w_2;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import sa.u_2;

// Restarts the animated wrapper composable with the captured arguments.
public final class AnimatedWrapper implements Function2 {
    /**
     * Fields are final and set only by the constructor, so each wrapper repeats exactly the
     * arguments it was built with.
     */
    public final Function4 $achievements;
    public final Modifier $aria;
    public final d $card;
    public final ExitTransition $direction;
    public final EnterTransition $entrance;
    public final w_2 $image;
    public final Function2 $key;
    public final u_2 $link;
    public final float $linkPadding;
    public final boolean $radius;
    public final r_2 $scheme;
    public final int $size;
    public final Function3 $style;
    public final g $theme;
    public final int $view;
    public final int $flags;
    public final int $mask;

    /**
     * Some field names differ from parameter names: modifier goes to $aria, pagerScrollState to
     * $scheme, enterTransition to $entrance and exitTransition to $direction, while the rest keep
     * their names.
     */
    public AnimatedWrapper(Modifier modifier, r_2 pagerScrollState, float linkPadding, int size, EnterTransition enterTransition, ExitTransition exitTransition, boolean radius, d card, g theme, Function3 style, Function2 key, u_2 link, w_2 image, Function4 achievements, int view, int flags, int mask) {
        this.$aria = modifier;
        this.$scheme = pagerScrollState;
        this.$linkPadding = linkPadding;
        this.$size = size;
        this.$entrance = enterTransition;
        this.$direction = exitTransition;
        this.$radius = radius;
        this.$card = card;
        this.$theme = theme;
        this.$style = style;
        this.$key = key;
        this.$link = link;
        this.$image = image;
        this.$achievements = achievements;
        this.$view = view;
        this.$flags = flags;
        this.$mask = mask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Arguments must stay in the parameter order of restartAnimatedWrapper; obj must be a
        // Composer and obj2 an Integer, or the casts throw ClassCastException.
        return AnimatedWrapperKt.restartAnimatedWrapper(this.$aria, this.$scheme, this.$linkPadding, this.$size, this.$entrance, this.$direction, this.$radius, this.$card, this.$theme, this.$style, this.$key, this.$link, this.$image, this.$achievements, this.$view, this.$flags, this.$mask, (Composer) obj, (Integer) obj2);
    }
}
