/*
 * Prefixes an id with qrCodeIdKey and a colon, for example "qrCodeId:abc".
 */
package login

const val qrCodeIdKey = "qrCodeId"

fun prefixQrCodeId(qrCodeId: String) = "$qrCodeIdKey:$qrCodeId"
