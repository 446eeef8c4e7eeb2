/*
 * Holds export counts from ExportUseCase in Compose state; the import and clear actions each run
 * their use-case call, then refetch counts so the state reflects the result.
 */
package com.prileza.check.list.page.bind

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.check.ExportUseCase
import app.check.ExportCounts as NullUserSummery

class BindViewModel(private val exportUseCase: ExportUseCase) : ViewModel() {

    /**
     * Stays null until fetchUnbindData first completes.
     */
    val nullUserSummery: MutableState<NullUserSummery?> = mutableStateOf(null)

    suspend fun fetchUnbindData() {
        nullUserSummery.value = exportUseCase.countExportable()
    }

    suspend fun bindData() {
        exportUseCase.importUnboundData()
        // Re-counts only after the import call returns.
        fetchUnbindData()
    }

    suspend fun clearNullUserData() {
        exportUseCase.clearOrphans()
        fetchUnbindData()
    }

}
