package app.permissions

import androidx.compose.runtime.Composable
import com.google.accompanist.permissions.a
import app.permissions.a_2
import app.permissions.b_2

/**
 * Passes both arguments straight to a. The default callback ignores the result map.
 */
@Composable
@a_2
fun rememberMultiplePermissionsState(
    permissions: List<String>,
    onPermissionsResult: (Map<String, Boolean>) -> Unit = {}
): b_2 =
    a(
        permissions,
        onPermissionsResult
    )
