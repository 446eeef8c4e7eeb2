/*
 * Renders the detail screen of a checklist in two forms. DetailCompletedColumn shows a centered
 * summary of a finished checklist, and DetailLazyColumn shows a scrolling list of its header, main
 * content and check items. In the completed form, one remembered FileListState is shared by the
 * history content (through previewerStateLocal) and an image previewer registered in the popup
 * map, so both see the same files. The scrolling form tells its caller through
 * onContentTitleVisible whether the list is at its top.
 */
package app.detail.share

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.list.base.FileImagePreviewer
import app.list.base.FileListState
import app.list.base.previewerStateLocal
import app.theme.Layout
import app.util.nowMillis

import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.domain.room.po.AlarmEntity
import com.prileza.check.list.domain.room.po.CheckDetailModel
import com.prileza.check.list.domain.room.po.SimpleCommitContent
import com.prileza.check.list.domain.room.po.SimpleCommitItem
import com.prileza.check.list.page.history.HistoryItemContent

/**
 * Shows a finished checklist's title, remarks, files, check time and commit list below a fixed
 * heading, filling 80% of the available height.
 */
@Composable
fun DetailCompletedColumn(
    checkDetail: CheckDetailModel,
) {
    // Prefers markTime and falls back to the first check item's checkedTime; with both absent, or
    // checkItems empty, the time passed on is null.
    val checkedTime = checkDetail.markTime.value ?: checkDetail.checkItems.firstOrNull()?.checkedTime
    val commitList = checkDetail.commitList
    val title = checkDetail.title
    val remarks = checkDetail.remarks.value
    val files = checkDetail.files
    val commitContent = SimpleCommitContent(commitList)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.8f)
            .padding(horizontal = Layout.dimens.padding, vertical = 0.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "检查单已完成",
            fontSize = 32.sp,
            fontWeight = FontWeight.Light
        )
        Spacer(modifier = Modifier.height(Layout.dimens.padding * 3))
        Box(modifier = Modifier.fillMaxWidth()) {
            // remember keeps one FileListState across recompositions, so the popup previewer and
            // the content below read and change the same object.
            val fileListState = remember { FileListState() }
            // 注册图片预览弹窗
            LocalPopupMapState.current.composables["detail_completed_column"] = {
                key(checkDetail) {
                    // The map entry is overwritten on every recomposition under the same fixed
                    // key, and key(checkDetail) restarts the previewer's state when a different
                    // detail model arrives.
                    FileImagePreviewer(fileListState)
                }
            }
            // Keying on checkDetail throws away the content's remembered state whenever another
            // model is passed in, rather than reusing it.
            key(checkDetail) {
                CompositionLocalProvider(previewerStateLocal provides fileListState) {
                    // The two empty lambdas make the last two callbacks do nothing in this summary
                    // view.
                    HistoryItemContent(
                        false,
                        title,
                        remarks,
                        files,
                        checkedTime,
                        commitContent,
                        true,
                        fileListState,
                        {},
                        {},
                    )
                }
            }
        }
    }
}

/**
 * Builds the list from a header item, a content item and one item per display item, forwarding the
 * optional callbacks to them.
 */
@Composable
internal fun DetailLazyColumn(
    checkDetail: CheckDetailModel,
    detailItem: DetailItem?,
    showAll: Boolean,
    isDefaultStartAlign: Boolean,
    onAlignLeftChanged: (Boolean) -> Unit,
    onContentTitleVisible: (Boolean) -> Unit,
    onAlarm: ((AlarmEntity?) -> Unit)? = null,
    onHistory: (() -> Unit)? = null,
    onEdit: (() -> Unit)? = null,
    onActive: (() -> Unit)? = null,
    onCheckItemClick: ((SimpleCommitItem) -> Unit)? = null,
) {
    val lazyColumnState = rememberLazyListState()
    // Keyed on index and offset, the effect relaunches on every scroll change. It reports true
    // only while the first item is on top and scrolled at most 20 pixels, so an offset of 25 at
    // index 0 reports false.
    LaunchedEffect(
        lazyColumnState.firstVisibleItemIndex,
        lazyColumnState.firstVisibleItemScrollOffset,
    ) {
        onContentTitleVisible(
            lazyColumnState.firstVisibleItemIndex == 0
                    && lazyColumnState.firstVisibleItemScrollOffset <= 20
        )
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = lazyColumnState,
        contentPadding = PaddingValues(
            start = Layout.dimens.padding,
            top = Layout.dimens.padding,
            end = Layout.dimens.padding,
            bottom = 40.dp,
        ),
    ) {
        // The fixed keys "title" and "start" keep these two items' state stable when the items
        // below change.
        item(key = "title") {
            DetailHeaderItem(detailItem, checkDetail).DetailHeader(this)
        }

        item(key = "start") {
            DetailItemContent(
                checkDetail,
                onAlarm,
                showAll,
                onAlignLeftChanged,
                onActive,
                onHistory,
                onEdit,
            )
        }

        // Each item is keyed by its content, so contents must be unique in the display list and
        // must not equal "title" or "start", since LazyColumn does not accept duplicate keys.
        checkDetail.getDisplayItems(isDefaultStartAlign).forEach { simpleCheckItem ->
            item(key = simpleCheckItem.content) {
                // with makes a new DetailItemContent2 the receiver for renderDetailItem each time
                // this item composes.
                with(DetailItemContent2()) { renderDetailItem(
                    showAll,
                    simpleCheckItem,
                    checkDetail,
                    onCheckItemClick,
                ) }
            }
        }
    }
}
