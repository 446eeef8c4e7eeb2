package app.transition

import coil3.transition.CrossfadeDrawable
import app.request.e
import app.request.p_2
import app.request.x_2
import n.a0_2
import app.transition.c_2
import app.transition.d
import t.j_2

/** Transitions the drawable in the current [target] by crossfading. */
class CrossfadeTransition @JvmOverloads constructor(
    private val target: d,
    private val result: p_2,
    val durationMillis: Int = 200,
    val preferExact: Boolean = false,
) : c_2 {
    init {
        // A duration of zero or less throws IllegalArgumentException at construction, so the
        // drawable is never built with a non-positive duration.
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun a() {
        // The fifth argument is true unless the result is an x_2 whose g() returns true.
        val drawable = CrossfadeDrawable(
            target.c(),
            result.image?.let { a0_2.b(it, target.view.resources) },
            result.a().z(),
            durationMillis,
            result !is x_2 || !result.g(),
            preferExact,
        )
        // Only x_2 results go to target.d and e results to target.b; a result of any other type is
        // not handed to the target.
        when (result) {
            is x_2 -> {
                target.d(a0_2.e(drawable))
            }
            is e -> {
                target.b(a0_2.e(drawable))
            }
        }
    }

    /**
     * A factory that returns a new [CrossfadeTransition] for each image request.
     *
     * This factory does not create crossfade transitions if the request was fulfilled by the memory cache.
     * If you want all requests to transition, use [CrossfadeTransition] directly.
     */
    class Factory @JvmOverloads constructor(
        val durationMillis: Int = 200,
        val preferExact: Boolean = false
    ) : c_2.a_2 {
        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun a(target: d, result: p_2): c_2 {
            // Don't animate if the request was completed immediately (i.e. it's cached in the memory cache).
            if (result !is x_2 || result.d() == j_2.MEMORY_CACHE) {
                return c_2.a_2.b.a(target, result)
            }

            // Transition between the placeholder and the result's image.
            return CrossfadeTransition(
                target = target,
                result = result,
                durationMillis = durationMillis,
                preferExact = preferExact,
            )
        }
    }
}
