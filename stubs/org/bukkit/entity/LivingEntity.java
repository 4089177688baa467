// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;

public class LivingEntity extends Damageable {
	public List<PotionEffect> effects = new ArrayList<PotionEffect>();

	public LivingEntity(EntityType type, Location location){ super(type, location); }

	public void addPotionEffect(PotionEffect effect){ effects.add(effect); }
}
