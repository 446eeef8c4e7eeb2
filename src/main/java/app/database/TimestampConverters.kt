/*
 * Lets Room store TimeMillis as its millisecond Long and rebuild it with TimeMillis.of, keeping
 * null as null both ways.
 */
package app.database

import androidx.room.TypeConverter
import app.time.TimeMillis

internal object TimestampConverters {
    @TypeConverter
    fun toMillis(value: TimeMillis?): Long? {
        return value?.millis
    }

    @TypeConverter
    fun fromMillis(value: Long?): TimeMillis? {
        if (value == null) return null
        return TimeMillis.of(value)
    }
}
