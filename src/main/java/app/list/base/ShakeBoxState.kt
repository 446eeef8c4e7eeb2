/*
 * Holds two animatables and suspend animations that both move offsetAnimatable and end at 0.
 */
package app.list.base

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

class ShakeBoxState {
    val offsetAnimatable = Animatable(0f)
    val noticeAnimatable = Animatable(0f)

    /**
     * 提示动画
     */
    suspend fun startNoticeAnimation() {
        val time = 250
        // Slides out to 25 and back, taking 500 ms in total.
        offsetAnimatable.animateTo(25f, tween(250))
        offsetAnimatable.animateTo(0f, tween(time))
    }

    /**
     * 震动动画
     */
    suspend fun startShakeAnimation() {
        val offset = 10f
        val time = 50
        // Three swings between -10 and 10 at 50 ms each, plus 50 ms back to rest, take 350 ms in
        // total.
        repeat(3) {
            offsetAnimatable.animateTo(-offset, tween(time))
            offsetAnimatable.animateTo(offset, tween(time))
        }
        offsetAnimatable.animateTo(0f, tween(time))
    }
}
