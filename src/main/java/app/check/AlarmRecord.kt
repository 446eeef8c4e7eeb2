package app.check

import com.prileza.check.list.domain.room.po.AlarmContentModel

interface AlarmRecord {
    var id: String
    var isDelete: Int
    var pushTime: Long?
    var pullTime: Long?
    var updateTime: Long?

    val alarmModel: AlarmContentModel
        get() = AlarmContentModel.default.copy(
            id = id,
        )

    fun setUpdateTimeAndNotify(time: Long) {
        updateTime = time
    }
}
