/*
 * Base for every tracked record: it keeps a duplicate-free list of change listeners and a
 * persistent flag. Subclasses call fireChangeEvent after each real change, and each listener, in
 * order of registration, receives a ChangeEvent whose source is this object. setPersistent only
 * ever sets the flag to true.
 */
package de.zalmeren.bukkit.datagatherer.obj;

import de.zalmeren.bukkit.datagatherer.ChangeEvent;
import de.zalmeren.bukkit.datagatherer.ChangeListener;

import java.util.Vector;

public class DGObject
{
	private Vector<ChangeListener> listener;
	protected boolean persistent;

	public DGObject()
	{
		listener = new Vector<ChangeListener>();
	}

	public void addChangeListener(ChangeListener l)
	{
		if (!listener.contains(l))
		{
			listener.add(l);
		}
	}

	public void removeChangeListener(ChangeListener l)
	{
		listener.remove(l);
	}

	public void fireChangeEvent()
	{
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener l : listener)
		{
			l.onChange(event);
		}
	}

	/**
	 * @return the persistent
	 */
	public boolean isPersistent()
	{
		return persistent;
	}

	/**
	 * Marks this object as persistent.
	 */
	public void setPersistent()
	{
		this.persistent = true;
	}
}
