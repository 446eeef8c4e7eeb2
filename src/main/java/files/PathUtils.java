/*
 * Declares an empty final class with no members.
 */
package files;

public final class PathUtils {
}
