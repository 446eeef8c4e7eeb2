/*
 * Shows a bottom action sheet asking the user to accept two terms documents before login, driven
 * by a LoginAgreeState. The sheet is visible while state.loading is true. Dismissing it writes
 * false into state.agreeResult, and tapping the agree button writes true, so the caller reads
 * agreeResult to learn the outcome. The two inline links only call onContract and onPolicy and
 * leave the state unchanged.
 */
package login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.theme.Layout
import com.prileza.check.list.base.flatActionSheet

@Composable
fun LoginAgreeActionSheet(
	state: LoginAgreeState,
	onPolicy: () -> Unit,
	onContract: () -> Unit,
) {
	flatActionSheet(
		visible = state.loading.value,
		onDismissRequest = { state.agreeResult.value = false },
	) {
		// Only the top corners are rounded, so the sheet sits flush with the bottom edge; clip
		// comes before background so the fill follows the rounded shape.
		Column(
			modifier = Modifier
				.fillMaxWidth()
				.clip(
					RoundedCornerShape(
						topStart = Layout.roundShape.large,
						topEnd = Layout.roundShape.large,
						bottomEnd = 0.dp,
						bottomStart = 0.dp,
					)
				)
				.background(MaterialTheme.colorScheme.background)
				.padding(top = Layout.padding.large)
				.navigationBarsPadding(),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.CenterHorizontally,
		) {
			Text(text = "请先阅读并同意以下条款")
			Spacer(modifier = Modifier.height(Layout.padding.medium))
			Text(
				text = buildAnnotatedString {
					// The first link names the user agreement and calls onContract, while the
					// second names the privacy policy and calls onPolicy; the primary colour marks
					// both as tappable.
					withLink(link = LinkAnnotation.Clickable("policy",
						linkInteractionListener = LinkInteractionListener {
							onContract()
						}
					)) {
						withStyle(
							SpanStyle(
								color = MaterialTheme.colorScheme.primary
							)
						) {
							append("《用户协议》")
						}
					}
					append(" ")
					withLink(link = LinkAnnotation.Clickable("policy",
						linkInteractionListener = LinkInteractionListener {
							onPolicy()
						}
					)) {
						withStyle(
							SpanStyle(
								color = MaterialTheme.colorScheme.primary
							)
						) {
							append("《隐私政策》")
						}
					}
				}
			)
			Spacer(modifier = Modifier.height(Layout.padding.medium))
			// The box takes 80% of the column width and is centred by the column, which leaves a
			// 10% margin on each side of the button.
			Box(
				modifier = Modifier
					.fillMaxWidth(0.8f),
				contentAlignment = Alignment.TopStart,
			) {
				// Agreeing only sets agreeResult to true; hiding the sheet depends on whoever owns
				// state.loading.
				LoginIconButton(
					containerColor = MaterialTheme.colorScheme.primary,
					contentColor = MaterialTheme.colorScheme.surface,
					label = "同意并继续",
					onClick = { state.agreeResult.value = true }
				)
			}
			Spacer(modifier = Modifier.height(Layout.padding.large))
			Spacer(modifier = Modifier.navigationBarsPadding())
		}
	}
}
