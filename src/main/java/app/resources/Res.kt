package app.resources

/**
 * Resource holder in the generated-code shape, so callers can write Res.drawable.name. The
 * drawable accessors are the extension properties on IconResources.DrawableScope.
 */
object Res {
    val drawable = IconResources.DrawableScope
}
