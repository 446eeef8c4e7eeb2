/*
 * Hosts the dev page as Compose content. onCreate passes setPageContent a flag, a no-op function
 * and a composable lambda. The lambda keeps a remembered function that finishes this activity and
 * gives it to DevPage, so closing the screen is left to the page.
 */
package com.prileza.check.list.page;

import android.os.Bundle;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.internal.StabilityInferred;

import com.prileza.check.list.base.BaseActivity;

import app.devpage.DevPageKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(
   parameters = 1
)
public final class DevActivity extends BaseActivity {
   public static final int $stable = 0;

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The composable gets a fixed key and tracking on, keeping its identity stable across
      // recompositions.
      this.setPageContent(true, () -> Unit.INSTANCE, (Function2)ComposableLambdaKt.composableLambdaInstance(-1437907860, true, new Function2() {
         @Composable
         @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
         public final void content(Composer composer, int changed) {
            // The body is skipped only when the low two bits of changed are 2 (no input changed)
            // and the composer allows it.
            if ((changed & 3) != 2 || !composer.getSkipping()) {
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(-1437907860, changed, -1, "com.prileza.check.list.page.DevActivity.onCreate.<anonymous> (DevActivity.kt:12)");
               }

               // Brackets the remembered slot; it is paired with endReplaceGroup before DevPage
               // runs.
               composer.startReplaceGroup(667660203);
               boolean invalid = composer.changed(DevActivity.this);
               DevActivity activity = DevActivity.this;
               Object remembered = composer.rememberedValue();
               // The cached finish function is replaced only when the activity instance changed or
               // no value is stored, so DevPage keeps getting the same object.
               if (invalid || remembered == Composer.Companion.getEmpty()) {
                  remembered = (Function0)() -> {
                     return finishPage(activity);
                  };
                  composer.updateRememberedValue(remembered);
               }

               composer.endReplaceGroup();
               Function0 finishActivity = (Function0)remembered;
               DevPageKt.DevPage(finishActivity, composer, 0);
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventEnd();
               }

            } else {
               // Keeps the previously emitted content when nothing changed.
               composer.skipToGroupEnd();
            }
         }

         // Finishes the activity; called by the remembered lambda.
         public static final Unit finishPage(DevActivity activity) {
            activity.finish();
            return Unit.INSTANCE;
         }

         // Function2 entry point; it unboxes changed and always returns Unit.
         @Override
         public Object invoke(Object composer, Object changed) {
            this.content((Composer)composer, ((Number)changed).intValue());
            return Unit.INSTANCE;
         }
      }));
   }
}
