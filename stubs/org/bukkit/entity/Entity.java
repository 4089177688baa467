// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class Entity {
	public EntityType type;
	public Location location;
	public Vector velocity = new Vector(0, 0, 0);

	public Entity(EntityType type, Location location){
		this.type = type;
		this.location = location;
		location.world.entities.add(this);
	}

	public EntityType getType(){ return type; }
	public Location getLocation(){ return location; }
	public Vector getVelocity(){ return velocity; }
	public void setVelocity(Vector velocity){ this.velocity = velocity; }

	/**
	 * Compares locations only; Bukkit tests entity bounding boxes, so entity sizes count there.
	 */
	public List<Entity> getNearbyEntities(double x, double y, double z){
		List<Entity> near = new ArrayList<Entity>();
		for(Entity e : location.world.entities){
			Location l = e.location;
			if(e != this && Math.abs(l.x - location.x) <= x && Math.abs(l.y - location.y) <= y && Math.abs(l.z - location.z) <= z) near.add(e);
		}
		return near;
	}
}
