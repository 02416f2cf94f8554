package com.tf.common.imageutil;

/**
 * The visible part of a picture: its edges as fractions of the picture's
 * width and height, from 0 (left, top) to 1 (right, bottom).
 */
public class CropRect {

   private final double left;
   private final double top;
   private final double right;
   private final double bottom;

   public CropRect(double left, double top, double right, double bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }

   public double getLeft() {
      return left;
   }

   public double getTop() {
      return top;
   }

   public double getRight() {
      return right;
   }

   public double getBottom() {
      return bottom;
   }

   /**
    * @return true if the whole picture is visible
    */
   public boolean isEmpty() {
      return left == 0 && top == 0 && right == 1 && bottom == 1;
   }
}
