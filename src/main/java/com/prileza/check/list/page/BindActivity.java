package com.prileza.check.list.page;

import android.os.Bundle;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.internal.StabilityInferred;

import com.prileza.check.list.base.BaseActivity;
import com.prileza.check.list.page.bind.BindPageKt;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.Nullable;

@Metadata(
   d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0007\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\u0002\u0010\u0003J\u0012\u0010\u0004\u001a\u00020\u00052\b\u0010\u0006\u001a\u0004\u0018\u00010\u0007H\u0014\u00a8\u0006\b"},
   d2 = {"Lcom/prileza/check/list/page/BindActivity;", "Lcom/prileza/check/list/base/BaseActivity;", "<init>", "()V", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "composeApp_huaweiRelease"},
   k = 1,
   mv = {2, 1, 0},
   xi = 48
)
@StabilityInferred(
   parameters = 1
)
public final class BindActivity extends BaseActivity {
   public static final int $stable = 0;

   public static final Unit closePage(BindActivity activity) {
      activity.finish();
      return Unit.INSTANCE;
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setPageContent(true, () -> {
         return closePage(this);
      }, ComposableLambdaKt.composableLambdaInstance(130664202, true, new Function2() {
         @Composable
         @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
         public final void content(Composer composer, int changed) {
            if ((changed & 3) != 2 || !composer.getSkipping()) {
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(130664202, changed, -1, "com.prileza.check.list.page.BindActivity.onCreate.<anonymous> (BindActivity.kt:13)");
               }

               composer.startReplaceGroup(-32888115);
               boolean invalid = composer.changed(BindActivity.this);
               BindActivity activity = BindActivity.this;
               Object remembered = composer.rememberedValue();
               if (invalid || remembered == Composer.Companion.getEmpty()) {
                  remembered = (Function0)() -> {
                     return finishPage(activity);
                  };
                  composer.updateRememberedValue(remembered);
               }

               composer.endReplaceGroup();
               Function0 finishActivity = (Function0)remembered;
               BindPageKt.BindPage(finishActivity, composer, 0);
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventEnd();
               }

            } else {
               composer.skipToGroupEnd();
            }
         }

         public static final Unit finishPage(BindActivity activity) {
            activity.finish();
            return Unit.INSTANCE;
         }

         @Override
         public Object invoke(Object composer, Object changed) {
            this.content((Composer)composer, ((Number)changed).intValue());
            return Unit.INSTANCE;
         }
      }));
   }
}
