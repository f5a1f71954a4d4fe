/*
 * Holds one plugin's record: name, full name, version, website, description, first author and
 * enabled flag. It is built either from a loaded Plugin's description, not yet persistent, or from
 * a dgplugin row read by position, marked persistent. Each setter fires a change event only when
 * the value really changes; unlike player records, no session is involved.
 */
package de.zalmeren.bukkit.datagatherer.obj;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.plugin.Plugin;

public class DGPlugin extends DGObject
{
	private String name;
	private String fullname;
	private String version;
	private String website;
	private String description;
	private String author;
	private boolean enabled;

	public DGPlugin(Plugin plugin)
	{
		persistent = false;
		this.name = plugin.getDescription().getName();
		this.fullname = plugin.getDescription().getFullName();
		this.version = plugin.getDescription().getVersion();
		this.website = plugin.getDescription().getWebsite();
		this.description = plugin.getDescription().getDescription();
		this.enabled = plugin.isEnabled();
		// Only the first listed author is kept; a null or empty author list leaves author null.
		if (plugin.getDescription().getAuthors() != null && plugin.getDescription().getAuthors().size() > 0)
		{
			this.author = plugin.getDescription().getAuthors().get(0);
		}
	}

	public DGPlugin(ResultSet rs)
	{
		persistent = true;
		try
		{
			name = rs.getString(1);
			fullname = rs.getString(2);
			version = rs.getString(3);
			website = rs.getString(4);
			description = rs.getString(5);
			author = rs.getString(6);
			// enabled is stored as an INTEGER; getBoolean turns 0 into false and 1 into true.
			enabled = rs.getBoolean(7);
		}
		catch (SQLException e)
		{
			// The failure is printed and not passed on, so the object keeps the fields read before
			// it, the rest null or false, and is still marked persistent.
			e.printStackTrace();
		}
	}

	/**
	 * @param enabled
	 *            the enabled to set
	 */
	public void setEnabled(boolean enabled)
	{
		// Fires only when the flag actually flips, so repeated calls with the same value notify
		// nobody.
		if (this.enabled != enabled)
		{
			this.enabled = enabled;
			fireChangeEvent();
		}
	}

	/**
	 * @param author
	 *            the author to set
	 */
	public void setAuthor(String author)
	{
		// Null-safe change test: null to a value and a value to null both count as changes, equal
		// strings do not.
		if ((this.author == null && author != null) || (this.author != null && !this.author.equals(author)))
		{
			this.author = author;
			fireChangeEvent();
		}
	}

	/**
	 * @param fullname
	 *            the fullname to set
	 */
	public void setFullname(String fullname)
	{
		if ((this.fullname == null && fullname != null) || (this.fullname != null && !this.fullname.equals(fullname)))
		{
			this.fullname = fullname;
			fireChangeEvent();
		}
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name)
	{
		if ((this.name == null && name != null) || (this.name != null && !this.name.equals(name)))
		{
			this.name = name;
			fireChangeEvent();
		}
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version)
	{
		if ((this.version == null && version != null) || (this.version != null && !this.version.equals(version)))
		{
			this.version = version;
			fireChangeEvent();
		}
	}

	/**
	 * @param website
	 *            the website to set
	 */
	public void setWebsite(String website)
	{
		if ((this.website == null && website != null) || (this.website != null && !this.website.equals(website)))
		{
			this.website = website;
			fireChangeEvent();
		}
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description)
	{
		if ((this.description == null && description != null) || (this.description != null && !this.description.equals(description)))
		{
			this.description = description;
			fireChangeEvent();
		}
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return the fullname
	 */
	public String getFullname()
	{
		return fullname;
	}

	/**
	 * @return the version
	 */
	public String getVersion()
	{
		return version;
	}

	/**
	 * @return the website
	 */
	public String getWebsite()
	{
		return website;
	}

	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * @return the enabled
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * @return the author
	 */
	public String getAuthor()
	{
		return author;
	}
}
