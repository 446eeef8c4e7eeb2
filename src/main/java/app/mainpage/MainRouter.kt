package app.mainpage

import androidx.compose.runtime.Composable
import com.prileza.check.list.page.main.MainPage

/**
 * The main screen's content; navigation comes from LocalMainActions, which the activity provides.
 */
@Composable
fun MainRouter() {
    MainPage()
}
