// The example: plays the server's part with the stand-in in stubs/, not the real server.
import java.io.File;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Example {
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("target/plugins"));
		JavaPlugin plugin = server.loadPlugin();
		// Bukkit's Player and World are interfaces that the server supplies, but these stubs are
		// classes the example builds directly with new.
		Player player = new Player("Steve", new Location(new World(), 0, 64, 0));
		player.permissions.add("balancedenchantments.view");
		player.inventory.chestplate = new ItemStack(Material.DIAMOND_CHESTPLATE);
		player.inventory.chestplate.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
		player.inventory.boots = new ItemStack(Material.DIAMOND_BOOTS);
		player.inventory.boots.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 3);
		server.getPluginManager().callEvent(new PlayerInteractEvent(player));
		server.tick();
		server.dispatchCommand(player, "benchants view");
		System.out.println("Walk speed: " + player.walkSpeed);
		for(String line : player.messages) System.out.println(line);
		plugin.onDisable();
	}
}
