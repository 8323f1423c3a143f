/*
 * Turns a network reply into a UI task posted to the toolkit. onResult parses the body as JSON.
 * Status code 1 posts the response screen with STATUS_MSG, and any other code posts a message task
 * with STATUS_MSG, or fixed text when that is missing or is the literal "null". A parse failure
 * posts different fixed text. Exceptions and errors both post the network-error task.
 */
package unnamed;

import com.galnoto.controller.Controller;

public final class ResponseHandler implements ResponseCallback {

    Controller controller;

    public ResponseHandler(final Controller controller) {
        this.controller = controller;
    }

    public final void onException(final CodedException codedException) {
        codedException.getMessage();
        this.showErrorMessage();
    }

    public final void onResult(final ResponseData response) {
        // Runs for every result, before parsing.
        this.controller.resetCurrentParams();
        // The body bytes are decoded with the platform default charset.
        final String responseText = new String(response.getData());
        String responseMessage = null;
        try {
            final JsonObject responseObject = new JsonObject(responseText);
            final String screenResponse = responseObject.getString("STATUS_MSG");
            final int statusCode = responseObject.getInt("STATUS_CODE");
            if (statusCode == 1) {
                Toolkit.getInstance().post(new ShowResponseScreenTask(this, screenResponse));
                return;
            }
            //Get STATUS_MSG property from the response and display it
            responseMessage = responseObject.getString("STATUS_MSG");
            // Both a null value and the text "null" get the fallback message.
            if (responseMessage == null || responseMessage.equals("null")) {
                responseMessage = "Sorry, there was an error in processing your request, please try again later";
            }
        }
        catch (JsonFormatException ex) {
            responseMessage = "Sorry, there was an error in getting a response, please try again later";
        }
        Toolkit.getInstance().post(new ShowResponseMessageTask(this, responseMessage));
    }

    public final void onError(final CodedException codedException) {
        codedException.getMessage();
        this.showErrorMessage();
    }

    private void showErrorMessage() {
        Toolkit.getInstance().post(new ShowNetworkErrorTask(this));
    }
}
