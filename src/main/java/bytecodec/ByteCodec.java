/*
 * Extends ByteReader with a transform from one t_2 buffer to another, which may return null.
 */
package bytecodec;

import jc.h0_2;
import jc.t_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 字节读取扩展接口
 */
@h0_2
public interface ByteCodec extends ByteReader{
	
	@Nullable
	t_2 transformBytes(@NotNull t_2 buffer);
}
