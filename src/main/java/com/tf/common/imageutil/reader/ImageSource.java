package com.tf.common.imageutil.reader;

import java.awt.Image;

/**
 * What a {@link LazyImage} loads its image from.
 */
interface ImageSource {

   /**
    * @return the decoded image
    */
   Image loadImage();
}
