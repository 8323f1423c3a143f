/*
 * UI-thread task for SmsMessageListener: with the type token already taken, it skips one token and
 * shows the one after it through the controller's message screen, which also sets follow-up action
 * 6.
 */
package com.galnoto.controller;

import unnamed.DelimitedTokenEnumeration;

final class SmsResponseTask implements Runnable
{
    private final SmsMessageListener smsListener;
    private final DelimitedTokenEnumeration payload;
 
    SmsResponseTask(SmsMessageListener smsListener, DelimitedTokenEnumeration payload)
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
