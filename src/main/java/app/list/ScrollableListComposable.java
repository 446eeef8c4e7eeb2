/*
 * Stores every argument of one ScrollableList call, so the list can be run again later as a
 * function of a Composer and flags; invoke passes the fields back unchanged, in constructor order,
 * to ScrollableListKt.ScrollableList.
 */
package app.list;

import androidx.compose.foundation.gestures.TargetedFlingBehavior;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import c5.g;

import e5.d;
import e5.n_2;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import sa.u_2;

public final class ScrollableListComposable implements Function2 {
    public final Modifier modifier;
    public final n_2 state;
    public final float spacing;
    public final int count;
    public final TargetedFlingBehavior flingBehavior;
    public final boolean userScrollEnabled;
    public final d itemFixedSize;
    public final g style;
    public final Function3 decoration;
    public final Function2 header;
    public final u_2 itemContent;
    public final Function4 indicator;
    public final int changed;
    public final int changed1;
    public final int defaults;

    public ScrollableListComposable(Modifier modifier, n_2 state, float spacing, int count, TargetedFlingBehavior flingBehavior, boolean userScrollEnabled, d itemFixedSize, g style, Function3 decoration, Function2 header, u_2 itemContent, Function4 indicator, int changed, int changed1, int defaults) {
        this.modifier = modifier;
        this.state = state;
        this.spacing = spacing;
        this.count = count;
        this.flingBehavior = flingBehavior;
        this.userScrollEnabled = userScrollEnabled;
        this.itemFixedSize = itemFixedSize;
        this.style = style;
        this.decoration = decoration;
        this.header = header;
        this.itemContent = itemContent;
        this.indicator = indicator;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    /**
     * The incoming flags are forwarded along with the stored changed, changed1 and defaults ints.
     * Flags must be a non-null Integer: the cast throws ClassCastException for any other type, and
     * intValue throws NullPointerException for null. The value is unboxed and boxed again with
     * Integer.valueOf before the call, and whatever ScrollableList returns becomes the result of
     * invoke.
     */
    @Override
    public final Object invoke(Object composer, Object flags) {
        return ScrollableListKt.ScrollableList(this.modifier, this.state, this.spacing, this.count, this.flingBehavior, this.userScrollEnabled, this.itemFixedSize, this.style, this.decoration, this.header, this.itemContent, this.indicator, this.changed, this.changed1, this.defaults, (Composer)composer, Integer.valueOf(((Integer)flags).intValue()));
    }
}
