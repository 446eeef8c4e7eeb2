/*
 * Shows the current page scale as a percentage above a slider that writes straight into the shared
 * AppConfigStore.scale state; nothing is saved here.
 */
package scaleconfig

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.AppTheme
import com.prileza.check.list.base.NormalNav
import com.prileza.check.list.widget.base.AppConfigStore
import kotlin.math.roundToInt

/**
 * The page scale: a slider from 80% to 120% in steps of 5%. The pages follow the value at once;
 * the activity saves it when it is left.
 */
@Composable
fun ScaleConfigScreen(onBack: () -> Unit) {
    // Reading floatValue below subscribes this screen, so the label and the slider follow every
    // change.
    val scale = AppConfigStore.scale
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
    ) {
        Spacer(modifier = Modifier.statusBarsPadding())
        NormalNav(
            title = "页面缩放",
            onBack = onBack
        )
        Column(modifier = Modifier.padding(horizontal = AppTheme.dimens.horizontalPadding)) {
            // The slider's float may sit a hair off a step, so rounding keeps the label a whole
            // percent; for example, 1.05 shows "105%".
            Text(
                text = "${(scale.floatValue * 100).roundToInt()}%",
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.primary,
            )
            // Seven steps split 0.8–1.2 into eight gaps of 0.05, which gives nine stops: 0.8,
            // 0.85, … 1.2.
            Slider(
                value = scale.floatValue,
                onValueChange = { scale.floatValue = it },
                valueRange = 0.8f..1.2f,
                steps = 7,
            )
        }
    }
}
