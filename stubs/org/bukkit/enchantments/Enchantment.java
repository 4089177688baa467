// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.enchantments;

public enum Enchantment { PROTECTION_ENVIRONMENTAL, PROTECTION_FALL, PROTECTION_EXPLOSIONS, DIG_SPEED, DAMAGE_ARTHROPODS, DAMAGE_UNDEAD }
