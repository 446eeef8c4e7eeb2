/*
 * Defines four request extras and, for each one, a key accessor, Options and ImageRequest getters,
 * and a builder setter that writes into extras. GifDecoder reads the Options forms. Unset keys
 * read back their defaults: -1 for repeat count and null for the rest.
 */
package app.gif

import android.os.Build
import coil3.Extras
import coil3.getExtra
import coil3.request.ImageRequest
import coil3.request.Options

@JvmField
val repeatCountKey = Extras.Key(-1)

@JvmField
val transformationKey = Extras.Key<AnimatedTransformation?>(null)

@JvmField
val animationStartKey = Extras.Key<(() -> Unit)?>(null)

@JvmField
val animationEndKey = Extras.Key<(() -> Unit)?>(null)

val Extras.Key.Companion.repeatCount: Extras.Key<Int>
    get() = repeatCountKey

val Extras.Key.Companion.transformation: Extras.Key<AnimatedTransformation?>
    get() = transformationKey

val Options.transformation: AnimatedTransformation?
        get() = getExtra(transformationKey)
val ImageRequest.transformation: AnimatedTransformation?
        get() = getExtra(transformationKey)
@o.b_2
fun ImageRequest.Builder.transformation(transformation: AnimatedTransformation?) = apply {
    // Setters return the builder through apply so they chain; passing null reads back the same as
    // an unset key.
    extras[transformationKey] = transformation
}
val Extras.Key.Companion.animationEnd: Extras.Key<(() -> Unit)?>
    get() = animationEndKey

val Options.animationEnd: (() -> Unit)?
        get() = getExtra(animationEndKey)
val ImageRequest.animationEnd: (() -> Unit)?
        get() = getExtra(animationEndKey)
fun ImageRequest.Builder.animationEnd(callback: (() -> Unit)?) = apply {
    extras[animationEndKey] = callback
}
val Extras.Key.Companion.animationStart: Extras.Key<(() -> Unit)?>
    get() = animationStartKey

val Options.animationStart: (() -> Unit)?
        get() = getExtra(animationStartKey)
val ImageRequest.animationStart: (() -> Unit)?
        get() = getExtra(animationStartKey)
fun ImageRequest.Builder.animationStart(callback: (() -> Unit)?) = apply {
    extras[animationStartKey] = callback
}
val Options.repeatCount: Int
        get() = getExtra(repeatCountKey)
val ImageRequest.repeatCount: Int
        get() = getExtra(repeatCountKey)
fun ImageRequest.Builder.repeatCount(repeatCount: Int) = apply {
    // Newer platforms accept -2 as well.
    if (Build.VERSION.SDK_INT >= 28) {
        // For example, repeatCount(-2) is stored on API 28 and later, and GifDecoder then skips
        // setRepeatCount; below 28 the same call throws IllegalArgumentException.
        require(repeatCount >= -2) { "Invalid repeatCount: $repeatCount" }
    } else {
        require(repeatCount >= -1) { "Invalid repeatCount: $repeatCount" }
    }
    // Stored only after validation, so a rejected value leaves extras unchanged.
    extras[repeatCountKey] = repeatCount
}
