/*
 * Lets Ktor build a client engine: create applies the caller's configuration block to a new
 * RequestBuilder and wraps it in a FolderStateHolder.
 */
package net.rentarex.builder

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.HttpClientEngineFactory

object RequestBuilderFactory : HttpClientEngineFactory<RequestBuilder> {

    override fun create(block: RequestBuilder.() -> Unit): HttpClientEngine =
        FolderStateHolder(RequestBuilder().apply(block))
}
