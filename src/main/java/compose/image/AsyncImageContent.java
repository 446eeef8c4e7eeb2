package compose.image;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.layout.ContentScale;

import request.ImageRequestState;

import sa.l_2;
import sa.p_2;
import sa.q_2;

public final class AsyncImageContent implements p_2 {
	public final ImageRequestState imageRequest;
	public final String model;
	public final Modifier modifier;
	public final l_2 onLoading;
	public final l_2 onSuccess;
	public final Alignment alignment;
	public final ContentScale contentScale;
	public final float alpha;
	public final ColorFilter colorFilter;
	public final int filterQuality;
	public final boolean clipToBounds;
	public final q_2 content;
	public final int sizeHeight;
	public final int sizeWidth;
	public final int contentFlags;
	
	/**
	 * Stores every argument so invoke can repeat the same call. The stored values must stay in the
	 * order invoke passes them.
	 */
	public  AsyncImageContent(ImageRequestState imageRequest,
	                          String model,
	                          Modifier modifier,
	                          l_2 onLoading,
	                          l_2 onSuccess,
	                          Alignment alignment,
	                          ContentScale contentScale,
	                          float alpha, ColorFilter colorFilter,
	                          int filterQuality,
	                          boolean clipToBounds,
	                          q_2 content,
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
		// print must be a Composer and record an Integer, or the casts throw ClassCastException.
		// The captured values are passed unchanged on every invocation.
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
