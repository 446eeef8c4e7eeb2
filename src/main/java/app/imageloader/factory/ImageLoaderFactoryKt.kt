/*
 * Funnels a client into buildImageLoader through several entry points; the factory variants give
 * o_2.a_2 a lambda that builds the loader rather than a built loader, and the defaults come from
 * m_2.c() and c0.c_2.b.
 */
package app.imageloader.factory

import android.content.Context
import c0.e
import c0.k_2
import c0.o_2
import m7.c_2
import m7.m_2

/**
 * These functions share the JVM name factory, and their parameter lists differ, so their JVM
 * signatures stay distinct.
 */
@JvmName(name = "factory")
public fun defaultImageLoaderFactory(): o_2.a_2 = o_2.a_2(
        { defaultImageLoader() },
)

public fun defaultImageLoader(): k_2 = imageLoaderOf(client = m_2.c())

public fun imageLoaderOf(client: c_2): k_2 = buildImageLoader(apiClient = client)

/**
 * The provider is invoked once, immediately, on each call.
 */
public fun imageLoaderOfProvider(client: () -> c_2): k_2 = buildImageLoader(apiClient = client())

public fun defaultComponents(): c_2 = m_2.c()

public fun defaultOptions(): c0.c_2 = c0.c_2.b

internal fun imageLoaderOfLazy(robotClient: () -> c_2): k_2 = buildImageLoader(apiClient = robotClient())

/**
 * 将 [apiClient] 包装为 [k_2]。
 */
internal fun buildImageLoader(apiClient: c_2): k_2 =
        f0.a_2.b(f0.a_2.c(apiClient))

@JvmName(name = "factory")
public fun imageLoaderFactoryOf(client: c_2): o_2.a_2 =
        o_2.a_2(
                { imageLoaderOf(client = client) },
        )

@JvmName(name = "factory")
public fun imageLoaderFactoryOfProvider(client: () -> c_2): o_2.a_2 =
        o_2.a_2(
                { imageLoaderOfProvider(client = client) },
        )

/**
 * components becomes the loader's client lambda, while options and the connectivity factory are
 * passed through unevaluated.
 */
@JvmName(name = "factory")
public fun imageLoaderFactoryWith(
        components: () -> c_2 = { defaultComponents() },
        options: () -> c0.c_2 = { defaultOptions() },
        connectivityCheckerFactory: (Context) -> e = { context: Context ->
                c0.h.a(context)
        },
): o_2.a_2 = o_2.a_2(
        { imageLoaderOfLazy(robotClient = components) },
        options,
        connectivityCheckerFactory,
)
