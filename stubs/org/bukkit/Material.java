// Stand-in for the Bukkit server API, not the real server.
package org.bukkit;

public enum Material { AIR, DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS, DIAMOND_AXE, DIAMOND_SWORD }
