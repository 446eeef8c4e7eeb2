/*
 * Holds the default number of items per list page, twelve.
 */
package app.database;

public final class ListDefaults {
    public static final int DEFAULT_PAGE_SIZE = 12;
}
