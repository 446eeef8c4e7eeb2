package app.list.base

/**
 * Where a position popup sits against its anchor.
 */
enum class PopupAlign {
    Start,
    Center,
    End,
}
