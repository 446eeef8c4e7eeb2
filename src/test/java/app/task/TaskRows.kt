package app.task

import app.database.DataBaseProvider

/** The rows that [sql] reads from the program's database, each row's columns joined by "|", a null as "-". */
internal fun tableRows(sql: String): List<String> =
    DataBaseProvider.getDataBase().openHelper.readableDatabase.query(sql)
        .use { c -> buildList { while (c.moveToNext()) add((0 until c.columnCount).joinToString("|") { c.getString(it) ?: "-" }) } }
