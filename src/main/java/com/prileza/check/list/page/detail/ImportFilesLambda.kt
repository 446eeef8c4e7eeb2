/*
 * Imports files from a set of pickers into the current check. Each picker's bytes are processed
 * and saved with fileUseCase.addFile, and pickers that give no bytes or throw are skipped. The
 * saved entities become DraftImageItem values, which are put at the front of draftList. The loaded
 * detail record's files are then rebuilt from draftList, and a change timestamp is emitted.
 */
package com.prileza.check.list.page.detail

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.check.DraftImageItem
import app.check.FileUseCase
import app.util.ImageProcessor as ButtonStyles
import app.util.CalendarUtils
import app.util.UriReader
import kotlin.coroutines.cancellation.CancellationException
import com.prileza.check.list.domain.room.po.CheckDetailModel

class ImportFilesLambda(
    private val checkDetail: CheckDetailModel,
    val pickers: List<UriReader>,
    val fileUseCase: FileUseCase,
    val viewModel: DetailViewModel,
    val draftList: SnapshotStateList<DraftImageItem>,
) {
    suspend fun importFiles() {
        // Without a temp entity id there is nothing to attach files to, so the import stops before
        // any picker is read.
        val checkId = checkDetail.checkTempEntity?.id ?: return
        val files = pickers.mapNotNull { picker ->
            try {
                val bytes = picker.readBytes()
                val file = ButtonStyles.process(bytes ?: return@mapNotNull null)
                val name = picker.readText()
                val addFile = fileUseCase.addFile(checkId, name, file)
                addFile
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }.map { entity ->
            val name = entity.name ?: ""
            val result = fileUseCase.deleteFile(entity)
            val draftImageItem = DraftImageItem(entity.id, name, result?.toString() ?: "")
            draftImageItem
        }
        val detailViewModel = viewModel
        val record = detailViewModel.checkDetailState().value
        // When no record is loaded, the saved files are not added to draftList.
        if (record != null) {
            // New files go ahead of the existing drafts, and the record's keys are rebuilt from
            // the whole list so both keep the same order.
            draftList.addAll(0, files)
            record.files.clear()
            record.files.addAll(draftList.map { it.fileKey })
            record.changedTimestampFlow.emit(
                CalendarUtils.nowMillis()
            )
        }
    }
}
