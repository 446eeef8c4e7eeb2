/*
 * Fetches one entry from inside a zip archive addressed by a jar:file URI and returns it as a disk
 * source. The Factory accepts only URIs whose scheme is exactly jar:file. fetch opens the archive
 * as a zip file system and guesses the MIME type from the entry's extension.
 */
package app.fetch

import app.core.ImageLoader
import app.core.Uri
import app.decode.DataSource
import app.decode.ImageSources
import app.request.Context2
import app.support.MimeTypes
import app.support.PathUtils
import okio.Path.Companion.toPath
import okio.openZip

internal class JarFileFetcher(
    private val data: Uri,
    private val options: Context2,
) : FolderStateHolder {

    override suspend fun fetch(): ApiClient {
        val uri = data.schemeSpecificPart.orEmpty()

        // The split is at the first '!', so /a/b.jar!/img/x.png gives the archive /a/b.jar and the
        // entry /img/x.png. A URI without '!' fails the check.
        val separatorIdx = uri.indexOf('!')
        check(separatorIdx != -1) { "Invalid jar:file URI: $data" }

        val jar = uri.substring(0, separatorIdx).toPath()
        val entry = uri.substring(startIndex = separatorIdx + 1, endIndex = uri.length).toPath()
        return SourceFetchResult(
            source = ImageSources.fromPath(entry, options.fileSystem.openZip(jar)),
            mimeType = MimeTypes.fromExtension(PathUtils.extension(entry)),
            dataSource = DataSource.DISK,
        )
    }

    class Factory : FolderStateHolder.Factory<Uri> {

        override fun create(data: Uri, options: Context2, imageLoader: ImageLoader): FolderStateHolder? {
            if (!isJarUri(data)) return null
            return JarFileFetcher(data, options)
        }

        private fun isJarUri(uri: Uri): Boolean {
            return uri.scheme == "jar:file"
        }
    }
}
