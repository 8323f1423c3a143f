/*
 * Holds an image as one byte per pixel, each byte read unsigned as an index into an ARGB int
 * palette, so up to 256 colours. Crop, scale and conversion to ARGB build new arrays while reusing
 * the same palette array. Painting expands pixels through a static row buffer three rows at a
 * time. Drawing into the image and rotation are refused with exceptions.
 */
package unnamed;

public class IndexedImage extends Image
{
	private int width;
	private int height;
	byte[] pixels;
	int[] palette;
	/**
	 * Shared by every instance; grown to three rows of the widest image painted so far and never
	 * shrunk.
	 */
	static int[] rowBuffer;

	public IndexedImage(int width, int height, int[] palette, byte[] pixels)
	{
		super(null);
		this.width = width;
		this.height = height;
		this.palette = palette;
		this.pixels = pixels;

		// opaque only when every palette entry has full alpha
		if(this.palette != null) {
			for (int i = 0; i < palette.length; ++i) {
				if ((palette[i] & 0xFF000000) != 0xFF000000) {
				    setOpaque(false);
				    return;
				}
			}
	        setOpaque(true);
		} else {
        	setOpaque(false);
		}
	}

	/**
	 * The region must lie inside the image. Each output index maps back through row and column:
	 * with this.width 10, x 2, y 1 and width 3, index 4 is row 1, column 1, source offset 2 + 1 +
	 * 2*10 = 23.
	 */
	public final Image crop(int x, int y, int width, int height, boolean recycle)
	{
		byte[] newPixels = new byte[width * height];
		for (int i = 0; i < newPixels.length; ++i) {
			int row = i / width;
			int offset = x + i % width + (y + row) * this.width;
			newPixels[i] = pixels[offset];
		}
		return new IndexedImage(width, height, palette, newPixels);
	}

	public final Image rotate(int angle)
	{
		throw new RuntimeException("The rotate method is not supported by indexed images at the moment");
	}

	public final Request getGraphics()
	{
		throw new RuntimeException("Indexed image objects are immutable");
	}

	/**
	 * Source rows advance by this image's width, destination rows by the requested width.
	 */
	final void getRGB(int[] buffer, int offset, int x, int y, int width, int height)
	{
		int i = y * this.width + x;
		for (int j = 0; j < height; ++j) {
			int d = j * width;
			for (int k = 0; k < width; ++k) {
				int color = pixels[i + k] & 255;
				buffer[offset + d + k] = palette[color];
			}
			i += this.width;
		}
	}

	protected void paintTile(Request graphics, Object nativeGraphics, int x, int y)
	{
		if (rowBuffer == null || rowBuffer.length < width * 3) {
			rowBuffer = new int[width * 3];
		}

		// Only rows inside the clip's vertical span are expanded: clip y 50 height 20 over an
		// image at y 40 gives rows 10 to 30.
		int miny = graphics.getClipY();
		int maxy = miny + graphics.getClipHeight();
		int rowMin = 0;
		int rowMax = height;

		if (miny > y) {
			rowMin = miny - y;
		}

		if (maxy < y + height) {
			rowMax = maxy - y;
		}

		// draws up to three rows per call
		for (int j = rowMin; j < rowMax; j += 3) {
			int d = j * width;
			// The last chunk is cut to the rows left in the image, though it may pass rowMax by up
			// to two rows.
			int h = Math.min(3, height - j);
			int l = width * h;
			for (int k = 0; k < l; ++k) {
				int color = pixels[k + d] & 255;
				rowBuffer[k] = palette[color];
			}
			graphics.drawRgb(rowBuffer, 0, x, y + j, width, h, true);
		}
	}

	public final int getWidth()
	{
		return width;
	}

	public final int getHeight()
	{
		return height;
	}

	public void resize(int width, int height)
	{
		// The palette is kept; only pixels and size change.
		IndexedImage image = (IndexedImage) getScaledImage(width, height);
		pixels = image.pixels;
		this.width = width;
		this.height = height;
	}

	public Image getScaledImage(int width, int height)
	{
		int originalWidth = this.width;
		int originalHeight = this.height;

		if (originalWidth == width && originalHeight == height) {
			return this;
		}

		DisplaySize key = new DisplaySize(width, height);
		getCachedImage(key);

		IndexedImage result = new IndexedImage(width, height, palette, resampleBytes(pixels, width, height));
		cacheImage(key, result);

		return result;
	}

	final byte[] resampleBytes(byte[] pixels, int width, int height)
	{
		int originalWidth = this.width;
		int originalHeight = this.height;

		if (originalWidth == width && originalHeight == height) {
			return pixels;
		}

		// nearest-neighbour scaling in 16.16 fixed point
		byte[] result = new byte[width * height];
		// Source step per output pixel in 16.16 fixed point; starting at half a step samples the
		// middle of each span. Shrinking width 4 to 2 gives di 131072 (2.0) and si 65536, so
		// columns 1 and 3 are picked.
		int dj = (originalHeight << 16) / height;
		int di = (originalWidth << 16) / width;

		int si = di / 2;
		int sjp = dj / 2;

		for (int i = 0; i < width; ++i) {
			int column = si >> 16;

			for (int j = 0; j < height; ++j) {
				int res = i + j * width;
				int src = column + (sjp >> 16) * originalWidth;
				// Out-of-range indices are skipped, leaving that output byte 0.
				if (res >= 0 && res < result.length && src >= 0 && src < pixels.length) {
					result[res] = pixels[src];
				}
				sjp += dj;
			}

			sjp = dj / 2;
			si += di;
		}

		return result;
	}

	final int[] toPixelArray()
	{
		int[] rgb = new int[width * height];
		for (int i = 0; i < rgb.length; ++i) {
			int color = pixels[i] & 255;
			rgb[i] = palette[color];
		}
		return rgb;
	}
}
