/*
 * A fetch result that carries an image source, its MIME type when known, and where the data came
 * from.
 */
package app.fetch

import app.decode.DataSource
import app.decode.ImageSource

data class SourceFetchResult(
    val source: ImageSource,
    val mimeType: String?,
    val dataSource: DataSource,
) : ApiClient
