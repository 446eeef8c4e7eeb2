/*
 * Declares one getter that supplies a non-null list of CharClass values.
 */
package regex;

import java.util.List;

public interface CharClassSource {
    /**
     * 获取字符类列表
     */
    @org.jetbrains.annotations.NotNull
    List<CharClass> getClasses();
}
