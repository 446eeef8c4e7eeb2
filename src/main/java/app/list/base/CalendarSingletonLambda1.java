/*
 * A stateless two-argument block, shared through INSTANCE, that takes a Composer and a change mask
 * and only opens and closes a trace section. CalendarSingletons wraps it under the same integer
 * key as its trace call.
 */
package app.list.base;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class CalendarSingletonLambda1 implements Function2 {
    public static final CalendarSingletonLambda1 INSTANCE = new CalendarSingletonLambda1();

    @Composable
    public final void Content(Composer composer, int $changed) {
        // The body is skipped only when the low two bits of $changed equal 2 and the composer is
        // skipping. For example, 2 while skipping goes to skipToGroupEnd, and 0 runs the body.
        if (($changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-165667410, $changed, -1, "com.example.check.list.base.ComposableSingletons$BaseCalendarKt.lambda-1.<anonymous> (BaseCalendar.kt:74)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }

    @Override
    public Object invoke(Object currentComposer, Object changed) {
        Content((Composer) currentComposer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
