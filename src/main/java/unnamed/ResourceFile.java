package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Themes, images and locale tables packed in one class-path resource.
 * <p>
 * Format, read with DataInputStream (big-endian, modified UTF-8): entries up to the end of the
 * stream, each
 * <pre>
 *   byte  kind    't' theme, 'i' image, 'l' locale table
 *   UTF   name    theme name; image name ("show.png"); locale table "locale/language" ("locale/en")
 *   int   length
 *   byte[length]  data
 * </pre>
 * An image's data is an encoded PNG, decoded when first used (LazyImage). A theme's or a locale
 * table's data is UTF-8 text, one "key=value" a line; "\n" in a value stands for a line break.
 * Theme keys are those ThemeManager reads; values stay text (colours, numbers, flags), except the
 * style attributes padding and margin "top,bottom,left,right", border "thickness,colour" or "0" for
 * none, and font "face,style,size" (lcdui Font constants). tools/MakeResources.java writes the files.
 */
public final class ResourceFile {

	/** kind + name of every entry, in file order */
	private final Vector names = new Vector();
	private final Hashtable entries = new Hashtable();

	private ResourceFile() {
	}

	public static ResourceFile open(String name) throws IOException {
		InputStream in = ResourceFile.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("No resource " + name);
		}
		ResourceFile file = new ResourceFile();
		DataInputStream data = new DataInputStream(in);
		try {
			int kind;
			// read() gives -1 only at the clean end between entries; a stream ending inside an
			// entry makes readUTF or readFully throw.
			while ((kind = data.read()) != -1) {
				// The kind character prefixes the name, so the same name under two kinds stays two
				// keys: "tdefault" and "idefault".
				String key = (char) kind + data.readUTF();
				byte[] bytes = new byte[data.readInt()];
				data.readFully(bytes);
				file.names.addElement(key);
				// A repeated key keeps the later data, while names lists it twice.
				file.entries.put(key, bytes);
			}
		} finally {
			// The stream is closed on failure too.
			data.close();
		}
		return file;
	}

	/** Names of the entries of a kind whose names start with prefix, less the prefix, in file order. */
	private String[] list(String prefix) {
		Vector found = new Vector();
		for (int i = 0; i < names.size(); i++) {
			String key = (String) names.elementAt(i);
			// The prefix includes the kind character, and for locales also "locale/".
			if (key.startsWith(prefix)) {
				found.addElement(key.substring(prefix.length()));
			}
		}
		String[] result = new String[found.size()];
		found.copyInto(result);
		return result;
	}

	public String[] getThemeNames() {
		return list("t");
	}

	/** The theme as ThemeManager.setTheme takes it, or null if there is none of that name. */
	public Hashtable getTheme(String name) throws IOException {
		return parse((byte[]) entries.get("t" + name), true);
	}

	/** The image of that name, or null. */
	public Image getImage(String name) {
		byte[] png = (byte[]) entries.get("i" + name);
		return png == null ? null : LazyImage.fromBytes(png);
	}

	/** The languages the locale table of that name is given in, in file order. */
	public String[] getLanguages(String locale) {
		return list("l" + locale + "/");
	}

	/** Key to text of the locale table in that language, or null. */
	public Hashtable getLocaleTable(String locale, String language) throws IOException {
		return parse((byte[]) entries.get("l" + locale + "/" + language), false);
	}

	private static Hashtable parse(byte[] bytes, boolean theme) throws IOException {
		if (bytes == null) {
			return null;
		}
		Hashtable table = new Hashtable();
		String text = new String(bytes, "UTF-8");
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			String line = text.substring(start, end);
			start = end + 1;
			int eq = line.indexOf('=');
			// Lines without '=' or starting with it are skipped. A value may hold further '=', and
			// a '\r' before the line break stays in the value.
			if (eq > 0) {
				String key = line.substring(0, eq);
				String value = unescape(line.substring(eq + 1));
				table.put(key, theme ? themeValue(key, value) : value);
			}
		}
		return table;
	}

	private static String unescape(String s) {
		StringBuffer b = new StringBuffer();
		int from = 0;
		int at;
		// Only backslash-n is turned into a line break; other backslashes stay as they are.
		while ((at = s.indexOf("\\n", from)) >= 0) {
			b.append(s.substring(from, at)).append('\n');
			from = at + 2;
		}
		return b.append(s.substring(from)).toString();
	}

	private static Object themeValue(String key, String value) {
		// Keys starting with "@" stay text.
		if (key.startsWith("@")) {
			return value;
		}
		// The attribute is the part after the last '.' or '#': "Button.sel#padding" gives
		// "padding", and a key with neither is taken whole.
		String attr = key.substring(Math.max(key.lastIndexOf('.'), key.lastIndexOf('#')) + 1);
		int[] n = numbers(value);
		if (attr.equals("font")) {
			// A font needs three numbers; fewer makes the array lookup throw.
			return TextFont.create(n[0], n[1], n[2]);
		}
		if (attr.equals("border")) {
			// "0" is a single number and gives the empty border; "2,255" gives a line.
			return n.length < 2 ? ComponentBorder.empty() : ComponentBorder.line(n[0], n[1]);
		}
		// Any four-number value becomes an int[], as padding and margin need; everything else
		// stays text.
		return n.length == 4 ? n : value;
	}

	private static int[] numbers(String value) {
		Vector parts = new Vector();
		int from = 0;
		int comma;
		while ((comma = value.indexOf(',', from)) >= 0) {
			parts.addElement(value.substring(from, comma));
			from = comma + 1;
		}
		// The part after the last comma; a value without commas gives one part.
		parts.addElement(value.substring(from));
		int[] n = new int[parts.size()];
		for (int i = 0; i < n.length; i++) {
			n[i] = ThemeManager.toInt(parts.elementAt(i));
		}
		return n;
	}
}
