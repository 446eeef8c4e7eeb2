package app.selrevio

class SelreVioVisibilityCollector(
    private val state: ColorCreateState,
) {
    /**
     * Emits a null result into resultFlow; this suspends whenever the emit call does.
     */
    suspend fun collect() {
        state.resultFlow.emit(null)
    }
}
