/*
 * Wraps the receipt DAO from the supplied database: single receipts go through insert, and lists
 * go through the DAO's batch updateAll.
 */
package app.alarm

import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.domain.room.po.AppleReceiptEntity

class AppleReceiptRepo(
    private val db: StartDataBase
) {
    private val appleReceiptDao = db.appleReceiptDao()

    suspend fun insert(receipt: AppleReceiptEntity) {
        appleReceiptDao.insert(receipt)
    }

    suspend fun insertAll(receipts: List<AppleReceiptEntity>) {
        appleReceiptDao.updateAll(receipts.toTypedArray())
    }
}
