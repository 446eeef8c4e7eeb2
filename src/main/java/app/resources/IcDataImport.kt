/*
 * Declares the data-import drawable. It is built on the first read of Res.drawable.ic_data_import
 * and kept for later reads, with one item that has no qualifiers.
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
private val icDataImportLazy = lazy {
    DrawableResource(
        "drawable:ic_data_import",
        setOf(ResourceItem(emptySet(), "${resourcePathPrefix}drawable/ic_data_import.xml", -1L, -1L)),
    )
}

val IconResources.DrawableScope.ic_data_import: DrawableResource get() = icDataImportLazy.value
