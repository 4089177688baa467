// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent {
	public Entity damager, entity;
	public double damage;

	public EntityDamageByEntityEvent(Entity damager, Entity entity, double damage){
		this.damager = damager;
		this.entity = entity;
		this.damage = damage;
	}

	public Entity getDamager(){ return damager; }
	public Entity getEntity(){ return entity; }
	public double getDamage(){ return damage; }
}
