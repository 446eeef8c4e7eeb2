/*
 * Returns Compose's Android LocalContext, the composition local that holds the current Context,
 * for callers in Java.
 */
package compose.image;

import android.content.Context;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import org.jetbrains.annotations.NotNull;

public final class LocalContextProvider {
	
	@NotNull
	public final static ProvidableCompositionLocal<Context> getLocalContext(){
		return AndroidCompositionLocals_androidKt.getLocalContext();
	}
}
