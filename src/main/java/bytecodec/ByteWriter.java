/*
 * Declares writes of one, two, three or four given bytes into a t_2 buffer, each also taking an
 * int w.
 */
package bytecodec;

import jc.h0_2;
import jc.t_2;

import org.jetbrains.annotations.NotNull;

@h0_2
public interface ByteWriter {
	
	/** 写入二进制数据 **/
	void writeTwo(@NotNull t_2 b, int w, byte b1, byte b2);
	
	void writeOne(@NotNull t_2 b, int w, byte b1);
	
	void writeThree(@NotNull t_2 b, int w, byte b1, byte b2, byte b3);
	
	void writeFour(@NotNull t_2 b, int w, byte b1, byte b2, byte b3, byte b4);
}
