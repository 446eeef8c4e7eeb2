/*
 * Renders DetailWhatsMarkTime with a callback that launches model.showMarkTimeTip in the supplied
 * scope rather than running it inline.
 */
package com.prileza.check.list.page.detail

import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// 补记时间选择器的顶部内容
class DetailBottomHandleLambda(
    val scope: CoroutineScope,
    val model: DetailViewModel
) {
    @Composable
    fun Render() {
        DetailWhatsMarkTime {
            scope.launch {
                model.showMarkTimeTip()
            }
        }
    }
}
