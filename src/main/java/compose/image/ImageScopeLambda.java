/*
 * Singleton Function3 that passes a SubcomposeAsyncImageScope to coil3.compose.i_2.f, with nulls,
 * zero and false for the other arguments, and skips that call when the composer allows it.
 */
package compose.image;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import coil3.compose.SubcomposeAsyncImageScope;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

public final class ImageScopeLambda implements Function3 {
		public final static ImageScopeLambda INSTANCE = new ImageScopeLambda();
		
		@Composable
		@ComposableTarget(applier = "androidx.compose.ui.UiComposable")
		public final void drawContent(SubcomposeAsyncImageScope $this$SubcomposeAsyncImage, Composer $composer, int $changed) {
			int $dirty = $changed;
			
			// When the caller left the scope's bits unset, the composer decides: 4 if the scope
			// changed, 2 if not.
			if (($changed & 6) == 0) {
				$dirty |= $composer.changed($this$SubcomposeAsyncImage) ? 4 : 2;
			}
			
			// Skipping needs bit 16 from $changed. With $changed 0 and an unchanged scope, $dirty
			// is 2 and 2 & 19 is 2, not 18, so the body runs.
			if (($dirty & 19) == 18 && $composer.getSkipping()) {
				$composer.skipToGroupEnd();
			} else {
				if (ComposerKt.isTraceInProgress()) {
					ComposerKt.traceEventStart(1938077476, $dirty, -1, "coil3.compose.ComposableSingletons$SubcomposeAsyncImageKt.lambda$1938077476.<anonymous> (SubcomposeAsyncImage.kt:309)");
				}
				
				coil3.compose.i_2.f($this$SubcomposeAsyncImage, null, null, null, null, null, 0.0F, null, false, $composer, $dirty & 14, 255);
				if (ComposerKt.isTraceInProgress()) {
					ComposerKt.traceEventEnd();
				}
			}
		}
		
		@Override
		public Object invoke(Object scope, Object composer, Object changed) {
			drawContent((SubcomposeAsyncImageScope) scope, (Composer) composer, ((Number) changed).intValue());
			return Unit.a;
		}
	}
