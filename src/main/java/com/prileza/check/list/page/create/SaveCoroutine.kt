/*
 * Runs onSaved only after model.onSave returns without throwing.
 */
package com.prileza.check.list.page.create

suspend fun saveCoroutine(model: CreateViewModel, onSaved: () -> Unit) {
    model.onSave()
    onSaved()
}
