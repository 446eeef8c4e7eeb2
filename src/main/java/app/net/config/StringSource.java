package app.net.config;

import f9.b_2;

import nb.CoroutineScope;

import rb.Flow;

import sa.Function2;

import u8.d;

import ud.NotNull;

public interface StringSource extends CoroutineScope {
    @NotNull
    Flow<d<String>> getValues();

    /**
     * The renderer takes a b_2 and a String, and its result is an untyped Object.
     */
    @NotNull
    Function2<b_2, String, Object> getRenderer();
}
