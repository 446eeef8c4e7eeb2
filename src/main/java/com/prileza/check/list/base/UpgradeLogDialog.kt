/*
 * Fills a flatDialog with a title and one block per log entry, so showing, the mask and dismissal
 * by tap or back all come from flatDialog. A null list shows only the title.
 */
package com.prileza.check.list.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.Layout
import com.prileza.check.list.domain.model.UpgradeLogModel
import com.prileza.check.list.domain.model.UpgradeLogModelKt

/**
 * The release notes, newest first as given, in a scrolling card; a tap on the mask dismisses.
 */
@Composable
fun upgradeLogDialog(
    upgradeLogs: List<UpgradeLogModel>?,
    visible: Boolean,
    onDismissRequest: () -> Unit,
) {
    flatDialog(visible = visible, onDismissRequest = onDismissRequest) {
        // Modifier order matters here. The outer padding leaves a margin around the card. The
        // 480dp cap, the clip and the background stay fixed while verticalScroll moves the
        // content, and the last padding scrolls with it.
        Column(
            modifier = Modifier
                .padding(horizontal = Layout.padding.large * 2)
                .fillMaxWidth()
                .heightIn(max = 480.dp)
                .clip(Layout.roundShape.medium)
                .background(MaterialTheme.colorScheme.surface)
                .verticalScroll(rememberScrollState())
                .padding(Layout.padding.large),
        ) {
            Text(text = "更新日志", fontSize = Layout.fontSize.large, fontWeight = FontWeight.Bold)
            upgradeLogs.orEmpty().forEach { log ->
                Spacer(modifier = Modifier.height(Layout.padding.medium))
                // The version gets a v prefix and two spaces before the date, e.g. version 3.2
                // gives "v3.2" followed by the date.
                Text(text = "v${log.version}  ${log.date}", fontSize = Layout.fontSize.body, fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.height(Layout.padding.extraSmall))
                // trimEnd drops trailing blank lines and spaces, so the gap before the next entry
                // comes from the Spacer alone.
                Text(text = UpgradeLogModelKt.getDeviceChangeContent(log.content).trimEnd(), fontSize = Layout.fontSize.body)
            }
        }
    }
}
