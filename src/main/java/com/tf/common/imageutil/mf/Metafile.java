package com.tf.common.imageutil.mf;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;

/**
 * A vector picture drawn with Java2D. This class itself is the empty
 * picture, of size 0x0, that draws nothing.
 */
public class Metafile {

   private final Dimension size;
   private final RenderingHints hints = new RenderingHints(null);

   /**
    * @param width the picture's width in pixels at 96 dpi
    * @param height the picture's height in pixels at 96 dpi
    */
   public Metafile(double width, double height) {
      size = new Dimension((int) Math.round(width), (int) Math.round(height));
   }

   /**
    * @return the picture's size in pixels at 96 dpi
    */
   public Dimension getSize() {
      return size;
   }

   /**
    * Releases the picture: it holds no native resource, so nothing is left to do.
    */
   public void dispose() {
   }

   /**
    * Java2D draws the same vectors onto an offscreen image as onto the target
    * graphics, so whether the output is offscreen changes nothing here.
    */
   public void setOffscreen(boolean offscreen) {
   }

   /**
    * @param settings the hints applied when drawing
    */
   public void configure(RenderingHints settings) {
      hints.putAll(settings);
   }

   /**
    * Renders the whole picture into the rectangle.
    */
   public void draw(Graphics g, int x, int y, int width, int height, ImageObserver observer) {
      Graphics2D g2 = (Graphics2D) g.create();
      try {
         g2.addRenderingHints(hints);
         render(g2, new Rectangle2D.Double(x, y, width, height));
      } finally {
         g2.dispose();
      }
   }

   /**
    * Renders the picture into the bounds.
    */
   protected void render(Graphics2D g, Rectangle2D bounds) {
   }
}
