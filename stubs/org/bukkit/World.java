// Stand-in for the Bukkit server API, not the real server.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class World {
	public List<Entity> entities = new ArrayList<Entity>();
}
