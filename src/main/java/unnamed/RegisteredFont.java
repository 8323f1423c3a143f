/*
 * Measures and draws text with a bitmap font whose glyphs share one image strip. Characters
 * missing from chars measure zero and are skipped when drawn. Height and ascent are both the
 * image's height, so descent and leading are zero.
 */
package unnamed;

/**
 * A bitmap font registered through TextFont.register: the glyphs stand side by side in one image;
 * glyph i of the character string starts at offsets[i] and is widths[i] pixels wide.
 */
final class RegisteredFont extends TextFont {

	private final Image bitmap;
	private final int[] offsets;
	private final int[] widths;
	private final String chars;

	RegisteredFont(Image bitmap, int[] offsets, int[] widths, String chars) {
		this.bitmap = bitmap;
		this.offsets = offsets;
		this.widths = widths;
		this.chars = chars;
	}

	public int charWidth(char ch) {
		// The lookup is linear; if a character appears twice in chars, its first occurrence wins.
		int i = chars.indexOf(ch);
		return i < 0 ? 0 : widths[i];
	}

	public int charsWidth(char[] chs, int offset, int length) {
		int w = 0;
		for (int i = offset; i < offset + length; i++) {
			w += charWidth(chs[i]);
		}
		return w;
	}

	public int textWidth(String s) {
		return s == null ? 0 : charsWidth(s.toCharArray(), 0, s.length());
	}

	/**
	 * Measures from the start of the string up to endIndex; beginIndex is not read.
	 */
	public int prefixWidth(String s, int beginIndex, int endIndex) {
		return textWidth(s.substring(0, endIndex));
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public int getAscent() {
		return bitmap.getHeight();
	}

	public int getDescent() {
		return 0;
	}

	public int getLeading() {
		return 0;
	}

	void drawChars(Request g, char[] text, int offset, int length, int x, int y) {
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		// Each glyph is clipped to its own cell, and the strip is drawn shifted left by the
		// glyph's offset so only that glyph shows. The caller's clip is restored after each glyph.
		for (int i = offset; i < offset + length; i++) {
			int glyph = chars.indexOf(text[i]);
			if (glyph >= 0) {
				g.clipRect(x, y, widths[glyph], bitmap.getHeight());
				g.drawImage(bitmap, x - offsets[glyph], y);
				g.setClip(cx, cy, cw, ch);
				x += widths[glyph];
			}
		}
	}
}
