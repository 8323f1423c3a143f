package unnamed;

import com.galnoto.controller.Controller;

/**
 * Stores the public key the server returns when the status code is 1 (key, key_version) and
 * encrypts with it from then on; any other answer or a failed request leaves the key as it is.
 */
final class KeyUpdateHandler implements ResponseCallback {

	private final Controller controller;

	KeyUpdateHandler(Controller controller) {
		this.controller = controller;
	}

	public final void onResult(ResponseData response) {
		try {
			// Decoded with the platform's default charset.
			JsonObject answer = new JsonObject(new String(response.getData()));
			if (answer.getInt("STATUS_CODE") == 1) {
				String key = answer.getString("key");
				// The constructor makes this the key in use at once. Key text it cannot parse
				// throws out of onResult before anything is saved. A missing key_version leaves
				// the new key in use but unsaved.
				new KeyHolder(key);
				controller.savePublicKey(key, answer.getInt("key_version"));
			}
		} catch (JsonFormatException e) {
		}
	}

	public final void onError(CodedException error) {
	}

	public final void onException(CodedException error) {
	}
}
