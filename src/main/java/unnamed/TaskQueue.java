package unnamed;

import java.util.Vector;

/** Runs the queued SMS senders one after another on its own worker thread. */
final class TaskQueue implements Runnable {
	private final Vector queue = new Vector();
	private Thread worker;

	final void enqueue(SmsSender sender) {
		synchronized (queue) {
			queue.addElement(sender);
			// worker is null when no worker runs. This check and the clearing in run share the
			// lock, so one worker at a time drains the queue.
			if (worker == null) {
				worker = new Thread(this);
				worker.start();
			}
		}
	}

	public final void run() {
		while (true) {
			SmsSender sender;
			synchronized (queue) {
				if (queue.isEmpty()) {
					worker = null;
					return;
				}
				sender = (SmsSender) queue.elementAt(0);
				queue.removeElementAt(0);
			}
			// The send runs outside the lock, so enqueue is not held up while a send is under way.
			sender.send();
		}
	}
}
