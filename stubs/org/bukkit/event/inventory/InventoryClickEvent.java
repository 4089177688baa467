// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;

public class InventoryClickEvent {
	public Player whoClicked;

	public InventoryClickEvent(Player whoClicked){ this.whoClicked = whoClicked; }

	public Player getWhoClicked(){ return whoClicked; }
}
