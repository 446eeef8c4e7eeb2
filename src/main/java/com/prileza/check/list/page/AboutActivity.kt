/*
 * Shows the about screen and turns each of its link callbacks into a navigation action. External
 * links go out as ACTION_VIEW intents. The feedback, contact, policy and contract pages open in
 * the in-app web view. The group entry hands the page's value to openQqGroupCard, the developer
 * entry starts DevActivity, and back finishes the activity. The activity keeps no state of its
 * own, and all behavior lives in the lambdas passed to AboutPage inside setBaseContent.
 */
package com.prileza.check.list.page

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.page.about.AboutPage
import app.page.openQqGroupCard
import app.page.openWebView
import app.webview.WebViewItem
import com.prileza.check.list.base.BaseActivity

class AboutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBaseContent {
            AboutPage(
                goAuthor = {
                    try {
                        // Tries the custom-scheme profile link first, which resolves only when an
                        // installed app handles that scheme.
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("xhsdiscover://user/000000000000000000000000")
                        )
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // When no activity handles the scheme, startActivity throws
                        // ActivityNotFoundException, so the catch opens the same profile as a web
                        // page that a browser can show.
                        val fallbackIntent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://www.xiaohongshu.com/user/profile/000000000000000000000000")
                        )
                        startActivity(fallbackIntent)
                    }
                },
                goICP = {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://beian.miit.gov.cn")
                    startActivity(intent)
                },
                goFeedback = {
                    openWebView(this, WebViewItem.FEEDBACK)
                },
                goContact = {
                    openWebView(this, WebViewItem.CONTACT)
                },
                goWebsite = {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://www.studio.example")
                    startActivity(intent)
                },
                goQQGroup = {
                    openQqGroupCard(this, it)
                },
                goPolicy = {
                    openWebView(this, WebViewItem.POLICY)
                },
                goContract = {
                    openWebView(this, WebViewItem.CONTRACT)
                },
                goDev = {
                    val intent = Intent(this, DevActivity::class.java)
                    startActivity(intent)
                },
                goBack = {
                    finish()
                },
            )
        }
    }

}
