/*
 * Holds the eight calendar view arguments and a change mask, and passes them to
 * BaseCalendarContainerKt.showCalendarView each time it is invoked with a Composer. The same
 * stored values are reused on every call, so the view gets new input only when a new instance is
 * built.
 */
package app.list.base;

import androidx.compose.runtime.Composer;


import com.prileza.check.list.base.BaseCalendarContainerKt;
import com.prileza.check.list.base.YearMonth;

import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.datetime.LocalDate;

public final class CalendarContainerLambda implements Function2 {
    /**
     * Goes to showCalendarView as its last argument on every call. The second argument of invoke
     * is ignored and never takes its place.
     */
    public final int $changed;
    public final LocalDate $calendarState;
    public final YearMonth $dayRenderer;
    public final float $itemHeight;
    public final List $items;
    public final float $itemWidth;
    public final Function1 $onClick;
    public final Function1 $onSelect;
    public final boolean $showHeader;

    public CalendarContainerLambda(boolean showHeader, List list, YearMonth yearMonth, LocalDate calendarState, float itemHeight, float itemWidth, Function1 onSelect, Function1 onClick, int changed) {
        this.$showHeader = showHeader;
        this.$items = list;
        this.$dayRenderer = yearMonth;
        this.$calendarState = calendarState;
        this.$itemHeight = itemHeight;
        this.$itemWidth = itemWidth;
        this.$onSelect = onSelect;
        this.$onClick = onClick;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {


        // The first argument must be a Composer, or this cast throws ClassCastException. The call
        // always returns Unit.
        BaseCalendarContainerKt.showCalendarView(this.$showHeader, this.$items, this.$dayRenderer, this.$calendarState, this.$itemHeight, this.$itemWidth, this.$onSelect, this.$onClick, (Composer) composer, this.$changed);
        return Unit.INSTANCE;
    }
}
