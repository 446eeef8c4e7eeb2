package legacy;

import s9.d1_2;
import s9.l_2;
import s9.n_2;

/**
 * 本地兼容占位符
 */
public final class LegacyStubs {
	/**
	 * The empty body is intentional; the annotation carries the rename notice and its replacement
	 * expression.
	 */
	@l_2(
		message = "Renamed to Pem",
		replaceWith = @d1_2(expression = "Pem", imports = {}),
		level = n_2.ERROR
	)
	public static void renamedToPem() {
	}
}
