/*
 * Keeps one composable lambda that wraps ImageScopeLambda.INSTANCE and hands it out through
 * getImageLambda. It is created with key 1938077476, the same key that lambda passes to
 * traceEventStart.
 */
package compose.image;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import coil3.compose.SubcomposeAsyncImageScope;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;

/**
 * 子合成图像单例
 */

  public final class SubcomposeImageSingletons{
	  
	  @NotNull
	  public final static SubcomposeImageSingletons INSTANCE = new SubcomposeImageSingletons();
	  
	  /**
	   * This field is not final, so reassigning it changes what getImageLambda returns to later
	   * callers.
	   */
	  @NotNull
	  public static Function3<SubcomposeAsyncImageScope, Composer, Integer, Unit> imageLambda = (Function3<SubcomposeAsyncImageScope, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.composableLambdaInstance(
			1938077476, false, ImageScopeLambda.INSTANCE
	  );
	  
	  @NotNull
	  public final Function3<SubcomposeAsyncImageScope, Composer, Integer, Unit> getImageLambda(){
		  return imageLambda;
	  }
}
