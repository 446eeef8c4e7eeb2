package app.list.base

/**
 * The files a previewer pages through; the image grids and the previewer name it so.
 */
typealias FilePreviewerState = FileListState
