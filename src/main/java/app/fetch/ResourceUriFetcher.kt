/*
 * Loads an image named by an android.resource URI, whose authority is a package name and whose
 * first path segment is a numeric resource id. The app's own resources serve its own package, and
 * the package manager supplies them for any other package. Non-XML resources are streamed raw as a
 * disk source. XML resources are inflated as drawables, and vector drawables are rasterized to a
 * bitmap using the requested size, config and scale.
 */
package app.fetch

import android.content.ContentResolver
import android.util.TypedValue
import androidx.core.graphics.drawable.toDrawable
import app.core.ImageLoader
import app.core.Uri
import app.core.pathSegments
import app.core.toImage
import app.decode.DataSource
import app.decode.ImageSources
import app.decode.ResourceMetadata
import app.request.Context2
import app.request.config
import app.size.Precision
import app.support.BitmapHelper
import app.support.MimeTypes
import app.support.isVectorDrawable
import app.support.loadDrawableCompat
import app.support.loadXmlDrawable
import okio.buffer
import okio.source

internal class ResourceUriFetcher(
    private val data: Uri,
    private val options: Context2,
) : FolderStateHolder {

    override suspend fun fetch(): ApiClient {
        // A blank or missing authority, or a first segment that isn't an integer (such as a
        // resource name), ends in throwInvalidUri.
        val authority = data.authority?.takeIf(String::isNotBlank) ?: throwInvalidUri(data)
        val id = data.pathSegments.firstOrNull()?.toIntOrNull() ?: throwInvalidUri(data)

        val context = options.context
        val resources = if (authority == context.packageName) {
            context.resources
        } else {
            context.packageManager.getResourcesForApplication(authority)
        }

        val isInPackage = authority == context.packageName
        val value = TypedValue()
        // resolveRefs is true, so reference chains are followed to the final resource, and its
        // value.string is used to find the MIME type.
        resources.getValue(id, value, true)

        val mimeType = MimeTypes.fromMimeType(value.string.toString())
        if (mimeType != "text/xml") {
            // A separate TypedValue is filled by openRawResource and supplies the density.
            val rawValue = TypedValue()
            return SourceFetchResult(
                source = ImageSources.fromSource(
                    source = resources.openRawResource(id, rawValue).source().buffer(),
                    fileSystem = options.fileSystem,
                    metadata = ResourceMetadata(
                        packageName = authority,
                        resId = id,
                        density = rawValue.density,
                    )
                ),
                mimeType = mimeType,
                dataSource = DataSource.DISK,
            )
        }

        // The own package uses the compat loader. Another package's XML is inflated against that
        // package's Resources, because its ids mean nothing in this app's context.
        val drawable = when {
            isInPackage -> context.loadDrawableCompat(id)
            else -> context.loadXmlDrawable(resources, id)
        }

        val isVectorDrawable = drawable.isVectorDrawable()
        val finalDrawable = when {
            isVectorDrawable -> {
                val bitmap = BitmapHelper.toBitmap(
                    drawable = drawable,
                    config = options.config,
                    size = options.size,
                    scale = options.scale,
                    allowInexactSize = options.precision == Precision.INEXACT,
                )
                bitmap.toDrawable(context.resources)
            }
            else -> drawable
        }
        // isSampled is true only for rasterized vectors, since only they were drawn at a chosen
        // size. Other drawables pass through at their own size.
        return DrawableResult(
            drawable = finalDrawable.toImage(),
            isSampled = isVectorDrawable,
            dataSource = DataSource.DISK,
        )
    }

    fun throwInvalidUri(uri: Uri): Nothing {
        error("Invalid android.resource URI: $uri")
    }

    class Factory : FolderStateHolder.Factory<Uri> {

        override fun create(data: Uri, options: Context2, imageLoader: ImageLoader): FolderStateHolder? {
            if (!isAndroidResourceUri(data)) return null
            return ResourceUriFetcher(data, options)
        }

        private fun isAndroidResourceUri(uri: Uri): Boolean {
            return uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE
        }
    }
}
