package com.tf.common.awt;

/**
 * A graphics that may write vector output (PDF, SVG, printing) instead of pixels.
 * The library's callers hand such graphics in.
 */
public interface VectorGraphics {

   /**
    * @return true if what is drawn goes to vector output
    */
   boolean isVectorOutput();
}
