/*
 * Starts the web view screen with an explicit intent carrying the title and url as string extras.
 * By default the url joins a fixed site base with the item's path.
 */
package app.page

import android.content.Context
import android.content.Intent
import app.webview.WebViewItem
import com.prileza.check.list.page.WebViewActivity

/**
 * Opens [WebViewActivity] with the item's title and the given url
 */
fun openWebView(
  context: Context,
  webViewItem: WebViewItem,
  url: String = "https://www.app-site.example${webViewItem.path}"
) {
  val intent =
    Intent(context, WebViewActivity::class.java)
  intent.putExtra(
    "title",
    webViewItem.title
  )
  // With the default, a path of "/help" is sent as the site base followed by "/help".
  intent.putExtra(
    "url",
    url
  )
  context.startActivity(intent)
}
