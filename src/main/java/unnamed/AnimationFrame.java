package unnamed;

import java.util.Vector;

/**
 * One frame of an AnimatedImage: the pixels of the last full frame and, for a delta frame, the
 * rows that differ from them. changedTop and changedBottom bound the rows the frame changes.
 */
final class AnimationFrame {

	private final int time;
	private final byte[] pixels;
	/** Changed rows by row index; null for a full frame. */
	private byte[][] rows;
	int changedTop;
	int changedBottom;

	/** A full frame: every row changes (pixels.length is never below the row count). */
	AnimationFrame(int time, byte[] pixels) {
		this.time = time;
		this.pixels = pixels;
		this.changedBottom = pixels.length;
	}

	/**
	 * A delta frame over the last full frame. The vectors hold the row numbers (Integer) and their
	 * pixels; they are copied, since the reader keeps changing them for later frames. The clear
	 * flag of the file is not needed to draw the frame.
	 */
	AnimationFrame(int time, byte[] pixels, Vector rowNumbers, Vector rowPixels, boolean clear) {
		this.time = time;
		this.pixels = pixels;
		// With no changed rows, top stays at MAX_VALUE and bottom at 0; changedTop then falls back
		// to 0, so the range is empty.
		int top = Integer.MAX_VALUE;
		int bottom = 0;
		for (int i = 0; i < rowNumbers.size(); i++) {
			int row = ((Integer) rowNumbers.elementAt(i)).intValue();
			top = Math.min(top, row);
			bottom = Math.max(bottom, row + 1);
		}
		rows = new byte[bottom][];
		for (int i = 0; i < rowNumbers.size(); i++) {
			rows[((Integer) rowNumbers.elementAt(i)).intValue()] = (byte[]) rowPixels.elementAt(i);
		}
		changedTop = bottom == 0 ? 0 : top;
		changedBottom = bottom;
	}

	/** The frame of another size: source rows and columns picked in 16.16 fixed point. */
	AnimationFrame(int time, byte[] pixels, AnimationFrame source, int xRatio, int yRatio, int width, int height) {
		this.time = time;
		this.pixels = pixels;
		// A full source frame gives a full frame: every row changes.
		if (source.rows == null) {
			changedBottom = pixels.length;
			return;
		}
		rows = new byte[height][];
		// changedTop starts past the last row and shrinks to the first row that has pixels.
		changedTop = height;
		for (int j = 0; j < height; j++) {
			// Sampling is at the centre of each target row. With yRatio 0x20000 (2.0), row 3 reads
			// (3*131072 + 65536) >> 16 = source row 7.
			byte[] src = getRowPixels(source, (j * yRatio + yRatio / 2) >> 16);
			if (src != null) {
				byte[] row = new byte[width];
				for (int i = 0; i < width; i++) {
					// The column is clamped to the source row, so rounding at the right edge
					// cannot overrun.
					row[i] = src[Math.min(src.length - 1, (i * xRatio + xRatio / 2) >> 16)];
				}
				rows[j] = row;
				changedTop = Math.min(changedTop, j);
				changedBottom = j + 1;
			}
		}
		// If no row changed, changedBottom is 0 and changedTop becomes 0 as well, an empty range.
		changedTop = Math.min(changedTop, changedBottom);
	}

	public int getTime() {
		return time;
	}

	static byte[] getPixels(AnimationFrame frame) {
		return frame.pixels;
	}

	/** The row's own pixels when the frame changes it, else null. */
	static byte[] getRowPixels(AnimationFrame frame, int row) {
		// Out-of-range rows, and every row of a full frame, give null rather than an exception.
		return frame.rows != null && row >= 0 && row < frame.rows.length ? frame.rows[row] : null;
	}
}
