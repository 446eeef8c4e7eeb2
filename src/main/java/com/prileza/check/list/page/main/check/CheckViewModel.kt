/*
 * Holds the Check tab's state. It reads the user's checklists into checkList and filters them by
 * the chosen folder into detailList for the grid, with selection, highlight and checked ids kept
 * beside them. initialize starts the first load only once. Each change (trash, move, duplicate,
 * delete) writes through the use case or repository and then calls refresh. refresh syncs, rereads
 * and rebuilds detailList on the main thread. showFolder keeps the grid's current order for lists
 * it already shows.
 */
package com.prileza.check.list.page.main.check

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.alarm.NetworkMonitor
import app.alarm.UserRepository
import app.check.CheckUseCase
import app.check.UserStats
import app.list.base.CommonPopupState
import app.list.base.PopupState
import app.list.base.SelectableListState
import com.prileza.check.list.domain.model.CheckFolderModel
import com.prileza.check.list.domain.model.IFolderModel
import com.prileza.check.list.domain.room.po.CheckDetailModel
import com.prileza.check.list.domain.room.po.CheckEntity
import app.util.generateUniqueName
import app.util.nowMillis
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckViewModel(
    private val checkUseCase: CheckUseCase,
    private val checkRepo: NetworkMonitor,
    private val userRepository: UserRepository,
) : ViewModel() {

    val detailState = CommonPopupState()

    /** The signed-in user's checklists (or the signed-out ones), as last read from the database. */
    val checkList = mutableStateListOf<CheckEntity>()

    /** The checklists of the chosen folder, as the tab's grid shows them. */
    val detailList = mutableStateListOf<CheckDetailModel>()

    /**
     * The lambda copies detailList at each call, so the selection works on the grid as it stands
     * at that moment.
     */
    val selectState = SelectableListState { detailList.toList() }

    fun selectableState(): SelectableListState<CheckDetailModel> = selectState

    val popupState = PopupState()

    /** The id of the chosen folder. */
    val folderNameState: MutableState<String?> get() = checkUseCase.currentFolderId

    val folderList: List<CheckFolderModel> get() = checkUseCase.folderList

    /** The list that was last created or duplicated; its card shakes once. */
    val highlightedId: MutableState<String?> = mutableStateOf(null)

    fun highlightTrigger(): State<String?> = highlightedId

    fun isHighlighted(id: String): Boolean = highlightedId.value == id

    private val checkedIds = mutableStateOf(emptySet<String>())

    fun checkedState(): State<Set<String>> = checkedIds

    private val loading = MutableStateFlow(false)

    fun loadingFlow(): Flow<Boolean> = loading

    private var initialized = false

    fun initialize() {
        // The guard makes repeated calls, for example on recomposition, start the first load only
        // once per view model.
        if (initialized) return
        initialized = true
        viewModelScope.launch { loadFolders() }
    }

    suspend fun loadFolders() {
        // loading is true from before the folders load until the lists have been refreshed, for
        // collectors of loadingFlow.
        loading.value = true
        checkUseCase.loadFolders()
        refresh()
        loading.value = false
    }

    fun chooseFolder(id: String) {
        checkUseCase.loadItemListByFolderId(id)
        showFolder()
    }

    /**
     * Returns an empty string when no folder is chosen.
     */
    fun currentFolderId(): String = folderNameState.value ?: ""

    /** Syncs the checklists with the account (when signed in), then reads them. */
    suspend fun refresh() {
        checkUseCase.syncChecks()
        // userId is null when no user is signed in, and that null is passed on to listByUserId.
        val userId = userRepository.userInfo.first()?.userId
        val list = checkRepo.listByUserId(userId)
        // Refreshes run from the main page's effects and from sync events on other threads: the lists change on the main one.
        withContext(Dispatchers.Main.immediate) {
            checkList.clear()
            checkList.addAll(list)
            showFolder()
        }
    }

    /** The default folder holds every list, the unclassified one those of no folder. */
    private fun showFolder() {
        val folders = folderList
        val folder: IFolderModel? = folders.find { it.id == folderNameState.value }
        // A chosen id that matches no folder counts as the default folder and shows everything.
        // The unclassified case keeps lists whose parentId matches none of the folder ids,
        // including a null parentId.
        val shown = when {
            folder == null || folder.isDefaultFolder() -> checkList
            folder.isUnclassifiedFolder() -> checkList.filter { check -> folders.none { it.id == check.parentId } }
            else -> checkList.filter { it.parentId == folder.id }
        }
        // The grid's current ids are captured before clearing, so the rebuild keeps the user's
        // arrangement.
        val order = detailList.map { it.id }
        detailList.clear()
        // Known lists sort by their old grid position. New ones get -1 and so come first, and the
        // stable sort keeps them in checkList order. For example, with grid [B, A] and checkList
        // [A, B, C], the keys are A=1, B=0, C=-1, giving C, B, A. Each entity is wrapped in a new
        // CheckDetailModel.
        detailList.addAll(shown.sortedBy { check -> order.indexOf(check.id).let { if (it < 0) -1 else it } }
            .map { CheckDetailModel(it) })
    }

    val hasUserLogin: Flow<Boolean> = userRepository.loggedIn

    val isVip: Flow<Boolean> = userRepository.isVip

    /** How many lists the user's plan keeps. */
    val maxCheckCount: Flow<Int> = isVip.map { if (it) UserStats.Vip.checkCount else UserStats.Normal.checkCount }

    /** True while the user's plan allows one more list. */
    suspend fun canRunAction(): Boolean = checkList.size < maxCheckCount.first()

    fun toggleCheck(detail: CheckDetailModel) {
        // Builds a new set instead of changing the old one, so the State gets a new value and its
        // readers recompose.
        checkedIds.value = checkedIds.value.let { if (detail.id in it) it - detail.id else it + detail.id }
    }

    fun selectCheck(detail: CheckDetailModel) {
        highlightedId.value = detail.id
    }

    fun unselectCheck(detail: CheckDetailModel) {
        // Clears the highlight only when it belongs to this detail, so another card's highlight is
        // kept.
        if (highlightedId.value == detail.id) highlightedId.value = null
    }

    fun moveItem(position: Int, target: Int) {
        // Out-of-range indices are ignored. For example, moving 0 to 2 in [A, B, C] removes A to
        // give [B, C], then inserts it at 2 to give [B, C, A]. The move is only in memory, and
        // showFolder keeps it through later refreshes.
        if (position !in detailList.indices || target !in detailList.indices) return
        detailList.add(target, detailList.removeAt(position))
    }

    suspend fun moveToTrash(list: List<CheckDetailModel>) {
        val now = nowMillis()
        val entities = list.map { it.checkEntity }
        // Every entity gets the same timestamp, and each is marked trashed in place before a
        // single updateAll.
        entities.forEach {
            it.isTrashed = 1
            it.updateTime = now
        }
        checkRepo.updateAll(entities)
        refresh()
    }

    /**
     * toList hands moveToTrash its own list, so later changes to the caller's list do not affect
     * it.
     */
    suspend fun moveToRecycleBin(list: List<CheckDetailModel>) = moveToTrash(list.toList())

    suspend fun moveToFolder(folder: IFolderModel, list: List<CheckDetailModel>) {
        // Returns without writing anything when the folder is not among the loaded folders.
        val model = folderList.find { it.id == folder.id } ?: return
        checkUseCase.addChecksToFolder(model, list.map { it.checkEntity })
        refresh()
    }

    suspend fun createFolder(name: String) {
        checkUseCase.createCheckFolder(name)
        // Only the folder list is reloaded; the grid is not rebuilt here.
        checkUseCase.loadFolders()
    }

    suspend fun duplicate(detail: CheckDetailModel) {
        val source = detail.checkEntity
        // The copy keeps the source's fields but gets a fresh id and fresh create and update
        // times, and its push and pull times are cleared.
        val copy = source.copy(id = generateUniqueName(), createTime = nowMillis(), updateTime = nowMillis(), pushTime = null, pullTime = null)
        checkRepo.insert(copy)
        // The highlight is set before refresh, so the new card is already marked when it appears
        // in the grid.
        highlightedId.value = copy.id
        refresh()
    }

    suspend fun deleteChecks(list: List<CheckEntity>) {
        checkUseCase.deleteCheckEntityList(list)
        refresh()
    }
}
