package app.alarm.ui

/**
 * How an alarm repeats, as the repeat picker lists it: once, every day, or Monday to Friday.
 */
enum class RepeatRule(val label: String) {
    Once("仅一次"),
    EveryDay("每天"),
    WeekDay("工作日"),
}
