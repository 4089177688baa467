// Stand-in for the Bukkit server, not the real server: it loads the plug-in that plugin.yml names,
// and does the plug-in manager's part (events, commands) and the scheduler's (tasks by tick) itself.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public File pluginsFolder;
	Map<String, Object> description;
	JavaPlugin plugin;
	List<Listener> listeners = new ArrayList<Listener>();
	Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();
	long ticks;

	public Server(File pluginsFolder){ this.pluginsFolder = pluginsFolder; }

	public JavaPlugin loadPlugin() throws Exception {
		description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.server = this;
		plugin.dataFolder = new File(pluginsFolder, (String) description.get("name"));
		plugin.onEnable();
		return plugin;
	}

	public boolean dispatchCommand(CommandSender sender, String line){
		String[] words = line.split(" ");
		if(!((Map<?, ?>) description.get("commands")).containsKey(words[0])) return false;
		return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public Server getPluginManager(){ return this; }

	/**
	 * The plugin argument is ignored; Bukkit ties each listener to that plugin.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin){ listeners.add(listener); }

	/**
	 * A handler's runtime exception is rethrown to the caller here, whereas Bukkit's plugin
	 * manager logs it and moves on to the next handler.
	 */
	public void callEvent(Object event){
		for(Listener listener : listeners)
			for(Method m : listener.getClass().getMethods())
				if(m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)){
					try{ m.invoke(listener, event); }
					catch(ReflectiveOperationException e){
						throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e);
					}
				}
	}

	public Server getScheduler(){ return this; }

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay){ tasks.put(task, ticks + delay); }

	public void tick(){
		ticks++;
		List<Runnable> due = new ArrayList<Runnable>();
		for(Map.Entry<Runnable, Long> t : tasks.entrySet()) if(t.getValue() <= ticks) due.add(t.getKey());
		tasks.keySet().removeAll(due);
		for(Runnable task : due) task.run();
	}
}
