package unnamed;

/**
 * A JSON object: parses and writes JSON text (org.json does the parsing underneath). Bad text,
 * a missing key where a value is required and a value of the wrong kind throw JsonFormatException.
 */
public final class JsonObject {

	private final org.json.JSONObject json;

	/** An empty object. */
	public JsonObject() {
		json = new org.json.JSONObject();
	}

	/**
	 * @param text JSON object text
	 * @throws JsonFormatException when the text is not a JSON object
	 */
	public JsonObject(String text) throws JsonFormatException {
		try {
			json = new org.json.JSONObject(text);
		} catch (RuntimeException e) {
			throw new JsonFormatException(e);
		}
	}

	JsonObject(org.json.JSONObject json) {
		this.json = json;
	}

	/**
	 * @return the value as text (an object or array as its JSON text, JSON null as "null"), or
	 *         null when the key is missing
	 */
	public String getString(String key) {
		// opt gives null only for a missing key. JSON null is a non-null org.json value whose text
		// is "null".
		Object value = json.opt(key);
		return value == null ? null : value.toString();
	}

	/**
	 * @return the value as an int; a number or numeric text
	 * @throws JsonFormatException when the key is missing or the value is not a number
	 */
	public int getInt(String key) throws JsonFormatException {
		try {
			// org.json's getInt truncates a fractional number, for example 2.7 gives 2.
			return json.getInt(key);
		} catch (RuntimeException e) {
			throw new JsonFormatException(e);
		}
	}

	/** Sets a text value, replacing any under the key. */
	public void put(String key, String value) throws JsonFormatException {
		try {
			// With org.json a null value removes the key rather than storing JSON null.
			json.put(key, value);
		} catch (RuntimeException e) {
			throw new JsonFormatException(e);
		}
	}

	/** @return the object as JSON text */
	public String toString() {
		return json.toString();
	}

	/** Wraps org.json's objects and arrays in the program's classes. */
	static Object wrap(Object value) {
		// Only this level is wrapped; deeper values are wrapped when read through JSONArray.get.
		if (value instanceof org.json.JSONObject) {
			return new JsonObject((org.json.JSONObject) value);
		}
		if (value instanceof org.json.JSONArray) {
			return new JSONArray((org.json.JSONArray) value);
		}
		return value;
	}
}
