/*
 * Carries the DGObject whose change is being reported to a ChangeListener.
 */
package de.zalmeren.bukkit.datagatherer;

import de.zalmeren.bukkit.datagatherer.obj.DGObject;

public class ChangeEvent {

	DGObject object;

	public ChangeEvent(DGObject object) {
		this.object = object;
	}

	public DGObject getObject() {
		return object;
	}
}
