/*
 * Zero-size checks on nullable number pairs, compared as doubles.
 */
package webview.util

/**
 * 尺寸是否为0
 * */
fun Pair<Number, Number>?.isZeroPair(): Boolean {
    return this?.let {
        val (x, y) = it
        // A null pair counts as zero, so isNotZeroPair returns false for null.
        x.toDouble() == 0.0 && y.toDouble() == 0.0
    } ?: true
}

/**
 * 尺寸不为零
 * */
fun Pair<Number, Number>?.isNotZeroPair(): Boolean {
    return this.isZeroPair().not()
}
