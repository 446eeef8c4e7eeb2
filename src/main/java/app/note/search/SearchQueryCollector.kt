/*
 * Forwards each query string it is invoked with to the view model's search.
 */
package app.note.search

import com.prileza.check.list.page.note.NoteSearchViewModel

class SearchQueryCollector(
    private val model: NoteSearchViewModel,
) {
    suspend operator fun invoke(query: String) {
        model.search(query)
    }
}
