package app.resources

import org.jetbrains.compose.resources.DrawableResource

/** The task sheets name these icons by their file names. */
val IconResources.DrawableScope.ic_circle_flag: DrawableResource get() = icCircleFlag
