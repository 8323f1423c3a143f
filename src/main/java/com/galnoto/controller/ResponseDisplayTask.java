/*
 * Runs on the UI thread to show an SMS response: after the type token already taken by
 * Controller.run, it skips one more token and shows the next, e.g. 2*00*Done shows Done.
 */
package com.galnoto.controller;

import unnamed.DelimitedTokenEnumeration;

final class ResponseDisplayTask implements Runnable
{
    private final Controller controller;
    private final DelimitedTokenEnumeration payload;

    ResponseDisplayTask(Controller controller, DelimitedTokenEnumeration payload)
    {
        this.controller = controller;
        this.payload = payload;
    }

    public final void run()
    {
        // skip the response code
        payload.nextToken();
        controller.displayMessageScreen("Response", payload.nextToken(), false);        
    }
}
