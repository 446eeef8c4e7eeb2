/*
 * Holds two caption texts for the no-alarm screen, each stored as a composable lambda that calls a
 * nested object's `Content`. Both texts use the caption font size and the theme's `onBackground`
 * color.
 */
package app.alarm.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.theme.Layout

object NoAlarmSingletons {

    val permissionTextLambda = @Composable {
        NoAlarmPermissionTextLambda.Content()
    }

    object NoAlarmPermissionTextLambda {
        @Composable
        fun Content() {
            Text(
                text = "APP启动后自动开启服务",
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f),
                fontSize = Layout.fontSize.caption,
            )
        }
    }

    val floatWindowTextLambda = @Composable {
        NoAlarmFloatWindowTextLambda.Content()
    }

    object NoAlarmFloatWindowTextLambda {
        @Composable
        fun Content() {
            Text(
                text = "APP启动后自动打开悬浮窗",
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f),
                fontSize = Layout.fontSize.caption,
            )
        }
    }

}
