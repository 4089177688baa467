// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.potion;

public class PotionEffect {
	public PotionEffectType type;
	public int duration, amplifier;

	public PotionEffect(PotionEffectType type, int duration, int amplifier){
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}
}
