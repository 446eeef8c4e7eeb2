package page.history

/**
 * The kind of a history row: a date label or one record.
 */
enum class HistoryItemType {
    TimeLabel,
    RecordItem,
}
