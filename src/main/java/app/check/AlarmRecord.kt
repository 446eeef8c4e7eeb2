/*
 * Describes records carrying an id, a deletion flag and push, pull and update timestamps, and
 * derives an alarm payload from them.
 */
package app.check

import com.prileza.check.list.domain.room.po.AlarmContentModel
import com.prileza.check.list.domain.room.po.AlarmTargetType

interface AlarmRecord {
    var id: String
    var isDelete: Int
    var pushTime: Long?
    var pullTime: Long?
    var updateTime: Long?

    val alarmModel: AlarmContentModel
        get() = AlarmContentModel.default.copy(
            id = id,
            type = AlarmTargetType.Check.value,
        )

    /**
     * By default this only assigns updateTime, and implementers can override it to do more.
     */
    fun setUpdateTimeAndNotify(time: Long) {
        updateTime = time
    }
}
