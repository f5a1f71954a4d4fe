package de.zalmeren.bukkit.datagatherer;

/**
 * Runs updatePlugins twice, once after 20 s and again 120 s later, then ends.
 */
public class DataGathererPluginThread extends Thread {

	private DataGatherer parent;

	public DataGathererPluginThread(DataGatherer obj) {
		super("DataGathererPluginThread");
		parent = obj;
		setDaemon(true);
		setPriority(1);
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
