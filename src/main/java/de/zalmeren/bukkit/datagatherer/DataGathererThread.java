/*
 * Low-priority daemon thread that drives the periodic updates. After a 5-second start delay it
 * wakes every 500 ms and runs each enabled task whose interval has passed since its last run. The
 * server task also refreshes worlds.
 */
package de.zalmeren.bukkit.datagatherer;

public class DataGathererThread extends Thread {

	private DataGatherer parent;

	public DataGathererThread(DataGatherer dataGatherer) {
		super("DataGathererThread");
		parent = dataGatherer;
		setDaemon(true);
		setPriority(MIN_PRIORITY);
	}

	@Override
	public void run() {
		long lastUpdatePlayer = 0;
		long lastUpdatePlugin = 0;
		long lastUpdateServer = 0;
		long lastUpdateMemory = 0;
		long lastMemoryOutput = 0;
		try {
			sleep(5000);
			// Intervals are reread from the properties on each pass, and a 0 interval skips its
			// task.
			while (true) {
				if (parent.getMemoryUpdateInterval() != 0) {
					// Because the last-run times start at 0, every enabled task runs on the first
					// pass. With a 10000 ms interval and a run at time t, the next run happens on
					// the first wake after t+10000, roughly half a second late at most, plus the
					// time other tasks take.
					if (System.currentTimeMillis() > (lastUpdateMemory + parent.getMemoryUpdateInterval())) {
						parent.updateSystem();
						lastUpdateMemory = System.currentTimeMillis();
					}
				}
				if (parent.getServerUpdateInterval() != 0) {
					if (System.currentTimeMillis() > (lastUpdateServer + parent.getServerUpdateInterval())) {
						parent.updateServer();
						parent.updateWorlds();
						lastUpdateServer = System.currentTimeMillis();
					}
				}
				if (parent.getPlayerUpdateInterval() != 0) {
					if (System.currentTimeMillis() > (lastUpdatePlayer + parent.getPlayerUpdateInterval())) {
						parent.updatePlayers();
						lastUpdatePlayer = System.currentTimeMillis();
					}
				}
				if (parent.getPluginUpdateInterval() != 0) {
					if (System.currentTimeMillis() > (lastUpdatePlugin + parent.getPluginUpdateInterval())) {
						parent.updatePlugins();
						lastUpdatePlugin = System.currentTimeMillis();
					}
				}
				if (parent.getMemoryLogInterval() != 0) {
					if (System.currentTimeMillis() > (lastMemoryOutput + parent.getMemoryLogInterval())) {
						parent.logSystem();
						lastMemoryOutput = System.currentTimeMillis();
					}
				}

				sleep(500);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
