package page.history

/**
 * Kind of a history list row: a date label, or a record under it.
 */
enum class HistoryItemType {
    TimeLabel,
    RecordItem,
}
