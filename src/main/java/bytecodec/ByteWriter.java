package bytecodec;

import jc.h0_2;
import jc.t_2;

import ud.l_2;

/**
 * The four write methods differ only in how many bytes they take, one to four.
 */
@h0_2
public interface ByteWriter {
	
	/** 写入二进制数据 **/
	void writeTwo(@l_2 t_2 b, int w, byte b1, byte b2);
	
	void writeOne(@l_2 t_2 b, int w, byte b1);
	
	void writeThree(@l_2 t_2 b, int w, byte b1, byte b2, byte b3);
	
	void writeFour(@l_2 t_2 b, int w, byte b1, byte b2, byte b3, byte b4);
}
