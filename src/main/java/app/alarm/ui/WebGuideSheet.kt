/*
 * Shows a full-height sheet that displays a web page under a header, which holds the state's title
 * and a round close button, and can add a confirm button below the page. Visibility follows
 * state.visible. A dismiss request from the sheet and a tap on the close button both go through
 * hideSheet, which only clears that flag. The footer appears only while state.confirmAction holds
 * a value, so the same state object can describe a plain guide page or a guide that has a
 * follow-up action.
 */
package app.alarm.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.Layout
import app.resources.Res
import app.resources.icHomeClose
import org.jetbrains.compose.resources.painterResource
import com.prileza.check.list.base.MainConfirmButton
import com.prileza.check.list.base.OnePixelLineWrap
import com.prileza.check.list.base.flatActionSheet
import com.prileza.check.list.page.web.WebViewContent

@Composable
fun WebGuideActionSheet(state: ItemActionSheetState) {
    // Closing touches nothing but visible, so title, url and confirmAction keep their values until
    // the caller replaces them.
    flatActionSheet(
        visible = state.visible.value,
        onDismissRequest = { hideSheet(state) }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) gives this body all the height the optional footer leaves free, which
            // keeps the footer at the bottom and shrinks the page above it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    OnePixelLineWrap {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(MaterialTheme.colorScheme.surface),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The sheet fills the whole screen, so this spacer pushes the header
                            // below the status bar while the surface color still shows behind it.
                            Spacer(modifier = Modifier.statusBarsPadding())
                            // The header has a fixed height of 60dp. The title box fills it and
                            // centers the text, and the close button is declared after it so it
                            // draws on top at the start edge.
                            Box(
                                modifier = Modifier
                                    .height(60.dp)
                                    .padding(
                                        horizontal = Layout.padding.medium
                                    ),
                                contentAlignment = Alignment.TopStart
                            ) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize(),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = state.title.value,
                                        color = MaterialTheme.colorScheme.onBackground.copy(
                                            alpha = 0.8f
                                        ),
                                        fontSize = Layout.fontSize.title
                                    )
                                }
                                // Clipping comes before clickable so the touch feedback stays
                                // inside the 36dp circle. The icon inside takes 0.54 of that size,
                                // about 19.4dp.
                                Box(
                                    modifier = Modifier
                                        .size(36.dp)
                                        .clip(CircleShape)
                                        .clickable { hideSheet(state) }
                                        .align(Alignment.CenterStart),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    Icon(
                                        modifier = Modifier
                                            .fillMaxSize(0.54f)
                                            .align(Alignment.Center),
                                        painter = painterResource(Res.drawable.icHomeClose),
                                        contentDescription = null,
                                        tint = MaterialTheme.colorScheme.onBackground
                                    )
                                }
                            }
                        }
                    }
                    // Within the inner column, this weight gives the web content every bit of
                    // height below the header.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        WebViewContent(state.url.value)
                    }
                }
            }
            // When confirmAction is null, no footer is composed and the web content reaches the
            // bottom of the sheet.
            state.confirmAction.value?.let {
                OnePixelLineWrap(false) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surface)
                            .padding(Layout.padding.medium),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The label is a fixed string written in the code rather than read from
                        // resources.
                        MainConfirmButton(
                            text = "前往设置",
                            onConfirm = { state.confirmAction.value?.invoke() },
                        )
                        // The bottom system-bar inset is added only here, so a sheet without the
                        // footer adds no bottom padding in this file.
                        Spacer(modifier = Modifier.navigationBarsPadding())
                    }
                }
            }
        }
    }
}

/**
 * Only clears the flag. What the sheet does once it is hidden is left to flatActionSheet.
 */
private fun hideSheet(state: ItemActionSheetState) {
    state.visible.value = false
}
