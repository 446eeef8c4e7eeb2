package bytecodec;

import jc.h0_2;
import jc.t_2;

import org.jetbrains.annotations.NotNull;

/**
 * 字节读取接口
 */
@h0_2
public interface ByteReader {
	
	/** 读取指定位置的字节 **/
	byte readByte(@NotNull t_2 buffer,int index);
}
