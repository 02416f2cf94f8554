package com.tf.common.imageutil;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * The pictures of the tests: four quadrants, red, green, blue and white.
 */
public final class Samples {

   public static final int RED = 0xFFFF0000;
   public static final int GREEN = 0xFF00FF00;
   public static final int BLUE = 0xFF0000FF;
   public static final int WHITE = 0xFFFFFFFF;

   private Samples() {
   }

   /**
    * @return a file of src/test/resources
    */
   public static byte[] read(String name) throws IOException {
      try (InputStream in = Samples.class.getResourceAsStream("/" + name)) {
         return in.readAllBytes();
      }
   }

   /**
    * @return a picture of the four quadrants
    */
   public static BufferedImage quad(int width, int height) {
      BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = image.createGraphics();
      int[] colors = { RED, GREEN, BLUE, WHITE };
      for (int i = 0; i < 4; i++) {
         g.setColor(new Color(colors[i]));
         g.fillRect(i % 2 * width / 2, i / 2 * height / 2, width / 2, height / 2);
      }
      g.dispose();
      return image;
   }

   public static byte[] encode(BufferedImage image, String format) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      assertTrue(ImageIO.write(image, format, out));
      return out.toByteArray();
   }

   /**
    * Asserts that the area at x, y of width w and height h shows the quadrants.
    */
   public static void assertQuadrants(BufferedImage image, int x, int y, int w, int h) {
      assertColor(RED, image.getRGB(x + w / 4, y + h / 4));
      assertColor(GREEN, image.getRGB(x + w * 3 / 4, y + h / 4));
      assertColor(BLUE, image.getRGB(x + w / 4, y + h * 3 / 4));
      assertColor(WHITE, image.getRGB(x + w * 3 / 4, y + h * 3 / 4));
   }

   /**
    * Asserts the colour, each channel within 48 of it (for JPEG).
    */
   public static void assertColor(int expected, int actual) {
      for (int shift = 0; shift < 32; shift += 8) {
         int e = expected >> shift & 0xFF;
         int a = actual >> shift & 0xFF;
         assertTrue(String.format("expected %08x, was %08x", expected, actual), Math.abs(e - a) <= 48);
      }
   }
}
