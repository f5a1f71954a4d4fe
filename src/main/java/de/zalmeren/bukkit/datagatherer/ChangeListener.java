/*
 * Implemented by DataGatherer, whose onChange stores each changed object.
 */
package de.zalmeren.bukkit.datagatherer;

public interface ChangeListener {

	void onChange(ChangeEvent event);
}
