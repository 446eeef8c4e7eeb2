/*
 * Coroutine scope that exposes a Flow of a_2 values through getSource.
 */
package app.net.config;

import kotlinx.coroutines.CoroutineScope;

import rb.Flow;

import u8.a_2;

import org.jetbrains.annotations.NotNull;

public interface ResultSource extends CoroutineScope {
    @NotNull
    Flow<a_2> getSource();
}
