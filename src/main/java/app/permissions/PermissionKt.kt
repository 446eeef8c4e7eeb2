package app.permissions

import androidx.compose.runtime.Composable
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState

/**
 * Passes both arguments straight to the library's rememberPermissionState. The default callback ignores the result.
 */
@Composable
@ExperimentalPermissionsApi
fun rememberPermissionState(
    permission: String,
    onPermissionResult: (Boolean) -> Unit = {}
): PermissionState = com.google.accompanist.permissions.rememberPermissionState(permission, onPermissionResult)
