/*
 * Sets the model's restore flag to true exactly when s is non-null.
 */
package com.prileza.check.list.page.create

suspend fun setRestoreFlagCoroutine(model: CreateViewModel, s: String?) {
    model.setRestoreFlag(s != null)
}
