package app.resources

/**
 * Resource holder in the generated-code shape, so callers can write Res.drawable.name. The
 * drawable accessors are the extension properties on IconResources.DrawableScope.
 */
object Res {
    val drawable = IconResources.DrawableScope

    @OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
    suspend fun readBytes(path: String): ByteArray = org.jetbrains.compose.resources.readResourceBytes("composeResources/wechecklist.composeapp.generated.resources/$path")
}
