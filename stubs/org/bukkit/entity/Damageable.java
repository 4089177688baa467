// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.entity;

import org.bukkit.Location;

public class Damageable extends Entity {
	public double health = 20;

	public Damageable(EntityType type, Location location){ super(type, location); }

	public void damage(double amount){ health -= amount; }
}
