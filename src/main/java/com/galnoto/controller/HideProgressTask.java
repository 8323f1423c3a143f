/*
 * Runnable that hides the controller's progress popup, so that step can run on the UI thread.
 */
package com.galnoto.controller;

final class HideProgressTask implements Runnable
{
    private final Controller controller;
 
    HideProgressTask(Controller controller)
    {
        this.controller = controller;
    }

    public final void run()
    {
        controller.hideProgressIndicator();
    }
}
