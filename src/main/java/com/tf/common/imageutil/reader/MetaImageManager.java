/*
 * Base for vector metafile images: subclasses parse the bytes into a Metafile in load, and this
 * class renders it either through a native Windows library or through the metafile's own Java
 * drawing. A static initializer tries to load that library once, and the shared nativeLoaded flag
 * then overrides the useJavaRendering choice of every instance. Size queries, drawing and
 * rasterizing load the metafile on first use, while dispose releases it so the next use parses it
 * again. Cropped and pixel output is rasterized into an ARGB BufferedImage; uncropped drawing goes
 * to the target graphics.
 */
package com.tf.common.imageutil.reader;

import com.tf.common.imageutil.CropRect;
import com.tf.common.imageutil.ImageSettings;
import com.tf.common.imageutil.mf.Metafile;
import com.tf.common.manager.SystemEnv;
import com.tf.common.util.LibraryLoader;
import com.tf.common.util.Platform;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

public abstract class MetaImageManager extends BaseImageManager {

    /**
     * Set only by the static initializer; stays false when not on Windows or when loading the
     * library throws.
     */
    private static boolean nativeLoaded = false;
    private final static String DLL_NAME = "wmfemf.dll";
    static {
        if (Platform.isWindows()) {
            try {
                // Either the library loader resolves the file, or it is loaded from the package
                // directory by absolute path.
                if (Platform.useLibraryLoader() && !Platform.usePackageDirectory()) {
                    if (LibraryLoader.loadLibrary(DLL_NAME)) nativeLoaded = true;
                } else {
                    String curDir = SystemEnv.getCurrent().getPackageDirectory();
                    // append the separator if the directory doesn't end with one
                    curDir = curDir + (curDir.endsWith(File.separator) ? "" : File.separator) + DLL_NAME;
                    // A separator is added only when the directory lacks a trailing one;
                    // System.load needs an absolute path, hence the canonical form.
                    System.load(new File(curDir).getCanonicalPath());
                    nativeLoaded = true;
                }
            } catch (Throwable e) {
                // Any failure, including a link error, leaves nativeLoaded false, so every
                // instance falls back to Java rendering.
                e.printStackTrace();
            }
        }
    }

    protected Metafile metafile;
    protected boolean useJavaRendering;
  
    public MetaImageManager(byte[] data, int type, Component observer, boolean useJavaRendering) {
        super(data, type);
        // With the native library present, Java rendering is turned off whatever the argument
        // says.
        if (nativeLoaded) this.useJavaRendering = false;
        else this.useJavaRendering = useJavaRendering;
    }
    
    @Override
    public synchronized void dispose() {
        // The metafile is cleared after disposal, so a second dispose does nothing and the next
        // size or draw call reparses the data.
        if (isLoaded()) {
            metafile.dispose();
            metafile = null;
        }
    }

    public synchronized boolean isLoaded() {
        return metafile != null;
    }
    
    /**
     * Metafiles keep no AWT image; pixels are obtained through getScaledImage or getPixel, which
     * rasterize on demand.
     */
    public Image getImage() {
        return null;
    }
    
    @Override
   public int getWidth() {
        if (!isLoaded())
           load();
      // Size comes from the dimensions the parsed metafile reports.
      return metafile.getSize().width;
   }
   
   @Override
   public int getHeight() {
       if (!isLoaded())
           load();
      return metafile.getSize().height;
   }

   @Override
   public int getPixel(int x, int y) {
      // createBufferedImage impl is very expensive.
      return createBufferedImage(getWidth(), getHeight()).getRGB(x, y);
   }

   @Override
   public synchronized BufferedImage getScaledImage(int width, int height, int scaleHint, CropRect crop, Component observer) throws Throwable {
     // the scaling hint is ignored; the image is rendered at the requested size
     return ImageUtil.toBufferedImage(renderScaled(width, height, crop));
   }
   
   @Override
   public void draw(Graphics g, int x, int y, int width, int height, CropRect crop, int hint, Component observer) throws Throwable {
      // Empty or negative target sizes draw nothing; the BufferedImage constructors used further
      // down would reject them.
      if (width <= 0 || height <= 0) return;
      if (!isLoaded()) 
         load();
      
      // Four cases: native with crop rasterizes and crops, native without crop draws a native
      // raster at the target size, Java with crop renders offscreen first, and Java without crop
      // draws vectors onto g.
      if (nativeLoaded) {
          //crop some area to draw if crop is not null
          if (crop != null && !crop.isEmpty()) {
              g.drawImage(renderScaled(width, height, crop), x, y, width, height, observer);
          } else {
              drawNative(g, x, y, width, height, observer);
          }
      } else if (crop != null && !crop.isEmpty()) {
          //crop some area to draw
          metafile.setOffscreen(true);
          g.drawImage(renderScaled(width, height, crop), x, y, width, height, observer);
      } else {
          //do vector rendering directly on the target graphics
          metafile.setOffscreen(false);
          drawNative(g, x, y, width, height, observer);
      }
    }
   
    private Image renderScaled(int destWidth, int destHeight, CropRect crop) {
        BufferedImage img = null;
        // Replacing null keeps the crop fractions below from ever reading a null rectangle.
        if (crop == null) crop = new CropRect(0, 0, 1, 1);
        if (!isLoaded())
            load();
        if (nativeLoaded) {
            // The native path rasterizes at the target size and leaves the cropping to
            // ImageUtil.applyCrop.
            return ImageUtil.applyCrop(createBufferedImage(destWidth, destHeight), crop);
        } else {
            img = new BufferedImage(destWidth, destHeight, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = img.createGraphics();
            
            // Example: crop left 0.25 and right 0.75 give visibleWidth 0.5; a 200-pixel target
            // makes scaledWidth 400 and offsetX 100, so drawing at -100 puts the middle half
            // across the 200 pixels.
            double visibleWidth = crop.getRight() - crop.getLeft();
            double visibleHeight = crop.getBottom() - crop.getTop();
            
            // size of the whole image so that the visible part fills the target,
            // and the offset of the visible part within it
            int scaledWidth = (int) (destWidth / visibleWidth);
            int scaledHeight = (int) (destHeight / visibleHeight);
            int offsetX = (int) (scaledWidth * crop.getLeft());
            int offsetY = (int) (scaledHeight * crop.getTop());
            if (graphics != null) {
                // Hints and then options are applied before every draw, so changes to
                // ImageSettings take effect on the next render.
                this.metafile.configure(ImageSettings.getMetafileHints());
                this.metafile.configure(ImageSettings.getMetafileOptions());
                this.metafile.draw(graphics, -offsetX, -offsetY, scaledWidth, scaledHeight, null);
            }
        }
        return img;
    }
    
    private synchronized void drawNative(Graphics g, int x, int y, int width,
            int height, Component observer) {
        if (nativeLoaded) {
            g.drawImage(createBufferedImage(width, height), x, y, width, height, observer);
        } else {
            // The child graphics is translated and clipped to the target rectangle, so the
            // metafile draws at 0,0 without spilling outside, and disposing it leaves the caller's
            // graphics state untouched.
            g = g.create(x, y, width, height);
            if (g != null) {
                metafile.configure(ImageSettings.getMetafileHints());
                metafile.configure(ImageSettings.getMetafileOptions());
                metafile.draw(g, 0, 0, width, height, observer);
                g.dispose();
                g = null;
            }
        }
    }

    @Override
    public synchronized void drawRegion(Graphics g, int dx1, int dy1, int dx2, int dy2, 
                                        int sx1, int sy1, int sx2, int sy2, Component observer) throws Throwable {
       if (!isLoaded())
          load();
       
       Graphics2D g2 = (Graphics2D) g;
       
       // Extents are absolute values, so corners given in reversed order still yield positive
       // sizes.
       int scx = Math.abs(sx2-sx1);
       int scy = Math.abs(sy2-sy1);
       int dcx = Math.abs(dx2-dx1);
       int dcy = Math.abs(dy2-dy1);
       int sw = getWidth();
       int sh = getHeight();
       // The whole image is rasterized at the size that makes the source region fill the
       // destination: a 100-wide metafile with a 50-wide source and a 200-wide destination renders
       // 400 wide, and xscale 4 maps source x 10 to 40.
       int sdx = sw*dcx/scx;
       int sdy = sh*dcy/scy;
       
       BufferedImage img = this.createBufferedImage(sdx, sdy);
       float xscale = (float) sdx / sw;
       float yscale = (float) sdy / sh;
       
       // Source corners are scaled into the raster's coordinates, while destination corners keep
       // their given order.
       g2.drawImage(img, dx1, dy1, dx2, dy2, (int) (sx1*xscale), (int) (sy1*yscale), (int) (sx2*xscale), (int) (sy2*yscale), observer);
    }
    
    protected BufferedImage createBufferedImage(int width, int height) {
       if (!isLoaded())
          load();

       // Without the native library the metafile is drawn with Java into a transparent ARGB image
       // of the requested size.
       if (nativeLoaded) {
           return this.createNativeImage(width, height);
       } else {
           BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
           Graphics2D graphics = bufferedImage.createGraphics();
   
           if (graphics != null) {
               this.metafile.configure(ImageSettings.getMetafileHints());
               this.metafile.configure(ImageSettings.getMetafileOptions());
               this.metafile.draw(graphics, 0, 0, width, height, null);
           }
   
           return bufferedImage;
       }
   }
   
   /**
    * Implemented in the native library loaded above; fills pixels from the raw data at the given
    * size, which setRGB then reads as ARGB ints in row order.
    */
   protected native void copyDIBToBufferedImage(int width, int height, byte[] dib, int[] pixels);
   
   protected BufferedImage createNativeImage(int width, int height) {
        BufferedImage buffImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        int[] pixels = new int[width * height];
        // The native code works on the stored bytes, not on the parsed metafile object.
        byte[] dib = this.getData();
        
        copyDIBToBufferedImage(width, height, dib, pixels);
        // A scansize equal to the width reads the array row by row from index 0.
        buffImg.setRGB(0, 0, width, height, pixels, 0, width);

        return buffImg;
   }
  
}
