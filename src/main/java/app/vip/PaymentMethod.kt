package app.vip

import androidx.compose.ui.graphics.Color
import app.resources.Res
import app.resources.icPayItemWx
import org.jetbrains.compose.resources.DrawableResource

/**
 * A way to pay for a VIP product, as offered in the payment sheet.
 */
enum class PaymentMethod(
    val label: String,
    val icon: DrawableResource,
    val tint: Color,
) {
    WeChat("微信支付", Res.drawable.icPayItemWx, Color(0xFF07C160));

    companion object {
        fun all(): List<PaymentMethod> = entries
    }
}

/**
 * The answer of the payment sheet: the chosen method, or null when the sheet was dismissed.
 */
class PaymentSelection(val result: PaymentMethod?)
