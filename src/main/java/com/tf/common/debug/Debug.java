package com.tf.common.debug;

/**
 * Debug output switch, on with the system property "tfo.debug".
 */
public final class Debug {

   public static final boolean enabled = Boolean.getBoolean("tfo.debug");

   private Debug() {
   }

   /**
    * Prints a debug message.
    * @param message the message
    */
   public static void print(String message) {
      System.out.println(message);
   }
}
