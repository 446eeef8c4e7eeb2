/*
 * Shows the language settings page. onCreate gives setPageContent a composable lambda that calls
 * LocaleConfigContent, which remembers one back callback and passes it to LocaleConfigScreen. The
 * callback finishes the activity and returns to the page that opened it, such as GeneralActivity.
 */
package com.prileza.check.list.page.general;

import android.os.Bundle;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.prileza.check.list.base.BaseActivity;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import locale.LocaleConfigScreenKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
@SourceDebugExtension({"SMAP\nLocaleConfigActivity.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LocaleConfigActivity.kt\ncom/prileza/check/list/page/general/LocaleConfigActivity\n+ 2 Composer.kt\nandroidx/compose/runtime/ComposerKt\n*L\n1#1,19:1\n1282#2,6:20\n*S KotlinDebug\n*F\n+ 1 LocaleConfigActivity.kt\ncom/prileza/check/list/page/general/LocaleConfigActivity\n*L\n14#1:20,6\n*E\n"})
public final class LocaleConfigActivity extends BaseActivity {

    public static final int STABILITY = 8;

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final Unit LocaleConfigContent(LocaleConfigActivity localeConfigActivity, Composer composer, int changed) {
        // Skipping happens only when the low two bits of changed equal 2 and the composer permits
        // it; otherwise the screen is recomposed with the remembered callback.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1260238064, changed, -1, "com.prileza.check.list.page.general.LocaleConfigActivity.onCreate.<anonymous> (LocaleConfigActivity.kt:12)");
            }
            // The back lambda is rebuilt only on first composition or when a different activity
            // instance is seen, so LocaleConfigScreen gets the same callback object across
            // recompositions.
            boolean activityChanged = composer.changed(localeConfigActivity);
            Object rememberedBack = composer.rememberedValue();
            if (activityChanged || rememberedBack == Composer.Companion.getEmpty()) {
                rememberedBack = (kotlin.jvm.functions.Function0<Unit>) () -> finishLocaleConfig(localeConfigActivity);
                composer.updateRememberedValue(rememberedBack);
            }
            // The trailing 0 passes no change hints for the callback, so LocaleConfigScreen makes
            // its own comparison to decide whether to skip.
            LocaleConfigScreenKt.LocaleConfigScreen((kotlin.jvm.functions.Function0) rememberedBack, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    // Closing the page is the callback's only effect; no result is set for the caller.
    public static final Unit finishLocaleConfig(LocaleConfigActivity localeConfigActivity) {
        localeConfigActivity.finish();
        return Unit.INSTANCE;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        final LocaleConfigActivity localeConfigActivity = this;
        // The key 1260238064 must match the one in LocaleConfigContent's traceEventStart call. The
        // first two arguments are setPageContent's defaults.
        setPageContent(true, () -> Unit.INSTANCE, (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1260238064, true, (Function2<Composer, Integer, Unit>) (composer, changed) -> LocaleConfigContent(localeConfigActivity, composer, (int) changed)));
    }
}
