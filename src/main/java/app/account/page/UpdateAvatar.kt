package app.account.page

import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.asImageBitmap
import app.crop.ImageCropper
import app.pager.PagerScrollState
import app.util.UriReader
import com.prileza.check.list.page.account.AccountViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the picked image, lets the user crop it and saves the crop as the avatar, then closes the
 * preview that showed the old one. An unreadable image or a cancelled crop changes nothing.
 */
suspend fun updateAvatar(
    pagerState: PagerScrollState,
    uri: UriReader,
    uploader: ImageCropper,
    model: AccountViewModel,
) {
    val bytes = withContext(Dispatchers.IO) { uri.readBytes() } ?: return
    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap() ?: return
    val avatar = uploader.crop(bitmap) ?: return
    model.setAvatar(avatar)
    pagerState.close()
}
