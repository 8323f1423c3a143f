package unnamed;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * The image base. A plain Image is the platform image: it wraps an lcdui Image. IndexedImage,
 * AnimatedImage and LazyImage override how their pixels are held and drawn.
 */
public class Image {

	private javax.microedition.lcdui.Image image;
	private boolean opaque;
	private Hashtable scaledCache;

	/**
	 * The argument must be an lcdui Image or null, else the cast throws.
	 */
	Image(Object image) {
		this.image = (javax.microedition.lcdui.Image) image;
	}

	/** Decodes an encoded image (PNG). */
	public static Image createImage(byte[] data, int offset, int length) {
		return new Image(javax.microedition.lcdui.Image.createImage(data, offset, length));
	}

	/** A mutable, opaque white image to paint on through getGraphics. */
	public static Image createImage(int width, int height) {
		Image result = new Image(javax.microedition.lcdui.Image.createImage(width, height));
		// A new mutable lcdui image is all white pixels, so it is opaque.
		result.opaque = true;
		return result;
	}

	/** An image from ARGB pixels. */
	public static Image createImage(int[] argb, int width, int height) {
		Image result = new Image(javax.microedition.lcdui.Image.createRGBImage(argb, width, height, true));
		boolean opaque = true;
		// Opaque only if every pixel has alpha 0xff; the loop stops at the first that doesn't.
		for (int i = 0; i < argb.length && opaque; i++) {
			opaque = (argb[i] & 0xff000000) == 0xff000000;
		}
		result.opaque = opaque;
		return result;
	}

	/** An image filled with one ARGB colour. */
	public static Image createBlank(int width, int height, int color) {
		int[] argb = new int[width * height];
		for (int i = 0; i < argb.length; i++) {
			argb[i] = color;
		}
		return createImage(argb, width, height);
	}

	/** The platform (lcdui) image, null for images that hold their own pixels. */
	public Object getImage() {
		return image;
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	/** Graphics drawing into this image; only images made by createImage(width, height) take it. */
	public Request getGraphics() {
		// lcdui throws IllegalStateException for an immutable image.
		return new Request(image.getGraphics());
	}

	/** Draws the image at x, y on the platform graphics under the given Request. */
	protected void paintTile(Request g, Object nativeGraphics, int x, int y) {
		((Graphics) nativeGraphics).drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public Image crop(int x, int y, int width, int height, boolean recycle) {
		Image result = new Image(javax.microedition.lcdui.Image.createImage(image, x, y, width, height, Sprite.TRANS_NONE));
		result.opaque = opaque;
		return result;
	}

	/** Rotates clockwise by 90, 180 or 270 degrees. */
	public Image rotate(int degrees) {
		int transform;
		// 450 acts as 90; 0, -90 and any other angle throw.
		switch (degrees % 360) {
		case 90:
			transform = Sprite.TRANS_ROT90;
			break;
		case 180:
			transform = Sprite.TRANS_ROT180;
			break;
		case 270:
			transform = Sprite.TRANS_ROT270;
			break;
		default:
			throw new IllegalArgumentException("Rotation by " + degrees);
		}
		Image result = new Image(javax.microedition.lcdui.Image.createImage(image, 0, 0, getWidth(), getHeight(), transform));
		result.opaque = opaque;
		return result;
	}

	/** A copy with the given alpha on every visible pixel; pixels of removeColor become transparent. */
	public Image modifyAlpha(byte alpha, int removeColor) {
		int[] rgb = getRGB();
		// Masked so a negative byte gives its unsigned alpha: (byte) 200 gives 0xC8000000.
		int a = (alpha & 0xff) << 24;
		for (int i = 0; i < rgb.length; i++) {
			// Only RGB is compared; the alpha of both colours is ignored.
			if ((rgb[i] & 0xffffff) == (removeColor & 0xffffff)) {
				rgb[i] = 0;
			} else if ((rgb[i] & 0xff000000) != 0) {
				rgb[i] = (rgb[i] & 0xffffff) | a;
			}
		}
		return createImage(rgb, getWidth(), getHeight());
	}

	/** Copies the ARGB pixels of the given area into rgb, one row of width pixels after another. */
	void getRGB(int[] rgb, int offset, int x, int y, int width, int height) {
		image.getRGB(rgb, offset, width, x, y, width, height);
	}

	public int[] getRGB() {
		int[] rgb = new int[getWidth() * getHeight()];
		getRGB(rgb, 0, 0, 0, getWidth(), getHeight());
		return rgb;
	}

	public Image scaledWidth(int width) {
		// Keeps the aspect ratio, at least 1 pixel: 100x50 scaled to width 40 gives 20 high.
		return getScaledImage(width, Math.max(1, getHeight() * width / getWidth()));
	}

	public Image scaledHeight(int height) {
		return getScaledImage(Math.max(1, getWidth() * height / getHeight()), height);
	}

	/** A nearest-neighbour scaled copy; copies are kept while something else holds them. */
	public Image getScaledImage(int width, int height) {
		int w = getWidth();
		int h = getHeight();
		if (w == width && h == height) {
			// The same size returns this image itself, not a copy.
			return this;
		}
		DisplaySize key = new DisplaySize(width, height);
		Image result = getCachedImage(key);
		if (result == null) {
			int[] src = getRGB();
			int[] dst = new int[width * height];
			for (int j = 0; j < height; j++) {
				// Nearest source row: with 50 source rows and 20 target rows, row 10 takes source
				// row 25.
				int row = (j * h / height) * w;
				for (int i = 0; i < width; i++) {
					dst[j * width + i] = src[row + i * w / width];
				}
			}
			result = createImage(dst, width, height);
			cacheImage(key, result);
		}
		return result;
	}

	/** Scales this image in place. */
	public void resize(int width, int height) {
		// Only the lcdui image is replaced; the opaque flag stays as it was.
		image = (javax.microedition.lcdui.Image) getScaledImage(width, height).getImage();
	}

	public boolean isAnimated() {
		return false;
	}

	public boolean isOpaque() {
		return opaque;
	}

	public void setOpaque(boolean opaque) {
		this.opaque = opaque;
	}

	Image getCachedImage(DisplaySize size) {
		WeakReference ref = scaledCache == null ? null : (WeakReference) scaledCache.get(size);
		// Weakly held, so a copy nothing else holds may be gone.
		return ref == null ? null : (Image) ref.get();
	}

	void cacheImage(DisplaySize size, Image scaled) {
		if (scaledCache == null) {
			scaledCache = new Hashtable();
		}
		scaledCache.put(size, new WeakReference(scaled));
	}
}
