/*
 * Defines a reassignable top-level String callback that starts as a no-op, plus a data class that
 * groups the main page's action lambdas into one value.
 */
package app.mainpage

// Called with the download URL once the user accepts the new version dialog.
var upgradeLogListener: (String) -> Unit = { }

/**
 * Being a data class, equality and copy() work field by field, but lambdas compare by identity, so
 * instances are equal only when they hold the same function objects.
 */
data class MainPageAction(
    val onScan: () -> Unit,
    val onCheckLink: (String) -> Unit,
    val onSetting: () -> Unit,
    val onTheme: () -> Unit,
    val onPolicy: () -> Unit,
    val onContract: () -> Unit,
    val onCheckDetail: (String) -> Unit,
    val onCheckEdit: (String) -> Unit,
    val onCheckCreate: (String) -> Unit,
    val onCheckAlarm: () -> Unit,
    val onCheckHistory: () -> Unit,
    val onCheckFolder: () -> Unit,
    val onTaskFolder: () -> Unit,
    val onNoteFolder: () -> Unit,
    val onNoteSearch: (searchText: String) -> Unit,
    val onNoteDetail: (keyId: String, isAutoShowKeypad: Boolean) -> Unit,
    val onFocusDetail:  (keyId: String) -> Unit,
    val onFocusHistory: () -> Unit,
    val onFocusSummary: () -> Unit,
    val onTabConfig: () -> Unit,
)
