/*
 * Creates one shared instance and two Composer-taking function values when the class initializes.
 * Each value wraps one CalendarContainerSingletonLambda block through composableLambdaInstance.
 * Callers can reach them through the getters or read the static fields directly.
 */
package app.list.base;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class CalendarContainerSingletons {
    @NotNull
    public static final CalendarContainerSingletons INSTANCE;
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda1;
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda2;

    static {
        CalendarContainerSingletons calendarContainerSingletons = new CalendarContainerSingletons();
        INSTANCE = calendarContainerSingletons;
        // Each key passed here matches the key the wrapped block uses when it starts its trace
        // section. The boolean argument is false for both.
        lambda1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1997508747, false, CalendarContainerSingletonLambda1.INSTANCE);
        lambda2 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-455614562, false, CalendarContainerSingletonLambda2.INSTANCE);
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda1() {
        return lambda1;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda2() {
        return lambda2;
    }
}
