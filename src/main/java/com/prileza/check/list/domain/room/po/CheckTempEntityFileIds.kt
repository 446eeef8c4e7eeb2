package com.prileza.check.list.domain.room.po

import app.util.JsonConfig

/**
 * The draft's file ids, stored in files as a JSON list of strings. A null or empty value means no
 * files.
 */
val CheckTempEntity.fileIds: List<String>
    get() = files.let { if (it.isNullOrEmpty()) emptyList() else JsonConfig.json.decodeFromString<List<String>>(it) }
