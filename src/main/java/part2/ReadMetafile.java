/*
 * Reads a placeable metafile from a fixed path: it checks the signature, skips the rest of that
 * header, validates and prints the standard header, then walks the records and prints each
 * function number in hex until the record with function number zero. MyFileUtil builds
 * little-endian values byte by byte from the one shared stream, so every call advances it and
 * reads must follow the file layout in order.
 */
package part2;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class ReadMetafile {

	public static class MyFileUtil {

		public static short readIntel16(DataInputStream in) throws IOException {

			int lo = in.readUnsignedByte();
			int hi = in.readUnsignedByte();
			int total = lo;
			// The low byte comes first, and the cast to short makes values of 0x8000 and above
			// negative, so bytes FF FF give -1.
			total |= hi << 8;
			return (short) total;

		}

		public static int readIntel32(DataInputStream in) throws IOException {

			// little-endian: least significant byte comes first
			int xLo0 = in.readUnsignedByte();
			int xHi8 = in.readUnsignedByte();
			int xHi16 = in.readUnsignedByte();
			int xHi24 = in.readUnsignedByte();
						
			int total = xLo0;
			total |= xHi8 << 8;
			total |= xHi16 << 16;
			// The top byte can set the sign bit, so bytes 00 00 00 80 give Integer.MIN_VALUE.
			total |= xHi24 << 24;
			return total; 

		}

	}
	
	static public void main(String[] args) throws Exception {

	DataInputStream dat1 = new DataInputStream(new FileInputStream("src/inputstream.wmf"));
	try {

	//4 bytes for signature
	
		int nSig = MyFileUtil.readIntel32(dat1);
		System.out.println(nSig);
	
		// if signature mismatches we are done, returning
		if(nSig != -1698247209) {
			System.out.println("Not a placeable metafile");
			return;
		}
		System.out.println("Placeable!");
		
		// skip the remaining 9 words of the placeable header
		for(int i = 0; i < 9; i++) {
			// These 18 bytes plus the 4-byte signature make up the 22-byte placeable header.
			MyFileUtil.readIntel16(dat1);
		}
		
		int nMeta = MyFileUtil.readIntel16(dat1);
		int nLen = MyFileUtil.readIntel16(dat1);
		
		// Requires type 1 and a header size of 9 words.
		if(nMeta == 1 && nLen == 9) {
			System.out.println("It's a metafile!");
		} else {
			System.out.println("Not a metafile!");
			return;
		}
		
		int nVersion = MyFileUtil.readIntel16(dat1);
		System.out.println("Version: " + nVersion);
		
		int nSizeMf = MyFileUtil.readIntel32(dat1);
		System.out.println("File size: " + nSizeMf);
		
		int nObjs = MyFileUtil.readIntel16(dat1);
		System.out.println("Object count: " + nObjs);
		
		// These two fields are read and discarded, which leaves the stream positioned at the first
		// record.
		MyFileUtil.readIntel32(dat1);
		MyFileUtil.readIntel16(dat1);
			
		boolean bDone = false;
		while(bDone == false) {
			
			int nRecSize = MyFileUtil.readIntel32(dat1);
			int nFuncNum = MyFileUtil.readIntel16(dat1);
			
			// function number 0 marks the end record
			if(nFuncNum == 0) {
				bDone = true;
				continue;
			}
		
			String sHex = Integer.toHexString(nFuncNum);
			System.out.println("Function number: " + sHex);
						
			// record size is in 16-bit words and includes the 3 words already read
			byte[] recordBody = new byte [(nRecSize - 3)*2];
			
			
			// This consumes the record body so the next pass starts at a record header, for
			// example 4 bytes when nRecSize is 5.
			for(int i=0; i<recordBody.length; i++) {
				recordBody[i] = (byte) dat1.readUnsignedByte();
			}

		}
	
	} finally {
		dat1.close();
	}
		
	}
	
}
