/*
 * Draws the membership entry of the settings screen as a full-width row on a colored background.
 * The background animates between two colors depending on isVip. The trailing text comes from
 * accountInfo's vipExpiry.
 */
package app.setting

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.api.AccountInfo
import app.resources.IconResources
import app.resources.userVipDrawable
import app.theme.Layout
import app.util.formatExpiry

@Composable
fun MembershipCard(
    isVip: State<Boolean>,
    onClick: () -> Unit,
    accountInfo: State<AccountInfo?>
) {
    // VIP uses primary at 0.8 alpha and everyone else uses onBackground at 0.4. Because
    // isVip.value is read here, a change to the flag recomposes the card and starts the color
    // animation.
    val bgColor by animateColorAsState(
        if (isVip.value) MaterialTheme.colorScheme.primary.copy(alpha = 0.8f)
        else MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f)
    )
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(bgColor),
        contentAlignment = Alignment.TopStart
    ) {
        // The icon and text are tinted with the surface color so they stand out against the
        // colored box. The trailing text is the formatted expiry, or the fixed placeholder when
        // accountInfo is null or vipExpiry is null. This is judged separately from isVip.
        SettingItemRow(
            icon = IconResources.DrawableScope.userVipDrawable,
            title = "我的会员",
            iconTint = MaterialTheme.colorScheme.surface,
            trailing = {
                val expiry = accountInfo.value?.vipExpiry

                Text(
                    text = expiry?.let { it.formatExpiry() } ?: "未开通",
                    color = MaterialTheme.colorScheme.surface.copy(alpha = 0.6f),
                    fontSize = Layout.fontSize.small,
                )
            },
            onClick = onClick
        )
    }
}
