package compose.image;

import androidx.compose.runtime.Stable;
import androidx.compose.ui.geometry.Size;

import api.ApiMarker;

import size.SizeSource;

import org.jetbrains.annotations.NotNull;

/**
 * 接收尺寸流的接口
 */
@Stable
@ApiMarker
public interface ImageThemeProvider extends SizeSource {
	/**
	 * @param sizeChange 大小改变
	 */
	void onSizeChanged(@NotNull rb.i_2<Size> sizeChange);
}
