/*
 * Suspending wrapper that passes the title unchanged to onChange.
 */
package com.prileza.check.list.page.note

suspend fun TitleChangeCallback(
    onChange: (String) -> Unit,
    title: String
) {
    onChange(title)
}
