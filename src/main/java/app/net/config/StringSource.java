/*
 * Coroutine scope supplying a Flow of d<String> values plus a renderer function that takes a b_2
 * and a String.
 */
package app.net.config;

import f9.b_2;

import kotlinx.coroutines.CoroutineScope;

import rb.Flow;

import kotlin.jvm.functions.Function2;

import u8.d;

import org.jetbrains.annotations.NotNull;

public interface StringSource extends CoroutineScope {
    @NotNull
    Flow<d<String>> getValues();

    @NotNull
    Function2<b_2, String, Object> getRenderer();
}
