/*
 * Stand-in for the Bukkit server API: a plugin's plugin.yml, read with SnakeYAML.
 */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile
{
    private final String name;
    private final String version;
    private final String main;
    private final Set<String> commands;
    
    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream)
    {
        Map<String, Object> yaml = new Yaml().load(stream);
        // A missing key becomes the text "null" here, where Bukkit throws
        // InvalidDescriptionException.
        name = String.valueOf(yaml.get("name"));
        version = String.valueOf(yaml.get("version"));
        main = String.valueOf(yaml.get("main"));
        commands = ((Map<String, Object>) yaml.get("commands")).keySet();
    }
    
    public String getName()
    {
        return name;
    }
    
    public String getVersion()
    {
        return version;
    }
    
    public String getMain()
    {
        return main;
    }
    
    public Set<String> getCommands()
    {
        return commands;
    }
}
