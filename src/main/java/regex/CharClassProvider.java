package regex;

/**
 * 字符类提供者接口
 **/
public interface CharClassProvider {
    
    /**
     * 获取字符类
     */
    @org.jetbrains.annotations.NotNull
    CharClass charClass();
}
