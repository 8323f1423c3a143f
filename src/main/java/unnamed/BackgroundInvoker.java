/*
 * Runs display work in two ways chosen by the constructor. A form instance either makes its form
 * current or waits until the form is ready and gives its callback handler a glass pane. A task
 * instance runs its Runnable according to mode. Modes 0 and 2 work together through Display.lock:
 * mode 0 marks itself done and notifies, while mode 2 polls another invoker's done flag. submit
 * feeds a shared static queue that mode-4 worker threads drain, with threadCount and idleWorkers
 * guarded by LOCK.
 */
package unnamed;

import java.util.Vector;

/**
 * Either shows a form (optionally handing it a glass pane once it is ready) or runs
 * a task in one of several modes; mode 4 is a pooled worker draining the queue.
 */
final class BackgroundInvoker implements Runnable {
    private Runnable task;
    private int mode;
    /**
     * Set only by mode 1, which catches a RuntimeException from the task and keeps it here instead
     * of letting it escape.
     */
    private RuntimeException error;
    /**
     * Set true at the end of run for every mode that returns, and earlier in mode 0 just before it
     * notifies.
     */
    private boolean done = false;
    private Container form;
    private ResultCallback glassPane;
    private boolean reverse;
    private static final Object LOCK = new Object();
    private static Vector queue = new Vector();
    private static int threadCount = 0;
    private static int maxThreads = 5;
    private static int idleWorkers = 0;

    public BackgroundInvoker(Container form, ResultCallback glassPane, boolean reverse) {
        this.form = form;
        this.glassPane = glassPane;
        this.reverse = reverse;
    }

    public BackgroundInvoker(Runnable task, int mode) {
        this.task = task;
        this.mode = mode;
    }

    public final RuntimeException getError() {
        return this.error;
    }

    public final boolean isDone() {
        return this.done;
    }

    public final void run() {
        if (this.form != null) {
            if (this.glassPane == null) {
                Display.getInstance().setCurrent(this.form, this.reverse);
            } else {
                // Polls every 40 ms while holding Display.lock, so the glass pane is set only once
                // the form reports ready; an interrupt just starts another wait.
                while (!this.form.isReady()) {
                    try {
                        synchronized (Display.lock) {
                            Display.lock.wait(40L);
                        }
                    } catch (InterruptedException e) {
                    }
                }
                this.form.getCallbackHandler().setGlassPane(this.glassPane);
            }
        } else {
            switch (this.mode) {
                // done is set before notify so a thread woken on Display.lock already finds it
                // true.
                case 0:
                    this.task.run();
                    this.done = true;
                    synchronized (Display.lock) {
                        Display.lock.notify();
                    }
                    break;
                case 1:
                    try {
                        this.task.run();
                    } catch (RuntimeException e) {
                        this.error = e;
                    }
                    break;
                case 2:
                    // Waits until the invoker given as the task is done.
                    while (!((BackgroundInvoker) this.task).isDone()) {
                        synchronized (Display.lock) {
                            try {
                                Display.lock.wait(10L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 3:
                    Display.getInstance().flushPending();
                    break;
                case 4:
                    // A worker never leaves this loop: it takes the oldest task, runs it outside
                    // LOCK so submit and other workers are not held up, then looks again.
                    while (true) {
                        Runnable runnable = null;

                        synchronized (LOCK) {
                            if (queue.size() > 0) {
                                runnable = (Runnable)queue.elementAt(0);
                                queue.removeElementAt(0);
                            } else {
                                try {
                                    // After waking, the loop goes round again to take the task
                                    // instead of taking it here, so a wake-up with an empty queue
                                    // just waits again.
                                    ++idleWorkers;
                                    LOCK.wait();
                                    --idleWorkers;
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        if (runnable != null) {
                            runnable.run();
                        }
                    }
            }
        }
        // Reached after every mode except 4; in mode 0 this sets done a second time.
        this.done = true;
    }

    static void submit(Runnable task) {
        // A new worker starts only when none is idle and fewer than five exist; otherwise the task
        // waits for a busy worker to finish. The counters are read and changed under LOCK.
        synchronized (LOCK) {
            if (idleWorkers == 0 && threadCount < maxThreads) {
                ++threadCount;
                Thread thread = new Thread(new BackgroundInvoker(null, 4), new StringBuffer().append("invokeAndBlock").append(threadCount).toString());
                thread.start();
            }

            queue.addElement(task);
            LOCK.notify();
        }
    }
}
