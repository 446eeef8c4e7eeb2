/*
 * A stateless two-argument block, shared through INSTANCE, that takes a Composer and a change mask
 * and emits nothing beyond an optional trace section. CalendarContainerSingletons wraps INSTANCE
 * with composableLambdaInstance under the same integer key that its trace call uses.
 */
package app.list.base;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class CalendarContainerSingletonLambda2 implements Function2 {
    public static final CalendarContainerSingletonLambda2 INSTANCE = new CalendarContainerSingletonLambda2();

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void Content(Composer composer, int $changed) {
        // The body is skipped only when the low two bits of $changed equal 2 and the composer
        // reports skipping. For example, 6 while skipping goes to skipToGroupEnd, but 1 runs the
        // body.
        if (($changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-455614562, $changed, -1, "com.example.check.list.base.ComposableSingletons$BaseCalendarContainerKt.lambda-2.<anonymous> (BaseCalendarContainer.kt:704)");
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
