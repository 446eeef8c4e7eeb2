package regex;

/**
 * 模式匹配
 **/
public interface PatternMatcher {
    
    /**
     * 检查输入字符串是否匹配模式
     */
    boolean matches(@org.jetbrains.annotations.NotNull String input);
    
    /**
     * 在输入字符串中查找匹配
     */
    @org.jetbrains.annotations.Nullable
    MatchResult findMatch(@org.jetbrains.annotations.NotNull String input);
}
