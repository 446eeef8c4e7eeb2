package app.mainpage

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/**
 * Default used when no provider sets LocalMainActions: every callback does nothing, so a tap has
 * no effect instead of failing. The argument order must match the MainPageAction constructor, and the
 * sixteenth slot is the only one that takes two parameters.
 */
val LocalMainActions: ProvidableCompositionLocal<MainPageAction> = compositionLocalOf {
    MainPageAction(
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        { _, _ -> },
        {},
        {},
        {},
        {},
    )
}
