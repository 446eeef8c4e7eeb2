package com.prileza.check.list.page.general;

import android.content.Intent;
import android.os.Bundle;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import common.BaseActivity;

import e4.w0_2;
import e4.w_2;

import qn.u2_2;

import ro.p_2;

import screen.GeneralScreenKt;

import so.s1_2;

import vr.m_2;

@w0_2(parameters = 0)
@s1_2({"SMAP\nGeneralActivity.kt\nKotlin\n*S Kotlin\n*F\n+ 1 GeneralActivity.kt\ncom/prileza/check/list/page/general/GeneralActivity\n+ 2 Composer.kt\nandroidx/compose/runtime/ComposerKt\n*L\n1#1,35:1\n1282#2,6:36\n1282#2,6:42\n1282#2,6:48\n1282#2,6:54\n1282#2,6:60\n*S KotlinDebug\n*F\n+ 1 GeneralActivity.kt\ncom/prileza/check/list/page/general/GeneralActivity\n*L\n14#1:36,6\n18#1:42,6\n22#1:48,6\n26#1:54,6\n30#1:60,6\n*E\n"})
public final class GeneralActivity extends BaseActivity {

    public static final int STABILITY = 8;

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final u2_2 GeneralSettingsContent(GeneralActivity generalActivity, Composer composer, int changed) {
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
                rememberedTab = (ro.a_2<u2_2>) () -> openTabConfig(generalActivity);
                composer.F(rememberedTab);
            }
            ro.a_2 onTabConfig = (ro.a_2) rememberedTab;
            boolean scaleChanged = composer.T(generalActivity);
            Object rememberedScale = composer.R();
            if (scaleChanged || rememberedScale == Composer.a.a()) {
                rememberedScale = (ro.a_2<u2_2>) () -> openScaleConfig(generalActivity);
                composer.F(rememberedScale);
            }
            ro.a_2 onScaleConfig = (ro.a_2) rememberedScale;
            boolean colorChanged = composer.T(generalActivity);
            Object rememberedColor = composer.R();
            if (colorChanged || rememberedColor == Composer.a.a()) {
                rememberedColor = (ro.a_2<u2_2>) () -> openColorConfig(generalActivity);
                composer.F(rememberedColor);
            }
            ro.a_2 onColorConfig = (ro.a_2) rememberedColor;
            boolean localeChanged = composer.T(generalActivity);
            Object rememberedLocale = composer.R();
            if (localeChanged || rememberedLocale == Composer.a.a()) {
                rememberedLocale = (ro.a_2<u2_2>) () -> openLocaleConfig(generalActivity);
                composer.F(rememberedLocale);
            }
            ro.a_2 onLocaleConfig = (ro.a_2) rememberedLocale;
            boolean backChanged = composer.T(generalActivity);
            Object rememberedBack = composer.R();
            if (backChanged || rememberedBack == Composer.a.a()) {
                rememberedBack = (ro.a_2<u2_2>) () -> finishGeneralActivity(generalActivity);
                composer.F(rememberedBack);
            }
            // The fifth argument is passed as null, with bit 4 (value 16) set in the last
            // argument, so GeneralScreen uses its own default for that parameter.
            GeneralScreenKt.GeneralScreen(onTabConfig, onScaleConfig, onColorConfig, onLocaleConfig, null, (ro.a_2) rememberedBack, composer, 0, 16);
            if (ComposerKt.l0()) {
                ComposerKt.z0();
            }
        } else {
            composer.f0();
        }
        return u2_2.a;
    }

    // Each open helper starts its sub-screen without finishing this activity.
    public static final u2_2 openTabConfig(GeneralActivity generalActivity) {
        generalActivity.startActivity(new Intent(generalActivity, TabConfigActivity.class));
        return u2_2.a;
    }

    public static final u2_2 openScaleConfig(GeneralActivity generalActivity) {
        generalActivity.startActivity(new Intent(generalActivity, ScaleConfigActivity.class));
        return u2_2.a;
    }

    public static final u2_2 openColorConfig(GeneralActivity generalActivity) {
        generalActivity.startActivity(new Intent(generalActivity, ColorConfigActivity.class));
        return u2_2.a;
    }

    public static final u2_2 openLocaleConfig(GeneralActivity generalActivity) {
        generalActivity.startActivity(new Intent(generalActivity, LocaleConfigActivity.class));
        return u2_2.a;
    }

    public static final u2_2 finishGeneralActivity(GeneralActivity generalActivity) {
        generalActivity.finish();
        return u2_2.a;
    }

    @Override
    public void onCreate(@m_2 Bundle bundle) {
        super.onCreate(bundle);
        final GeneralActivity generalActivity = this;
        // The key 1535824512 must equal the one passed to traceEventStart in
        // GeneralSettingsContent. The trailing 3 sets bits 0 and 1, which marks the first two
        // arguments (false and null) as defaults.
        BaseActivity.setScreenContent$default(this, false, null, w_2.c(1535824512, true, (p_2<Composer, Integer, u2_2>) (composer, changed) -> GeneralSettingsContent(generalActivity, composer, (int) changed)), 3, null);
    }
}
