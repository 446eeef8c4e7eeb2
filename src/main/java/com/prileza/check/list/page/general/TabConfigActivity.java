/*
 * Shows the tab configuration page. onCreate gives setPageContent a composable lambda that calls
 * TabConfigContent, which remembers one back callback tied to this activity instance and hands it
 * to TabConfigPage. Invoking the callback finishes the activity, and no result is returned to the
 * caller.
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

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
@SourceDebugExtension({"SMAP\nTabConfigActivity.kt\nKotlin\n*S Kotlin\n*F\n+ 1 TabConfigActivity.kt\ncom/prileza/check/list/page/general/TabConfigActivity\n+ 2 Composer.kt\nandroidx/compose/runtime/ComposerKt\n*L\n1#1,18:1\n1282#2,6:19\n*S KotlinDebug\n*F\n+ 1 TabConfigActivity.kt\ncom/prileza/check/list/page/general/TabConfigActivity\n*L\n13#1:19,6\n*E\n"})
public final class TabConfigActivity extends BaseActivity {

    public static final int STABILITY = 8;

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final Unit TabConfigContent(TabConfigActivity tabConfigActivity, Composer composer, int changed) {
        // When the low two bits of changed equal 2 and the composer may skip, skipToGroupEnd keeps
        // the previous output; in every other case the body runs.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(111589602, changed, -1, "com.prileza.check.list.page.general.TabConfigActivity.onCreate.<anonymous> (TabConfigActivity.kt:11)");
            }
            // composer.changed compares this activity with the value stored during the previous
            // composition; the lambda is recreated only when they differ or when nothing is stored
            // yet.
            boolean activityChanged = composer.changed(tabConfigActivity);
            Object rememberedBack = composer.rememberedValue();
            if (activityChanged || rememberedBack == Composer.Companion.getEmpty()) {
                rememberedBack = (kotlin.jvm.functions.Function0<Unit>) () -> finishTabConfig(tabConfigActivity);
                composer.updateRememberedValue(rememberedBack);
            }
            // TabConfigPage receives the remembered lambda and a change mask of 0, which gives it
            // no hints about whether its argument changed.
            TabConfigPageKt.TabConfigPage((Function0) rememberedBack, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    // Finishing returns to the activity that started this one, which in the code here is
    // GeneralActivity through openTabConfig.
    public static final Unit finishTabConfig(TabConfigActivity tabConfigActivity) {
        tabConfigActivity.finish();
        return Unit.INSTANCE;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        final TabConfigActivity tabConfigActivity = this;
        // The key 111589602 must match the one in TabConfigContent's traceEventStart call. The
        // first two arguments are setPageContent's defaults.
        this.setPageContent(true, () -> Unit.INSTANCE, (Function2) ComposableLambdaKt.composableLambdaInstance(111589602, true, (Function2<Composer, Integer, Unit>) (composer, changed) -> TabConfigContent(tabConfigActivity, composer, (int) changed)));
    }
}
