/*
 * Captures all fifteen arguments of one composable image call so the call can be made again as a
 * Function2 of a composer and an Integer. invoke passes every stored value unchanged, followed by
 * the Composer and Integer it receives, to coil3.compose.i_2.b.
 */
package compose.image;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.layout.ContentScale;

import request.ImageRequestState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class AsyncImageContent implements Function2 {
	/**
	 * Every field is public and final, so an instance is fixed once it is built.
	 */
	public final ImageRequestState imageRequest;
	public final String model;
	public final Modifier modifier;
	public final Function1 onLoading;
	public final Function1 onSuccess;
	public final Alignment alignment;
	public final ContentScale contentScale;
	public final float alpha;
	public final ColorFilter colorFilter;
	public final int filterQuality;
	public final boolean clipToBounds;
	public final Function3 content;
	public final int sizeHeight;
	public final int sizeWidth;
	public final int contentFlags;
	
	/**
	 * Stores each argument as given, without checks, so nulls reach i_2.b as they are.
	 */
	public  AsyncImageContent(ImageRequestState imageRequest,
	                          String model,
	                          Modifier modifier,
	                          Function1 onLoading,
	                          Function1 onSuccess,
	                          Alignment alignment,
	                          ContentScale contentScale,
	                          float alpha, ColorFilter colorFilter,
	                          int filterQuality,
	                          boolean clipToBounds,
	                          Function3 content,
	                          int sizeHeight,
	                          int sizeWidth,
	                          int contentFlags) {
		this.imageRequest = imageRequest;
		this.model = model;
		this.modifier = modifier;
		this.onLoading = onLoading;
		this.onSuccess = onSuccess;
		this.alignment = alignment;
		this.contentScale = contentScale;
		this.alpha = alpha;
		this.colorFilter = colorFilter;
		this.filterQuality = filterQuality;
		this.clipToBounds = clipToBounds;
		this.content = content;
		this.sizeHeight = sizeHeight;
		this.sizeWidth = sizeWidth;
		this.contentFlags = contentFlags;
	}
	
	@Override
	public final Object invoke(Object print, Object record) {
		// Arguments must follow i_2.b's parameter order. The three ints sizeHeight, sizeWidth and
		// contentFlags, or the two Function1 callbacks, would still compile if swapped but would
		// pass wrong values.
		return coil3.compose.i_2.b(
				this.imageRequest,
				this.model,
				this.modifier,
				this.onLoading,
				this.onSuccess,
				this.alignment,
				this.contentScale,
				this.alpha,
				this.colorFilter,
				this.filterQuality,
				this.clipToBounds,
				this.content,
				this.sizeHeight,
				this.sizeWidth,
				this.contentFlags,
				(Composer) print,
				(Integer) record);
	}
}
