/*
 * Bukkit plugin that ties movement and combat effects to armor and weapon enchantments. Onenable
 * loads configured numbers into the fields, and the event handlers then read those fields.
 * Interact and inventory-click handlers recompute armor totals one tick later, set walk speed and
 * record per-player values in two maps keyed by player name. The sneak handler reads
 * MovementSpeed, and the view command reads both maps. The damage handler applies cleave, poison,
 * parry and knockback scaling, recomputing blast protection from armor instead of using the map.
 */
package me.october.developer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public final class Main extends JavaPlugin implements Listener{

//MISC VARIABLES
	public double speedmodifier = 0.01;
	/**
	 * Raw "base;scale" text; onEnable replaces it from config and splits it on ';' into the two
	 * fields below.
	 */
	public String cleaveRadius = "1:1.5";
	/**
	 * Cleave radius is base + scale*(level-1); with the defaults, Efficiency 3 gives 1+1.5*2 = 4
	 * blocks in each direction.
	 */
	public double cleaveRadiusBase = 1;
	public double cleaveRadiusScale = 1.5;
	/**
	 * Multiplied by the hit's damage and the Efficiency level, so a 6-damage hit at level 2 deals
	 * 6*0.15*2 = 1.8 to each cleaved entity.
	 */
	public double cleaveDamageScale = 0.15;
	public String cleaveMaxTargets = "1:1";
	/**
	 * Target cap is base + scale*(level-1); with the defaults, level 3 allows 3 extra targets.
	 */
	public double cleaveMaxTargetsBase = 1;
	public double cleaveMaxTargetsScale = 1;
	public String weight = "0.03;0.03";
	/**
	 * Knockback resistance is base + scale*(totalBlast-1), so a total blast level of 4 gives
	 * 0.03+0.03*3 = 0.12 and velocity is scaled by 0.88.
	 */
	public double weightBase = 0.03;
	public double weightScale = 0.03;
	public String parryDuration = "1;0.5";
	/**
	 * Parry duration in seconds is base + scale*smiteLevel, and it is converted to ticks by
	 * multiplying by 20.
	 */
	public double parryDurationBase = 1;
	public double parryDurationScale = 0.5;
	public String parryWeakness = "1;1";
	/**
	 * Amplifier is base + scale*smiteLevel, truncated to int; potion amplifiers start at 0 for
	 * level I.
	 */
	public double parryWeaknessBase = 1;
	public double parryWeaknessScale = 1;
	public String parrySlowness = "1;0";
	public double parrySlownessBase = 0;
	public double parrySlownessScale = 0;
	/**
	 * Format is NAME-volume-pitch split on '-', so the sound name itself must not contain '-'.
	 */
	public String parrySound = "ZOMBIE_METAL-1.5-1";
	public boolean playParrySound = true;
	/**
	 * Seconds of poison per Bane of Arthropods level.
	 */
	public double poisonDuration = 2;
	/**
	 * Fraction of walk speed removed (protection total * speedmodifier), written by the interact
	 * and click handlers.
	 */
	public Map<String, Double> MovementSpeed = new HashMap<String, Double>();
	/**
	 * Written by the same handlers but read only by the view command.
	 */
	public Map<String, Double> KnockbackResistance = new HashMap<String, Double>();

	@Override
    public void onEnable(){
        getLogger().info( " enabled");
        getServer().getPluginManager().registerEvents(this, this);
        // Saving the default file first gives getConfig values to read; a missing key or a value
        // without ';' throws during parsing, leaving later fields at their declared defaults.
        saveDefaultConfig();
        
    // Walk speed drops by this fraction of 0.2 per protection level: a total of 16 gives
    // 0.2-0.2*0.01*16 = 0.168.
    speedmodifier = getConfig().getDouble("Speed-Modifier");
    cleaveRadius = getConfig().getString("Cleave-Radius");
    String[] cleaveRadiusParts = cleaveRadius.split(";");
    cleaveRadiusBase = Double.parseDouble(cleaveRadiusParts[0]);
    cleaveRadiusScale = Double.parseDouble(cleaveRadiusParts[1]);
    cleaveDamageScale = getConfig().getDouble("Cleave-Damage-Scale");
    cleaveMaxTargets = getConfig().getString("Cleave-Max-Targets");
    String[] cleaveMaxTargetsParts = cleaveMaxTargets.split(";");
    cleaveMaxTargetsBase = Double.parseDouble(cleaveMaxTargetsParts[0]);
    cleaveMaxTargetsScale = Double.parseDouble(cleaveMaxTargetsParts[1]);
    weight = getConfig().getString("Knockback-Resistance");
    String[] weightParts = weight.split(";");
    weightBase = Double.parseDouble(weightParts[0]);
    weightScale = Double.parseDouble(weightParts[1]);
    parryDuration = getConfig().getString("Parry-Duration");
    String[] parryDurationParts = parryDuration.split(";");
    parryDurationBase = Double.parseDouble(parryDurationParts[0]);
    parryDurationScale = Double.parseDouble(parryDurationParts[1]);
    parryWeakness = getConfig().getString("Parry-Weakness-Amplifier");
    String[] parryWeaknessParts = parryWeakness.split(";");
    parryWeaknessBase = Double.parseDouble(parryWeaknessParts[0]);
    parryWeaknessScale = Double.parseDouble(parryWeaknessParts[1]);
    parrySlowness = getConfig().getString("Parry-Slowness-Amplifier");
    String[] parrySlownessParts = parrySlowness.split(";");
    parrySlownessBase = Double.parseDouble(parrySlownessParts[0]);
    parrySlownessScale = Double.parseDouble(parrySlownessParts[1]);
    parrySound = getConfig().getString("Parry-Sound");
    playParrySound = getConfig().getBoolean("Play-Parry-Sound");
    
    poisonDuration = getConfig().getDouble("Poison-Duration");
    }
	
	//WHEN A PLAYER SNEAKS
	@EventHandler
	public void onSneak(PlayerToggleSneakEvent e){
		final Player p = e.getPlayer();
		ItemStack boots = p.getInventory().getBoots();
		// A player without boots keeps whatever walk speed was last set.
		if(boots == null) return;
		Map<Enchantment, Integer> bootenchants = boots.getEnchantments();
		if(bootenchants.containsKey(Enchantment.PROTECTION_FALL)){
			final int featherlevel = bootenchants.get(Enchantment.PROTECTION_FALL);
			double protectionSlowness = 0;
			// A player with no recorded entry is treated as unslowed.
			if(MovementSpeed.containsKey(p.getName()))
		 		protectionSlowness = MovementSpeed.get(p.getName());
			final double slowness = protectionSlowness;
			// Runs one tick later so isSneaking reports the state after the toggle.
			getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
		         @Override

		          public void run(){
		        	 
		 				// Featherlevel/4 is integer division, so levels 1–3 give a factor of 1 and
		 				// level 4 gives 3; with 0.16 slowness, level 4 sneaking sets 3*(0.2-0.032)
		 				// = 0.504. The else branch restores the armor-slowed speed.
		 				if(p.isSneaking()){float sneakspeed = (float) ((1+(2*(featherlevel/4)))*(0.2-(0.2*(slowness))));
		 				p.setWalkSpeed(sneakspeed);}
		 				else p.setWalkSpeed((float) ((0.2)-(0.2*(slowness))));
		 				 
		          }
		      }, 1L);
		}
	}

	//WHEN A PLAYER INTERACTS
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e){
		final Player p = e.getPlayer();
		final PlayerInventory i = p.getInventory();
		// Runs one tick later so the armor slots hold the state after the right-click, not before it.
		getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
	         @Override
	          public void run(){
	// ProtLevel returns 0 for empty slots, so the sum counts only worn pieces.
	int helmprot = protLevel(i.getHelmet());
	int chestprot = protLevel(i.getChestplate());
	int legprot = protLevel(i.getLeggings());
	int bootprot = protLevel(i.getBoots());
	int prot = helmprot+chestprot+legprot+bootprot;
	
	int helmblastprot = blastProtLevel(i.getHelmet());
	int chestblastprot = blastProtLevel(i.getChestplate());
	int legblastprot = blastProtLevel(i.getLeggings());
	int bootblastprot = blastProtLevel(i.getBoots());
	int blastprot = helmblastprot+chestblastprot+legblastprot+bootblastprot;
	
	// The same 0.2 base used in onSneak; both must agree or sneaking toggles the speed to a
	// different value.
	float speed = (float) ((0.2)-(0.2*speedmodifier*prot));
	p.setWalkSpeed(speed);
	if(prot>0)MovementSpeed.put(p.getName(),prot*speedmodifier);
	else MovementSpeed.put(p.getName(),0.0);
	
	// One blast level yields just the base; no blast protection records 0.
	if(blastprot>0)KnockbackResistance.put(p.getName(),weightBase+weightScale*(blastprot-1));
	else KnockbackResistance.put(p.getName(),0.0);
	          }
	      }, 1L);
	}
	
	//WHEN A PLAYER CHANGES ITEMS IN HIS INVENTORY
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e){
		final Player p = (Player) e.getWhoClicked();
		final PlayerInventory i = p.getInventory();
		// Runs one tick later so the armor slots hold the state after the click, not before it.
		getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
	         @Override
	          public void run(){
	// Identical recomputation to the interact handler; changing one without the other leaves
	// speeds and map values inconsistent across the two triggers.
	int helmprot = protLevel(i.getHelmet());
	int chestprot = protLevel(i.getChestplate());
	int legprot = protLevel(i.getLeggings());
	int bootprot = protLevel(i.getBoots());
	int prot = helmprot+chestprot+legprot+bootprot;
	
	int helmblastprot = blastProtLevel(i.getHelmet());
	int chestblastprot = blastProtLevel(i.getChestplate());
	int legblastprot = blastProtLevel(i.getLeggings());
	int bootblastprot = blastProtLevel(i.getBoots());
	int blastprot = helmblastprot+chestblastprot+legblastprot+bootblastprot;
	
	float speed = (float) ((0.2)-(0.2*speedmodifier*prot));
	p.setWalkSpeed(speed);
	if(prot>0)MovementSpeed.put(p.getName(),prot*speedmodifier);
	else MovementSpeed.put(p.getName(),0.0);
	
	if(blastprot>0)KnockbackResistance.put(p.getName(),weightBase+weightScale*(blastprot-1));
	else KnockbackResistance.put(p.getName(),0.0);
	          }
	      }, 1L);
	}
	
	//WHEN A PLAYER TAKES OR DEALS DAMAGE
	@EventHandler
	@SuppressWarnings("deprecation")
	public void onEntityDamage(EntityDamageByEntityEvent e){
		//ATTACKER
		if(e.getDamager().getType()==EntityType.PLAYER){
		Player p = (Player) e.getDamager();
		ItemStack i = p.getItemInHand();
		//CLEAVE
		if(i.getType().toString().endsWith("AXE")){
			Map<Enchantment, Integer> enchants = i.getEnchantments();
			if(enchants.containsKey(Enchantment.DIG_SPEED)){
				int level = enchants.get(Enchantment.DIG_SPEED);
				double dmg = e.getDamage();
				double radius = cleaveRadiusBase+(cleaveRadiusScale*(level-1));
				double max = cleaveMaxTargetsBase+(cleaveMaxTargetsScale*(level-1));
				int count = 0;
				// Searched around the struck entity, which getNearbyEntities leaves out; the
				// attacker is skipped by the check below.
				List<Entity> near = e.getEntity().getNearbyEntities(radius, radius, radius);
				for(Entity ent: near){
					if(ent instanceof Damageable && ent!=p){
						// Count rises for every eligible entity, but only the first max entities
						// in the list order are damaged.
						if(count<max)
						((Damageable)ent).damage(dmg*cleaveDamageScale*level);
						count++;
					}
				}
			}
		}
		//POISON
		if(i.getType().toString().endsWith("SWORD")){
			Map<Enchantment, Integer> poisonenchants = i.getEnchantments();
			if(poisonenchants.containsKey(Enchantment.DAMAGE_ARTHROPODS)){
				int baneLevel = poisonenchants.get(Enchantment.DAMAGE_ARTHROPODS);
				
				if(e.getEntity() instanceof LivingEntity){
					LivingEntity d = (LivingEntity) e.getEntity();
					// Bane 3 with a 2-second setting gives 20*3*2 = 120 ticks of Poison I; the
					// hiss is heard only by the attacker.
					int duration = (int) (20*(baneLevel)*(poisonDuration));
					d.addPotionEffect(new PotionEffect(PotionEffectType.POISON, duration, 0));
					p.playSound(p.getLocation(), Sound.CREEPER_HISS, 1, 1.5f);
				}
			}
		}
		}
		//DEFENDER
		if(e.getEntity().getType()==EntityType.PLAYER){
		//PARRY
		Player p = (Player) e.getEntity();
		// Parry needs the defender blocking and a living damager, so arrows and other non-living
		// damagers never trigger it.
		if(p.isBlocking()){
		if(e.getDamager() instanceof LivingEntity){
			ItemStack sword = p.getItemInHand();
			Map<Enchantment, Integer> swordenchants = sword.getEnchantments();
			if(swordenchants.containsKey(Enchantment.DAMAGE_UNDEAD)){
				int smiteLevel = swordenchants.get(Enchantment.DAMAGE_UNDEAD);
				LivingEntity attacker = (LivingEntity) e.getDamager();
				// Smite 2 with the defaults gives 20*(1+0.5*2) = 40 ticks, slowness amplifier
				// 0+0*2 = 0 and weakness amplifier 1+1*2 = 3.
				int dur = (int) (20*(parryDurationBase+(parryDurationScale*smiteLevel)));
				int slow = (int) (parrySlownessBase+(parrySlownessScale*smiteLevel));
				int weak = (int) (parryWeaknessBase+(parryWeaknessScale*smiteLevel));
				attacker.addPotionEffect(new PotionEffect(PotionEffectType.SLOW,dur,slow));
				attacker.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS,dur,weak));
				if(playParrySound==true){
				// The default text gives sound ZOMBIE_METAL, volume 1.5 and pitch 1, played only
				// to the defender.
				String[] sound = parrySound.split("-");
				float vol = Float.parseFloat(sound[1]);
				float pitch = Float.parseFloat(sound[2]);
				Location l = p.getLocation();
				p.playSound(l, Sound.valueOf(sound[0]), vol, pitch);
				}
			}
		}
		}
		//KNOCKBACK RESIST
		PlayerInventory i = p.getInventory();
		// Recomputed from armor on each hit rather than read from KnockbackResistance.
		int helmblastprot = blastProtLevel(i.getHelmet());
		int chestblastprot = blastProtLevel(i.getChestplate());
		int legblastprot = blastProtLevel(i.getLeggings());
		int bootblastprot = blastProtLevel(i.getBoots());
		int blastprot = helmblastprot+chestblastprot+legblastprot+bootblastprot;
		
		final Entity defender = e.getEntity();
		double resistance = 0.0;
		if(blastprot>0)resistance = weightBase + (weightScale*(blastprot-1));
		// With 0.12 resistance the velocity is scaled by 0.88; a resistance above 1 would reverse
		// the motion.
		final double knockbackmultiplier = 1-resistance;
		// Deferred by one tick so it scales the velocity after the hit is processed rather than
		// the value before the hit.
		getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
	         @Override

	          public void run(){
	        	 Vector vel = defender.getVelocity().multiply(knockbackmultiplier);
	        	 defender.setVelocity(vel);
	          }
	      }, 1L);
		}
	}
	
	//GETY METHODS
	int protLevel(ItemStack item){
		// Returns the Protection level on the item, or 0 for a null item or one without it.
		int level=0;
		if(item!=null){
			Map<Enchantment, Integer> enchants = item.getEnchantments();
			if(enchants.containsKey(Enchantment.PROTECTION_ENVIRONMENTAL)){
				level = enchants.get(Enchantment.PROTECTION_ENVIRONMENTAL);
			}
		}
		return level;
	}
	
	/**
	 * Same lookup as protLevel but for Blast Protection.
	 */
	int blastProtLevel(ItemStack item){
		int level=0;
		if(item!=null){
			Map<Enchantment, Integer> enchants = item.getEnchantments();
			if(enchants.containsKey(Enchantment.PROTECTION_EXPLOSIONS)){
				level = enchants.get(Enchantment.PROTECTION_EXPLOSIONS);
			}
		}
		return level;
	}
	
	//COMMANDS
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// Only players using "view" with the permission get stats; every path returns true, so
		// Bukkit never prints the command's usage.
		if(cmd.getName().equalsIgnoreCase("benchants") && sender instanceof Player){
			Player p = (Player) sender;
			if(args.length>0){
				if(args[0].equals("view")){
					if(p.hasPermission("balancedenchantments.view")){
					double speedStat = 0;
					double knockresStat = 0;
					if(MovementSpeed.containsKey(p.getName())){
				 		speedStat = MovementSpeed.get(p.getName());
					}
					if(KnockbackResistance.containsKey(p.getName())){
				 		knockresStat = KnockbackResistance.get(p.getName());
					}
					// Map values are fractions, so 0.16 is shown as a reduction of 16 percent.
					p.sendMessage("§aSpeed Modifier: §2-"+(speedStat*100)+"%");
					p.sendMessage("§3Knockback Modifier: §9-"+(knockresStat*100)+"%");
					}
					else p.sendMessage("§cNo permission!");
					}
				else{p.sendMessage("§3/benchants [args]");}
			}
			else{p.sendMessage("§3/benchants [args]");}			
			}
			return true;
		}
	
	//WHEN IT'S TURNED OFF 
	@Override
    public void onDisable(){
        // Nothing is saved; both maps exist only in memory and are empty after a restart.
        getLogger().info( " disabled");
  }
}
