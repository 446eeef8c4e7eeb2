package app.task

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performTextInput
import app.database.DataBaseProvider
import app.start.StartHost

/** The rows that [sql] reads from the program's database, each row's columns joined by "|", a null as "-". */
internal fun tableRows(sql: String): List<String> =
    DataBaseProvider.getDataBase().openHelper.readableDatabase.query(sql)
        .use { c -> buildList { while (c.moveToNext()) add((0 until c.columnCount).joinToString("|") { c.getString(it) ?: "-" }) } }

/** On the Task tab: the add button's create sheet saves each of [titles] in turn, each stored in m_task, then closes. */
internal fun StartHost.addTasks(rule: ComposeTestRule, vararg titles: String) = with(rule) {
    tap("新建")
    titles.forEachIndexed { index, title ->
        onNode(hasSetTextAction()).performTextInput(title)
        tap("保存")
        waitUntil(30_000) { tableRows("SELECT content FROM m_task").size == index + 1 }
    }
    androidx.test.espresso.Espresso.pressBack()
    settle()
}
