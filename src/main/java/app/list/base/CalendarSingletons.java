/*
 * Creates one shared instance and five Composer-taking function values when the class initializes.
 * Each value wraps one CalendarSingletonLambda block through composableLambdaInstance, and the
 * getters expose them. Every value is built before any getter can run, because class
 * initialization completes before static members are used.
 */
package app.list.base;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class CalendarSingletons {
    @NotNull
    public static final CalendarSingletons INSTANCE;
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda1;
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda2;
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda3;
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda4;
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda5;

    static {
        // INSTANCE is assigned first, so it is set even though nothing below reads it.
        CalendarSingletons calendarSingletons = new CalendarSingletons();
        INSTANCE = calendarSingletons;
        // Each key passed here equals the key that the wrapped block passes to traceEventStart,
        // which ties each wrapper to its block. The boolean argument is false for all five.
        lambda1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-165667410, false, CalendarSingletonLambda1.INSTANCE);
        lambda2 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1787289443, false, CalendarSingletonLambda2.INSTANCE);
        lambda3 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1077418964, false, CalendarSingletonLambda3.INSTANCE);
        lambda4 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1659125796, false, CalendarSingletonLambda4.INSTANCE);
        lambda5 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(258791941, false, CalendarSingletonLambda5.INSTANCE);
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda1() {
        return lambda1;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda2() {
        return lambda2;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda3() {
        return lambda3;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda4() {
        return lambda4;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda5() {
        return lambda5;
    }
}
