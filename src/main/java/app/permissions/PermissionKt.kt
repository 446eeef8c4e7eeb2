package app.permissions

import androidx.compose.runtime.Composable
import com.google.accompanist.permissions.a
import app.permissions.a_2
import app.permissions.d

/**
 * Passes both arguments straight to a. The default callback ignores the result.
 */
@Composable
@a_2
fun rememberPermissionState(
    permission: String,
    onPermissionResult: (Boolean) -> Unit = {}
): d = a(permission, onPermissionResult)
