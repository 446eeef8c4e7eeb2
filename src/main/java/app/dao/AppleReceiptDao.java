/*
 * Inserts rows of s_apple_receipt, updates them by primary key and lists all of them through Room
 * suspend calls, with no owner or soft-delete filter.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.prileza.check.list.domain.room.po.AppleReceiptEntity;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlin.Unit;

@Dao
public interface AppleReceiptDao {
    /**
     * The default conflict strategy aborts, so a clashing key throws and nothing is stored.
     */
    @Insert
    Object insert(AppleReceiptEntity appleReceiptEntity, Continuation<? super Unit> continuation);

    @Update
    Object updateAll(AppleReceiptEntity[] appleReceiptEntities, Continuation<? super Unit> continuation);

    @Query("SELECT * FROM s_apple_receipt")
    Object getAll(Continuation<? super List<AppleReceiptEntity>> continuation);
}
