/*
 * When both fingerprints match, reloads the detail, resets the loaded record unless the managed
 * setting is on, and always clears the pending state.
 */
package com.prileza.check.list.page.detail

suspend fun ResetFilesOnChangeEffect(
    model: DetailViewModel,
    newFingerprint: String,
    oldFingerprint: String,
) {
    // Only react to emissions for this check
    if (newFingerprint != oldFingerprint) return
    model.loadDetail()
    val managed = model.managedSetting().current()
    if (!managed) {
        model.checkDetailState().value?.reset()
    }
    model.pendingState().value = null
}
