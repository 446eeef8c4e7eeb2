/*
 * Supplies shared, stateless composable blocks for popup pages: each of the seven static fields
 * wraps the single INSTANCE of one nested class through composableLambdaInstance, keyed by the
 * same integer that class passes to its trace call, and the instance getters hand those fields
 * out. Lambdas 1 to 3 draw the common loading indicator, a success icon and an error icon tinted
 * from the theme, while lambdas 4 to 7 emit no UI between their trace markers. Lambdas 5 and 7
 * take a Boolean before the composer.
 */
package app.list.base;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.resources.DrawableResources;
import app.resources.IconResources;

import com.prileza.check.list.base.BasePopupPageKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletonsBasePopupPage {
    @NotNull
    public static final ComposableSingletonsBasePopupPage INSTANCE = new ComposableSingletonsBasePopupPage();

    /**
     * Each field is built once during class initialization; the integer is the group key Compose
     * uses to tell this block apart across recompositions, and false is passed for tracking, as
     * the wrapped classes hold no state beyond their INSTANCE.
     */
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1332459343, false, ComposableLambda1.INSTANCE);

    @NotNull
    public static Function2<Composer, Integer, Unit> lambda2 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-171400968, false, ComposableLambda2.INSTANCE);

    @NotNull
    public static Function2<Composer, Integer, Unit> lambda3 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1626049495, false, ComposableLambda3.INSTANCE);

    @NotNull
    public static Function2<Composer, Integer, Unit> lambda4 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1730768484, false, ComposableLambda4.INSTANCE);

    /**
     * Typed as Function3 because its block takes a Boolean first, then the composer and the change
     * flags; the cast passes through the raw Function3 type to reach the generic one.
     */
    @NotNull
    public static Function3<Boolean, Composer, Integer, Unit> lambda5 = (Function3<Boolean, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.composableLambdaInstance(-215878015, false, ComposableLambda5.INSTANCE);

    @NotNull
    public static Function2<Composer, Integer, Unit> lambda6 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-972884431, false, ComposableLambda6.INSTANCE);

    @NotNull
    public static Function3<Boolean, Composer, Integer, Unit> lambda7 = (Function3<Boolean, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.composableLambdaInstance(-369827668, false, ComposableLambda7.INSTANCE);

    /**
     * A singleton with no fields, so the one INSTANCE can be shared by every composition that uses
     * lambda1.
     */
    public static final class ComposableLambda1 implements Function2<Composer, Integer, Unit> {
        public static final ComposableLambda1 INSTANCE = new ComposableLambda1();

        @Override
        public Unit invoke(Composer composer, Integer num) {
            Content(composer, num.intValue());
            return Unit.INSTANCE;
        }

        @Composable
        @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
        public final void Content(Composer composer, int changed) {
            // Skips only when the low two bits of changed equal 2, that is bit 1 set and the force
            // bit 0 clear, and the composer reports it may skip: changed 2 while skipping jumps to
            // the group end and keeps the earlier output, while changed 3 or a non-skipping
            // composer runs the body.
            if ((changed & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            // Tracing runs only while a trace is in progress, and this start must be paired with
            // the traceEventEnd below under the same check; the key equals the one given to
            // composableLambdaInstance for lambda1.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1332459343, changed, -1, "com.example.check.list.base.ComposableSingletons$BasePopupPageKt.lambda-1.<anonymous> (BasePopupPage.kt:1214)");
            }
            // The indicator with all its defaults.
            BasePopupPageKt.commonLoadingIndicator(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda1() {
        return lambda1;
    }

    public static final class ComposableLambda2 implements Function2<Composer, Integer, Unit> {
        public static final ComposableLambda2 INSTANCE = new ComposableLambda2();

        @Override
        public Unit invoke(Composer composer, Integer num) {
            Content(composer, num.intValue());
            return Unit.INSTANCE;
        }

        @Composable
        @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
        public final void Content(Composer composer, int changed) {
            // Same skip rule as ComposableLambda1: low bits equal to 2 and a skipping composer
            // leave the group untouched.
            if ((changed & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-171400968, changed, -1, "com.example.check.list.base.ComposableSingletons$BasePopupPageKt.lambda-2.<anonymous> (BasePopupPage.kt:1221)");
            }
            // Draws the success drawable; the final argument 2 sets the bit for the second
            // parameter in the defaults mask, so the callee takes its own default for the color,
            // whereas lambda3 passes mask 0 together with an explicit error color.
            BasePopupPageKt.commonLoadingFrameIcon(DrawableResources.getIcLoadingSuccess(IconResources.DrawableScope.INSTANCE), 0L, composer, 0, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda2() {
        return lambda2;
    }

    public static final class ComposableLambda3 implements Function2<Composer, Integer, Unit> {
        public static final ComposableLambda3 INSTANCE = new ComposableLambda3();

        @Override
        public Unit invoke(Composer composer, Integer num) {
            Content(composer, num.intValue());
            return Unit.INSTANCE;
        }

        @Composable
        @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
        public final void Content(Composer composer, int changed) {
            if ((changed & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1626049495, changed, -1, "com.example.check.list.base.ComposableSingletons$BasePopupPageKt.lambda-3.<anonymous> (BasePopupPage.kt:1229)");
            }
            // Reads the current MaterialTheme color scheme during composition, so the tint follows
            // theme changes; errorColor derives the tint from that scheme, and mask 0 keeps both
            // arguments as given.
            BasePopupPageKt.commonLoadingFrameIcon(DrawableResources.getIcLoadingError(IconResources.DrawableScope.INSTANCE), BasePopupPageKt.errorColor(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)), composer, 0, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda3() {
        return lambda3;
    }

    public static final class ComposableLambda4 implements Function2<Composer, Integer, Unit> {
        public static final ComposableLambda4 INSTANCE = new ComposableLambda4();

        @Override
        public Unit invoke(Composer composer, Integer num) {
            Content(composer, num.intValue());
            return Unit.INSTANCE;
        }

        /**
         * Carries no ComposableTarget annotation, unlike the first three blocks; its body emits no
         * UI, only the optional trace start and end.
         */
        @Composable
        public final void Content(Composer composer, int changed) {
            if ((changed & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1730768484, changed, -1, "com.example.check.list.base.ComposableSingletons$BasePopupPageKt.lambda-4.<anonymous> (BasePopupPage.kt:1409)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda4() {
        return lambda4;
    }

    public static final class ComposableLambda5 implements Function3<Boolean, Composer, Integer, Unit> {
        public static final ComposableLambda5 INSTANCE = new ComposableLambda5();

        @Override
        public Unit invoke(Boolean bool, Composer composer, Integer num) {
            Content(bool.booleanValue(), composer, num.intValue());
            return Unit.INSTANCE;
        }

        @Composable
        public final void Content(boolean flag, Composer composer, int changed) {
            // With a leading Boolean the mask becomes 17, bits 0 and 4: the block skips only when
            // bit 4 is set and bit 0 is clear, so changed 16 with a skipping composer returns
            // early, while 17 or 0 runs through the trace calls.
            if ((changed & 17) == 16 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-215878015, changed, -1, "com.example.check.list.base.ComposableSingletons$BasePopupPageKt.lambda-5.<anonymous> (BasePopupPage.kt:1410)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @NotNull
    public final Function3<Boolean, Composer, Integer, Unit> getLambda5() {
        return lambda5;
    }

    public static final class ComposableLambda6 implements Function2<Composer, Integer, Unit> {
        public static final ComposableLambda6 INSTANCE = new ComposableLambda6();

        @Override
        public Unit invoke(Composer composer, Integer num) {
            Content(composer, num.intValue());
            return Unit.INSTANCE;
        }

        @Composable
        public final void Content(Composer composer, int changed) {
            // Same two-bit skip test as the other Function2 blocks.
            if ((changed & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                // Keyed -972884431, matching the lambda6 field, so trace events line up with that
                // group.
                ComposerKt.traceEventStart(-972884431, changed, -1, "com.example.check.list.base.ComposableSingletons$BasePopupPageKt.lambda-6.<anonymous> (BasePopupPage.kt:1446)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda6() {
        return lambda6;
    }

    public static final class ComposableLambda7 implements Function3<Boolean, Composer, Integer, Unit> {
        public static final ComposableLambda7 INSTANCE = new ComposableLambda7();

        @Override
        public Unit invoke(Boolean bool, Composer composer, Integer num) {
            Content(bool.booleanValue(), composer, num.intValue());
            return Unit.INSTANCE;
        }

        @Composable
        public final void Content(boolean flag, Composer composer, int changed) {
            // Same mask-17 test as ComposableLambda5; changed 16 with a skipping composer returns
            // at once.
            if ((changed & 17) == 16 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-369827668, changed, -1, "com.example.check.list.base.ComposableSingletons$BasePopupPageKt.lambda-7.<anonymous> (BasePopupPage.kt:1447)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    /**
     * Getter for the second Boolean-taking block, mirroring getLambda5.
     */
    @NotNull
    public final Function3<Boolean, Composer, Integer, Unit> getLambda7() {
        return lambda7;
    }
}
