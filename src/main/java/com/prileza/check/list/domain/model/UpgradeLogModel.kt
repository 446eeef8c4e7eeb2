package com.prileza.check.list.domain.model

/** One release's notes; the newer releases also carry them in English. */
data class UpgradeLogModel @JvmOverloads constructor(
    val date: String,
    val version: String,
    val content: String,
    val contentEn: String? = null,
)
