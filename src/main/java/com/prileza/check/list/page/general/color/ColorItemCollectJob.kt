package com.prileza.check.list.page.general.color

import app.list.base.ShakeBoxState

/**
 * Wraps the shake animation so the click handler can launch it in its scope.
 */
suspend fun ColorItemCollectJob(
    job: ShakeBoxState,
) {
    job.startShakeAnimation()
}
