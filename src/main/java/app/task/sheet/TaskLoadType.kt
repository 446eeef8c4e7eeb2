package app.task.sheet

/** What a load of the tasks is for; the task tab's own load is the default. */
enum class TaskLoadType { Default }
