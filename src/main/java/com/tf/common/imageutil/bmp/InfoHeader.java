package com.tf.common.imageutil.bmp;

import com.tf.common.debug.Debug;

import java.io.IOException;

/**
 * This is Information Header for BMP File.
 * BmpFile Class has one InfoHeader.
 * There are two type of information header.
 */
class InfoHeader
{
	int headerSize;			// 4 bytes(+16bytes), size of this structure
	int width;				// 4 bytes(+16bytes), width of bitmap in pixels
	int height;				// 4 bytes(+16bytes), height of bitmap in pixels
	short planes;				//  2 bytes(+12bytes), number of color planes, Always 1
	short bitCount;			//  2 bytes(+12bytes), number of bits per pixel
	int compression;		//  4 bytes(+24bytes), type of compression
	int sizeImage;			//  4 bytes(+24bytes), size of image in bytes
	int xPelsPerMeter;		//  4 bytes(+24bytes), number of X pixels per meter device
	int yPelsPerMeter;		//  4 bytes(+24bytes), number of Y pixels per meter device
	int clrUsed;			//  4 bytes(+24bytes), number of colors used by the bmp. if zero, use 1<<bitCount 
	int clrImportant;		//  4 bytes(+24bytes), number of important color used by the bmp. 

	final BmpFile file;
	
	InfoHeader(BmpFile file) {
		super();
		this.file = file;
		
		// Header Size setting
		this.headerSize = 40; // general case, 40, OS/2 version(1.x), 12	
		this.planes = 1;
	}//end method InfoHeader(BmpFile)
	
	int getHeaderSize() {
		return headerSize;
	}//end method getHeaderSize()
	
	// When you read the classes have subclass, you may use read method properly.  
	void read(BmpReader input) throws IOException
	{
		try {
			headerSize = input.readLittleEndianInt();
			if (headerSize == 12) { // OS/2 version(1.x)
				width = input.readLittleEndianShort();
				height = input.readLittleEndianShort();
				planes = input.readLittleEndianShort();
				bitCount = input.readLittleEndianShort();
			} else { // Windows version, 40byte
				width = input.readLittleEndianInt();
				height = input.readLittleEndianInt();
				planes = input.readLittleEndianShort();
				bitCount = input.readLittleEndianShort();
				compression = input.readLittleEndianInt();
				sizeImage = input.readLittleEndianInt();
				xPelsPerMeter = input.readLittleEndianInt();
				yPelsPerMeter = input.readLittleEndianInt();
				clrUsed = input.readLittleEndianInt();
				clrImportant = input.readLittleEndianInt();
			}
		} catch (IOException e) {
			throw e;
		}//end try catch : read data
		// rows are padded to 4 bytes
		if (sizeImage == 0) {
            sizeImage = (width * bitCount + 31 >> 5 << 2) * Math.abs(height);
		}
        if (clrUsed == 0 && bitCount < 16) {
            clrUsed = 1 << bitCount;
        }

	}//end method read(BmpReader)

	// When you write the classes have subclass, you must use write method properly. 
	void write(BmpWriter output) throws IOException
	{
		try {
			output.writeLittleEndianInt(headerSize);
			if (headerSize == 12) { // OS/2 version(1.x)
				output.writeLittleEndianShort((short)width);
				output.writeLittleEndianShort((short)height);
				output.writeLittleEndianShort(planes);
				output.writeLittleEndianShort(bitCount);
			} else { // Windows version, 40byte
				output.writeLittleEndianInt(width);
				output.writeLittleEndianInt(height);
				output.writeLittleEndianShort(planes);
				output.writeLittleEndianShort(bitCount);
				output.writeLittleEndianInt(compression);
				output.writeLittleEndianInt(sizeImage);
				output.writeLittleEndianInt(xPelsPerMeter);
				output.writeLittleEndianInt(yPelsPerMeter);
				output.writeLittleEndianInt(clrUsed);
				output.writeLittleEndianInt(clrImportant);		
			}
		} catch (IOException e) {
			throw e;
		}//end try catch : write data
	}//end method write(BmpWriter)

	void dump()
	{
		if (headerSize == 12) {
			if(Debug.enabled) Debug.print("Header (12) ---------- print");
			if(Debug.enabled) Debug.print("(biWidth) " + width);
			if(Debug.enabled) Debug.print("(biHeight) " + height);
			if(Debug.enabled) Debug.print("(biPlanes) " + planes);
			if(Debug.enabled) Debug.print("(biBitCount) " + bitCount);
			if(Debug.enabled) Debug.print("Header (12) dump end---------- print");
		} else {
			if(Debug.enabled) Debug.print("Header (40) ---------- print");
			if(Debug.enabled) Debug.print("(biWidth) " + width);
			if(Debug.enabled) Debug.print("(biHeight) " + height);
			if(Debug.enabled) Debug.print("(biPlanes) " + planes);
			if(Debug.enabled) Debug.print("(biBitCount) " + bitCount);
			if(Debug.enabled) Debug.print("(biCompression) " + compression);
			if(Debug.enabled) Debug.print("(biSizeImage) " + sizeImage);
			if(Debug.enabled) Debug.print("(biXPelsPerMeter) " + xPelsPerMeter);
			if(Debug.enabled) Debug.print("(biYPelsPerMeter) " + yPelsPerMeter);
			if(Debug.enabled) Debug.print("(biClrUsed) " + clrUsed);
			if(Debug.enabled) Debug.print("(biClrImportant) " + clrImportant);
			if(Debug.enabled) Debug.print("Header (40) dump end---------- print");			
		}
	}//end method dump()
}//end class InfoHeader
