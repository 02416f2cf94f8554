package com.tf.common.imageutil.bmp;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * A BMP picture: the file header (when there is one), the information header,
 * the palette and the rows, bottom-up, each padded to 4 bytes.
 * Uncompressed pictures of 1, 4, 8, 24 and 32 bits per pixel are read.
 */
public class BmpFile
{
	private static final int FILE_HEADER_SIZE = 14;

	private static boolean hasFileHeader = true;

	private final InfoHeader infoHeader = new InfoHeader(this);
	private Palette palette;
	private BufferedImage image;

	/**
	 * @param has whether the data begins with the 14-byte file header
	 */
	public static void setHasFileHeader(boolean has) {
		hasFileHeader = has;
	}//end method setHasFileHeader(boolean)

	InfoHeader getInfoHeader() {
		return infoHeader;
	}//end method getInfoHeader()

	/**
	 * Reads a BMP picture.
	 */
	public BmpFile(DataInputStream dis) throws IOException {
		BmpReader input = new BmpReader(dis);
		int offBits = 0;
		if (hasFileHeader) {
			if (input.readLittleEndianShort() != 0x4D42)
				throw new IOException("not a BMP file");
			input.skip(8); // file size, reserved
			offBits = input.readLittleEndianInt();
		}
		infoHeader.read(input);
		int width = infoHeader.width;
		int height = infoHeader.height;
		int bitCount = infoHeader.bitCount;
		if (infoHeader.compression != 0 || width <= 0 || height <= 0
				|| (bitCount != 1 && bitCount != 4 && bitCount != 8 && bitCount != 24 && bitCount != 32))
			throw new IOException("unsupported BMP: " + width + "x" + height + ", " + bitCount + " bits, compression " + infoHeader.compression);
		if (infoHeader.headerSize > 40)
			input.skip(infoHeader.headerSize - 40);
		palette = new Palette(this, bitCount <= 8 ? infoHeader.clrUsed : 0);
		palette.read(input);
		if (hasFileHeader)
			input.skip(offBits - FILE_HEADER_SIZE - infoHeader.headerSize - palette.byteLength());

		if (bitCount <= 8) {
			IndexColorModel model = new IndexColorModel(bitCount, palette.getSize(), palette.getReds(), palette.getGreens(), palette.getBlues());
			image = new BufferedImage(width, height, bitCount == 8 ? BufferedImage.TYPE_BYTE_INDEXED : BufferedImage.TYPE_BYTE_BINARY, model);
		} else {
			image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		}
		WritableRaster raster = image.getRaster();
		byte[] row = new byte[rowLength(width, bitCount)];
		for (int y = height - 1; y >= 0; y--) {
			input.readFully(row);
			for (int x = 0; x < width; x++) {
				if (bitCount <= 8) {
					int bit = x * bitCount;
					raster.setSample(x, y, 0, (row[bit >> 3] >> (8 - bitCount - (bit & 7))) & ((1 << bitCount) - 1));
				} else {
					int i = x * (bitCount >> 3);
					image.setRGB(x, y, (row[i + 2] & 0xFF) << 16 | (row[i + 1] & 0xFF) << 8 | (row[i] & 0xFF));
				}
			}//end inner for loop
		}//end outer for loop
	}//end method BmpFile(DataInputStream)

	/**
	 * Makes a BMP picture of an image: with its palette when it has an
	 * IndexColorModel, else of 24 bits per pixel.
	 */
	public BmpFile(BufferedImage image) {
		this.image = image;
		infoHeader.width = image.getWidth();
		infoHeader.height = image.getHeight();
		infoHeader.bitCount = 24;
		palette = new Palette(this, image.getColorModel());
		infoHeader.sizeImage = rowLength(infoHeader.width, infoHeader.bitCount) * infoHeader.height;
	}//end method BmpFile(BufferedImage)

	public BufferedImage getImage() {
		return image;
	}//end method getImage()

	/**
	 * Writes the picture as BMP: the file header when there is one, the
	 * information header, the palette and the rows.
	 */
	public void write(OutputStream os) throws IOException {
		BmpWriter output = new BmpWriter(os);
		int offBits = FILE_HEADER_SIZE + infoHeader.getHeaderSize() + palette.byteLength();
		if (hasFileHeader) {
			output.writeLittleEndianShort((short) 0x4D42);
			output.writeLittleEndianInt(offBits + infoHeader.sizeImage);
			output.writeLittleEndianInt(0); // reserved
			output.writeLittleEndianInt(offBits);
		}
		infoHeader.write(output);
		palette.write(output);

		int bitCount = infoHeader.bitCount;
		WritableRaster raster = image.getRaster();
		byte[] row = new byte[rowLength(infoHeader.width, bitCount)];
		for (int y = infoHeader.height - 1; y >= 0; y--) {
			Arrays.fill(row, (byte) 0);
			for (int x = 0; x < infoHeader.width; x++) {
				if (bitCount <= 8) {
					int bit = x * bitCount;
					row[bit >> 3] |= raster.getSample(x, y, 0) << (8 - bitCount - (bit & 7));
				} else {
					int rgb = image.getRGB(x, y);
					row[x * 3] = (byte) rgb;
					row[x * 3 + 1] = (byte) (rgb >> 8);
					row[x * 3 + 2] = (byte) (rgb >> 16);
				}
			}//end inner for loop
			output.writeBytes(row);
		}//end outer for loop
		output.close();
	}//end method write(OutputStream)

	/**
	 * @return the length of a row, padded to 4 bytes
	 */
	private static int rowLength(int width, int bitCount) {
		return (width * bitCount + 31) / 32 * 4;
	}//end method rowLength(int, int)
}//end class BmpFile
