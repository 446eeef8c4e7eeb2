/*
 * Sets the model's check id, then loads the detail, in that order.
 */
package com.prileza.check.list.page.detail

suspend fun LoadDetailEffect(
    model: DetailViewModel,
    checkId: String,
) {
    model.setCheckId(checkId)
    model.loadDetail()
}
