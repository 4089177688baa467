/*
 * Drives the plug-in through the stub server. Each test loads it into a fresh temporary plugins
 * folder, optionally with one text swap in the shipped config.yml. It then fires stub events,
 * advances ticks and dispatches commands against one world and one player. Effects expected one
 * tick late are checked before and after server.tick(), since only tick() runs scheduled tasks.
 * Handler exceptions reach the tests because the stub's callEvent rethrows them.
 */
package me.october.developer;

import static org.bukkit.Material.*;
import static org.bukkit.enchantments.Enchantment.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * This path is relative to the working directory, so the tests must run from the project root.
	 * It is both the source of swapped configs and the expected default file.
	 */
	Path shipped = Paths.get("src/main/resources/config.yml");
	Server server;
	/**
	 * JUnit makes a new instance for each test, so each test gets its own empty world. The Player
	 * constructor adds the player to this world's entity list, so it shows up in nearby searches.
	 */
	World world = new World();
	Player player = new Player("Steve", new Location(world, 0, 0, 0));

	// Loads the plug-in as the server does; a change (old, new) is made to the shipped config.yml first.
	void start(String... change) throws Exception {
		File config = new File(folder.getRoot(), "Benchants/config.yml");
		// Only an exact pair triggers the swap; with no arguments the plug-in writes the default
		// file itself. String.replace changes every occurrence and leaves the text as it is when
		// the old text is absent, so a mistyped key fails silently.
		if(change.length == 2){
			config.getParentFile().mkdirs();
			String yml = new String(Files.readAllBytes(shipped), StandardCharsets.UTF_8);
			Files.write(config.toPath(), yml.replace(change[0], change[1]).getBytes(StandardCharsets.UTF_8));
		}
		// A second call in one test builds a new server and plug-in, but the player and world
		// stay, so earlier state such as walk speed carries over.
		server = new Server(folder.getRoot());
		server.loadPlugin();
	}

	void call(Object event){ server.getPluginManager().callEvent(event); }

	void hit(Entity damager, Entity victim){ call(new EntityDamageByEntityEvent(damager, victim, 10)); }

	void sneak(boolean sneaking){
		// The event fires before the flag changes, so a handler reading isSneaking during the
		// event sees the old state. The tick then runs whatever the handler scheduled.
		call(new PlayerToggleSneakEvent(player));
		player.sneaking = sneaking;
		server.tick();
	}

	ItemStack item(Material type, Enchantment enchantment, int level){
		ItemStack item = new ItemStack(type);
		item.addEnchantment(enchantment, level);
		return item;
	}

	LivingEntity zombie(double x){ return new LivingEntity(EntityType.ZOMBIE, new Location(world, x, 0, 0)); }

	/**
	 * Lists effects in the order they were added, each as "TYPE duration amplifier;", for example
	 * "POISON 80 0;".
	 */
	String effects(LivingEntity entity){
		String s = "";
		for(PotionEffect effect : entity.effects) s += effect.type + " " + effect.duration + " " + effect.amplifier + ";";
		return s;
	}

	@Test
	public void startWritesDefaultConfigAndUsesChangedValues() throws Exception {
		start();
		assertArrayEquals(Files.readAllBytes(shipped), Files.readAllBytes(new File(folder.getRoot(), "Benchants/config.yml").toPath()));
		start("Speed-Modifier: 0.01", "Speed-Modifier: 0.05");
		player.inventory.chestplate = item(DIAMOND_CHESTPLATE, PROTECTION_ENVIRONMENTAL, 4);
		call(new PlayerInteractEvent(player));
		server.tick();
		// Protection IV at 0.05 per level gives 0.2 × (1 − 4 × 0.05) = 0.16.
		assertEquals(0.16f, player.walkSpeed, 1e-6);
	}

	@Test
	public void protectionSlowsWalkingOnInteractAndClick() throws Exception {
		start();
		call(new PlayerInteractEvent(player));
		player.inventory.helmet = item(DIAMOND_HELMET, PROTECTION_ENVIRONMENTAL, 1);
		player.inventory.chestplate = item(DIAMOND_CHESTPLATE, PROTECTION_ENVIRONMENTAL, 2);
		player.inventory.leggings = item(DIAMOND_LEGGINGS, PROTECTION_ENVIRONMENTAL, 3);
		player.inventory.boots = item(DIAMOND_BOOTS, PROTECTION_ENVIRONMENTAL, 4);
		server.tick();
		// Levels 1+2+3+4 = 10 at the default 0.01 gives 0.2 × 0.9 = 0.18. The armour goes on after
		// the event yet still counts, so it is read when the tick runs.
		assertEquals(0.18f, player.walkSpeed, 1e-6);
		call(new InventoryClickEvent(player));
		player.inventory.helmet = null;
		server.tick();
		assertEquals(0.182f, player.walkSpeed, 1e-6);
	}

	@Test
	public void featherFallingFourSpeedsUpSneakingOneTickAfterTheToggle() throws Exception {
		start();
		player.inventory.boots = item(DIAMOND_BOOTS, PROTECTION_FALL, 4);
		player.inventory.boots.addEnchantment(PROTECTION_ENVIRONMENTAL, 4);
		call(new PlayerInteractEvent(player));
		server.tick();
		call(new PlayerToggleSneakEvent(player));
		player.sneaking = true;
		assertEquals(0.192f, player.walkSpeed, 1e-6);
		server.tick();
		// Sneaking with Feather Falling IV triples the speed: 0.192 × 3 = 0.576. With Feather
		// Falling III, further down, the speed stays at 0.192.
		assertEquals(0.576f, player.walkSpeed, 1e-6);
		sneak(false);
		assertEquals(0.192f, player.walkSpeed, 1e-6);
		player.inventory.boots.addEnchantment(PROTECTION_FALL, 3);
		sneak(true);
		assertEquals(0.192f, player.walkSpeed, 1e-6);
	}

	@Test
	public void efficiencyAxeCleavesUpToMaxTargetsWithinRadius() throws Exception {
		start();
		player.itemInHand = item(DIAMOND_AXE, DIG_SPEED, 3);
		new Entity(EntityType.DROPPED_ITEM, new Location(world, 2, 0, 0));
		// far is created first, so it leads the world's entity list, yet it stays untouched at 5
		// blocks from the victim. The dropped item at the victim's spot is not living and takes no
		// part.
		LivingEntity far = zombie(7), victim = zombie(2), first = zombie(3), second = zombie(4), third = zombie(5), fourth = zombie(6);
		hit(player, victim);
		// Each cleaved zombie loses 4.5 of its 20 health from the 10-damage hit.
		assertEquals(15.5, first.health, 1e-9);
		assertEquals(15.5, second.health, 1e-9);
		assertEquals(15.5, third.health, 1e-9);
		assertEquals(20, fourth.health, 0);
		// fourth (4 blocks from the victim) and far (5 blocks) are spared. So is the attacking
		// player at 2 blocks, even though second, also 2 blocks away, is hit.
		assertEquals(20, far.health, 0);
		assertEquals(20, player.health, 0);
	}

	@Test
	public void baneOfArthropodsSwordPoisonsAndHisses() throws Exception {
		start();
		player.itemInHand = item(DIAMOND_SWORD, DAMAGE_ARTHROPODS, 2);
		LivingEntity victim = zombie(1);
		hit(player, victim);
		assertEquals("POISON 80 0;", effects(victim));
		// The hiss goes to the attacking player at volume 1.0 and pitch 1.5.
		assertEquals("[CREEPER_HISS 1.0 1.5]", player.sounds.toString());
	}

	@Test
	public void smiteSwordParriesWhileBlocking() throws Exception {
		start();
		player.blocking = true;
		player.itemInHand = item(DIAMOND_SWORD, DAMAGE_UNDEAD, 2);
		LivingEntity attacker = zombie(1);
		hit(attacker, player);
		// The attacker gets both effects for 40 ticks, with amplifiers 1 and 3.
		assertEquals("SLOW 40 1;WEAKNESS 40 3;", effects(attacker));
		assertEquals("[ZOMBIE_METAL 1.5 1.0]", player.sounds.toString());
	}

	@Test
	public void blastProtectionScalesKnockbackOneTickAfterTheHit() throws Exception {
		start();
		player.inventory.boots = item(DIAMOND_BOOTS, PROTECTION_EXPLOSIONS, 4);
		player.velocity = new Vector(1, 0.5, 0);
		hit(zombie(1), player);
		assertEquals(1, player.velocity.x, 0);
		server.tick();
		// Blast Protection IV gives 1 − 4 × 0.03 = 0.88, so x goes from 1 to 0.88 and y from 0.5
		// to 0.44. Before the tick the velocity is untouched.
		assertEquals(0.88, player.velocity.x, 1e-9);
		assertEquals(0.44, player.velocity.y, 1e-9);
	}

	@Test
	public void viewCommandShowsSpeedAndKnockbackModifiers() throws Exception {
		start();
		player.permissions.add("balancedenchantments.view");
		player.inventory.chestplate = item(DIAMOND_CHESTPLATE, PROTECTION_ENVIRONMENTAL, 4);
		player.inventory.boots = item(DIAMOND_BOOTS, PROTECTION_EXPLOSIONS, 3);
		call(new PlayerInteractEvent(player));
		server.tick();
		assertTrue(server.dispatchCommand(player, "benchants view"));
		// Protection IV × 0.01 gives −4.0%, and Blast Protection III × 0.03 gives −9.0%.
		assertEquals("[§aSpeed Modifier: §2-4.0%, §3Knockback Modifier: §9-9.0%]", player.messages.toString());
	}

	@Test
	public void badSettingsStopTheStartOrThrowOnParry() throws Exception {
		// Swapping the separator in the shipped "1;1.5" value makes the start fail at once.
		assertThrows(NumberFormatException.class, () -> start("\"1;1.5\"", "\"1:1.5\""));
		// ZOMBIE_CLANK is not a Sound constant, yet the start succeeds; the error appears only
		// when a parry happens.
		start("ZOMBIE_METAL", "ZOMBIE_CLANK");
		player.blocking = true;
		player.itemInHand = item(DIAMOND_SWORD, DAMAGE_UNDEAD, 1);
		assertThrows(IllegalArgumentException.class, () -> hit(zombie(1), player));
	}

	@Test
	public void parryNeedsBlockingAndALivingDamagerAndPlaysNoSoundWhenOff() throws Exception {
		start("Play-Parry-Sound: true", "Play-Parry-Sound: false");
		player.itemInHand = item(DIAMOND_SWORD, DAMAGE_UNDEAD, 2);
		LivingEntity attacker = zombie(1);
		hit(attacker, player);
		player.blocking = true;
		// An arrow is not a LivingEntity, so it triggers no parry even while the player is
		// blocking.
		hit(new Entity(EntityType.ARROW, new Location(world, 1, 0, 0)), player);
		assertEquals("", effects(attacker));
		hit(attacker, player);
		assertEquals("SLOW 40 1;WEAKNESS 40 3;", effects(attacker));
		assertTrue(player.sounds.isEmpty());
	}

	@Test
	public void viewCommandChecksPermissionArgumentsAndSender() throws Exception {
		start();
		server.dispatchCommand(player, "benchants view");
		server.dispatchCommand(player, "benchants");
		server.dispatchCommand(player, "benchants list");
		assertEquals("[§cNo permission!, §3/benchants [args], §3/benchants [args]]", player.messages.toString());
		List<String> told = new ArrayList<String>();
		// A lambda sender is not a Player, so the command still returns true but sends nothing
		// back.
		assertTrue(server.dispatchCommand(told::add, "benchants view"));
		assertTrue(told.isEmpty());
	}
}
