package com.tf.common.filter;

/**
 * Marks a graphics that filters what is drawn into another output,
 * so images are handed to it whole. The library's callers hand such graphics in.
 */
public interface FilterGraphics {
}
