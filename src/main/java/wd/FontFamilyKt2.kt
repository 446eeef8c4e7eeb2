@file:JvmName("FontFamilyKt2")

package wd

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.FontResource

/**
 * The font of a bundled font resource under a name Java code can call: the resource library's
 * own Font takes a FontStyle value class, whose mangled name Java cannot spell. The served
 * library takes no variation settings, so they are not passed on.
 */
@Composable
@JvmName("font")
fun font(
    resource: FontResource,
    weight: FontWeight = FontWeight.Normal,
    style: FontStyle = FontStyle.Normal,
    variationSettings: FontVariation.Settings? = null,
): Font = Font(resource, weight, style)
