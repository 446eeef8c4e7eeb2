/*
 * run suspends while it emits true to state, then calls onTabConfig.
 */
package app.mainpage

import app.list.base.PositionSourceState

class MainBodyDelayedAction(
    private val state: PositionSourceState,
    private val onFinished: MainPageAction,
) {
    suspend fun run() {
        state.emit(true)
        onFinished.onTabConfig()
    }
}
