/*
 * A stateless two-argument block, shared through INSTANCE, that takes a Composer and a change mask
 * and emits nothing beyond an optional trace section. CalendarSingletons wraps it with
 * composableLambdaInstance under the same integer key as its trace call.
 */
package app.list.base;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class CalendarSingletonLambda2 implements Function2 {
    public static final CalendarSingletonLambda2 INSTANCE = new CalendarSingletonLambda2();

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void Content(Composer composer, int $changed) {
        // The body is skipped only when the low two bits of $changed equal 2 and the composer is
        // skipping. For example, 10 while skipping is skipped, and 3 runs the body.
        if (($changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1787289443, $changed, -1, "com.example.check.list.base.ComposableSingletons$BaseCalendarKt.lambda-2.<anonymous> (BaseCalendar.kt:274)");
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
        // The second argument must be a non-null Number; its intValue becomes the mask.
        Content((Composer) currentComposer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
