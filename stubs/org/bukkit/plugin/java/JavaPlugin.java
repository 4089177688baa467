// Stand-in for the Bukkit server API, not the real server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
	public Server server;
	public File dataFolder;
	FileConfiguration config;

	public Server getServer(){ return server; }
	public Logger getLogger(){ return Logger.getLogger(dataFolder.getName()); }

	public void saveDefaultConfig(){
		File file = new File(dataFolder, "config.yml");
		if(file.exists()) return;
		dataFolder.mkdirs();
		try(InputStream in = getClass().getResourceAsStream("/config.yml")){
			Files.copy(in, file.toPath());
		}catch(IOException e){ throw new UncheckedIOException(e); }
	}

	public FileConfiguration getConfig(){
		// Reads the file once, with no defaults; Bukkit also falls back to the bundled config.yml.
		if(config == null) config = new FileConfiguration(new File(dataFolder, "config.yml"));
		return config;
	}

	public void onEnable(){}
	public void onDisable(){}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){ return false; }
}
