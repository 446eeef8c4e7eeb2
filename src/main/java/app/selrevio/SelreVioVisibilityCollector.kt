package app.selrevio

class SelreVioVisibilityCollector(
    private val state: ColorCreateState,
) {
    /**
     * Emits a false result into resultFlow, so the request ends unconfirmed; this suspends
     * whenever the emit call does.
     */
    suspend fun collect() {
        state.resultFlow.emit(false)
    }
}
