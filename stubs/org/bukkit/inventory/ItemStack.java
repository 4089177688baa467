// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public class ItemStack {
	public Material type;
	public Map<Enchantment, Integer> enchantments = new HashMap<Enchantment, Integer>();

	public ItemStack(Material type){ this.type = type; }

	public Material getType(){ return type; }
	public Map<Enchantment, Integer> getEnchantments(){ return enchantments; }
	/**
	 * Skips Bukkit's level and item checks, which throw there.
	 */
	public void addEnchantment(Enchantment enchantment, int level){ enchantments.put(enchantment, level); }
}
