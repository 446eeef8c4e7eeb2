package app.note.sheet

/**
 * The actions of the item menus, each with the text its menu entry shows.
 */
enum class NoteAction(val title: String) {
    Edit("编辑"),
    CopyContent("复制内容"),
    CopyId("复制ID"),
    Duplicate("创建副本"),
    Ping("置顶"),
    UnPing("取消置顶"),
    Move("移动"),
    Select("多选"),
    Hide("隐藏"),
    Show("显示"),
    Trashed("移入回收站"),
    Delete("删除"),
}
