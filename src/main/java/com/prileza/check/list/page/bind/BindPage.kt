package com.prileza.check.list.page.bind

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.sp
import com.prileza.check.list.base.MainConfirmButton
import com.prileza.check.list.base.NormalNav
import com.prileza.check.list.base.commonConfirmDialogState
import com.prileza.check.list.base.getLocalPopupMapState
import app.list.base.CommonConfirmDialogState
import app.setting.SettingFloatCard
import app.theme.Layout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun BindPage(onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val bindModel = koinViewModel<BindViewModel>()
    val nullUserSummery = bindModel.nullUserSummery
    val localPopupMap = getLocalPopupMapState().current
    val confirmDialogState = remember { CommonConfirmDialogState() }
    // This runs on every recomposition, but the fixed key overwrites the same entry, so the map
    // holds one confirm dialog for this page.
    localPopupMap.composables["bind_page"] = { commonConfirmDialogState(confirmDialogState) }

    // 观察
    DisposableEffect(key1 = Unit) {
        scope.launch(Dispatchers.Main) {
            bindModel.fetchUnbindData()
        }
        onDispose { }
    }

    // 页面布局
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // This keeps the nav bar below the status bar.
        Spacer(modifier = Modifier.statusBarsPadding())

        NormalNav(title = "数据绑定", onBack = onBack)

        // weight(1f) gives the scrolling area the height left under the nav bar, so only the
        // content scrolls.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Layout.padding.medium)
        ) {
            Spacer(modifier = Modifier.height(Layout.padding.small))

            // 设置项组件
            SettingFloatCard {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(Layout.padding.medium)
                ) {
                    Text(text = "以下数据是未登录时创建的，请问是否需要绑定到当前账号？")
                    Spacer(modifier = Modifier.height(Layout.padding.small))
                    // While the summary is null, every line shows 0.
                    val nullUserSummeryText = StringBuilder().apply {
                        append("+ 文件夹 x ${nullUserSummery.value?.folderCount ?: 0}\n")
                        append("+ 检查单 x ${nullUserSummery.value?.checklistCount ?: 0}\n")
                        append("+ 检查单记录 x ${nullUserSummery.value?.checklistRecordCount ?: 0}\n")
                        append("+ 检查单历史记录 x ${nullUserSummery.value?.checklistHistoryCount ?: 0}\n")
                        append("+ 笔记 x ${nullUserSummery.value?.noteCount ?: 0}\n")
                        append("+ 待办事项 x ${nullUserSummery.value?.todoCount ?: 0}\n")
                        append("+ 专注记录 x ${nullUserSummery.value?.focusRecordCount ?: 0}\n")
                        append("+ 提醒 x ${nullUserSummery.value?.reminderCount ?: 0}\n")
                        // The last entry has no trailing newline, so the text block ends without
                        // an empty line.
                        append("+ 文件 x ${nullUserSummery.value?.fileCount ?: 0}")
                    }.toString()
                    Text(
                        text = nullUserSummeryText,
                        modifier = Modifier
                            .clip(Layout.roundShape.medium)
                            .background(MaterialTheme.colorScheme.background)
                            .padding(Layout.padding.small)
                            .fillMaxWidth(),
                        lineHeight = 36.sp,
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                    )
                }
            }

            // 是否存在未绑定的数据
            val hasUnboundData = (nullUserSummery.value?.totalCount() ?: 0) != 0

            // 按钮
            Spacer(modifier = Modifier.height(Layout.padding.medium))
            // Both actions stay disabled while the summary is null or its total count is 0.
            MainConfirmButton(
                text = "绑定到当前账号",
                enable = hasUnboundData,
            ) {
                // This is launched in the page scope, so the dialog flow is cancelled if the page
                // leaves composition.
                scope.launch(Dispatchers.Main) {
                    bindData(confirmDialogState, bindModel)
                }
            }

            Spacer(modifier = Modifier.height(Layout.padding.small))
            MainConfirmButton(
                text = "清空未绑定数据",
                enable = hasUnboundData,
                color = MaterialTheme.colorScheme.error,
            ) {
                scope.launch(Dispatchers.Main) {
                    clearUnboundData(confirmDialogState, bindModel)
                }
            }
        }
    }
}
