// Stand-in for the Bukkit server API, not the real server.
package org.bukkit;

public class Location {
	public World world;
	public double x, y, z;

	public Location(World world, double x, double y, double z){
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
