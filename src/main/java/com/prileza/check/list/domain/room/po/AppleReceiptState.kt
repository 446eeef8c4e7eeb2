package com.prileza.check.list.domain.room.po

/**
 * State of a stored Apple receipt ([AppleReceiptEntity.receiptState]): 0 until the server has
 * validated it.
 */
enum class AppleReceiptState(val code: Int) {
    Pending(0),
    Done(1),
}
