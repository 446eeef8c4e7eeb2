/*
 * Declares the data-export drawable. It is built on the first read of Res.drawable.ic_data_export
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
private val icDataExportLazy = lazy {
    DrawableResource(
        "drawable:ic_data_export",
        setOf(ResourceItem(emptySet(), "${resourcePathPrefix}drawable/ic_data_export.xml", -1L, -1L)),
    )
}

val IconResources.DrawableScope.ic_data_export: DrawableResource get() = icDataExportLazy.value
