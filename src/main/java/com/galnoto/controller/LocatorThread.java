/*
 * Thread that starts location lookup for the controller, keeping that work off the thread that
 * called startLocator.
 */
package com.galnoto.controller;

import unnamed.LocationHelper;

final class LocatorThread extends Thread
{
    private final Controller controller;

    LocatorThread(Controller controller)
    {
        this.controller = controller;
    }

    public final void run()
    {
        LocationHelper.getInstance().startLocating(controller);
    }
}
