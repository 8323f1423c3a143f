package unnamed;

/**
 * Polls a request every 30 seconds. If neither its attempt count nor its progress changed during
 * one interval, it sets a coded error and cancels the request.
 */
final class ConnectionWatchdog implements Runnable {
	private boolean running;
	private int lastAttemptCount, watchDogTimeout;
	private long lastProgress;
	private final HttpRequestTask requestTask;

	public ConnectionWatchdog(final HttpRequestTask httpRequestTask,
			final int timeout) {
		requestTask = httpRequestTask;
		lastAttemptCount = 0;
		lastProgress =  0;
		
		// the timeout argument is not used
		watchDogTimeout = 30000;
		
		running = false;

	}

	@Override
	public void run() {
		lastAttemptCount = 0;
		lastProgress = 0;
		
		start();
		
		while(isRunning()){
			
			lastAttemptCount = requestTask.getAttemptCount();
			lastProgress = requestTask.getProgress();

			
			try {
				Thread.sleep(watchDogTimeout);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			if(requestTask.isRunning()){
			
				// no progress during the last interval: abort the request
				if(lastAttemptCount == requestTask.getAttemptCount() && lastProgress == requestTask.getProgress()){
					
					requestTask.setError(new CodedException(
							"Networking exception occured",
							3));
					
					requestTask.cancel();
					stop();
				}
			}else{
				// A request that has stopped running ends the loop without any error being set.
				stop();
			}
			
		}
	}

	
	private synchronized void start(){
		running = true;
	}
	
	protected synchronized void stop(){
		running = false;
	}
	
	protected synchronized boolean isRunning(){
		return running;
	}
	
}
