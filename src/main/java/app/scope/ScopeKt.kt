/*
 * Gives a ScopeOwner a KoinScope from its registry, keyed by an id of class name and hash code and
 * by a type token of the runtime class. find only looks up, resolve gets or creates, and the lazy
 * variants defer this until first read.
 */
package app.scope

import app.container.KoinScope
import app.naming.ClassNameResolver
import app.types.TypeToken

fun <T : ScopeOwner> T.resolve(context: Any? = null): KoinScope {
    return registry.getOrCreate(scopeId = idOf(), type = keyOf(), context = context)
}

fun <T : ScopeOwner> T.resolveIn(scopeId: String, context: Any? = null): KoinScope {
    return registry.getOrCreate(scopeId = scopeId, type = keyOf(), context = context)
}

fun <T : ScopeOwner> T.resolveAsync(): Lazy<KoinScope> = lazy {
    findOrCreate()
}

fun ScopeOwner.findOrCreate(): KoinScope {
    return find() ?: resolve()
}

/**
 * For an object whose class name resolves to Foo and whose hash code is 42, the id is Foo@42.
 */
fun <T : Any> T.idOf(): String {
    return "${ClassNameResolver.nameOf(this::class)}@${hashCode()}"
}

fun <T : Any> T.keyOf(): TypeToken {
    return TypeToken(this::class)
}

fun <T : ScopeOwner> T.find(): KoinScope? {
    return registry.find(idOf())
}

fun <T : ScopeOwner> T.createDefaultAsync(): Lazy<KoinScope> = lazy {
    createDefault()
}

fun ScopeOwner.createDefault(): KoinScope {
    return resolve()
}
