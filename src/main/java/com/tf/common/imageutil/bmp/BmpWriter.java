/*
 * Writes little-endian BMP fields by byte-swapping before handing values to a buffered
 * DataOutputStream. The stream counts every byte passed to it, so the size getters include bytes
 * still sitting in the buffer. close flushes and clears the field, so finalize closes only a
 * stream that was never closed.
 */
package com.tf.common.imageutil.bmp;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BmpWriter
{
	DataOutputStream output;

	public BmpWriter(File f) throws IOException {
		this(new FileOutputStream(f));
	}
	
	public BmpWriter(OutputStream os) throws IOException {
		output = new DataOutputStream(new BufferedOutputStream(os));
	}
	
	public void writeLittleEndianInt(int v)throws IOException {			
		// swap bytes to write a little-endian value
		output.writeInt((v << 24) | ((v & 0xff00) << 8) | ((v & 0x00ff0000) >>> 8) | (v >>> 24));
	}

	/**
	 * The mask stops a negative short's sign bits from leaking into the low byte: 0x1234 becomes
	 * 0x3412, so 0x34 is written first.
	 */
	public void writeLittleEndianShort(short v)throws IOException {			
		// swap bytes to write a little-endian value
		output.writeShort((short) ((v << 8) | ((v & 0xffff) >>> 8)));
	}
	
	public void writeByte(byte v)throws IOException {			
		output.writeByte(v);
	}
	
	public void writeBytes(byte[] buffer)throws IOException {			
		output.write(buffer);
	}
	
	/**
	 * DataOutputStream.size caps at Integer.MAX_VALUE; getLength returns the same count.
	 */
	public long getSize() throws IOException {
		return output.size();
	}
	
	public long getLength() throws IOException {
		return output.size();
	}
	
	public void close() throws IOException {
		output.flush();
		output.close();
		output = null;
	}
	
	@Override
	public void finalize() {
		if (output != null) {
			try {
				close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}//end finalize()
}//end class BmpWriter
