// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {
	public String name;
	public PlayerInventory inventory = new PlayerInventory();
	public ItemStack itemInHand = new ItemStack(Material.AIR);
	public boolean sneaking, blocking;
	public float walkSpeed = 0.2f;
	public Set<String> permissions = new HashSet<String>();
	public List<String> messages = new ArrayList<String>();
	public List<String> sounds = new ArrayList<String>();

	public Player(String name, Location location){
		super(EntityType.PLAYER, location);
		this.name = name;
	}

	public String getName(){ return name; }
	public PlayerInventory getInventory(){ return inventory; }
	public ItemStack getItemInHand(){ return itemInHand; }
	public boolean isSneaking(){ return sneaking; }
	public boolean isBlocking(){ return blocking; }
	public boolean hasPermission(String permission){ return permissions.contains(permission); }
	/**
	 * Keeps messages in a list instead of sending them.
	 */
	public void sendMessage(String message){ messages.add(message); }
	/**
	 * Records the sound, volume and pitch as text instead of playing them; the location is
	 * ignored.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch){ sounds.add(sound + " " + volume + " " + pitch); }

	public void setWalkSpeed(float speed){
		if(speed < -1 || speed > 1) throw new IllegalArgumentException("Walk speed must be between -1 and 1: " + speed);
		walkSpeed = speed;
	}
}
