package app.task.sheet

/**
 * Whether the task sheet creates a new task or edits an existing one.
 */
enum class TaskSheetMode {
    Create,
    Edit,
}
