/*
 * ASCII byte codes for carriage return, line feed and space, kept as constants.
 */
package whitespace;

public final class Whitespace {
   public static final byte CARRIAGE_RETURN = 13;
   public static final byte LINE_FEED = 10;
   public static final byte SPACE = 32;
}
