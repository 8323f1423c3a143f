package com.galnoto.controller;

import unnamed.Tokenizer;

final class ResponseDisplayTask implements Runnable
{
    private final Controller controller;
    private final Tokenizer payload;

    ResponseDisplayTask(Controller controller, Tokenizer payload)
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
