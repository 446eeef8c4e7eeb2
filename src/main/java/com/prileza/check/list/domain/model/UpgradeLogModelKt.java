/*
 * Holds the app's upgrade log entries and filters their change text for the running platform.
 * currentUpgradeLogList has the newest entries, each built from a date, a version, a Chinese text
 * and an English text. innerUpgradeLogList puts those entries ahead of the older ones from
 * UpgradeLogModelOldKt. getDeviceChangeContent takes one such text, splits it into lines, keeps or
 * drops each platform-tagged line based on the PlatformFlags checks, and returns the rebuilt text.
 */
package com.prileza.check.list.domain.model;

import app.list.base.PlatformFlags;

import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.NotNull;

@SourceDebugExtension({"SMAP\nUpgradeLogModel.kt\nKotlin\n*S Kotlin\n*F\n+ 1 UpgradeLogModel.kt\ncom/prileza/check/list/domain/model/UpgradeLogModelKt\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,161:1\n1869#2:162\n1563#2:163\n1634#2,3:164\n774#2:167\n865#2,2:168\n1870#2:170\n*S KotlinDebug\n*F\n+ 1 UpgradeLogModel.kt\ncom/prileza/check/list/domain/model/UpgradeLogModelKt\n*L\n36#1:162\n43#1:163\n43#1:164,3\n44#1:167\n44#1:168,2\n36#1:170\n*E\n"})
public final class UpgradeLogModelKt {

    // Entries run newest first. The pieces joined with + form one text, so a newline must come
    // right before each "+ [" or "- [" for that tag to be seen at the start of a line.
    @NotNull
    private static final List<UpgradeLogModel> currentUpgradeLogList = CollectionsKt.listOf(new UpgradeLogModel[]{new UpgradeLogModel("2025-11-25", "1.2.2", "🌟 新特性：\n+ 增加数据同步提示; \n+ [Android,IOS] 默认关闭下拉刷新手势; \n+ [Android,IOS] 增加日历内容区手势展开开关;\n+ [Android] 待办小组件不显示已归档的待办;\n\n🛠️ 修复项：\n- 修复日历上下滑动卡顿问题;\n- 修复专注记录无法删除的问题; \n- 修复检查历史记录数据显示问题; \n- [Android] 修复小组件内容无法显示问题; ", "🌟 Improvements:\n+ Data sync notifications added;\n+ [Android, iOS] Pull-to-refresh disabled by default;\n+ [Android, iOS] Added gesture toggle for expanding the calendar;\n+ [Android] Tasks widget now hides archived tasks;\n\n🛠️ Fixes:\n- Improved calendar scrolling performance;\n- Fixed issue preventing deletion of focus records;\n- Fixed check history display issue;\n- [Android] Fixed widget display problem;"), new UpgradeLogModel("2025-11-17", "1.2.1", "🎉 新功能：\n+ 增加字体大小设置;\n+ 增加语言设置页面;\n\n🌟 新特性：\n+ 检查项取消移动回原来位置;\n+ 待办项取消打勾移动到列表顶端;\n+ 优先级图标颜色调整;" +
            "\n+ 优先级名称支持按文件夹设置;\n+ 检查单提醒支持指定某天;\n+ [Android] 移除前台服务;" + "\n+ [Android] 待办小组件显示时间;\n+ [PC] 窗口大小缓存;\n+ [PC] 设置页面集成到抽屉;\n\n🛠️ 修复项：\n- 修复日历检查单排序问题;" + "\n- 修复待办项打勾排序异常的问题;\n- 修复待办项拖动边缘抖动的问题;\n- [PC] 修复扫码无法登录的问题; \n- [PC] 修复窗口超过屏幕大小的问题;", "🎉 New Features：\n+ Added font size settings;\n+ Added language settings page;\n\n🌟 Improvements：\n+ Check items revert to original position when cancelled;\n+ To-dos move to the top when un-checked;" + "\n+ Updated priority icon colors;" + "\n+ Priority names can be customized per folder;\n+ Checklist reminders can target a specific day;\n+ [Android] Removed foreground service;\n" + "+ [Android] Show time in the to-do widget;" + "\n+ [PC] Window size is now saved;" + "\n+ [PC] Settings integrated into the drawer;" + "\n\n🛠️ Fixes：\n- Fixed checklist sorting issue in Calendar view;" + "\n- Fixed sorting issue when checking to-dos;" + "\n- Fixed jitter at edges when dragging to-dos;" + "\n- [PC] Fixed QR code login issue;\n- [PC] Fixed window exceeding screen size issue;")});

    // plus returns a new list with the current entries first and the older ones after them; it is
    // computed once, when the class initializes.
    @NotNull
    private static final List<UpgradeLogModel> innerUpgradeLogList = CollectionsKt.plus(currentUpgradeLogList, UpgradeLogModelOldKt.getOldUpgradeLogList());

    @NotNull
    public static final List<UpgradeLogModel> getCurrentUpgradeLogList() {
        return currentUpgradeLogList;
    }

    // Lines tagged with platforms, e.g. "+ [Android,IOS] ...", are kept only on a matching
    // platform and lose their tag; untagged lines are always kept.
    @NotNull
    public static final String getDeviceChangeContent(@NotNull String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        StringBuilder stringBuilder = new StringBuilder();
        // lines splits on \n, \r\n and \r, and a newline is appended to every kept line, so the
        // result always ends with a newline; an empty content gives one empty line and returns a
        // single newline.
        Iterator it = StringsKt.lines(content).iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            // Only a line that begins exactly with "- [" or "+ [" counts as tagged; a line with
            // leading spaces or with a tag further in goes to the else branch and is copied
            // unchanged.
            if (StringsKt.startsWith(str, "- [", false) || StringsKt.startsWith(str, "+ [", false)) {
                List list;
                // find returns the first bracket group with non-empty content; for "+ [Android,
                // IOS] Foo", group 1 is "Android, IOS".
                Regex tagRegex = new Regex("\\[([^]]+)]");
                MatchResult match = tagRegex.find(str, 0);
                // An empty "[]" does not match, so the tag list is empty, none of the platform
                // branches below can append the line, and it is dropped.
                if (match == null) {
                    list = CollectionsKt.emptyList();
                } else {
                    // Tags are split on commas, trimmed, and empty ones removed: "Android, IOS"
                    // gives [Android, IOS] and "Android,," gives [Android]. The branches below
                    // compare them by exact string equality.
                    Iterable tags = StringsKt.split(match.getGroupValues().get(1), new String[]{","}, false, 0);
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(tags, 10));
                    Iterator tagIterator = tags.iterator();
                    while (tagIterator.hasNext()) {
                        arrayList.add(StringsKt.trim((CharSequence) tagIterator.next()).toString());
                    }
                    list = new ArrayList();
                    for (Object tag : arrayList) {
                        if (((String) tag).length() > 0) {
                            list.add(tag);
                        }
                    }
                }
                // replace removes every bracket group, which leaves a double space after the sign:
                // "+ [Android] Foo" becomes "+  Foo", then "+ Foo", and trim strips the outer
                // whitespace.
                String stripped = StringsKt.trim(StringsKt.replace(StringsKt.replace(tagRegex.replace(str, ""), "+  ", "+ ", false), "-  ", "- ", false)).toString();
                // The checks form an else-if chain, so a line is appended at most once even if it
                // names several platforms; macOS and Windows also accept the shared tags PC and
                // Desktop.
                if (PlatformFlags.isAndroid() && list.contains("Android")) {
                    stringBuilder.append(stripped);
                    stringBuilder.append('\n');
                } else if (PlatformFlags.isIOS() && list.contains("IOS")) {
                    stringBuilder.append(stripped);
                    stringBuilder.append('\n');
                } else if (PlatformFlags.isMacOS() && (list.contains("MacOS") || list.contains("PC") || list.contains("Desktop"))) {
                    stringBuilder.append(stripped);
                    stringBuilder.append('\n');
                } else if (PlatformFlags.isWindows() && (list.contains("Windows") || list.contains("PC") || list.contains("Desktop"))) {
                    stringBuilder.append(stripped);
                    stringBuilder.append('\n');
                }
            } else {
                // Untagged lines, blank ones included, keep their original spacing because only
                // tagged lines are trimmed.
                stringBuilder.append(str);
                stringBuilder.append('\n');
            }
        }
        String result = stringBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }

    @NotNull
    public static final List<UpgradeLogModel> getInnerUpgradeLogList() {
        return innerUpgradeLogList;
    }
}
