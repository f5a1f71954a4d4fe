/*
 * Low-priority daemon thread that refreshes plugins twice, 20 seconds and then 140 seconds after
 * it starts, and then ends; an interruption prints the trace and ends it early.
 */
package de.zalmeren.bukkit.datagatherer;

public class DataGathererPluginThread extends Thread {

	private DataGatherer parent;

	public DataGathererPluginThread(DataGatherer dataGatherer) {
		super("DataGathererPluginThread");
		parent = dataGatherer;
		setDaemon(true);
		setPriority(MIN_PRIORITY);
	}

	@Override
	public void run() {
		try {
			sleep(20000);
			parent.updatePlugins();
			sleep(120000);
			parent.updatePlugins();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
