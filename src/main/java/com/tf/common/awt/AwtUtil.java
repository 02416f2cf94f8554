package com.tf.common.awt;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * AWT helpers.
 */
public final class AwtUtil {

   private AwtUtil() {
   }

   /**
    * @return the size of the screen, or 1024x768 where there is no screen (headless)
    */
   public static Dimension getScreenSize() {
      if (GraphicsEnvironment.isHeadless()) {
         return new Dimension(1024, 768);
      }
      return Toolkit.getDefaultToolkit().getScreenSize();
   }
}
