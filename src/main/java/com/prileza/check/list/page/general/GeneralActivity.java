/*
 * Shows the general settings page and turns its buttons into navigation. onCreate gives
 * setPageContent a composable lambda that calls GeneralSettingsContent, which builds five
 * callbacks and passes them to GeneralScreen. Four callbacks start the tab, scale, color and
 * locale configuration activities with plain explicit intents, and the fifth finishes this
 * activity. The activity reference captured in onCreate is the only state the callbacks share.
 */
package com.prileza.check.list.page.general;

import android.content.Intent;
import android.os.Bundle;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.prileza.check.list.base.BaseActivity;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import screen.GeneralScreenKt;

import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
@SourceDebugExtension({"SMAP\nGeneralActivity.kt\nKotlin\n*S Kotlin\n*F\n+ 1 GeneralActivity.kt\ncom/prileza/check/list/page/general/GeneralActivity\n+ 2 Composer.kt\nandroidx/compose/runtime/ComposerKt\n*L\n1#1,35:1\n1282#2,6:36\n1282#2,6:42\n1282#2,6:48\n1282#2,6:54\n1282#2,6:60\n*S KotlinDebug\n*F\n+ 1 GeneralActivity.kt\ncom/prileza/check/list/page/general/GeneralActivity\n*L\n14#1:36,6\n18#1:42,6\n22#1:48,6\n26#1:54,6\n30#1:60,6\n*E\n"})
public final class GeneralActivity extends BaseActivity {

    public static final int STABILITY = 8;

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final Unit GeneralSettingsContent(GeneralActivity generalActivity, Composer composer, int changed) {
        // The body runs unless the low two bits of changed equal 2 and the composer reports it may
        // skip; in that case skipToGroupEnd keeps the previous output and no callbacks are
        // rebuilt.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1535824512, changed, -1, "com.prileza.check.list.page.general.GeneralActivity.onCreate.<anonymous> (GeneralActivity.kt:12)");
            }
            // Each changed/rememberedValue pair reads the next composer slots in order, so the
            // five blocks must keep their order and count between compositions. A lambda is
            // recreated only on first composition, when its slot is empty, or when a different
            // activity instance is seen, which keeps GeneralScreen's arguments stable across
            // recompositions.
            boolean tabChanged = composer.changed(generalActivity);
            Object rememberedTab = composer.rememberedValue();
            if (tabChanged || rememberedTab == Composer.Companion.getEmpty()) {
                rememberedTab = (kotlin.jvm.functions.Function0<Unit>) () -> openTabConfig(generalActivity);
                composer.updateRememberedValue(rememberedTab);
            }
            kotlin.jvm.functions.Function0 onTabConfig = (kotlin.jvm.functions.Function0) rememberedTab;
            boolean scaleChanged = composer.changed(generalActivity);
            Object rememberedScale = composer.rememberedValue();
            if (scaleChanged || rememberedScale == Composer.Companion.getEmpty()) {
                rememberedScale = (kotlin.jvm.functions.Function0<Unit>) () -> openScaleConfig(generalActivity);
                composer.updateRememberedValue(rememberedScale);
            }
            kotlin.jvm.functions.Function0 onScaleConfig = (kotlin.jvm.functions.Function0) rememberedScale;
            boolean colorChanged = composer.changed(generalActivity);
            Object rememberedColor = composer.rememberedValue();
            if (colorChanged || rememberedColor == Composer.Companion.getEmpty()) {
                rememberedColor = (kotlin.jvm.functions.Function0<Unit>) () -> openColorConfig(generalActivity);
                composer.updateRememberedValue(rememberedColor);
            }
            kotlin.jvm.functions.Function0 onColorConfig = (kotlin.jvm.functions.Function0) rememberedColor;
            boolean localeChanged = composer.changed(generalActivity);
            Object rememberedLocale = composer.rememberedValue();
            if (localeChanged || rememberedLocale == Composer.Companion.getEmpty()) {
                rememberedLocale = (kotlin.jvm.functions.Function0<Unit>) () -> openLocaleConfig(generalActivity);
                composer.updateRememberedValue(rememberedLocale);
            }
            kotlin.jvm.functions.Function0 onLocaleConfig = (kotlin.jvm.functions.Function0) rememberedLocale;
            boolean backChanged = composer.changed(generalActivity);
            Object rememberedBack = composer.rememberedValue();
            if (backChanged || rememberedBack == Composer.Companion.getEmpty()) {
                rememberedBack = (kotlin.jvm.functions.Function0<Unit>) () -> finishGeneralActivity(generalActivity);
                composer.updateRememberedValue(rememberedBack);
            }
            // The fifth argument is passed as null and the trailing 16 marks it in the default
            // mask, so GeneralScreen uses its own default for it; the 0 before the mask passes no
            // change hints for the arguments.
            GeneralScreenKt.GeneralScreen(onTabConfig, onScaleConfig, onColorConfig, onLocaleConfig, null, (kotlin.jvm.functions.Function0) rememberedBack, composer, 0, 16);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    // Starts TabConfigActivity on top of this one with no extras; this activity stays in the back
    // stack, so finishing the child returns here.
    public static final Unit openTabConfig(GeneralActivity generalActivity) {
        generalActivity.startActivity(new Intent(generalActivity, TabConfigActivity.class));
        return Unit.INSTANCE;
    }

    // Follows the same pattern for ScaleConfigActivity; returning Unit lets the remembered lambda
    // be typed as a Function0 of Unit.
    public static final Unit openScaleConfig(GeneralActivity generalActivity) {
        generalActivity.startActivity(new Intent(generalActivity, ScaleConfigActivity.class));
        return Unit.INSTANCE;
    }

    public static final Unit openColorConfig(GeneralActivity generalActivity) {
        generalActivity.startActivity(new Intent(generalActivity, ColorConfigActivity.class));
        return Unit.INSTANCE;
    }

    public static final Unit openLocaleConfig(GeneralActivity generalActivity) {
        generalActivity.startActivity(new Intent(generalActivity, LocaleConfigActivity.class));
        return Unit.INSTANCE;
    }

    // Serves as GeneralScreen's back action; finish closes this page and returns to whatever
    // started it.
    public static final Unit finishGeneralActivity(GeneralActivity generalActivity) {
        generalActivity.finish();
        return Unit.INSTANCE;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // This captured reference is the value composer.changed compares in
        // GeneralSettingsContent, and it stays the same for the life of this activity instance.
        final GeneralActivity generalActivity = this;
        // The key 1535824512 must equal the one passed to traceEventStart in
        // GeneralSettingsContent. The first two arguments are setPageContent's defaults.
        setPageContent(true, () -> Unit.INSTANCE, (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1535824512, true, (Function2<Composer, Integer, Unit>) (composer, changed) -> GeneralSettingsContent(generalActivity, composer, (int) changed)));
    }
}
