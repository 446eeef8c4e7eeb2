/*
 * Stores a start and end char as given, passing null to the CharClass constructor.
 */
package regex;

/**
 * 字符范围类
 **/
public final class CharRange extends CharClass {
    
    public final char start;
    public final char end;
    
    public CharRange(char start, char end) {
        super(null);
        this.start = start;
        this.end = end;
    }
    
    /**
     * 获取范围起始字符
     */
    public final char getStart() {
        return start;
    }
    
    /**
     * 获取范围结束字符
     */
    public final char getEnd() {
        return end;
    }
}
