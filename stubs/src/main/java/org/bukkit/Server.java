/*
 * Stand-in for the Bukkit server API: the server itself, and the program's start. It loads the plugin
 * that plugin.yml names, then reads console lines from standard input until "stop" or the end of input:
 *   join <player> [permission ...]    the player comes online at level 0 with those permissions
 *   as <player> <command> [args ...]  the player types /<command>
 *   <command> [args ...]              the console types the command
 *   die <player>                      the player dies and respawns
 *   stop
 * What is sent to the console is printed as it is; what is sent to a player after "[<player>] ".
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server
{
    /**
     * The shared server logger, printed to standard output as "[LEVEL] message".
     */
    private static final Logger LOG = Logger.getLogger("Minecraft");
    
    static
    {
        LOG.setUseParentHandlers(false);
        LOG.addHandler(new Handler()
        {
            @Override
            public void publish(LogRecord record)
            {
                System.out.println("[" + record.getLevel() + "] " + record.getMessage());
            }
            
            @Override
            public void flush()
            {
            }
            
            @Override
            public void close()
            {
            }
        });
    }
    
    private final Map<String, Player> players = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = new ConsoleCommandSender();
    private JavaPlugin plugin;
    private PluginDescriptionFile description;
    
    public static void main(String[] args) throws Exception
    {
        Server server = new Server();
        Bukkit.server = server;
        server.description = new PluginDescriptionFile(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
        server.plugin = (JavaPlugin) Class.forName(server.description.getMain()).getDeclaredConstructor().newInstance();
        server.plugin.init(server, server.description);
        server.plugin.onEnable();
        
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while((line = input.readLine()) != null && !line.trim().equals("stop"))
        {
            if(!line.isBlank()) server.consoleLine(line.trim().split("\\s+"));
        }
        server.plugin.onDisable();
    }
    
    private void consoleLine(String[] words)
    {
        if(words[0].equals("join"))
        {
            players.put(words[1].toLowerCase(), new Player(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length))));
            System.out.println(words[1] + " joined the game.");
        }
        else if(words[0].equals("as") || words[0].equals("die"))
        {
            Player player = getPlayer(words[1]);
            if(player == null) System.out.println("No player named " + words[1] + " is online.");
            else if(words[0].equals("as")) dispatch(player, Arrays.copyOfRange(words, 2, words.length));
            else die(player);
        }
        else dispatch(console, words);
    }
    
    private void dispatch(CommandSender sender, String[] words)
    {
        if(description.getCommands().contains(words[0])) plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
        else System.out.println("Unknown command: " + words[0]);
    }
    
    private void die(Player player)
    {
        // Starts from a drop of 0; Bukkit starts from the player's own experience drop.
        PlayerDeathEvent event = new PlayerDeathEvent(player, 0);
        pluginManager.callEvent(event);
        System.out.println(player.getName() + " died and dropped " + event.getDroppedExp() + " experience.");
        // Only the new level is applied; Bukkit also applies the event's new experience.
        if(!event.getKeepLevel())
        {
            player.setLevel(event.getNewLevel());
            player.setExp(0F);
        }
    }
    
    /**
     * The online player of that name, in any case, or null.
     */
    public Player getPlayer(String name)
    {
        // Exact name only, in any case; Bukkit's getPlayer also takes a name's start.
        return players.get(name.toLowerCase());
    }
    
    public PluginManager getPluginManager()
    {
        return pluginManager;
    }
}
