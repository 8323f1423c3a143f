package unnamed;

/**
 * A JSON array, parsed from text (org.json underneath); its object elements come back as
 * JsonObject, its array elements as JSONArray.
 */
public final class JSONArray {

	private final org.json.JSONArray json;

	/**
	 * @param text JSON array text
	 * @throws JsonFormatException when the text is not a JSON array
	 */
	public JSONArray(String text) throws JsonFormatException {
		try {
			json = new org.json.JSONArray(text);
		} catch (RuntimeException e) {
			throw new JsonFormatException(e);
		}
	}

	JSONArray(org.json.JSONArray json) {
		this.json = json;
	}

	public int length() {
		return json.length();
	}

	/**
	 * @throws JsonFormatException when the index is out of range
	 */
	public Object get(int index) throws JsonFormatException {
		try {
			// Nested objects and arrays come back wrapped. Other values, JSON null included, come
			// back as org.json returns them.
			return JsonObject.wrap(json.get(index));
		} catch (RuntimeException e) {
			throw new JsonFormatException(e);
		}
	}

	/** @return the array as JSON text */
	public String toString() {
		return json.toString();
	}
}
