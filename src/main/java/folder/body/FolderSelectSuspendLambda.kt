package folder.body

import app.list.base.PositionSourceState

/**
 * Suspending callable whose only step is calling show on the held PositionSourceState.
 */
class FolderSelectSuspendLambda(
    private val positionState: PositionSourceState
) {

    suspend operator fun invoke() {
        positionState.show()
    }
}
