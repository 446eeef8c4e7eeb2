package com.prileza.check.list.page.resume

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import app.check.CheckUseCase
import app.check.ExportUseCase
import app.check.SettingUseCase
import app.check.UserStats
import app.check.buildCommitItems
import com.prileza.check.list.domain.model.CheckFolderModel
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.SimpleCommitItem
import app.util.StoreState
import kotlinx.coroutines.flow.first

class ResumeViewModel(
    private val checkUseCase: CheckUseCase,
    private val settingUseCase: SettingUseCase,
    private val exportUseCase: ExportUseCase,
) : ViewModel() {
    /**
     * Stays null until loadCheckData finds an entity for the given id.
     */
    var checkEntity: MutableState<CheckEntity?> = mutableStateOf(null)

    val checkItemList = mutableStateListOf<SimpleCommitItem>()

    val alignLeftFlow: StoreState<Boolean> = settingUseCase.buttonAlignLeftState

    suspend fun loadCheckData(checkId: String) {
        // When no entity matches the id this returns early, leaving the earlier entity and list as
        // they were.
        checkEntity.value = checkUseCase.getCheckEntityById(checkId) ?: return

        val (title, total, itemList) = buildCommitItems(checkEntity.value!!, null)
        // Only the item list is kept. Items replace the earlier list, so a second load does not add
        // to it.
        checkItemList.clear()
        checkItemList.addAll(itemList)
    }

    suspend fun resumeDeletedList(
        folderModel: CheckFolderModel,
        checkEntity: CheckEntity,
    ) {
        checkUseCase.addChecksToFolder(
            folderModel,
            listOf(checkEntity)
        )
    }

    /**
     * A check comes back only while some folder is still below the plan's check limit.
     */
    suspend fun canResume(): Boolean {
        val limit = exportUseCase.checkCountFlow.first()
        return allFolderModel.any { it.itemCount < limit }
    }

    suspend fun deleteListForever(checkEntity: CheckEntity) {
        checkUseCase.deleteCheckEntityList(listOf(checkEntity))
    }

    val allFolderModel: SnapshotStateList<CheckFolderModel> =
        checkUseCase.folderModels

    suspend fun createFolder(folderName: String) {
        checkUseCase.createCheckFolder(folderName)
    }

    /**
     * Shows the plain plan's count until the flow first emits. Callable only from
     * composition.
     */
    @Composable
    fun getItemCountPerFolder(): State<Int> =
        exportUseCase.checkCountFlow.collectAsState(UserStats.Normal.checkCount)
}
