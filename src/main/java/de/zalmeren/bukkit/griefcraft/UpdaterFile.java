/*
 * UpdaterFile pairs a local and a remote location for a file. Both start as the same constructor
 * value and can then be changed independently.
 */
package de.zalmeren.bukkit.griefcraft;

public class UpdaterFile {

	private String localLocation;
	private String remoteLocation;
	
	public UpdaterFile(String location) {
		this.remoteLocation = location;
		this.localLocation = location;
	}
	
	public String getLocalLocation() {
		return localLocation;
	}
	
	public String getRemoteLocation() {
		return remoteLocation;
	}
	
	public void setLocalLocation(String localLocation) {
		this.localLocation = localLocation;
	}
	
	public void setRemoteLocation(String remoteLocation) {
		this.remoteLocation = remoteLocation;
	}
	
}
