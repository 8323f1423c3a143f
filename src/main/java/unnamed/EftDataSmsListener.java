/*
 * Takes a server response, parses its bytes as JSON and, when STATUS_CODE is 1, hands eft_data and
 * eft_data_version to the controller for saving. Any other status, bad JSON, an error or an
 * exception leaves the controller untouched.
 */
package unnamed;

import com.galnoto.controller.Controller;

/** Stores the EFT data returned by the server when the status code is 1. */
public final class EftDataSmsListener implements ResponseCallback {
    private Controller controller;

    public EftDataSmsListener(Controller controller) {
        this.controller = controller;
    }

    public final void onError(CodedException error) {
        error.getMessage();
    }

    public final void onResult(ResponseData response) {
        // The String constructor used here decodes the bytes with the platform's default charset.
        String body = new String(response.getData());
        try {
            JsonObject json = new JsonObject(body);
            int statusCode = json.getInt("STATUS_CODE");
            if (statusCode == 1) {
                controller.saveEftData(json.getString("eft_data"), json.getInt("eft_data_version"));
            } else {
                String statusMessage = json.getString("STATUS_MESSAGE");
            }
        } catch (JsonFormatException e) {
        }
    }

    public final void onException(CodedException error) {
        error.getMessage();
    }
}
