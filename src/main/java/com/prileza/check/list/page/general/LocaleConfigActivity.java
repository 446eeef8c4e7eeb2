package com.prileza.check.list.page.general;

import android.os.Bundle;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import common.BaseActivity;

import e4.w0_2;
import e4.w_2;

import locale.LocaleConfigScreenKt;

import qn.u2_2;

import ro.p_2;

import so.s1_2;

import vr.m_2;

@w0_2(parameters = 0)
@s1_2({"SMAP\nLocaleConfigActivity.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LocaleConfigActivity.kt\ncom/prileza/check/list/page/general/LocaleConfigActivity\n+ 2 Composer.kt\nandroidx/compose/runtime/ComposerKt\n*L\n1#1,19:1\n1282#2,6:20\n*S KotlinDebug\n*F\n+ 1 LocaleConfigActivity.kt\ncom/prileza/check/list/page/general/LocaleConfigActivity\n*L\n14#1:20,6\n*E\n"})
public final class LocaleConfigActivity extends BaseActivity {

    public static final int STABILITY = 8;

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final u2_2 LocaleConfigContent(LocaleConfigActivity localeConfigActivity, Composer composer, int changed) {
        // The body runs only when the inputs changed or skipping is not allowed. Otherwise the
        // else branch keeps the earlier output.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.l0()) {
                ComposerKt.traceEventStart(1260238064, changed, -1, "com.prileza.check.list.page.general.LocaleConfigActivity.onCreate.<anonymous> (LocaleConfigActivity.kt:12)");
            }
            // The back callback is kept across recompositions and rebuilt only when
            // localeConfigActivity changes or nothing has been stored yet.
            boolean activityChanged = composer.T(localeConfigActivity);
            Object rememberedBack = composer.R();
            if (activityChanged || rememberedBack == Composer.a.a()) {
                rememberedBack = (ro.a_2<u2_2>) () -> finishLocaleConfig(localeConfigActivity);
                composer.F(rememberedBack);
            }
            LocaleConfigScreenKt.LocaleConfigScreen((ro.a_2) rememberedBack, composer, 0);
            if (ComposerKt.l0()) {
                ComposerKt.z0();
            }
        } else {
            composer.f0();
        }
        return u2_2.a;
    }

    public static final u2_2 finishLocaleConfig(LocaleConfigActivity localeConfigActivity) {
        localeConfigActivity.finish();
        return u2_2.a;
    }

    @Override
    public void onCreate(@m_2 Bundle bundle) {
        super.onCreate(bundle);
        final LocaleConfigActivity localeConfigActivity = this;
        // The key 1260238064 must match the one in LocaleConfigContent's traceEventStart call. The
        // 3 marks false and null as default arguments.
        BaseActivity.setScreenContent$default(this, false, null, w_2.c(1260238064, true, (p_2<Composer, Integer, u2_2>) (composer, changed) -> LocaleConfigContent(localeConfigActivity, composer, (int) changed)), 3, null);
    }
}
