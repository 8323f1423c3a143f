/*
 * Loads a palette-indexed animation from a stream and draws whichever frame is current. read
 * builds the base image and an array of later frames, each either a full pixel array or row
 * patches laid over the latest full array. tick advances frameIndex from the system clock, and
 * paintTile draws the base image at index 0 or otherwise frames[frameIndex - 1], row by row. tick
 * must be called repeatedly, and its first call only starts the clock. getScaledImage and resize
 * rebuild every frame at a new size and carry over the playback state.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

// IndexedImage subclass that supports animation
public final class AnimatedImage extends IndexedImage implements Tickable {
    /**
     * Frames after the base image, so the array holds frameCount - 1 entries.
     */
    private AnimationFrame[] frames;
    /**
     * 0 shows the base pixels; any k above 0 shows frames[k - 1].
     */
    private int frameIndex;
    /**
     * Zero until the first tick sets it from the system clock in milliseconds.
     */
    private long startTime;
    /**
     * Total playback length in milliseconds, compared with elapsed clock time in tick.
     */
    private int duration;
    private boolean looping;

    private AnimatedImage(int width, int height, int[] palette, byte[] pixels) {
        super(width, height, palette, pixels);
    }

    // reads animated image from DataInputStream
    public static AnimatedImage read(DataInputStream stream) throws IOException {
        // The palette size is an unsigned byte, so there are 0 to 255 entries.
        int[] palette = new int[255 & stream.readByte()];
        int i = 0;
        for (i = 0; i < palette.length; i++) {
            palette[i] = stream.readInt();
        }
        
        int width = stream.readShort();
        int height = stream.readShort();
        int frameCount = 255 & stream.readByte();
        // Clamped to at least 1 so that the modulo in tick never divides by zero.
        int duration = Math.max(1, stream.readInt());
        boolean looping = stream.readBoolean();
        byte[] pixels = new byte[width * height];
        stream.readFully(pixels);
        AnimatedImage image = new AnimatedImage(width, height, palette, pixels);
        // The base pixels act as the first frame, so they take no slot here.
        image.frames = new AnimationFrame[frameCount - 1];
        image.duration = duration;
        image.looping = looping;
        
        // Frame times are cumulative: deltas of 100 and 150 give times 100 and 250.
        int time = 0;
        // Delta frames patch over this array, which stays the base pixels until the first full
        // frame replaces it.
        byte[] framePixels = pixels;
        Vector changedRows = new Vector();
        Vector changedRowPixels = new Vector();
        
        for (i = 1; i < frameCount; i++) {
            time += stream.readInt();
            if (stream.readBoolean()) {
                framePixels = new byte[width * height];
                stream.readFully(framePixels);
                image.frames[i - 1] = new AnimationFrame(time, framePixels);
                // A full frame starts a fresh set of patched rows for the delta frames after it.
                changedRowPixels.removeAllElements();
                changedRows.removeAllElements();
            } else {
                boolean clear = stream.readBoolean();
                int row;
                
                // changed rows are listed until a row index of -1
                for (row = stream.readShort(); row != -1; row = stream.readShort()) {
                    byte[] rowPixels = new byte[width];
                    stream.readFully(rowPixels);
                    Integer rowInt = new Integer(row);
                    int index;
                    // A row patched again drops its older entry and is re-added at the end, so
                    // each row is listed once, with its newest pixels.
                    if ((index = changedRows.indexOf(rowInt)) > -1) {
                        changedRows.removeElementAt(index);
                        changedRowPixels.removeElementAt(index);
                    }
                    
                    changedRows.addElement(rowInt);
                    changedRowPixels.addElement(rowPixels);
                }
                
                // At this call the row lists hold every row changed since the last full frame.
                image.frames[i - 1] = new AnimationFrame(time, framePixels, changedRows, changedRowPixels, clear);
            }
        }
        
        return image;
    }

    // moves to the next frame when its time has come; returns true if the frame changed
    public final boolean tick() {
        // The first call only starts the clock and reports no change.
        if (startTime == 0L) {
            startTime = System.currentTimeMillis();
            return false;
        }
        
        long now = System.currentTimeMillis();
        int elapsed = (int) (now - startTime);
        
        if (looping) {
            // With duration 1000, an elapsed time of 2300 becomes 300.
            elapsed %= duration;
        } else if (elapsed > duration) {
            // Past its duration, non-looping playback keeps the current frame.
            return false;
        }
        
        // frameIndex k shows frames[k - 1], so frames.length is the last frame. It stays until
        // elapsed wraps below that frame's time. A one-frame image never changes.
        if (frameIndex == frames.length) {
            if ((frames.length == 0) || ((elapsed < duration) && (elapsed >= frames[frames.length - 1].getTime()))) {
                return false;
            }
            
            // The wrapped time fell before the last frame's time, so playback returns to the base
            // image.
            frameIndex = 0;
            return true;
        }
        
        // Each call advances at most one frame, so a late tick catches up over several calls.
        if (elapsed >= frames[frameIndex].getTime()) {
            frameIndex++;
            if (frameIndex > (frames.length + 1)) {
                frameIndex = 0;
            }
            
            return true;
        }
        
        return false;
    }

    /**
     * Draws at the origin of the request's own target.
     */
    public final void paint(Request graphics) {
        paintTile(graphics, graphics.getTarget(), 0, 0);
    }

    // draws the current frame row by row, limited to the clip area
    protected final void paintTile(Request g, Object nativeGraphics, int x, int y) {
        if (frameIndex == 0) {
            super.paintTile(g, nativeGraphics, x, y);
            return;
        }
        
        int width = getWidth();
        // The row buffer is reused across paints and grows only when it is too narrow.
        if ((rowBuffer == null) || (rowBuffer.length < width)) {
            rowBuffer = new int[width];
        }
        
        int clipY = g.getClipY();
        int clipB = clipY + g.getClipHeight();
        // With y 10, clip top 30 and clip height 20, rows 20 up to 40 are drawn, if the image is
        // taller than 40 rows.
        int startRow = 0;
        int endRow = getHeight();
        
        if (clipY > y) {
            startRow = clipY - y;
        }
        
        if (clipB < (y + getHeight())) {
            endRow = clipB - y;
        }
        
        AnimationFrame frame = frames[frameIndex - 1];
        byte[] lastPixels = AnimationFrame.getPixels(frame);
        int[] palette = this.palette;
        
        for (int row = startRow; row < endRow; row++) {
            byte[] rowPixels;
            // Rows the frame patched come from its row pixels; the other rows come from its full
            // pixel array.
            if ((rowPixels = AnimationFrame.getRowPixels(frame, row)) != null) {
                for (int i = 0; i < width; i++) {
                    int colorIdx = rowPixels[i] & 0xff;
                    rowBuffer[i] = palette[colorIdx];
                }
            } else {
                int offset = row * width;
                for (int i = 0; i < width; i++) {
                    int colorIdx = lastPixels[i + offset] & 0xff;
                    rowBuffer[i] = palette[colorIdx];
                }
            }
            
            // Each row is drawn as a strip one pixel high at y + row.
            g.drawRgb(rowBuffer, 0, x, y + row, width, 1, true);
        }
    }

    public final void resize(int width, int height) {
        // Scaling must run before super.resize, because it reads the current size and pixels;
        // afterwards the sizes would match and it would return this image unchanged.
        AnimatedImage image = (AnimatedImage) getScaledImage(width, height);
        super.resize(width, height);
        frames = image.frames;
    }

    public final Image getScaledImage(int width, int height) {
        int origWidth = getWidth();
        int origHeight = getHeight();
        
        // An unchanged size returns this same image, not a copy.
        if ((origWidth == width) && (origHeight == height)) {
            return this;
        }
        
        byte[] basePixels = this.pixels;
        AnimatedImage image = new AnimatedImage(width, height, palette, resampleBytes(basePixels, width, height));
        image.looping = looping;
        image.duration = duration;
        image.startTime = startTime;
        // Copying the timing state keeps the scaled image at the same playback position.
        image.frameIndex = frameIndex;
        image.frames = new AnimationFrame[frames.length];
        
        byte[] newPixels = image.pixels;
        // The ratios are 16.16 fixed point: scaling a width of 200 down to 100 gives (200 << 16) /
        // 100 = 131072, which is 2.0.
        int yRatio = (origHeight << 16) / height;
        int xRatio = (origWidth << 16) / width;
        // frames sharing the same pixel array are resampled only once
        for (int frameIdx = 0; frameIdx < frames.length; frameIdx++) {
            byte[] framePixels;
            // The reference check is against the array resampled last, which starts as the base
            // pixels, so reuse covers only runs of consecutive frames that share one array.
            if ((framePixels = AnimationFrame.getPixels(frames[frameIdx])) != basePixels) {
                basePixels = framePixels;
                newPixels = resampleBytes(framePixels, width, height);
            }
            
            image.frames[frameIdx] = new AnimationFrame(frames[frameIdx].getTime(), newPixels, frames[frameIdx], xRatio, yRatio, width, height);
        }
        
        return image;
    }

    public final boolean isAnimated() {
        return true;
    }

    /**
     * Returns null while the base image is shown. Otherwise it returns a full-width region at x 0
     * from changedTop to changedBottom, read from frames[frameIndex], or from frames[0] when
     * frameIndex equals frames.length.
     */
    final Response currentFrame() {
        int frame = frameIndex;
        if (frame == 0) {
            return null;
        }
        
        return new Response(0, frames[(frame != frames.length) ? frame : 0].changedTop, new DisplaySize(getWidth(), (frames[frame != frames.length ? frame : 0].changedBottom - frames[frame != frames.length ? frame : 0].changedTop)));
    }
}
