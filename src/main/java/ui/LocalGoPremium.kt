package ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/** Opens the membership page from any page; the page host provides it, as it does LocalGoLogin. */
val LocalGoPremium: ProvidableCompositionLocal<() -> Unit> = compositionLocalOf { {} }
