package bytecodec;

import jc.h0_2;
import jc.t_2;

import ud.l_2;
import ud.m_2;

/**
 * 字节读取扩展接口
 */
@h0_2
public interface ByteCodec extends ByteReader{
	
	/**
	 * Adds a buffer transform on top of ByteReader's single-byte read.
	 */
	@m_2
	t_2 transformBytes(@l_2 t_2 buffer);
}
