package regex;

/**
 * 模式匹配
 **/
public interface PatternMatcher {
    
    /**
     * 检查输入字符串是否匹配模式
     */
    boolean matches(@ud.l_2 String input);
    
    /**
     * 在输入字符串中查找匹配
     */
    @ud.m_2
    MatchResult findMatch(@ud.l_2 String input);
}
