package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The toolkit's graphics: draws through an lcdui Graphics (the canvas's or a mutable image's).
 * Strings are drawn with the current TextFont, top-left anchored.
 */
public final class Request {

	private final Graphics g;
	private TextFont font = TextFont.getDefault();

	public Request(Object nativeGraphics) {
		this.g = (Graphics) nativeGraphics;
	}

	/** The lcdui Graphics under this Request. */
	public Object getTarget() {
		return g;
	}

	public void setColor(int rgb) {
		// The alpha byte is dropped; an lcdui colour is RGB only.
		g.setColor(rgb & 0xffffff);
	}

	public void setFont(TextFont font) {
		// Null falls back to the default font.
		this.font = font == null ? TextFont.getDefault() : font;
	}

	public int getClipX() {
		return g.getClipX();
	}

	public int getClipY() {
		return g.getClipY();
	}

	public int getClipWidth() {
		return g.getClipWidth();
	}

	public int getClipHeight() {
		return g.getClipHeight();
	}

	public void setClip(int x, int y, int width, int height) {
		g.setClip(x, y, width, height);
	}

	public void clipRect(int x, int y, int width, int height) {
		g.clipRect(x, y, width, height);
	}

	public void translate(int x, int y) {
		g.translate(x, y);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		g.drawLine(x1, y1, x2, y2);
	}

	/** The outline of the width by height area at x, y. */
	public void drawRect(int x, int y, int width, int height) {
		// lcdui outlines cover width + 1 by height + 1 pixels, so a 10 by 10 call passes 9 by 9.
		g.drawRect(x, y, width - 1, height - 1);
	}

	public void fillRect(int x, int y, int width, int height) {
		g.fillRect(x, y, width, height);
	}

	/** Fills with the current colour at the given opacity (0 transparent, 255 opaque). */
	public void fillRect(int x, int y, int width, int height, int alpha) {
		if (alpha >= 255) {
			fillRect(x, y, width, height);
			return;
		}
		// The fill is cut to the clip first, so the image covers only visible pixels; an empty
		// overlap or alpha 0 draws nothing.
		int x1 = Math.max(x, getClipX());
		int y1 = Math.max(y, getClipY());
		int x2 = Math.min(x + width, getClipX() + getClipWidth());
		int y2 = Math.min(y + height, getClipY() + getClipHeight());
		if (alpha <= 0 || x2 <= x1 || y2 <= y1) {
			return;
		}
		int[] argb = new int[(x2 - x1) * (y2 - y1)];
		for (int i = 0; i < argb.length; i++) {
			// Alpha 128 on 0xff0000 gives pixels 0x80ff0000.
			argb[i] = (alpha << 24) | (g.getColor() & 0xffffff);
		}
		// an image with alpha blends where drawRGB on the host writes the pixels unblended
		g.drawImage(javax.microedition.lcdui.Image.createRGBImage(argb, x2 - x1, y2 - y1, true), x1, y1, 0);
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		// The same minus one as drawRect applies here; fills take the size as given.
		g.drawArc(x, y, width - 1, height - 1, startAngle, arcAngle);
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		g.fillArc(x, y, width, height, startAngle, arcAngle);
	}

	public void drawString(String text, int x, int y) {
		// Registered fonts draw their own glyphs; the lcdui path uses the font's handle, or the
		// default font when it is null.
		if (font instanceof RegisteredFont) {
			char[] chars = text.toCharArray();
			font.drawChars(this, chars, 0, chars.length, x, y);
			return;
		}
		Object handle = font.getHandle();
		g.setFont(handle == null ? Font.getDefaultFont() : (Font) handle);
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public void drawImage(Image image, int x, int y) {
		image.paintTile(this, g, x, y);
	}

	/** Draws width by height ARGB pixels from rgb (rows of width pixels) at x, y. */
	public void drawRgb(int[] rgb, int offset, int x, int y, int width, int height, boolean alpha) {
		g.drawRGB(rgb, offset, width, x, y, width, height, alpha);
	}
}
