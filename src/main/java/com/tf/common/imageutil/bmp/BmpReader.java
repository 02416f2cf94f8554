/*
 * Wraps a DataInputStream and reads the little-endian fields of a BMP file by byte-swapping the
 * stream's big-endian reads. Callers read fields in file order, and can use mark/reset to look
 * ahead. close releases the stream, and finalize closes it only if close was never called.
 */
package com.tf.common.imageutil.bmp;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BmpReader
{
	DataInputStream input;

	public BmpReader(File f) throws IOException {
		input = new DataInputStream(new BufferedInputStream(new FileInputStream(f)));
	}
	
	public BmpReader(DataInputStream dis) throws IOException {
		input = dis;
	}
	
	public int readLittleEndianInt()throws IOException {			
	    // swap bytes to read a little-endian value
		int v = input.readInt();
		// Reverses all four bytes: bytes 01 02 03 04 arrive as 0x01020304 and come back as
		// 0x04030201.
		return ((v << 24) | ((v & 0xff00) << 8) | ((v & 0x00ff0000) >>> 8) | (v >>> 24));
	}

	public short readLittleEndianShort()throws IOException {			
		// swap bytes to read a little-endian value
		int v = input.readUnsignedShort();
		// The cast keeps the low 16 bits: bytes 34 12 give v=0x3412, then 0x341234, which becomes
		// 0x1234. Values of 0x8000 and above come back negative.
		return ((short) ((v << 8) | (v >>> 8)));
	}
	
	public byte readByte()throws IOException {			
		return (byte)input.readUnsignedByte();
	}
	
	public void readFully(byte[] buffer)throws IOException {			
		input.readFully(buffer);
	}
	
	public void skip(long skip) throws IOException {
		input.skipNBytes(skip);
	}
	
	public void close() throws IOException {
		input.close();
		// Clearing the field lets finalize skip a second close; any later read throws
		// NullPointerException.
		input = null;
	}
	
	@Override
	public void finalize() {
		if (input != null) {
			try {
				close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}//end finalize()
	
	public void mark(int limit) {
		input.mark(limit);
	}
	
	public void reset() throws IOException {
		input.reset();
	}
}//end class BmpReader
