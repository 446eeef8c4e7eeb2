/*
 * Orders map entries by the size of their list values, throwing ClassCastException for anything
 * else.
 */
package app.focus.sheet

/** 按每项记录列表的数量比较 Map.Entry */
internal class FocusCountComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues(
            ((a as Map.Entry<*, *>).value as List<*>).size,
            ((b as Map.Entry<*, *>).value as List<*>).size,
        )
}
