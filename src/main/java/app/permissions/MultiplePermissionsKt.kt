package app.permissions

import androidx.compose.runtime.Composable
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState

/**
 * Passes both arguments straight to the library's rememberMultiplePermissionsState. The default callback ignores the result map.
 */
@Composable
@ExperimentalPermissionsApi
fun rememberMultiplePermissionsState(
    permissions: List<String>,
    onPermissionsResult: (Map<String, Boolean>) -> Unit = {}
): MultiplePermissionsState =
    com.google.accompanist.permissions.rememberMultiplePermissionsState(
        permissions,
        onPermissionsResult
    )
