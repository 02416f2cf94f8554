/*
 * Holds a BMP color table as three parallel component arrays, one entry per color. It is either
 * sized empty for read to fill, or filled from an IndexColorModel, which also updates the owning
 * file's info header. The header size picks the entry width: 3 bytes for the 12-byte header and 4
 * otherwise. read and write do nothing when the size is 0.
 */
package com.tf.common.imageutil.bmp;

import com.tf.common.debug.Debug;

import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.IOException;

/**
 * This is Color pallete for BMP file. 
 */

class Palette
{
	final BmpFile file;
	
	private int size;
	private byte reds[];
	private byte greens[];
	private byte blues[];
	
	public Palette(BmpFile file, int size) {
		super();
		
		this.file = file;
		
		this.size = size;
		reds = new byte[size];
		greens = new byte[size];
		blues = new byte[size];
	}

	public Palette(BmpFile file, ColorModel model) {
		super();
		
		this.file = file;
		
		// For a model that is not indexed, size stays 0 and the arrays stay null.
		if(model instanceof IndexColorModel){
			IndexColorModel im = (IndexColorModel)model;
			
			size = im.getMapSize();
			reds = new byte[size];
			im.getReds(reds);
			greens = new byte[size];
			im.getGreens(greens);
			blues = new byte[size];
			im.getBlues(blues);
			
			// Keeps the header consistent with the table, for example 8 bits and 256 colors.
			file.getInfoHeader().bitCount = (short)im.getPixelSize();
			file.getInfoHeader().clrUsed = size;
		}
	}//end method Palette(ColorModel)

	public int getSize() {
		return size;
	}

	/**
	 * Returns the internal array, so caller edits change the palette.
	 */
	public byte[] getReds() {
		return reds;
	}

	public byte[] getGreens() {
		return greens;
	}

	public byte[] getBlues() {
		return blues;
	}


	int byteLength() 
	{
		// For example, 256 entries under a 40-byte header take 1024 bytes.
		return size * (file.getInfoHeader().headerSize == 12 ? 3 : 4);
	}
	
	void dump()
	{
		if(Debug.enabled) Debug.print("Palette dump---------");
		if(Debug.enabled) Debug.print("Color used : "+getSize());
		for (int i = 0; i < getSize(); i++){
			if(Debug.enabled) Debug.print("["+i+"]"+reds[i]+":"+greens[i]+":"+blues[i]);
		}
		if(Debug.enabled) Debug.print("Pallette dump--- end");
	}//end method dump()
	
	void read(BmpReader input) throws IOException
	{
		if (size > 0) {
			try {		
				for (int i = 0; i < size; i++) {
					// Entries are stored as blue, green, red, followed by a reserved byte that is
					// skipped here.
					blues [i] = input.readByte();
					greens[i] = input.readByte();
					reds  [i] = input.readByte();
					if (file.getInfoHeader().headerSize != 12) // OS/2 entries have 3 bytes
						input.readByte();
				}
			} catch (IOException e) {
				throw e;
			}//end try catch : read data
		}//end if
	}//end method read(BmpReader)

	void write(BmpWriter output) throws IOException
	{
		if (size > 0) {
			try {		
				for (int i = 0; i < size; i++) {
					output.writeByte(blues [i]);
					output.writeByte(greens[i]);
					output.writeByte(reds  [i]);
					// Always writes four bytes per entry, with a zero reserved byte.
					output.writeByte((byte)0);
				}
			} catch (IOException e) {
				throw e;
			}//end try catch : write data
		}//end if
	}//end method write(BmpWriter)
}//end class Palette
