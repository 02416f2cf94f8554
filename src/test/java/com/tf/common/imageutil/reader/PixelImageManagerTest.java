/*
 * Checks the pixel image managers: ImageIO and Toolkit decoding of common formats, and subsampling
 * of very wide pictures. It also covers scaling, cropping and drawing across six manager types,
 * drawing through a FilterGraphics, and how unreadable data is reported. Most inputs are the
 * Samples quad picture encoded into a format, or sample files. All show red, green, blue and white
 * quadrants, and the checks read single points inside one quadrant.
 */
package com.tf.common.imageutil.reader;

import static com.tf.common.imageutil.Samples.BLUE;
import static com.tf.common.imageutil.Samples.GREEN;
import static com.tf.common.imageutil.Samples.RED;
import static com.tf.common.imageutil.Samples.WHITE;
import static com.tf.common.imageutil.Samples.assertColor;
import static com.tf.common.imageutil.Samples.assertQuadrants;
import static com.tf.common.imageutil.Samples.encode;
import static com.tf.common.imageutil.Samples.quad;
import static com.tf.common.imageutil.Samples.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.withSettings;

import com.tf.common.filter.FilterGraphics;
import com.tf.common.imageutil.CropRect;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PixelImageManagerTest {

   /**
    * Every 40x20 source is checked the same way: its full size, a green pixel at (30, 5) in the
    * top right quadrant, and the four quadrants over the decoded image.
    */
   private static void assertDecodes(PixelImageManager manager) {
      assertEquals(40, manager.getWidth());
      assertEquals(20, manager.getHeight());
      assertColor(GREEN, manager.getPixel(30, 5));
      assertQuadrants(ImageUtil.toBufferedImage(manager.getImage()), 0, 0, 40, 20);
   }

   @Test
   public void imageIOManagerDecodesPngJpegGifAndBmp() throws IOException {
      for (String format : new String[] { "png", "jpg", "gif", "bmp" }) {
         // Each format is encoded from a fresh 40x20 quad, so lossy JPEG output must still pass
         // the colour checks.
         assertDecodes(new ImageIOImageManager(encode(quad(40, 20), format), 0));
      }
   }

   @Test
   public void toolkitManagerDecodesPngJpegAndGif() throws IOException {
      for (String format : new String[] { "png", "jpg", "gif" }) {
         // The same checks through the Toolkit path, here without BMP.
         assertDecodes(new ToolkitImageManager(encode(quad(40, 20), format), 0));
      }
   }

   @Test
   public void pictureFarWiderThanTheScreenIsSubsampled() throws IOException {
      // 4200 is over 3 times the headless screen's 1024: every second pixel is read
      byte[] png = encode(quad(4200, 20), "png");
      // getWidth reports the full 4200, while the decoded image is only half as wide.
      for (PixelImageManager manager : new PixelImageManager[] { new ImageIOImageManager(png, 0), new ToolkitImageManager(png, 0) }) {
         assertEquals(4200, manager.getWidth());
         assertEquals(2100, manager.getImage().getWidth(null));
      }
   }

   /**
    * Builds one manager of each of the six types, with the two PNG managers sharing one byte
    * array. The file samples need not be 40x20, so callers read the width and height from each
    * manager.
    */
   private static List<PixelImageManager> everyManager() throws IOException {
      byte[] png = encode(quad(40, 20), "png");
      return Arrays.asList(new ImageIOImageManager(png, 0), new ToolkitImageManager(png, 0),
            new BmpImageManager(read("quad24.bmp"), 0), new DibImageManager(read("quad8.dib"), 0),
            new PictImageManager(read("quad.pict"), 0), new PictRawImageManager(read("quad-raw.pict"), 0));
   }

   @Test
   public void everyManagerScalesCropsAndDraws() throws Throwable {
      for (PixelImageManager manager : everyManager()) {
         int w = manager.getWidth();
         int h = manager.getHeight();
         // Scaling to 80x40 with no crop must keep the quadrants in place.
         assertQuadrants(manager.getScaledImage(80, 40, Image.SCALE_SMOOTH, null, null), 0, 0, 80, 40);
         // Crop (0.5, 0, 1, 0.5) is the top right quadrant, so points near both corners of the
         // 80x40 result are green.
         BufferedImage part = manager.getScaledImage(80, 40, Image.SCALE_SMOOTH, new CropRect(0.5, 0, 1, 0.5), null);
         assertEquals(80, part.getWidth());
         assertColor(GREEN, part.getRGB(2, 2));
         assertColor(GREEN, part.getRGB(77, 37));

         // The canvas is h + 40 high so that the cropped draw at y = h lands below the area of the
         // later full draw. It is at least 80 wide to hold that draw.
         BufferedImage canvas = new BufferedImage(Math.max(w, 80), h + 40, BufferedImage.TYPE_INT_ARGB);
         Graphics2D g = canvas.createGraphics();
         // Crop (0, 0.5, 0.5, 1) is the bottom left quadrant, so the centre of the 80x40 target,
         // at (40, h + 20), is blue.
         manager.draw(g, 0, h, 80, 40, new CropRect(0, 0.5, 0.5, 1), Image.SCALE_SMOOTH, null);
         assertColor(BLUE, canvas.getRGB(40, h + 20));
         // Copies the bottom right quadrant into the 10x10 square at the origin, which makes (5,
         // 5) white.
         manager.drawRegion(g, 0, 0, 10, 10, w / 2, h / 2, w, h, null);
         assertColor(WHITE, canvas.getRGB(5, 5));
         // under a clip that shows only the left half
         g.setClip(0, 0, w / 2, h);
         // The whole picture is drawn with the clip on the left half. Red and blue appear there,
         // while the right half must stay transparent 0.
         manager.draw(g, 0, 0, w, h, null, Image.SCALE_DEFAULT, null);
         g.dispose();
         assertColor(RED, canvas.getRGB(w / 4, h / 4));
         assertColor(BLUE, canvas.getRGB(w / 4, h * 3 / 4));
         assertEquals(0, canvas.getRGB(w * 3 / 4, h / 4));

         // After dispose, getImage is expected to work again and return an image w wide.
         manager.dispose();
         assertEquals(w, manager.getImage().getWidth(null));
      }
   }

   @Test
   public void vectorOutputGetsTheCroppedImage() throws Throwable {
      BufferedImage canvas = new BufferedImage(80, 40, BufferedImage.TYPE_INT_ARGB);
      Graphics2D pixels = canvas.createGraphics();
      // The mock is both a Graphics2D and a FilterGraphics. Its default answer forwards every call
      // by reflection to the canvas graphics, so whatever the manager draws through it ends up on
      // the canvas.
      Graphics2D vector = mock(Graphics2D.class, withSettings().extraInterfaces(FilterGraphics.class)
            .defaultAnswer(call -> call.getMethod().invoke(pixels, call.getArguments())));
      // Drawing through the mock with the top right crop must fill the 80x40 target with green,
      // checked at one point in each half.
      new ImageIOImageManager(encode(quad(40, 20), "png"), 0).draw(vector, 0, 0, 80, 40, new CropRect(0.5, 0, 1, 0.5), Image.SCALE_SMOOTH, null);
      assertColor(GREEN, canvas.getRGB(20, 10));
      assertColor(GREEN, canvas.getRGB(60, 30));
   }

   @Test
   public void dataWhoseSizeImageIOCannotReadGivesWhatLoadingGives() throws IOException {
      // An 8x2 XBM image given as source text; by the test name, ImageIO cannot read its size, yet
      // the Toolkit manager reports 8 by 2.
      byte[] xbm = "#define q_width 8\n#define q_height 2\nstatic char q_bits[] = { 0xff, 0x00 };\n".getBytes();
      ToolkitImageManager toolkitOnly = new ToolkitImageManager(xbm, 0);
      assertEquals(8, toolkitOnly.getWidth());
      assertEquals(2, toolkitOnly.getHeight());

      // The PNG is cut to its first 20 bytes; the ImageIO manager is expected to report width -1
      // and no image.
      ImageIOImageManager corrupt = new ImageIOImageManager(Arrays.copyOf(encode(quad(40, 20), "png"), 20), 0);
      assertEquals(-1, corrupt.getWidth());
      assertNull(corrupt.getImage());
   }
}
