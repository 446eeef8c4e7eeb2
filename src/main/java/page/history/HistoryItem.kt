/*
 * Pairs a history row's type with its payload, a record or label text.
 */
package page.history

class HistoryItem(
    val itemType: HistoryItemType,
    val content: Any,
)
