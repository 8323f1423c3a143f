/*
 * Wraps encoded image bytes and decodes them only when a drawing, size or transform call needs
 * them. Each such call goes through resolve. While the cache is locked, a strong reference is kept
 * in cachedImage. Otherwise the decoded image is looked up in, or put into, the display cache by
 * cacheKey, so an evicted entry is decoded again from data. lockCache and unlockCache switch
 * between these two holds.
 */
package unnamed;

/** Image decoded lazily from its encoded bytes; the decoded image is kept in the display cache. */
public final class LazyImage extends Image {
    private byte[]  data;
    private int     cachedWidth   = -1;
    private int     cachedHeight  = -1;
    private boolean loadedFlag    = false;
    private boolean opaque        = false;
    private Object  cacheKey;
    private Image   cachedImage;
    private boolean retainCache;

    private LazyImage(byte[] imageBytes) {
        super(null);
        this.data = imageBytes;
    }

    /* ── Factory ─────────────────────────────────────────────────────────── */

    public static LazyImage fromBytes(byte[] bytes) {
        return new LazyImage(bytes);
    }

    /* ── Internal resolution / cache management ──────────────────────────── */

    private Image resolve() {
        // The strong copy is returned whenever one is held; unlockCache does not clear it.
        if (cachedImage != null) return cachedImage;
        Image img = loadImage();
        if (retainCache) cachedImage = img;
        return img;
    }

    private Image loadImage() {
        Image img;
        // A hit in the display cache skips decoding; a miss, evicted entries included, decodes
        // again.
        if (cacheKey != null && (img = (Image) Display.getInstance().getCached(cacheKey)) != null) return img;
        try {
            img = Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
            // Bytes that fail to decode yield a 5x5 blank image instead of an exception, so
            // callers still get an image, and it is cached like a real one.
            img = Image.createBlank(5, 5, -1);
        }
        // Each fresh decode replaces cacheKey with the key of the new cache entry.
        cacheKey = Display.getInstance().putCached(img);
        return img;
    }

    public final void lockCache() {
        retainCache = true;
        // Pins the currently cached image, if any; when the entry is already gone this stores
        // null, and the next resolve decodes and keeps the result.
        if (cacheKey != null) cachedImage = (Image) Display.getInstance().getCached(cacheKey);
    }

    public final void unlockCache() {
        // Puts the held image back into the display cache when it has no entry there, so it can
        // still be found once the strong hold ends.
        if (cachedImage != null && (cacheKey == null || Display.getInstance().getCached(cacheKey) == null))
            cacheKey = Display.getInstance().putCached(cachedImage);
        retainCache = false;
    }

    /* ── Overridden drawing / access ─────────────────────────────────────── */

    public final Image crop(int x, int y, int w, int h, boolean recycle) { return resolve().crop(x, y, w, h, recycle); }
    public final Image rotate(int degrees)                              { return resolve().rotate(degrees);    }
    public final Image modifyAlpha(byte alpha, int removeColor)         { return resolve().modifyAlpha(alpha, removeColor); }
    public final Request getGraphics()                                  { return null;                        }
    /**
     * Width and height are computed once and remembered, so later calls do not decode; -1 means
     * not yet known.
     */
    public final int getWidth()                             { if (cachedWidth  > -1) return cachedWidth;  cachedWidth  = resolve().getWidth();  return cachedWidth;  }
    public final int getHeight()                            { if (cachedHeight > -1) return cachedHeight; cachedHeight = resolve().getHeight(); return cachedHeight; }
    protected final void paintTile(Request g, Object nativeGraphics, int x, int y) { resolve().paintTile(g, nativeGraphics, x, y); }
    final void getRGB(int[] rgb, int offset, int x, int y, int w, int h) { resolve().getRGB(rgb, offset, x, y, w, h); }
    public final Image scaledWidth(int width) { return resolve().scaledWidth(width); }
    public final Image scaledHeight(int height) { return resolve().scaledHeight(height); }
    public final Image getScaledImage(int width, int height) { return resolve().getScaledImage(width, height); }
    public final void resize(int width, int height) { resolve().resize(width, height); }
    public final boolean isAnimated() { return false; }
    /**
     * Resolves, and so may decode, on every call, and records the answer in opaque.
     */
    public final boolean isOpaque()  { opaque = resolve().isOpaque(); return opaque; }
}
