/*
 * Exposes a static CompositionLocal whose fallback, when nothing is provided, is
 * ImageConfig.DEFAULT from defaultConfig.
 */
package compose.image;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

import api.ApiMarker;

import org.jetbrains.annotations.NotNull;

public final class LocalConfig {
	/**
	 * 使用默认配置的 CompositionLocal
	 */
	@NotNull
	public final static ProvidableCompositionLocal<ImageConfig> localConfig = CompositionLocalKt.staticCompositionLocalOf(LocalConfig::defaultConfig);
	
	/**
	 * Called by the CompositionLocal only when a read finds no provided value.
	 */
	public final static ImageConfig defaultConfig() {
		return ImageConfig.DEFAULT;
	}
	
	@NotNull
	public final static ProvidableCompositionLocal<ImageConfig> getLocalConfig() {
		return localConfig;
	}
	
	// 承载 localConfig 的注解
	@ApiMarker
	public static void localConfigAnnotations() {
	}
}
