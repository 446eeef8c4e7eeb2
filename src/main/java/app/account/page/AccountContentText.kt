package app.account.page

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.theme.Layout

/**
 * The faded value text at the end of an account row, such as the bound e-mail address.
 */
@Composable
fun AccountContentText(text: String) {
    Text(
        text = text,
        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
        fontSize = Layout.fontSize.medium,
    )
}
