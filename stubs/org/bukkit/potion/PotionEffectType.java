// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.potion;

public enum PotionEffectType { POISON, SLOW, WEAKNESS }
