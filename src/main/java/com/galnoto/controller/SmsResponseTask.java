package com.galnoto.controller;

import unnamed.Tokenizer;

final class SmsResponseTask implements Runnable
{
    private final SmsMessageListener smsListener;
    private final Tokenizer payload;
 
    SmsResponseTask(SmsMessageListener smsListener, Tokenizer payload)
    {
        this.smsListener = smsListener;
        this.payload = payload;
    }

    public final void run()
    {
        // skip the response code
        payload.nextToken();
        SmsMessageListener.getController(smsListener).displayMessageScreen("Response", payload.nextToken(), false);        
    }
}
