/*
 * Calls cancelVibration, then starts the shake animation on the held ShakeBoxState, in that order.
 */
package folder.body

import app.list.base.ShakeBoxState
import app.list.base.cancelVibration

class FolderActionSuspendLambda(
    private val shakeBoxState: ShakeBoxState
) {

    suspend operator fun invoke() {
        cancelVibration()
        shakeBoxState.startShakeAnimation()
    }
}
