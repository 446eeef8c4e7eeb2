/*
 * Holds a fixed list of past release-note entries, newest first, and exposes it through one static
 * getter. Each entry pairs a date string and a version string with a body of note text. The body's
 * lines sit under emoji-marked headings, with "+" items for additions and "-" items for fixes.
 * Several bodies vary by the running platform, chosen through PlatformFlags checks or by comparing
 * BaseMethodKt.getPlatform() with Platform values. All of that text is built once, when the class
 * is initialized, so the platform seen at that moment fixes every body for the life of the
 * process.
 */
package com.prileza.check.list.domain.model;

import kotlin.text.StringsKt;

import java.util.List;

import app.list.base.BaseMethodKt;
import app.list.base.Platform;
import app.list.base.PlatformFlags;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Only static members and no instance state; callers reach the list through the getter. As a trace
 * of the platform choice in the 1.1.9 entry, which has two slots: on Android, isMacOrWindows is
 * false, so the first slot is empty and the second gets the widget fix line. On macOS or Windows,
 * the first slot adds the new checklist layout line and the second adds the window-resize fix
 * line. On any other platform, both slots are empty.
 */
public final class UpgradeLogModelOldKt {

    /**
     * Twenty entries, ordered by version from 1.2.0 down to 1.0.3, so index 0 is the newest. A
     * body is built in one of three ways: plain concatenation; concatenation with a platform
     * ternary that appends either nothing or extra lines; or a String.format template whose %s
     * slots take platform-only lines, with the result passed through trimIndent. trimIndent drops
     * a blank first and last line, which is why those templates open with "\n" and end with a
     * newline plus spaces. It also rejoins lines with "\n", so the "\r\n" inside some inserted
     * lines comes out as "\n". Nested ternaries, as in 1.1.6, test Windows first, then macOS, then
     * fall back.
     */
    @NotNull
    private static final List<UpgradeLogModel> oldUpgradeLogList = CollectionsKt.listOf(
            new UpgradeLogModel(
                    "2025-11-03",
                    "1.2.0",
                    "\uD83C\uDF1F 新特性：\n" +
                            "+ 检查单记录备注支持添加和修改; \n" +
                            "+ 待办卡片视图支持长按拖动逻辑;\n" +
                            "+ 增加待办卡片待办项拖动排序功能;\n" +
                            "+ 增加四象限拖动排序和移动优先级;\n" +
                            "+ 优化四象限在不同配色下的可见性; \n" +
                            "\n" +
                            "\uD83D\uDEE0\uFE0F 修复项：\n" +
                            "- 修复检查单保存崩溃问题; \n" +
                            "- 修复检查记录数据同步问题;\n" +
                            "- 修复四象限已完成待办项没有置灰的问题;\n" +
                            "- 修复移动功能无法选择当前文件夹的问题;"
            ),
            new UpgradeLogModel(
                    "2025-10-23",
                    "1.1.9",
                    StringsKt.trimIndent(String.format(
                            "\n" +
                                    "\uD83C\uDF89 新功能：\n" +
                                    "+ 增加看日历功能; \n" +
                                    "+ 增加待办日历视图; \n" +
                                    "+ 增加笔记筛选、日历视图; %s" +
                                    "\n" +
                                    "\n" +
                                    "\uD83C\uDF1F 新特性：\n" +
                                    "+ 待办项支持添加描述;\n" +
                                    "+ 待办四象限界面优化;\n" +
                                    "+ 待办创建待办弹窗界面优化;\n" +
                                    "+ 待办列表增加一个已归档列表;\n" +
                                    "+ 检查单历史记录显示检查单名称;\n" +
                                    "+ 添加时间记录自动填入结束时间;\n" +
                                    "+ 图片保存后关闭菜单栏;\n" +
                                    "\n" +
                                    "\uD83D\uDEE0\uFE0F 修复项：\n" +
                                    "- 修复检查单添加图片崩溃问题;\n" +
                                    "- 修复登录后待办添加通知崩溃问题; \n" +
                                    "- 修复主界面添加按钮的边距高度问题;\n" +
                                    "- 修复数据删除后界面仍然显示的问题;\n" +
                                    "- 修复待办、笔记页面冷启动闪烁问题;\n" +
                                    "- 修复日历选择模式后可以左右切换问题;%s" +
                                    "\n            ",
                            PlatformFlags.isMacOrWindows() ? "\n+ 检查单界面新布局;" : "",
                            PlatformFlags.isAndroid() ? "\n- 修复待办小组件无后台无法创建的问题;" : PlatformFlags.isMacOrWindows() ? "\n" +
                                    "- 修复窗口调整大小后界面排版错乱问题;" : ""))
            ),
            new UpgradeLogModel(
                    "2025-10-08",
                    "1.1.8",
                    "\uD83D\uDEE0\uFE0F 修复项：\n" +
                            "- 修复待办列表消失的问题;"
            ),
            new UpgradeLogModel(
                    "2025-09-23",
                    "1.1.7",
                    PlatformFlags.isMacOrWindows() ? "\uD83C\uDF1F 新特性：\n" +
                            "+ 增加笔记搜索界面;\n" +
                            "+ 笔记支持添加标签功能;\n" +
                            "+ 笔记详情增加编辑按钮;\n" +
                            "+ 笔记支持设置时间\n" +
                            "+ 笔记输入界面增加滚动到顶部按钮;\n" +
                            "+ 优化笔记草稿界面输入体验;\n" +
                            "+ 笔记首页排版布局优化; \n" +
                            "+ 笔记输入支持鼠标拖动自动滚动;\n" +
                            "\n" +
                            "\uD83D\uDEE0\uFE0F 修复项：  \n" +
                            "- 修复文件夹无法删除的问题;\n" +
                            "- 修复桌面端笔记页面滚动异常问题;" : "\uD83C\uDF1F 新特性：\n" +
                            "+ 增加笔记搜索界面;\n" +
                            "+ 笔记支持添加标签功能;\n" +
                            "+ 笔记详情增加编辑按钮;\n" +
                            "+ 笔记支持设置时间\n" +
                            "+ 笔记输入界面增加滚动到顶部按钮;\n" +
                            "+ 优化笔记草稿界面输入体验;\n" +
                            "\n" +
                            "\uD83D\uDEE0\uFE0F 修复项：\n" +
                            "- 修复文件夹无法删除的问题;"
            ),
            new UpgradeLogModel(
                    "2025-09-07",
                    "1.1.6",
                    PlatformFlags.isWindows() ?
                            "\uD83C\uDF1F 新特性：\n" +
                                    "+ 增加时间记录统计页面;\n" +
                                    "\n" +
                                    "\uD83D\uDEE0\uFE0F 修复项：\n" +
                                    "- 修复桌面端窗口默认大小问题;\n" +
                                    "- 修复笔记草稿图片无法拖动排序的问题;\n" +
                                    "- 修复桌面图标太小的问题;" :
                            PlatformFlags.isMacOS() ?
                                    "\uD83C\uDF1F 新特性：\n" +
                                            "+ 增加时间记录统计页面;\n" +
                                            "\n" +
                                            "\uD83D\uDEE0\uFE0F 修复项：\n" +
                                            "- 修复桌面端窗口默认大小问题;\n" +
                                            "- 修复笔记草稿图片无法拖动排序的问题;\n" +
                                            "- 修复无法添加图片、导出图片的问题; \n" +
                                            "- 端默认地区调整为中国; " :
                                    "\uD83C\uDF1F 新特性：\n" +
                                            "+ 增加时间记录统计页面;\n" +
                                            "   \n" +
                                            "\uD83D\uDEE0\uFE0F 修复项：\n" +
                                            "- 修复笔记草稿图片无法拖动排序的问题;"
            ),
            new UpgradeLogModel(
                    "2025-08-31",
                    "1.1.5",
                    PlatformFlags.isMacOrWindows() ?
                            "\uD83C\uDF1F 新特性：\n" +
                                    "+ PC端正式上线～" :
                            PlatformFlags.isAndroid() ?
                                    "\uD83C\uDF1F 新特性：\n" +
                                            "+ 待办增加一个卡片视图;\n" +
                                            "+ 待办详情支持快捷编辑入口;\n" +
                                            "+ 待办项支持连续创建;\n" +
                                            "+ 增加PC端登录验证;\n" +
                                            "+ 笔记详情界面优化;\n" +
                                            "+ 待办小组件支持添加待办; \n" +
                                            "+ 悬浮窗支持快捷创建待办;\n" +
                                            "+ 悬浮窗支持快捷创建笔记;\n" +
                                            "+ 悬浮窗支持快捷创建时间记录;\n" +
                                            "+ 悬浮窗关闭按钮改为设置按钮;\n" +
                                            "\n" +
                                            "\uD83D\uDEE0\uFE0F 修复项：\n" +
                                            "- 修复全量数据同步不完整的问题;\n" +
                                            "- 修复待办小组件无法显示的问题;" :
                                    "\uD83C\uDF1F 新特性：\n" +
                                            "+ 待办增加一个卡片视图;\n" +
                                            "+ 待办详情支持快捷编辑入口;\n" +
                                            "+ 待办项支持连续创建;\n" +
                                            "+ 增加PC端登录验证;\n" +
                                            "+ 笔记详情界面优化;\n" +
                                            "\n" +
                                            "\uD83D\uDEE0\uFE0F 修复项：\n" +
                                            "- 修复全量数据同步不完整的问题;"
            ),
            new UpgradeLogModel(
                    "2025-08-14",
                    "1.1.4",
                    StringsKt.trimIndent(String.format(
                            "\n" +
                                    "\uD83C\uDF1F 新特性：\n" +
                                    "+ 点击待办查看详情;\n" +
                                    "+ 待办项支持添加图片;\n" +
                                    "+ 专注记录支持添加图片;\n" +
                                    "+ 优化日历组件UI效果;\n" +
                                    "+ 优化数据同步功能; %s" +
                                    "\n" +
                                    "\n" +
                                    "\uD83D\uDEE0\uFE0F 修复项：\n" +
                                    "- 修复数据同步异常问题;\n" +
                                    "- 修复启动卡死崩溃问题;\n" +
                                    "- 修复文件同步异常的问题;\n" +
                                    "- 修复检查单历史记录UI错误; %s" +
                                    "\n       ",
                            PlatformFlags.isAndroid() ? "\n" +
                                    "+ APP未初始化禁止使用小组件;" : "",
                            PlatformFlags.isAndroid() ? "\n" +
                                    "+ 修复待办小组件点不了的问题;" : ""
                    ))
            ),
            new UpgradeLogModel(
                    "2025-07-27",
                    "1.1.3",
                    StringsKt.trimIndent(String.format(
                            "\n" +
                                    "\uD83C\uDF1F 新特性：\n" +
                                    "+ 笔记支持添加图片;\n" +
                                    "+ 检查记录支持添加图片;\n" +
                                    "+ 图片文件支持数据同步;\n" +
                                    "+ 点击头像查看大图;\n" +
                                    "+ 检查单详情底部栏UI优化; \n" +
                                    "+ 检查单指定时间改为补记; \n" +
                                    "+ 检查记录详情显示补记时间; \n" +
                                    "+ 检查单记录详情删除弹窗确认;\n" +
                                    "+ 检查单详情、记录页面滚动优化; \n" +
                                    "+ 首页数据删除改为移入回收站; \n" +
                                    "+ 回收站数据支持多设备同步;\n" +
                                    "+ 底部菜单栏UI修改;\n" +
                                    "+ 调整默认配色; %s" +
                                    "\n" +
                                    "\n" +
                                    "\uD83D\uDEE0\uFE0F 修复项：\n" +
                                    "- 修复检查项重复导致崩溃的问题;\n" +
                                    "- 修复改导航栏后回收站崩溃的问题;\n" +
                                    "- 修复日期组件大字体手机显示问题; \n" +
                                    "- 修复时间记录超过当前时间的问题; \n" +
                                    "- 修复笔记草稿不跟随账号的问题; \n" +
                                    "- 修复默认语言为英文的问题; \n" +
                                    "        ",
                            PlatformFlags.isAndroid() ? "\n" +
                                    "+ 增加待办项小组件;\n" +
                                    "+ 增加计时小组件;" :
                                    ""
                    ))
            ),
            new UpgradeLogModel(
                    "2025-06-23",
                    "1.1.1",
                    "\uD83C\uDF89 新功能：\n" +
                            "+ 支持更换头像;\n" +
                            "+ 支持四现象别名设置;\n" +
                            "+ 检查单支持指定记录时间;\n" +
                            "+ 检查单历史记录增加日历视图;\n" +
                            "+ 番茄钟tab栏改名为记时间;\n" +
                            "+ 时间记录增加日历视图;\n" +
                            "+ 支持手动添加时间记录;\n" +
                            "+ 时间记录列表移至首页;\n" +
                            "+ 调整时间标签输入栏UI;\n" +
                            "\n" +
                            "\uD83C\uDF1F 新特性：\n" +
                            "- 修复意见反馈无法上传图片的问题;\n" +
                            "- 修复笔记草稿清空后缓存还在的问题;\n" +
                            "- 修复待办列表、四象限切换卡顿的问题;\n" +
                            "- 修复检查项靠右时文字排序错误的问题;"
            ),
            new UpgradeLogModel(
                    "2025-06-11",
                    "1.1.0",
                    StringsKt.trimIndent(String.format(
                            "\n" +
                                    "\uD83C\uDF89 新功能：\n" +
                                    "+ 待办项支持设置时间;\n" +
                                    "+ 待办项支持通知提醒;\n" +
                                    "\n" +
                                    "\uD83C\uDF1F 新特性：\n" +
                                    "+ 待办页面记住最后打开的页签;\n" +
                                    "+ 增加待办详情弹窗; \n" +
                                    "+ 新增会员服务协议;\n" +
                                    "+ 优化专注时间滚动列表;\n" +
                                    "+ 底部tab栏选中后放大图标;\n" +
                                    "%s" +
                                    "\n",
                            PlatformFlags.isAndroid() ? "+ 支持设置悬浮窗透明度;" : ""
                    ))
            ),
            new UpgradeLogModel(
                    "2025-05-31",
                    "1.0.16",
                    StringsKt.trimIndent(String.format(
                            "\n" +
                                    "\uD83C\uDF89 新功能：\n" +
                                    "+ 新增提醒功能;\n" +
                                    "%s" +
                                    "\n" +
                                    "\n" +
                                    "\uD83C\uDF1F 新特性：\n" +
                                    "+ 修改待办项后动画提醒; \n" +
                                    "+ 检查单详情滚动收起键盘;\n" +
                                    "+ 检查单详情支持快速添加检查项；\n" +
                                    "+ 编辑检查单页面支持直接添加到顶部;\n" +
                                    "\n" +
                                    "\uD83D\uDEE0\uFE0F 修复项：\n" +
                                    "- 修复冷启动正计时被停止的问题; \n" +
                                    "- 修复笔记草稿缓存删除失败问题;\n" +
                                    "- 修复笔记列表排序异常问题;\n",
                            PlatformFlags.isAndroid() ? "+ 新增悬浮窗功能;" : PlatformFlags.isIOS() ? "+ 支持AppleId登录;\n" +
                                    "+ 支持快捷指令;" : ""
                    ))
            ),
            new UpgradeLogModel(
                    "2025-05-10",
                    "1.0.14",
                    "\uD83C\uDF1F 新特性：\n" +
                            "+ 文件夹按钮增加数量显示;\n" +
                            "+ 检查单编辑页支持快速滚动到底部;\n" +
                            "+ 检查单编辑页点恢复时弹窗确认;\n" +
                            "+ 检查单编辑页滚动时自动隐藏键盘;\n" +
                            "+ 检查项支持双击快速编辑;\n" +
                            "+ 待办列表支持拖动到置顶位置;\n" +
                            "+ 待办列表支持折叠展示; \n" +
                            "+ 笔记列表支持置顶功能;\n" +
                            "+ 配色支持修改背景色;\n" +
                            "+ 支持文字输入配色;\n" +
                            "+ 增加浅色模式新配色;\n" +
                            "\n" +
                            "\uD83D\uDEE0\uFE0F 修复项：\n" +
                            "- 修复全部文件夹显示隐藏内容的问题;\n" +
                            "- 修复检查单卡片UI边距问题;\n" +
                            "- 修复时钟配色异常的问题;"
            ),
            new UpgradeLogModel(
                    "2025-04-28",
                    "1.0.13",
                    StringsKt.trimIndent(String.format(
                            "\n" +
                                    "\uD83C\uDF1F 新特性：\n" +
                                    "+ 检查单卡片UI优化；\n" +
                                    "+ 检查单卡片显示完成个数；\n" +
                                    "+ 检查单历史记录显示备注；\n" +
                                    "+ 检查单历史记录页面UI调整；\n" +
                                    "+ 检查单增加已完成状态；\n" +
                                    "+ 检查记录添加后显示提醒动画；\n" +
                                    "+ 检查单描述支持换行；\n" +
                                    "+ 检查单详情增加跳转设置入口；\n" +
                                    "+ 支持隐藏已完成的检查项；\n" +
                                    "+ 长按弹出菜单增加分割线条；\n" +
                                    "+ 四象限长按震动提醒；\n" +
                                    "%s" +
                                    "\n" +
                                    "\n" +
                                    "\uD83D\uDEE0\uFE0F 修复项：\n" +
                                    "- 修复检查单完成后不重置的问题；\n" +
                                    "- 修复颜色选择器边缘无法触控的问题；\n" +
                                    "- 修复自定义配色无法删除的问题；\n" +
                                    "- 修复部分UI字体下沉的问题；\n" +
                                    "%s\n",
                            BaseMethodKt.getPlatform() == Platform.IOS ? "" : "" +
                                    "+ 小组件配色跟随主界面配色；\n" +
                                    "+ 优化端震动反馈；",
                            BaseMethodKt.getPlatform() == Platform.IOS ? "" : "" +
                                    "- 修复小组件低版本系统无深色模式问题；"
                    ))
            ),
            new UpgradeLogModel(
                    "2025-04-22",
                    "1.0.12",
                    "\uD83C\uDF89 新功能：\n" +
                            "+ 新增换肤功能；\n" +
                            "+ 支持设置首页标题名称；\n" +
                            "\n" +
                            "\uD83C\uDF1F 新特性：\n" +
                            "+ 长按进入拖动模式增加震动提示；\n" +
                            "+ 检查单、笔记、待办项新建后动画提示；\n" +
                            "+ 检查项双击移动到顶部；\n" +
                            "+ 笔记草稿支持一键清空；\n" +
                            "+ 笔记编辑为空不能保存；\n" +
                            "+ 支持修改用户昵称；\n" +
                            "+ 用户配置数据同步；\n" +
                            "\n" +
                            "\uD83D\uDEE0\uFE0F 修复项：\n" +
                            "- 修复绑定的数据不同步的问题；\n" +
                            "- 修复部后台返回检查单为空的问题；\n" +
                            "- 修复待办项打勾后的置顶问题；\n" +
                            "- 修复深色背景切换闪烁问题；" +
                            (BaseMethodKt.getPlatform() != Platform.Android ? "" : "\n" +
                                    "- 桌面小组件适配老系统；")
            ),
            new UpgradeLogModel(
                    "2025-03-27",
                    "1.0.11",
                    "\uD83C\uDF89 新功能：\n" +
                            "+ 增加记笔记功能；\n" +
                            "\n" +
                            "\uD83C\uDF1F 新特性：\n" +
                            "+ 导航栏标题默认不显示；\n" +
                            "+ 待办项支持长按菜单；\n" +
                            "+ 待办项显示总数和已完成个数\n" +
                            "+ 待办项支持置顶功能；\n" +
                            "+ 文件夹支持显示或隐藏；\n" +
                            "+ 文件夹双击重命名；\n" +
                            "+ 默认文件夹支持添加别名；\n" +
                            "+ 检查单支持长按菜单；\n" +
                            "+ 检查单双击跳转编辑；" +
                            (BaseMethodKt.getPlatform() == Platform.Android ?
                                    "\n\n" +
                                            "\uD83D\uDEE0\uFE0F 修复项：\n" +
                                            "- 小组件增加默认圆角；\n" +
                                            "- 小组件最支持2x2；\n" :
                                    "\n\n" +
                                            "\uD83D\uDEE0\uFE0F 修复项：\n" +
                                            "- 修复专注标签输入异常的问题；\n")
            ),
            new UpgradeLogModel(
                    "2025-03-02",
                    "1.0.9",
                    StringsKt.trimIndent(String.format(
                            "\n" +
                                    "\uD83D\uDEE0\uFE0F 修复项：\n" +
                                    "- 修复首页刷新崩溃问题；\n" +
                                    "- 修复检查单选中状态丢失问题；\n" +
                                    "\n" +
                                    "\uD83C\uDF1F 新特性：\n" +
                                    "+ 新增待办项功能；\n" +
                                    "+ 新增番茄钟功能；\n" +
                                    "+ 在检查单首页显示检查记录；%s" +
                                    "\n            ",
                            BaseMethodKt.getPlatform() == Platform.IOS ? "\r\n" +
                                    "+ 扫码界面不再支持侧滑返回；" : ""
                    ))
            ),
            new UpgradeLogModel(
                    "2025-01-10",
                    "1.0.8",
                    StringsKt.trimIndent(String.format(
                            "\n" +
                                    "\uD83D\uDEE0\uFE0F 修复项：\n" +
                                    "- 修复输入框文字不居中的问题；\n" +
                                    "- 修复深色模式输入框文字看不见的问题；\n" +
                                    "- 修复移动检查单超过数量上限的漏洞；\n" +
                                    "- 修复复制检查单导致标题过长的漏洞；%s" +
                                    "\n\n" +
                                    "\uD83C\uDF1F 新特性：\n" +
                                    "+ 统一各平台字体大小；\n" +
                                    "+ 增加数据自动同步机制；\n" +
                                    "+ 自动同步用户会员信息；\n" +
                                    "+ 调整会员、非会员数据量限制；\n" +
                                    "+ 选择文件夹时快速新建文件夹；\n" +
                                    "+ 创建文件夹后不切换到新文件夹；\n" +
                                    "+ 增加数据回收站功能；\n" +
                                    "+ 检查单击图标快速移动到顶部；\n" +
                                    "+ 所有用户默认开启数据同步；\n" +
                                    "+ 数据同步开关移到设置页；%s" +
                                    "\n" +
                                    "+ 增加官网入口；\n" +
                                    "            ",
                            BaseMethodKt.getPlatform() == Platform.Android ? "\r\n" +
                                    "- 修复从桌面返回后页面丢失的问题；" : "",
                            BaseMethodKt.getPlatform() == Platform.Android ? "\r\n" +
                                    "+ 增加小组件功能；" : ""
                    ))
            ),
            new UpgradeLogModel(
                    "2024-12-03",
                    "1.0.7",
                    "" +
                            "\uD83D\uDEE0\uFE0F 修复项：\n" +
                            "- 修复首页加号点击后无法关闭的问题；\n" +
                            "- 修复首页文件夹栏切换时变形的问题；\n" +
                            "- 修复文件夹丢失找不到检查单的问题；\n" +
                            "- 修复扫码时看不见视频画面的问题；\n" +
                            "- 修复深色模式蒙层太亮眼的问题；\n" +
                            "\n" +
                            "\uD83C\uDF1F 新特性：\n" +
                            "+ 对不同用户之间的数据进行隔离；\n" +
                            "+ 对不同用户的设置项进行隔离；\n" +
                            "+ 增加数据跨设备同步功能；\n" +
                            "+ 移除数据导入和导出功能；\n" +
                            "+ 支持用户多设备同时登录；\n" +
                            "+ 推出会员订阅服务；\n" +
                            "+ 登录成功后统一跳转到首页；\n" +
                            "+ 不允许用户无限制创建数据；\n" +
                            "+ 增加本地数据绑定操作；\n" +
                            "+ 增加检查单相关数据刷新功能；\n" +
                            "+ 增加复制检查单文字的功能；\n" +
                            "+ 检查单编辑退出询问保存或不保存；\n" +
                            "+ 支持用户设置密码；\n" +
                            "+ 支持用户绑定邮箱；\n" +
                            "+ 支持左滑返回手势；\n" +
                            "+ 降低安装包体积；"
            ),
            new UpgradeLogModel(
                    "2024-11-05",
                    "1.0.5",
                    "\uD83D\uDEE0\uFE0F 修复项：\n" +
                            "- 修复文件夹页面标题不动态切换的问题；\n" +
                            "- 修复进行中的检查单不实时保存的问题；\n" +
                            "- 修复界面回退后刷新不及时的问题；\n" +
                            "- 修复界面回退导致界面异常的问题；\n" +
                            "\n" +
                            "\uD83C\uDF1F 新特性：\n" +
                            "+ 增加用户登录验证模块；\n" +
                            "+ 支持用户绑定微信、QQ账号；\n" +
                            "+ 将APP信息移到“关于”页面；\n" +
                            "+ 深色模式允许不跟随系统；\n" +
                            "+ 支持修改检查按钮的位置；\n" +
                            "+ 支持设置检查单编辑后是否恢复记录;\n" +
                            "+ 支持数据导出和导入；\n" +
                            "+ 检查单页面增加编辑按钮；\n" +
                            "+ 检查单支持直接分享到微信、QQ；\n" +
                            "+ 检查单支持获取分享链接；\n" +
                            "+ 检查单支持二维码分享；\n" +
                            "+ 支持扫码获取别人分享的检查单；\n" +
                            "+ 支持链接搜索别人分享的检查单；"
            ),
            new UpgradeLogModel(
                    "2024-10-19",
                    "1.0.3",
                    StringsKt.trimIndent(String.format(
                            "\n" +
                                    "\uD83D\uDEE0\uFE0F 修复项：\n" +
                                    "- 修复检查单改后返回检查数据丢失的问题；\n" +
                                    "- 修复检查单编辑过程中无法保存的问题；\n" +
                                    "- 修复深色模式APP启动亮眼睛的问题；\n" +
                                    "\n" +
                                    "\uD83C\uDF1F 新特性：\n" +
                                    "+ 支持检查单复制功能；\n" +
                                    "+ 支持检查单置顶功能；\n" +
                                    "+ 编辑检查单无改动时退出不提醒；\n" +
                                    "+ 限制用户创建创建重复的检查项；%s" +
                                    "\n" +
                                    "+ 首页检查单卡片标题支持最多两行；\n" +
                                    "+ 首页增加查看全部历史检查记录按钮；\n" +
                                    "+ 检查单保存截图并分享到微信、QQ；\n" +
                                    "+ 检查单详情页功能菜单改版为底部弹窗；\n" +
                                    "+ 检查记录历史列表按日期分类；\n" +
                                    "            ",
                            BaseMethodKt.getPlatform() == Platform.Android ? "\r\n" +
                                    "+ 限制使用过程中翻转屏幕；" : ""
                    ))
            )
    );

    /**
     * Read-only access point for the list. It does no copying, sorting or filtering, so every
     * caller sees the same entries in the same newest-first order. The platform-specific text is
     * already fixed from class initialization, so the result does not depend on when or where the
     * getter is called.
     */
    @NotNull
    public static final List<UpgradeLogModel> getOldUpgradeLogList() {
        // Returns the stored field itself, so repeated calls give the identical object and cost
        // only a field read. No entry text is rebuilt and no platform check runs again here.
        return oldUpgradeLogList;
    }
}
