// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerToggleSneakEvent {
	public Player player;

	public PlayerToggleSneakEvent(Player player){ this.player = player; }

	public Player getPlayer(){ return player; }
}
