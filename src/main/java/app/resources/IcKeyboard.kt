/*
 * Declares the keyboard drawable. It is built on the first read of Res.drawable.ic_keyboard and
 * kept for later reads, with one item that has no qualifiers.
 */
@file:OptIn(InternalResourceApi::class)

package app.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * The lazy builds the DrawableResource once, so every read of the getter below returns that same
 * instance.
 */
private val icKeyboardLazy = lazy {
    DrawableResource(
        "drawable:ic_keyboard",
        setOf(ResourceItem(emptySet(), "${resourcePathPrefix}drawable/ic_keyboard.xml", -1L, -1L)),
    )
}

val IconResources.DrawableScope.ic_keyboard: DrawableResource get() = icKeyboardLazy.value
