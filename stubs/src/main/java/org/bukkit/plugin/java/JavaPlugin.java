/*
 * Stand-in for the Bukkit server API: the base class of a plugin's main class.
 */
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin
{
    private Server server;
    private PluginDescriptionFile description;
    
    /**
     * Called by the server once, after it creates the plugin and before onEnable.
     */
    public final void init(Server server, PluginDescriptionFile description)
    {
        this.server = server;
        this.description = description;
    }
    
    public final PluginDescriptionFile getDescription()
    {
        return description;
    }
    
    public final Server getServer()
    {
        return server;
    }
    
    public void onEnable()
    {
    }
    
    public void onDisable()
    {
    }
    
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        return false;
    }
}
