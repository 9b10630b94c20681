/*
 * Stand-in for the Bukkit server API: an online player with a level, progress into it and permissions.
 */
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender, LivingEntity
{
    private final String name;
    private final Set<String> permissions;
    private int level;
    private float exp;
    
    public Player(String name, Set<String> permissions)
    {
        this.name = name;
        this.permissions = permissions;
    }
    
    @Override
    public String getName()
    {
        return name;
    }
    
    public String getDisplayName()
    {
        return name;
    }
    
    public int getLevel()
    {
        return level;
    }
    
    public void setLevel(int level)
    {
        this.level = level;
    }
    
    /**
     * The progress into the current level, from 0 to 1.
     */
    public float getExp()
    {
        return exp;
    }
    
    public void setExp(float exp)
    {
        this.exp = exp;
    }
    
    /**
     * Only the join set; Bukkit also grants defaults and operator rights.
     */
    public boolean hasPermission(String permission)
    {
        return permissions.contains(permission);
    }
    
    @Override
    public void sendMessage(String message)
    {
        System.out.println("[" + name + "] " + message);
    }
}
