package com.prileza.check.list.page.general;

import android.content.Intent;
import android.os.Bundle;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import common.BaseActivity;

import androidx.compose.runtime.internal.StabilityInferred;
import e4.w_2;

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
        // The body runs only when the inputs changed or skipping is not allowed. Otherwise the
        // else branch leaves the earlier output in place.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.l0()) {
                ComposerKt.traceEventStart(1535824512, changed, -1, "com.prileza.check.list.page.general.GeneralActivity.onCreate.<anonymous> (GeneralActivity.kt:12)");
            }
            // Each of the five callbacks below is kept across recompositions. It is rebuilt only
            // when generalActivity changes or nothing has been stored yet, so GeneralScreen keeps
            // getting the same lambda instances.
            boolean tabChanged = composer.T(generalActivity);
            Object rememberedTab = composer.R();
            if (tabChanged || rememberedTab == Composer.a.a()) {
                rememberedTab = (kotlin.jvm.functions.Function0<Unit>) () -> openTabConfig(generalActivity);
                composer.F(rememberedTab);
            }
            kotlin.jvm.functions.Function0 onTabConfig = (kotlin.jvm.functions.Function0) rememberedTab;
            boolean scaleChanged = composer.T(generalActivity);
            Object rememberedScale = composer.R();
            if (scaleChanged || rememberedScale == Composer.a.a()) {
                rememberedScale = (kotlin.jvm.functions.Function0<Unit>) () -> openScaleConfig(generalActivity);
                composer.F(rememberedScale);
            }
            kotlin.jvm.functions.Function0 onScaleConfig = (kotlin.jvm.functions.Function0) rememberedScale;
            boolean colorChanged = composer.T(generalActivity);
            Object rememberedColor = composer.R();
            if (colorChanged || rememberedColor == Composer.a.a()) {
                rememberedColor = (kotlin.jvm.functions.Function0<Unit>) () -> openColorConfig(generalActivity);
                composer.F(rememberedColor);
            }
            kotlin.jvm.functions.Function0 onColorConfig = (kotlin.jvm.functions.Function0) rememberedColor;
            boolean localeChanged = composer.T(generalActivity);
            Object rememberedLocale = composer.R();
            if (localeChanged || rememberedLocale == Composer.a.a()) {
                rememberedLocale = (kotlin.jvm.functions.Function0<Unit>) () -> openLocaleConfig(generalActivity);
                composer.F(rememberedLocale);
            }
            kotlin.jvm.functions.Function0 onLocaleConfig = (kotlin.jvm.functions.Function0) rememberedLocale;
            boolean backChanged = composer.T(generalActivity);
            Object rememberedBack = composer.R();
            if (backChanged || rememberedBack == Composer.a.a()) {
                rememberedBack = (kotlin.jvm.functions.Function0<Unit>) () -> finishGeneralActivity(generalActivity);
                composer.F(rememberedBack);
            }
            // The fifth argument is passed as null, with bit 4 (value 16) set in the last
            // argument, so GeneralScreen uses its own default for that parameter.
            GeneralScreenKt.GeneralScreen(onTabConfig, onScaleConfig, onColorConfig, onLocaleConfig, null, (kotlin.jvm.functions.Function0) rememberedBack, composer, 0, 16);
            if (ComposerKt.l0()) {
                ComposerKt.z0();
            }
        } else {
            composer.f0();
        }
        return Unit.a;
    }

    // Each open helper starts its sub-screen without finishing this activity.
    public static final Unit openTabConfig(GeneralActivity generalActivity) {
        generalActivity.startActivity(new Intent(generalActivity, TabConfigActivity.class));
        return Unit.a;
    }

    public static final Unit openScaleConfig(GeneralActivity generalActivity) {
        generalActivity.startActivity(new Intent(generalActivity, ScaleConfigActivity.class));
        return Unit.a;
    }

    public static final Unit openColorConfig(GeneralActivity generalActivity) {
        generalActivity.startActivity(new Intent(generalActivity, ColorConfigActivity.class));
        return Unit.a;
    }

    public static final Unit openLocaleConfig(GeneralActivity generalActivity) {
        generalActivity.startActivity(new Intent(generalActivity, LocaleConfigActivity.class));
        return Unit.a;
    }

    public static final Unit finishGeneralActivity(GeneralActivity generalActivity) {
        generalActivity.finish();
        return Unit.a;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        final GeneralActivity generalActivity = this;
        // The key 1535824512 must equal the one passed to traceEventStart in
        // GeneralSettingsContent. The trailing 3 sets bits 0 and 1, which marks the first two
        // arguments (false and null) as defaults.
        BaseActivity.setScreenContent$default(this, false, null, w_2.c(1535824512, true, (Function2<Composer, Integer, Unit>) (composer, changed) -> GeneralSettingsContent(generalActivity, composer, (int) changed)), 3, null);
    }
}
