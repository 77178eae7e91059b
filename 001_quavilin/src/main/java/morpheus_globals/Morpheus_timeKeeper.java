package morpheus_globals;

/**
 * Stopwatch kept by the globals for the session, so the TIME command can measure the
 * time between commands.
 */
public class Morpheus_timeKeeper {
	private long startTime = 0;
	private long stopTime = 0;
	private boolean running = false;

	/** Starts, or restarts, the stopwatch. */
	public void start() {
		startTime = System.currentTimeMillis();
		running = true;
	}

	/** Stops the stopwatch; the elapsed time then stays fixed. */
	public void stop() {
		stopTime = System.currentTimeMillis();
		running = false;
	}

	public boolean isRunning() { return running; }

	/** @return milliseconds from start to now while running, or to the stop */
	public long getElapsedMillis() {
		// Before any start both times are 0, so the result is 0; a restart without a stop counts
		// from the new start.
		return ( running ? System.currentTimeMillis() : stopTime ) - startTime;
	}
}
