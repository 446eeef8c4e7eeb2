package app.detail.share

/** What the detail page's image sheet exports: a picture of the list, or the QR code of its link. */
enum class ExportOptions {
    Image,
    QrCode,
}
