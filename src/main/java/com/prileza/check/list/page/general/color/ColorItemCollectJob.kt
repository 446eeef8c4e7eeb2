package com.prileza.check.list.page.general.color

import app.list.base.oc_2

/**
 * Wraps job.d() so the click handler can launch it in its scope.
 */
suspend fun ColorItemCollectJob(
    job: oc_2,
) {
    job.d()
}
