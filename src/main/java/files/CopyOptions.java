/*
 * Turns a follow-links flag into the LinkOption arrays and FileVisitOption sets that java.nio.file
 * calls take.
 */
package files;

import java.nio.file.FileVisitOption;
import java.nio.file.LinkOption;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class CopyOptions {
	
	@NotNull
	public final static CopyOptions INSTANCE = new CopyOptions();
	
	/**
	 * The same arrays go to every caller, so their elements must not be changed.
	 */
	@NotNull
	public final static LinkOption[] NOFOLLOW = {LinkOption.NOFOLLOW_LINKS};
	@NotNull
	public final static LinkOption[] NO_OPTIONS = new LinkOption[0];
	
	@NotNull
	public final static Set<FileVisitOption> DEFAULT_WALK_OPTIONS = u9.w1_2.k();
	
	@NotNull
	public final static Set<FileVisitOption> FOLLOW_OPTIONS = u9.w1_2.f(FileVisitOption.FOLLOW_LINKS);
	
	/**
	 * 根据是否跟随链接返回链接选项
	 *
	 * @param followLinks 是否跟随链接
	 * @return 链接选项
	 */
	@NotNull
	public final LinkOption[] linkOptions(boolean followLinks) {
		// java.nio.file follows links by default, so following needs no option, and only the
		// opposite case passes NOFOLLOW_LINKS.
		if (followLinks) return NO_OPTIONS;
        return NOFOLLOW;
	}
	
	/**
	 * 根据是否跟随链接返回遍历选项
	 *
	 * @param followLinks 是否跟随链接
	 * @return 文件树遍历选项
	 */
	@NotNull
	public final Set<FileVisitOption> walkOptions(boolean followLinks) {
		if (followLinks) return FOLLOW_OPTIONS;
		return DEFAULT_WALK_OPTIONS;
	}
}
