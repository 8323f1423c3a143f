/*
 * Wraps a handle from the toolkit's font system and forwards every metric query to that system
 * with it. Fonts come from create, which asks the font system for a face, style and size, or from
 * register, which builds a RegisteredFont from a bitmap and caches it under a key for later
 * findFont calls. The default font holds a null handle, so its metrics depend on how the font
 * system handles null. Equality and hashing rest only on ascent, descent and leading, so different
 * faces with equal metrics compare equal.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class TextFont {
    private static TextFont defaultFont;
    /**
     * Key-to-font map filled only by register.
     */
    private static Hashtable fontCache;
    private static boolean cacheEnabled;
    private Object handle;

    static {
        TextFont.defaultFont = new TextFont(null);
        TextFont.fontCache = new Hashtable();
        TextFont.cacheEnabled = true;
    }

    TextFont() {
    }

    private TextFont(final Object handle) {
        this.handle = handle;
    }

    private TextFont(final int face, final int style, final int size) {
        this.handle = Toolkit.getInstance().getFontSystem().createFont(face, style, size);
    }

    /**
     * Returns null for a key that was never registered.
     */
    public static TextFont findFont(final String key) {
        return (TextFont) TextFont.fontCache.get(key);
    }

    public static boolean isBold() {
        return false;
    }

    public static boolean isItalic() {
        return false;
    }

    public static TextFont loadFromStream(final InputStream inputStream) throws IOException {
        throw new IOException("Unsupported operation");
    }

    public static TextFont loadNamed(final String name) {
        return null;
    }

    public void setFlags(final byte flags) {
    }

    /**
     * A repeated key replaces the earlier cached font, and the new font is returned either way.
     */
    public static TextFont register(final String key, final Image bitmap, final int[] offsets, final int[] widths, final String chars) {
        final TextFont font = new RegisteredFont(bitmap, offsets, widths, chars);
        TextFont.fontCache.put(key, font);
        return font;
    }

    public static TextFont create(final int face, final int style, final int size) {
        return new TextFont(face, style, size);
    }

    public int charsWidth(final char[] chs, final int offset, final int length) {
        return Toolkit.getInstance().getFontSystem().charsWidth(this.handle, chs, offset, length);
    }

    // Measures the first endIndex characters; beginIndex is not used.
    public int prefixWidth(final String s, final int beginIndex, final int endIndex) {
        // substring throws StringIndexOutOfBoundsException if endIndex exceeds s.length().
        return Toolkit.getInstance().getFontSystem().stringWidth(this.handle, s.substring(0, endIndex));
    }

    public int textWidth(final String s) {
        // Null or empty text measures 0 without calling the font system.
        if (s == null || s.length() == 0) {
            return 0;
        }
        return Toolkit.getInstance().getFontSystem().stringWidth(this.handle, s);
    }

    public int charWidth(final char ch) {
        return Toolkit.getInstance().getFontSystem().charWidth(this.handle, ch);
    }

    public int getHeight() {
        return Toolkit.getInstance().getFontSystem().getHeight(this.handle);
    }

    public static TextFont getDefault() {
        return TextFont.defaultFont;
    }

    void drawChars(final Request g, final char[] chars, final int offset, final int length, final int x, final int y) {
    }

    public int getAscent() {
        return Toolkit.getInstance().getFontSystem().getAscent(this.handle);
    }

    public int getDescent() {
        return Toolkit.getInstance().getFontSystem().getDescent(this.handle);
    }

    public int getLeading() {
        return Toolkit.getInstance().getFontSystem().getLeading(this.handle);
    }

    public static boolean isCacheEnabled() {
        return TextFont.cacheEnabled;
    }

    public final Object getHandle() {
        return this.handle;
    }

    public boolean equals(final Object o) {
        // The runtime class must match exactly, so a RegisteredFont never equals a plain TextFont.
        if (o == null || o.getClass() != this.getClass()) {
            return false;
        }
        final TextFont other = (TextFont) o;
        return other.getAscent() == this.getAscent() && other.getDescent() == this.getDescent() && other.getLeading() == this.getLeading();
    }

    /**
     * Example: ascent 10, descent 3 and leading 1 give (10*31+3)*31+1 = 9704.
     */
    public int hashCode() {
        // From the metrics that equals compares, so equal fonts hash alike.
        return (this.getAscent() * 31 + this.getDescent()) * 31 + this.getLeading();
    }
}
