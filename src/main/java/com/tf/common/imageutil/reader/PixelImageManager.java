package com.tf.common.imageutil.reader;

import com.tf.common.awt.AwtUtil;
import com.tf.common.awt.VectorGraphics;
import com.tf.common.debug.Debug;
import com.tf.common.filter.FilterGraphics;
import com.tf.common.imageutil.CropRect;
import com.tf.common.imageutil.ImageSettings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.swing.SwingUtilities;

/**
 * {@code PixelImageManager} class is inherited from {@code BaseImageManager}. All image managers except the metafile manager should
 * be the sub class of this class.
 */
public abstract class PixelImageManager extends BaseImageManager implements ImageSource {
   
   private final LazyImage lazyImage;
   /**
    * A size of image -- {@code Dimension} type
    */
   Dimension size;
   
   int sampleRatio = 1;
   static boolean samplingEnabled = Boolean.parseBoolean(System.getProperty("tfo.image.pixel.sampling.enabled", "true"));
   static Dimension screenSize;
   static int samplingBaseRatio;
   
   static {
       if (samplingEnabled) {
          samplingBaseRatio = Integer.parseInt(System.getProperty("tfo.image.pixel.sampling.baseratio", "3"));
          screenSize = AwtUtil.getScreenSize();
       }
   }
      
   /**
    * The image is loaded lazily from the given data.
    * @param data the data to be loaded as a image data
    * @param type the type of the image
    */
   public PixelImageManager(byte[] data, int type) {
      super(data, type);
      lazyImage = new LazyImage(this, this);
   }
   
   /**
    * {@inheritDoc}
    */
   public synchronized Image getImage() {
      return lazyImage.getImage();
   }
   
   /**
    * Reads the size from the image data, or from the loaded image if
    * the data doesn't give one.
    */
   private void ensureSize() {
      if (size == null) {
         try {
            size = ImageUtil.readImageSize(data);
         } catch (IOException e) {
            if (Debug.enabled) e.printStackTrace();
         }
         if (size == null) {
            size = new Dimension(-1, -1); // unknown while loading, which asks for it: no sampling
            size = new Dimension(lazyImage.getWidth(), lazyImage.getHeight());
         }
      }
   }

   /**
    * {@inheritDoc}
    */
   public int getWidth() {
      ensureSize();
      return size.width;
   }
   
   /**
    * {@inheritDoc}
    */
   public int getHeight() {
      ensureSize();
      return size.height;
   }

   /**
    * {@inheritDoc}
    */
   public int getPixel(int x, int y) {
      return ImageUtil.toBufferedImage(lazyImage.getImage()).getRGB(x, y);
   }
   
   /**
    * {@inheritDoc}
    */
   public final synchronized void load() {
      lazyImage.load();
   }
   
   /**
    * {@inheritDoc}
    */
   public synchronized void dispose() {
      lazyImage.unload();
   }
   
   boolean needsSampling() {
       if (samplingEnabled) {
           int imageWidth = getWidth() ;
           int imageHeight = getHeight() ;
           int reduceWidthRatio = imageWidth / screenSize.width ; 
           int reduceHeightRatio = imageHeight / screenSize.height ; 
           if (reduceWidthRatio > samplingBaseRatio || reduceHeightRatio > samplingBaseRatio) {
               int maxReduceRatio = (reduceWidthRatio > reduceHeightRatio) ? reduceWidthRatio : reduceHeightRatio ;
               sampleRatio = Math.round((float) maxReduceRatio / samplingBaseRatio + 0.5f);
               return true;
           }
       }
       return false;
   }
   
   int getSamplingRatio() {
      return sampleRatio;
   }
   
   /**
    * This method is accessed by children implementations of
    * PixelImageManager class.
    * @return loaded Image
    */
   Image loadToolkitImage() {
       Image image = Toolkit.getDefaultToolkit().createImage(data);
      ImageUtil.prepareImage(image, ImageSettings.getImageObserver());
      return image;
   }
   
   BufferedImage readWithImageIO() {
      try {
          return ImageIO.read(new ByteArrayInputStream(data));
      } catch (IOException e) {
          return null;
      }
   }
   
   BufferedImage readImage() throws IOException {
       ImageInputStream iis = null;
       BufferedImage img = null;
       ImageReader reader = null;
       try {
           iis = new MemoryCacheImageInputStream(new ByteArrayInputStream(data));
           Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
           reader = readers.hasNext() ? readers.next() : null;
           if (reader != null) {
               reader.setInput(iis);
               img = reader.read(0, null);
           }
       } finally {
           if (iis != null) {
               try {
                   if (reader != null) reader.dispose();
                   iis.close();
                   iis = null;
                   reader = null;
               } catch (Exception e) {
                   if (Debug.enabled) e.printStackTrace();
               }
           }
       }
       return img ;
   }
   
   BufferedImage readSubsampled(int sx, int sy) throws IOException {
       ImageInputStream iis = null;
       BufferedImage img = null;
       ImageReader reader = null;
       try {
           iis = new MemoryCacheImageInputStream(new ByteArrayInputStream(data));
           Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
           reader = readers.hasNext() ? readers.next() : null;
           if (reader != null) {
               reader.setInput(iis);
               ImageReadParam param = reader.getDefaultReadParam() ;
               if (Debug.enabled) {
                   System.out.println("[PixelImageManager].getSampling:" + sx + "," + sy);
               }
               param.setSourceSubsampling (sx, sy, 0, 0);
               img = reader.read(0, param);
           }
       } finally {
           if (iis != null) {
               try {
                   if (reader != null) reader.dispose();
                   iis.close();
                   iis = null;
                   reader = null;
               } catch (Exception e) {
                   if (Debug.enabled) e.printStackTrace();
               }
           }
       }
       return img ;
   }
   
   /**
    * Each of image managers has its to-be loaded image, and it could be
    * easily converted itself into a common type called a {@code BufferedImage}.
    */
   public synchronized BufferedImage getScaledImage(int width, int height, int scaleHint, CropRect crop, Component observer) throws Throwable {
      Image image = scaleImage(getImageFor(crop), width, height, scaleHint, true);
      return ImageUtil.toBufferedImage(image);
   }

   private Image getImageFor(CropRect crop) {
      return crop == null ? 
              lazyImage.getImage() : 
              ImageUtil.cropImage(lazyImage.getImage(), crop, lazyImage.getWidth(),lazyImage.getHeight());
   }

   private static final Image scaleImage(Image image, int width, int height, int scaleHint, boolean isScalingRequired) {
      if (scaleHint == Image.SCALE_DEFAULT && !isScalingRequired)
      {
          return image;
      }
       
      final int iw = image.getWidth(null);
      final int ih = image.getHeight(null);
      
      if (width < iw || height < ih) {
         image = image.getScaledInstance(width, height, scaleHint);
      } else if (width > iw || height > ih) {
         image = image.getScaledInstance(width, height, Image.SCALE_DEFAULT);
      }

      ImageUtil.prepareImage(image, ImageSettings.getImageObserver());
      return image;
   }

   /**
    * {@inheritDoc}
    */
   public synchronized void draw(Graphics g, int x, int y, int width, int height, CropRect crop, int scaleHint, Component observer) throws Throwable {
      if (width <= 0 || height <= 0) return;
      Graphics2D g2 = (Graphics2D) g;

      Image imgToDraw = null;
      if (isVectorGraphics(g)) {
          // vector output gets the image, or the crop's part of it, without scaling
          imgToDraw = getImageFor(crop);
      } else {
          imgToDraw = scaleImage(getImageFor(crop), width, height, scaleHint, false);
      }

      g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
      
      //draw only the part inside the clip when the image is partly visible
      Rectangle toDraw = new Rectangle(x, y, width, height);
      Rectangle clip = g.getClipBounds();
      if (clip != null && !clip.contains(toDraw) && clip.intersects(toDraw)) {
          if (width != lazyImage.getWidth() || height != lazyImage.getHeight()) {
              //image size is changed by scaling
              g2.drawImage(imgToDraw, x, y, width, height, observer);
          } else {
              // get the intersection of the clip and the drawing area
              SwingUtilities.computeIntersection(clip.x, clip.y, clip.width, clip.height, toDraw);
              int cx1 = toDraw.x;
              int cy1 = toDraw.y;
              int cx2 = toDraw.x + toDraw.width;
              int cy2 = toDraw.y + toDraw.height;

              g2.drawImage(imgToDraw, cx1, cy1, cx2, cy2, cx1 - x, cy1 - y, cx2 - x, cy2 - y, observer);
          }
      } else {
          g2.drawImage(imgToDraw, x, y, width, height, observer);
      }
   }

   /**
    * {@inheritDoc}
    * Though it doesn't physically scale up/down the image
    * itself, the origin-sized image bounds are mapped to
    * the newly located coordinate with new x-y offset values which are
    * trimmed out exactly removed off the edges from its origin's ones.
    */
   public synchronized void drawRegion(Graphics g, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Component observer) throws Throwable {
      Graphics2D g2 = (Graphics2D) g;
      g2.drawImage(lazyImage.getImage(), dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
   }
   
   /**
    * @return true if the graphics produces vector output such as PDF or SVG
    */
   private boolean isVectorGraphics(Graphics g) {
      if (g instanceof VectorGraphics && ((VectorGraphics) g).isVectorOutput()) {
          return true;
      }
      if (g instanceof FilterGraphics) {
          return true;
      }   
      
      String className = g.getClass().getName();
      if (className.equals("com.lowagie.text.pdf.PdfGraphics2D")) { 
          return true;
      }
      if (className.equals("org.apache.batik.svggen.SVGGraphics2D")) {
          return true;
      }

      return false;
   }
}
