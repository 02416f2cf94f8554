/*
 * Defines the common contract of image managers: each keeps the raw encoded bytes and a numeric
 * type code given at construction, and subclasses supply loading, disposal, size queries, pixel
 * access, scaling and drawing. The constructor stores the array reference as passed, so getData
 * returns the very array the caller supplied.
 */
package com.tf.common.imageutil.reader;

import com.tf.common.imageutil.CropRect;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * The abstract class for common functions and data of ImageManager.
 */
public abstract class BaseImageManager {

    protected byte[] data;
    /**
     * Format code chosen by the caller; the metafile subclasses branch on its value to decide
     * whether the bytes must be decompressed first.
     */
    protected int type;

    public BaseImageManager(byte[] data, int type) {
        super();
        this.data = data;
        this.type = type;
    }

    public byte[] getData() {
        return data;
    }

    public abstract void load();

    public abstract void dispose();
    
    public abstract Image getImage();
    
    public int getType() {
       return type;
    }

    public abstract int getWidth();
    
    public abstract int getHeight();
    
    /**
     * Physical size of the image; the subclasses here return -1 when the format gives no such
     * information.
     */
    public abstract int getPhysicalWidth();
    
    public abstract int getPhysicalHeight();
    
    public abstract int getPixel(int x, int y);
    
    public abstract BufferedImage getScaledImage(int width, int height, int hints, CropRect crop, Component observer) throws Throwable;

    public abstract void draw(Graphics g, int x, int y, int width, int height, CropRect crop, int hint, Component observer) throws Throwable;
    
    @Deprecated
    public abstract void drawRegion(Graphics g, int dx1, int dy1, int dx2, int dy2, 
            int sx1, int sy1, int sx2, int sy2, Component observer) throws Throwable ;
    
}
