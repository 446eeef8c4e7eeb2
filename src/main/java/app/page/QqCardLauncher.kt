package app.page

import android.content.Context
import android.content.Intent

import androidx.core.net.toUri

// Opens the QQ group card; returns false when no app can handle the link
fun openQqGroupCard(context: Context, groupKey: String): Boolean {
    val intent = Intent()
    intent.data = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=${groupKey}&card_type=group&source=external".toUri()
    // Any exception from launching, such as no activity for this scheme, gives false.
    return try {
        context.startActivity(intent)
        true
    } catch (e: Exception) {
        false
    }
}
