/*
 * Gates a camera-based code scanning screen behind the camera permission. ScanPermissions reads
 * the grant state of requiredPermissions and reports each change through onPermissionChange. It
 * then shows either the caller's content or PermissionNotGranted, whose two buttons launch the
 * system permission request or open this app's settings page through openAppSettings.
 * ScanCameraView hosts a CameraX PreviewView inside Compose, binds a lifecycle-aware controller to
 * it, and passes every string decoded from analysed frames to onResult.
 */
package app.page

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import app.permissions.rememberMultiplePermissionsState
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import app.util.QrCodeGenerator
import com.prileza.check.list.base.NormalNav

/**
 * 申请权限
 */
val requiredPermissions = listOf(Manifest.permission.CAMERA)

/**
 * 打开App设置页
 */
fun Context.openAppSettings() = startActivity(
    Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", packageName, null)
    )
)

/**
 * 未授予权限
 */
@Composable
fun PermissionNotGranted(
    onBack: () -> Unit,
    launchPermissionRequest: () -> Unit,
    goSetting: () -> Unit,
) {
    // A full-screen column with the status bar spacer and navigation row at the top, and a centred
    // prompt area taking the rest.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // statusBarsPadding on an otherwise empty Spacer gives it the status bar's height, so the
        // navigation row sits below the bar.
        Spacer(modifier = Modifier.statusBarsPadding())
        NormalNav(onBack = onBack)
        // weight(1f) makes this column fill the height left under the navigation row, so
        // Arrangement.Center centres the prompt within that space; the 32dp bottom padding nudges
        // it upward.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(bottom = 32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "👋 我们需要相机权限才能扫码~",
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Opens the runtime permission dialog through the callback that ScanPermissions
            // supplies.
            Button(
                onClick = launchPermissionRequest,
                content = { Text("授予权限") },
            )
            Spacer(modifier = Modifier.height(60.dp))
            Text(
                text = "如果无法授予权限，请通过下方按钮前往设置~",
                color = LocalContentColor.current.copy(alpha = 0.8f)
            )
            Spacer(modifier = Modifier.height(18.dp))
            Text(
                text = "👇",
            )
            Spacer(modifier = Modifier.height(18.dp))
            // This is the second route, matching the text above: granting the permission from the
            // app's settings page. The background container colour keeps it visually below the
            // grant button.
            Button(
                onClick = goSetting,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.background
                ),
                content = { Text("前往设置") },
            )
        }
    }
}

/**
 * 扫码预览视图
 */
@Composable
fun ScanCameraView(
    onResult: (String) -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        val context = LocalContext.current
        val lifecycleOwner = LocalLifecycleOwner.current
        // remember keeps one controller across recompositions; otherwise each recomposition would
        // create a new controller that is not attached to the preview.
        val controller = remember { LifecycleCameraController(context) }
        // onRelease unbinds the controller when the view leaves composition, and onReset does
        // nothing.
        AndroidView(
            factory = { ctx ->
                PreviewView(ctx).apply {
                    setBackgroundColor(Color.Black.toArgb())
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // FILL_START scales the preview to fill the view, cropping any overflow and
                    // aligning it to the top-start corner instead of centring it.
                    scaleType = PreviewView.ScaleType.FILL_START
                    // COMPATIBLE selects the TextureView-based implementation.
                    implementationMode = PreviewView.ImplementationMode.COMPATIBLE
                    this.controller = controller
                    // The analyser runs on the main thread. Each frame becomes a bitmap for
                    // decodeQrCode, and onResult fires only for a non-null result, so it can fire
                    // again for every later frame that still decodes.
                    controller.setImageAnalysisAnalyzer(ContextCompat.getMainExecutor(context)) { image ->
                        val bitmap = image.toBitmap()
                        QrCodeGenerator.decodeQrCode(bitmap)?.let { code ->
                            onResult(code)
                        }
                        // CameraX sends no further frames to the analyser until the current
                        // ImageProxy is closed.
                        image.close()
                    }
                    // Binding to the composition's lifecycle owner starts and stops the camera
                    // along with that lifecycle.
                    controller.bindToLifecycle(lifecycleOwner)
                }
            },
            modifier = Modifier.fillMaxSize(),
            onReset = { },
            onRelease = { controller.unbind() }
        )
    }
}

/**
 * 权限判断
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun ScanPermissions(
    onBack: () -> Unit,
    onPermissionChange: (Boolean) -> Unit,
    content: @Composable () -> Unit,
) {
    val permissionState = rememberMultiplePermissionsState(permissions = requiredPermissions)

    // The effect is keyed on the grant status, so it runs on first composition and again on each
    // change, reporting the current value.
    LaunchedEffect(permissionState.allPermissionsGranted) {
        onPermissionChange(permissionState.allPermissionsGranted)
    }

    if (permissionState.allPermissionsGranted) {
        content.invoke()
    } else {
        // The context is read during composition because openAppSettings runs later, inside a
        // click callback where LocalContext cannot be read.
        val context = LocalContext.current
        PermissionNotGranted(
            onBack = onBack,
            launchPermissionRequest = { permissionState.launchMultiplePermissionRequest() },
            goSetting = { context.openAppSettings() },
        )
    }
}
