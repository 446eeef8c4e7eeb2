/*
 * Suspends while delegating to the pager state's scrollToPage extension.
 */
package app.account.page

import app.pager.PagerScrollState
import app.pager.scrollToPage

suspend fun AccountActionSuspend(
    pagerState: PagerScrollState,
) {
    pagerState.scrollToPage()
}
