package app.time

/** A point in time as epoch milliseconds, the form Room stores it in (see TimestampConverters). */
@JvmInline
value class TimeMillis(val millis: Long) {
    companion object {
        fun of(millis: Long): TimeMillis = TimeMillis(millis)
    }
}
