package com.prileza.check.list.page.main.focus

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import app.focus.sheet2.ClockState
import app.theme.Layout
import app.util.formatDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * The main page's Clock tab: the focus clock with its record history. A tapped record's id goes
 * to onRecord; onHistory and onSummary open the full history and the time summary.
 */
@Composable
fun FocusBody(
    onRecord: (String) -> Unit,
    onHistory: () -> Unit,
    onSummary: () -> Unit,
) {
    val viewModel: FocusViewModel = koinViewModel()
    val scope = rememberCoroutineScope()
    val clock = viewModel.clockStorage
    var elapsed by remember { mutableLongStateOf(0L) }

    LaunchedEffect(Unit) {
        viewModel.init()
        viewModel.refresh()
    }
    // The shown time follows the stored session once a second while it runs.
    LaunchedEffect(clock.clockState.current) {
        while (true) {
            elapsed = if (clock.clockState.current.isRunning) viewModel.getFocusDuration() else 0L
            if (clock.clockState.current != ClockState.Counting) break
            delay(1000)
        }
    }

    Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            clock.title.current.orEmpty(),
            modifier = Modifier.padding(top = Layout.padding.large),
            fontSize = Layout.fontSize.medium,
        )
        Text(
            "%02d:%02d".format(elapsed / 60_000, elapsed / 1000 % 60),
            modifier = Modifier.padding(Layout.padding.large),
            fontSize = 48.sp,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(Layout.padding.small)) {
            when (clock.clockState.current) {
                ClockState.Stop -> TextButton(onClick = { scope.launch { viewModel.start() } }) {
                    Text("开始")
                }
                ClockState.Counting, ClockState.Pause -> {
                    TextButton(onClick = { clock.togglePause() }) {
                        Text(if (clock.clockState.current == ClockState.Pause) "继续" else "暂停")
                    }
                    TextButton(onClick = {
                        scope.launch {
                            viewModel.stop()
                            viewModel.saveRecord()
                        }
                    }) {
                        Text("结束")
                    }
                }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(Layout.padding.small)) {
            TextButton(onClick = onHistory) { Text("历史") }
            TextButton(onClick = onSummary) { Text("统计") }
        }
        LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
            items(viewModel.recordList, key = { it.id }) { record ->
                Column(
                    Modifier
                        .fillMaxWidth()
                        .clickable { onRecord(record.id) }
                        .padding(horizontal = Layout.padding.large, vertical = Layout.padding.small),
                ) {
                    Text(record.title.orEmpty(), fontSize = Layout.fontSize.medium)
                    Text(
                        (record.focusTime ?: 0L).formatDuration(),
                        fontSize = Layout.fontSize.small,
                        color = MaterialTheme.colorScheme.outline,
                    )
                }
            }
        }
    }
}
