package app.resources

/**
 * Holder of the resource scopes. The drawable and font accessors are extension properties on the
 * nested objects, defined next to their lazies.
 */
object IconResources {
    object DrawableScope
    object FontRes
}
