/* Stand-in for the Bukkit server (early 2011 API): only what DataGatherer calls. */
package org.bukkit.entity;

public class Entity {
}
