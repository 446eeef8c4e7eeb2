package regex;

/**
 * 字符类提供者接口
 **/
public interface CharClassProvider {
    
    /**
     * 获取字符类
     */
    @ud.l_2
    CharClass charClass();
}
