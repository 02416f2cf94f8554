/*
 * Tests the BMP, DIB and PICT image managers and BmpFile writing against the quadrant pictures of
 * Samples. Most tests read a resource, build a manager and check its size and the colour at each
 * quadrant's centre; others compare whole pixel arrays. Two settings are shared between tests: the
 * static BmpFile.setHasFileHeader flag, set before writing, and the system property
 * "tfo.image.decoder.enabled", cleared after use.
 */
package com.tf.common.imageutil.bmp;

import static com.tf.common.imageutil.Samples.RED;
import static com.tf.common.imageutil.Samples.WHITE;
import static com.tf.common.imageutil.Samples.assertQuadrants;
import static com.tf.common.imageutil.Samples.quad;
import static com.tf.common.imageutil.Samples.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.tf.common.imageutil.reader.BaseImageManager;
import com.tf.common.imageutil.reader.BmpImageManager;
import com.tf.common.imageutil.reader.DibImageManager;
import com.tf.common.imageutil.reader.ImageUtil;
import com.tf.common.imageutil.reader.PictImageManager;
import com.tf.common.imageutil.reader.PictRawImageManager;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;

public class BmpFileTest {

	/**
	 * Any Image becomes a BufferedImage and then one ARGB int per pixel, row by row, so two arrays
	 * match only when the sizes and every pixel match.
	 */
	private static int[] pixels(Image image) {
		BufferedImage b = ImageUtil.toBufferedImage(image);
		return b.getRGB(0, 0, b.getWidth(), b.getHeight(), null, 0, b.getWidth());
	}//end method pixels(Image)

	@Test
	public void bmpManagerDecodesEachBitCount() throws IOException {
		for (String name : new String[] { "quad4.bmp", "quad8.bmp", "quad24.bmp", "quad32.bmp" }) {
			BmpImageManager manager = new BmpImageManager(read(name), 0);
			assertEquals(40, manager.getWidth());
			assertEquals(20, manager.getHeight());
			assertQuadrants((BufferedImage) manager.getImage(), 0, 0, 40, 20);
		}
		// A 1-bit palette holds just two colours, so only two pixels are checked instead of the
		// four quadrants.
		BmpImageManager mono = new BmpImageManager(read("quad1.bmp"), 0);
		assertEquals(RED, mono.getPixel(35, 2));
		assertEquals(WHITE, mono.getPixel(5, 17));
	}//end method bmpManagerDecodesEachBitCount()

	@Test
	public void os2BmpWithThreeBytePaletteEntriesDecodes() throws IOException {
		byte[] windows = read("quad8.bmp"); // 14 + 40 header bytes, 256 palette entries of 4 bytes, 800 bytes of rows
		// The length is 14 for the file header, 12 for the OS/2 core header, 768 for 256
		// three-byte entries and 800 for the rows (40 bytes per row, already a multiple of 4,
		// times 20 rows); offBits is 14 + 12 + 768 = 794.
		ByteBuffer os2 = ByteBuffer.allocate(14 + 12 + 256 * 3 + 800).order(ByteOrder.LITTLE_ENDIAN);
		os2.put((byte) 'B').put((byte) 'M').putInt(os2.capacity()).putInt(0).putInt(14 + 12 + 256 * 3);
		// The core header holds its size 12, then width and height as 16-bit values, 1 plane and 8
		// bits per pixel.
		os2.putInt(12).putShort((short) 40).putShort((short) 20).putShort((short) 1).putShort((short) 8);
		// The Windows palette starts at 54 (14 + 40); the loop copies the first three bytes of
		// each 4-byte entry and drops the fourth.
		for (int i = 0; i < 256; i++)
			os2.put(windows, 54 + i * 4, 3);
		os2.put(windows, 54 + 256 * 4, 800);
		assertQuadrants((BufferedImage) new BmpImageManager(os2.array(), 0).getImage(), 0, 0, 40, 20);
	}//end method os2BmpWithThreeBytePaletteEntriesDecodes()

	@Test
	public void truncatedCorruptOrCompressedBmpGivesTheErrorImage() throws IOException {
		byte[] rle = read("quad8.bmp");
		// Offset 30 is 14 + 16, the compression field, so BmpFile rejects the data.
		rle[30] = 1; // BI_RLE8
		for (byte[] data : new byte[][] { Arrays.copyOf(read("quad24.bmp"), 100), "not a bitmap".getBytes(), rle }) {
			// Each input must give the 16-pixel-wide error image of ImageUtil.createErrorImage
			// rather than throw.
			assertEquals(16, new BmpImageManager(data, 0).getImage().getWidth(null));
		}
	}//end method truncatedCorruptOrCompressedBmpGivesTheErrorImage()

	@Test
	public void writtenPaletteAndTrueColourBmpReadBack() throws IOException {
		BufferedImage indexed = new BufferedImage(40, 20, BufferedImage.TYPE_BYTE_INDEXED);
		indexed.createGraphics().drawImage(quad(40, 20), 0, 0, null);
		for (BufferedImage image : new BufferedImage[] { indexed, quad(40, 20) }) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The flag is static, so it is set here; if another test left it false, no file header
			// would be written and offset 28 would not hold the bit count.
			BmpFile.setHasFileHeader(true);
			new BmpFile(image).write(out);
			byte[] data = out.toByteArray();
			// Offset 28 is 14 + 14, the bit count in the info header.
			assertEquals(image == indexed ? 8 : 24, data[28]);
			assertArrayEquals(pixels(image), pixels(new BmpImageManager(data, 0).getImage()));
			// ImageIO's own BMP reader must read the written bytes as well.
			assertArrayEquals(pixels(image), pixels(ImageIO.read(new ByteArrayInputStream(data))));
		}
	}//end method writtenPaletteAndTrueColourBmpReadBack()

	@Test
	public void dibManagerDecodesAndGivesThePhysicalSize() throws IOException {
		DibImageManager manager = new DibImageManager(read("quad8.dib"), 0);
		assertEquals(288, manager.getWidth());
		assertEquals(96, manager.getHeight());
		assertQuadrants((BufferedImage) manager.getImage(), 0, 0, 288, 96);
		// 288x96 at 192 dpi
		assertEquals(1, manager.getPhysicalWidth());
		assertEquals(0, manager.getPhysicalHeight());
		// 192x96 at 96 dpi
		byte[] data = read("quad8.dib");
		// Offset 4 is the width; 24 and 28 are the resolutions in pixels per metre, where 3780 is
		// about 96 dpi, giving 192 / 96 = 2 and 96 / 96 = 1.
		ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).putInt(4, 192).putInt(24, 3780).putInt(28, 3780);
		DibImageManager wider = new DibImageManager(data, 0);
		assertEquals(2, wider.getPhysicalWidth());
		assertEquals(1, wider.getPhysicalHeight());
		// no resolution: the size is unknown
		ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).putInt(24, 0).putInt(28, 39);
		DibImageManager unknown = new DibImageManager(data, 0);
		assertEquals(-1, unknown.getPhysicalWidth());
		assertEquals(-1, unknown.getPhysicalHeight());
	}//end method dibManagerDecodesAndGivesThePhysicalSize()

	@Test
	public void imageDecoderGivesThePixelsOfTheManagersOwnDecoders() throws IOException {
		String[] names = { "quad8.dib", "quad.pict", "quad-raw.pict", "quad-large-raw.pict" };
		int[][] own = new int[names.length][];
		// The first pass, with the property off, records each manager's own decoding; the second
		// pass, with the property on, must give the same pixels.
		for (int on = 0; on < 2; on++) {
			System.setProperty("tfo.image.decoder.enabled", String.valueOf(on == 1));
			try {
				for (int i = 0; i < names.length; i++) {
					BaseImageManager manager = i == 0 ? new DibImageManager(read(names[i]), 0)
							: i == 1 ? new PictImageManager(read(names[i]), 0) : new PictRawImageManager(read(names[i]), 0);
					int[] pixels = pixels(manager.getImage());
					if (on == 0)
						own[i] = pixels;
					else
						assertArrayEquals(names[i], own[i], pixels);
				}
			} finally {
				// Clearing the property lets later tests see the default, which is off.
				System.clearProperty("tfo.image.decoder.enabled");
			}
		}
	}//end method imageDecoderGivesThePixelsOfTheManagersOwnDecoders()
}//end class BmpFileTest
