/*
 * Supplies a shared composable lambda that draws a picker's selected-item band as two thin lines
 * at the top and bottom edges of the area it is given.
 */
package app.list.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 基础单元正选中项显示
 */
internal object BasePickerComposables {

    /**
     * Held as a composable lambda value, so it can be passed directly into a slot parameter that
     * expects this type.
     */
    val content = @Composable {
        // The lines use the theme's onBackground color at 10% alpha, so they follow the active
        // color scheme.
        val color = MaterialTheme.colorScheme.onBackground.copy(alpha = .1f)
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 上方分割线
            Box(modifier = Modifier.fillMaxWidth().height(.5.dp).background(color))
            // The weighted spacer fills all height left over by the two 0.5 dp lines, which pushes
            // the second line to the bottom. In a 40 dp area, it takes 39 dp.
            Spacer(modifier = Modifier.weight(1f))
            // 下方分割线
            Box(modifier = Modifier.fillMaxWidth().height(.5.dp).background(color))
        }
    }
}
