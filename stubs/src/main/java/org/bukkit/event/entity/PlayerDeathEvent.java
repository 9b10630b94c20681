/*
 * Stand-in for the Bukkit server API: a player died; says what the player keeps on respawning.
 */
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent extends EntityDeathEvent
{
    private int newExp;
    private int newLevel;
    private boolean keepLevel;
    
    public PlayerDeathEvent(Player player, int droppedExp)
    {
        super(player, droppedExp);
    }
    
    @Override
    public Player getEntity()
    {
        return (Player) super.getEntity();
    }
    
    /**
     * Stored but with no getter here, unlike Bukkit, which offers getNewExp.
     */
    public void setNewExp(int newExp)
    {
        this.newExp = newExp;
    }
    
    public int getNewLevel()
    {
        return newLevel;
    }
    
    public void setNewLevel(int newLevel)
    {
        this.newLevel = newLevel;
    }
    
    public boolean getKeepLevel()
    {
        return keepLevel;
    }
    
    public void setKeepLevel(boolean keepLevel)
    {
        this.keepLevel = keepLevel;
    }
}
