/*
 * Builds common character classes from PatternBuilder ranges, unions and negations, with digits as
 * the RegexPattern for \d. Composite classes call the simpler builders, so each call builds new
 * objects and nothing is cached.
 */
package regex;

/**
 * 预定义的字符类
 **/
public final class CharClasses {
    
    /**
     * 字母字符类 [a-zA-Z]
     */
    @org.jetbrains.annotations.NotNull
    public final static CharClass letter() {
        return PatternBuilder.union(
            PatternBuilder.range('a', 'z'),
            PatternBuilder.range('A', 'Z')
        );
    }

    /** 字母 或 数字 [a-zA-Z0-9] **/
    @org.jetbrains.annotations.NotNull
    public final static CharClass letterOrDigit() {
        return PatternBuilder.union(
            letter(),
            digit()
        );
    }
    
    /**
     * 非字母字符类 [^a-zA-Z]
     */
    @org.jetbrains.annotations.NotNull
    public final static CharClass notLetter() {
        // Negates the whole union so both case ranges are excluded; uniting the two negated ranges
        // instead would match every character.
        return PatternBuilder.negate(letter());
    }
    
    /**
     * 数字字符类 \\d
     **/
    @org.jetbrains.annotations.NotNull
    public final static RegexPattern digit() {
        // The Java literal holds two characters, a backslash and d, which form the regex shorthand
        // for a digit.
        return new RegexPattern("\\d");
    }
    
    /**
     * 非数字字符类 [^\\d]
     */
    @org.jetbrains.annotations.NotNull
    public final static CharClass notDigit() {
        return PatternBuilder.negate(digit());
    }

    /**
     * 十六进制数字字符类 [0-9A-Fa-f]
     */
    @org.jetbrains.annotations.NotNull
    public final static CharClass hexDigit() {
        return PatternBuilder.union(
            PatternBuilder.union(
                digit(),
                PatternBuilder.range('A', 'F')
            ),
            PatternBuilder.range('a', 'f')
        );
    }
    
    /**
     * 小写字母字符类 [a-z]
     */
    @org.jetbrains.annotations.NotNull
    public final static CharClass lowerCase() {
        return PatternBuilder.range('a', 'z');
    }
}
