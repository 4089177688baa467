// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.entity;

public enum EntityType { PLAYER, ZOMBIE, ARROW, DROPPED_ITEM }
