package compose.image;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import coil3.compose.SubcomposeAsyncImageScope;

import s9.o2_2;

import sa.q_2;

import ud.l_2;

/**
 * 子合成图像单例
 */

  public final class SubcomposeImageSingletons{
	  
	  @l_2
	  public final static SubcomposeImageSingletons INSTANCE = new SubcomposeImageSingletons();
	  
	  /**
	   * The key 1938077476 matches the one in ImageScopeLambda's trace call. false marks the
	   * lambda as not tracked.
	   */
	  @l_2
	  public static q_2<SubcomposeAsyncImageScope, Composer, Integer, o2_2> imageLambda = (q_2<SubcomposeAsyncImageScope, Composer, Integer, o2_2>) (q_2) ComposableLambdaKt.composableLambdaInstance(
			1938077476, false, ImageScopeLambda.INSTANCE
	  );
	  
	  @l_2
	  public final q_2<SubcomposeAsyncImageScope, Composer, Integer, o2_2> getImageLambda(){
		  return imageLambda;
	  }
}
