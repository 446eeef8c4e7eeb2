package files;

import java.nio.file.FileVisitOption;
import java.nio.file.LinkOption;
import java.util.Set;

import ud.l_2;

public final class CopyOptions {
	
	@l_2
	public final static CopyOptions INSTANCE = new CopyOptions();
	
	@l_2
	public final static LinkOption[] NOFOLLOW = {LinkOption.NOFOLLOW_LINKS};
	@l_2
	public final static LinkOption[] NO_OPTIONS = new LinkOption[0];
	
	@l_2
	public final static Set<FileVisitOption> DEFAULT_WALK_OPTIONS = u9.w1_2.k();
	
	@l_2
	public final static Set<FileVisitOption> FOLLOW_OPTIONS = u9.w1_2.f(FileVisitOption.FOLLOW_LINKS);
	
	/**
	 * 根据是否跟随链接返回链接选项
	 *
	 * @param followLinks 是否跟随链接
	 * @return 链接选项
	 */
	@l_2
	public final LinkOption[] linkOptions(boolean followLinks) {
		// Following links needs no option. The returned arrays are shared, so callers must not
		// modify them.
		if (followLinks) return NO_OPTIONS;
        return NOFOLLOW;
	}
	
	/**
	 * 根据是否跟随链接返回遍历选项
	 *
	 * @param followLinks 是否跟随链接
	 * @return 文件树遍历选项
	 */
	@l_2
	public final Set<FileVisitOption> walkOptions(boolean followLinks) {
		// Only the following case adds FOLLOW_LINKS to the walk options.
		if (followLinks) return FOLLOW_OPTIONS;
		return DEFAULT_WALK_OPTIONS;
	}
}
