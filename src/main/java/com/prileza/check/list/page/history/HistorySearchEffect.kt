package com.prileza.check.list.page.history

class HistorySearchEffect(val model: HistoryViewModel) {
    // Reloads the records once a search text arrives, then clears it
    suspend operator fun invoke(value: String?) {
        if (value == null) return
        model.fetchCheckRecord()
        // Null is ignored by this effect, so one search text causes one fetch.
        model.searchText.value = null
    }
}
