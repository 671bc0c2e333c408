/*
 * Checks that MyFileUtil's readIntel16 and readIntel32 read 16-bit and 32-bit values low byte
 * first, one after another from one stream, including negative results when the top bit is set.
 */
package part2;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

import part2.ReadMetafile.MyFileUtil;

public class MyFileUtilTest {

	@Test
	public void readsLittleEndianValuesInARowFromOneStream() throws Exception {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(new byte[] {
				0x01, 0x02, 0x78, 0x56, 0x34, 0x12, (byte) 0xFF, (byte) 0xFF, 0x00, 0x00, 0x00, (byte) 0x80 }));

		assertEquals(0x0201, MyFileUtil.readIntel16(in));
		assertEquals(0x12345678, MyFileUtil.readIntel32(in));
		// FF FF gives -1, so the 16-bit result is expected sign-extended, and the 00 00 00 80
		// after it gives Integer.MIN_VALUE.
		assertEquals(-1, MyFileUtil.readIntel16(in));
		assertEquals(Integer.MIN_VALUE, MyFileUtil.readIntel32(in));
	}
}
