package com.prileza.check.list.domain.room.po

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import app.check.AlarmRecord
import app.util.generateUniqueName
import app.util.nowMillis
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Entity(tableName = "m_task")
data class TaskEntity(
    @PrimaryKey
    override var id: String = generateUniqueName(),
    var userId: String? = null,
    var parentId: String? = null,
    var content: String? = null,
    var description: String? = null,
    var checked: Int? = null,
    var priorityCode: Int? = null,
    var notifyTime: Long? = null,
    var notifyEnable: Int? = null,
    var files: String? = null,
    var isTrashed: Int? = null,
    var createTime: Long? = nowMillis(),
    override var updateTime: Long? = nowMillis(),
    override var pushTime: Long? = null,
    override var pullTime: Long? = null,
    override var isDelete: Int = 0,
    var remarks: String? = null,
) : AlarmRecord {
    /**
     * The stored priority code as a Priority; an unknown or missing code is the lowest quadrant.
     */
    val priority: Priority
        get() = Priority.entries.find { it.code == priorityCode } ?: Priority.NotEmergentNotImportant

    /** The task's date and time, with the time left while its alarm is on; null without a time. */
    val fullTimeLabel: String? get() = TaskEntityKt.getTaskFullTimeLabel(notifyTime, notifyEnableBool)

    /** Whether the task's alarm is on. */
    val notifyEnableBool: Boolean get() = notifyEnable == 1

    /** The task's date and time without the alarm's countdown; null without a time. */
    val timeLabel: String? get() = TaskEntityKt.getTaskFullTimeLabel(notifyTime, false)

    /** The checked flag as state, so the rows that show it follow a change. */
    @Ignore
    @Transient
    val checkedState: MutableState<Boolean> = mutableStateOf(checked == 1)

    /** The update time as state: rows keyed on it redraw after an edit. */
    @Ignore
    @Transient
    val updateTimeState: MutableState<Long?> = mutableStateOf(updateTime)

    override fun setUpdateTimeAndNotify(time: Long) {
        updateTime = time
        updateTimeState.value = time
    }

    var checkedBool: Boolean
        get() = checked == 1
        set(value) {
            checked = if (value) 1 else 0
            checkedState.value = value
        }

    /**
     * The four quadrants of the task page, in its grid order.
     */
    enum class Priority(val code: Int, val label: String, val color: Color) {
        EmergentImportant(0, "重要且紧急", Color(0xFFE5484D)),
        NotEmergentImportant(1, "重要不紧急", Color(0xFFF5A524)),
        EmergentNotImportant(2, "紧急不重要", Color(0xFF3E8EF7)),
        NotEmergentNotImportant(3, "不重要不紧急", Color(0xFF8E8E93)),
    }
}
