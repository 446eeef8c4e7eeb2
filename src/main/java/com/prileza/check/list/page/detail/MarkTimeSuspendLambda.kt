/*
 * Opens the mark-time picker titled with a fixed label and headed by DetailBottomHandleLambda. It
 * starts at initDate, passes the range pair (null, now) and suspends until the picker returns a
 * result.
 */
package com.prileza.check.list.page.detail

import androidx.compose.runtime.MutableState
import com.prileza.check.list.domain.room.po.CheckDetailModel
import kotlinx.coroutines.CoroutineScope
import app.task.sheet.PickerResult
import app.util.CalendarUtils

suspend fun markTime(
    scope: CoroutineScope,
    model: DetailViewModel,
    initDate: MutableState<Long>,
    checkDetailModel: CheckDetailModel,
) {
    model.let {
        when (val picked = it.markTimePicker.request(
            "补记时间",
            {
                DetailBottomHandleLambda(
                    scope = scope,
                    model = model,
                ).Render()
            },
            initDate.value,
            Pair(null, CalendarUtils.nowMillis()),
        )) {
            // Dismissed leaves the mark time untouched, Cancelled clears it to null, and Set
            // stores the picked date.
            PickerResult.Dismissed -> {}
            is PickerResult.Set -> {
                checkDetailModel.setMarkTime(picked.date)
            }
            PickerResult.Cancelled -> {
                checkDetailModel.setMarkTime(null)
            }
        }
    }
}
