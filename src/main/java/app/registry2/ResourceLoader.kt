/*
 * Reads resource files by prefixing the given relative path with a fixed composeResources folder
 * and delegating to ResourceReader. Text is read synchronously and bytes in a suspend call.
 */
package app.registry2

import app.resources.ResourceReader

internal object ResourceLoader {

    fun readText(path: String): String {
        return ResourceReader.readText(
            "composeResources/scale.scale_zoomable_view.generated.resources/$path"
        )
    }

    suspend fun readBytes(identity: String): ByteArray {
        return ResourceReader.readBytes(
            "composeResources/scale.scale_zoomable_view.generated.resources/$identity"
        )
    }

    object ResourceGroupA

    object ResourceGroupB

    object ResourceGroupC

    object ResourceGroupD

    object ResourceGroupE

}
