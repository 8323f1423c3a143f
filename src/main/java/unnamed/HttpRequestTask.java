package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Sends one HTTP request over the MIDP Connector and retries it until the result code is accepted
 * or the attempt limit is hit. run loops over sendRequest. sendRequest stores the body and
 * headers, clears running on success or on the last failed attempt, and records a CodedException
 * on failure. When the loop ends without a cancel, the watchdog is stopped and deliverResult
 * reports to the callback. The running, cancelled and error fields are shared with cancel and are
 * guarded by the object lock.
 */
public final class HttpRequestTask implements Runnable {

	/**
	 * Used where acceptedCodes holds -1; codes missing from it, such as 404 or 500, count as
	 * failures.
	 */
	private static final int[] ACCEPTED_CODES = {
		100, 101, 200, 201, 202, 203, 204, 205, 206,
		300, 301, 302, 303, 304, 305, 306, 307
	};

	private ResponseCallback callback;

	private RequestSpec request;

	private byte[] responseBody;
	private Hashtable responseHeaders;

	private final ConnectionWatchdog watchdog;
	
	private boolean cancelled;
	private boolean running;

	private CodedException error;

	/**
	 * Total attempts including the first; an error is recorded only when attemptCount equals it.
	 */
	private int maxRetries;
	private int[] acceptedCodes;

	private final Thread watchdogThread;

	private int attemptCount;
	private long progress;

	public HttpRequestTask(RequestSpec request, ResponseCallback callback) {
		this.request = request;
		// The default {-1} means the standard list above.
		this.acceptedCodes = new int[] { -1 };
		this.maxRetries = 3;
		this.watchdog = new ConnectionWatchdog(this, 30000);
		this.watchdogThread = new Thread(watchdog);
		watchdogThread.setPriority(Thread.MAX_PRIORITY);
		setCallback(callback);
	}

	public final void run() {
		resetCancelled();
		attemptCount = 0;
		progress = 0;
		// The watchdog thread is started only if its runnable isn't already running.
		if (!watchdog.isRunning()) {
			watchdogThread.start();
		}
		setRunning(true);
		while(running) {
			attemptCount += 1;
			sendRequest();
			// Reached only after running is cleared. A cancel also clears running, but its
			// cancelled flag skips delivery, so the callback then hears only from cancel.
			if (!running && !this.isCancelled()) {
				watchdog.stop();
				deliverResult();
			}
		}
	}

	/**
	 * A failure before the last attempt records nothing and leaves running true, so run tries
	 * again. With maxRetries 3, failures on attempts 1 and 2 are silent and the third records the
	 * error.
	 */
	private void sendRequest() {
		HttpConnection con = null;
		try {
			con = (HttpConnection) Connector.open(request.getUrl(),
				Connector.READ_WRITE, true);
			con.setRequestMethod(request.getMethod());
			Hashtable headers = request.getHeaders();
			// Every header key and value must be a String.
			for(Enumeration enm = headers.keys(); enm.hasMoreElements();) {
				String key = (String) enm.nextElement();
				con.setRequestProperty(key, (String) headers.get(key));
			}

			OutputStream out = null;
			try {
				out = con.openOutputStream();

				// Give up any remaining CPU time
				Thread.yield();

				byte[] body = request.getBody();
				if (null != body) {
					for (int i = 0; i < body.length; i++) {
						out.write(body[i]);
						// Counts 100 at i = 0, 100, 200 and so on, so a 250-byte body adds 300.
						// Progress is reset only in run, so it adds up across retries.
						if ((i % 100) == 0) {
							addProgress(100);
							Thread.yield();
						}
					}
				}

				// Give up any remaining CPU time
				Thread.yield();
			} catch (IOException e) {
				throw new CodedException("IO exception during http request.", 5);
			} finally {
				try {
					if (null != out) {
						out.flush();
						out.close();
					}
				} catch (IOException e) {
					throw new CodedException("IO exception during http request.", 5);
				}
			}

			InputStream in = null;
			try {
				in = con.openInputStream();
				
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				for (int k = in.read(); -1 != k; k = in.read()) {
					bout.write(k);
					// Counts 100 each time the buffer reaches a multiple of 100 bytes, so a
					// 250-byte response adds 200.
					if ((bout.size() % 100) == 0) {
						addProgress(100);
						Thread.yield();
					}
				}

				// Give up any remaining CPU time
				Thread.yield();

				// Replaced on each attempt that reads to the end.
				responseBody = bout.toByteArray();
				
				readHeaders(con);
			} catch (IOException ioe) {
				// MicroEmulator's connection (java.net) throws here on a 4xx/5xx code where MIDP
				// gives the body; such a code is left to the result code check below.
				if (isSuccessCode(con.getResponseCode())) {
					throw new CodedException(ioe.getMessage(), 5);
				}
			} finally {
				try {
					if (null != in) {
						in.close();
					}
				} catch (IOException ioe) {
					throw new CodedException(ioe.getMessage(), 5);
				}
			}
			// Decides success from the code alone, even when reading the body failed with a code
			// that isn't accepted.
			if (isSuccessCode(con.getResponseCode())) {
				setRunning(false);
			} else if (attemptCount == maxRetries) {
				if (!isCancelled()) {
					setError(new CodedException("Result code " + con.getResponseCode() +
							" returned", 1));
					setRunning(false);
				}
			}
		} catch (CodedException e) {
			// Stream failures arrive here as code 5.
			if (attemptCount == maxRetries) {
				if (!isCancelled()) {
					setError(e);
					setRunning(false);
				}
			}
		} catch (Exception e) {
			if (attemptCount == maxRetries) {
				if (!isCancelled()) {
					// Any other exception becomes code 2, but only on the last attempt.
					setError(new CodedException("Networking exception occured", 2));
					setRunning(false);
				}
			}
		} finally {
			try {
				if (null != con) {
					con.close();
				}
			} catch (IOException e) {
				// A close failure on the last attempt replaces any error already recorded with
				// code 5.
				if (attemptCount == maxRetries) {
					if (!isCancelled()) {
						setError(new CodedException(e.getMessage(), 5));
						setRunning(false);
					}
				}
			}
		}
	}

	public final boolean isRunning() {
		return running;
	}

	private void readHeaders(HttpConnection con) throws IOException {
		this.responseHeaders = new Hashtable();
		int k = 0;
		// Walks header indexes from 0 until the key is null. A repeated key keeps one entry,
		// because put replaces the earlier value.
		for (String key = con.getHeaderFieldKey(k); null != key; key = con.getHeaderFieldKey(k)) {
			responseHeaders.put(key, con.getHeaderField(key));
			k++;
		}
	}

	/**
	 * Returns true if the result code is among the accepted codes. An entry of -1 in the
	 * accepted codes list stands for the standard 1xx, 2xx and 3xx codes.
	 * @param code
	 * @return true if the code is accepted, otherwise false
	 */
	private boolean isSuccessCode(int code) {
		boolean isSuccess = false;
		if (null == acceptedCodes) {
			// consider all successful
			isSuccess = true;
		}
		for (int i = 0; i < acceptedCodes.length; i++) {
			// -1 accepts the whole standard list; any other entry accepts only its own code. With
			// the default {-1}, 200 passes and 404 fails.
			if (-1 == acceptedCodes[i]) {
				boolean listed = false;
				for (int k = 0; k < ACCEPTED_CODES.length; k++) {
					if (code == ACCEPTED_CODES[k]) {
						listed = true;
						break;
					}
				}
				if (listed) {
					isSuccess = true;
				}
			} else {
				if (code == acceptedCodes[i]) {
					isSuccess = true;
				}
			}
		}
		return isSuccess;
	}

	private synchronized void deliverResult() {
		if (null == error) {
			callback.onResult(buildResult());
		} else {
			// Code 1 is set only for an unaccepted result code and goes to onError. Codes 2 and 5
			// go to onException.
			if (error.getCode() == 1) {
				callback.onError(error);
			} else {
				buildResult();
				callback.onException(error);
			}
		}
	}

	private ResponseData buildResult() {
		return new ResponseData(responseHeaders, 0, responseBody);
	}

	private synchronized void setCallback(ResponseCallback callback) {
		this.callback = callback;
	}

	private void addProgress(int i) {
		this.progress += 100;
	}

	private synchronized void setRunning(boolean running) {
		this.running = running;
	}

	protected final long getProgress() {
		return progress;
	}

	protected final int getAttemptCount() {
		return attemptCount;
	}

	protected final synchronized void setError(CodedException error) {
		this.error = error;
	}

	private synchronized void resetCancelled() {
		this.cancelled = false;
	}

	private synchronized boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Clearing running under the lock ends run's loop at its next check. The callback then gets
	 * onError with whatever error is recorded at that moment.
	 */
	protected final synchronized void cancel() {
		this.cancelled = true;
		this.running = false;
		callback.onError(this.error);
	}
}
