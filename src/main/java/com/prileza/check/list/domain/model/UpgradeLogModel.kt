package com.prileza.check.list.domain.model

data class UpgradeLogModel(
    val date: String,
    val version: String,
    val content: String,
)
