package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads class-path resources.
 */
public final class ResourceLoader {

	/**
	 * @param name the resource name, as Class.getResourceAsStream takes it
	 * @return the resource as UTF-8 text, or null when it is missing or unreadable
	 */
	public String loadText(String name) {
		InputStream in = getClass().getResourceAsStream(name);
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			// Reads until read() returns -1; reads may be shorter than the buffer.
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			// A read failure gives null, the same as a missing resource.
			return null;
		} finally {
			try {
				// A failure on close is ignored, and the text read is still returned.
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
