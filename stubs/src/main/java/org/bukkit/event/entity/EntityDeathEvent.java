/*
 * Stand-in for the Bukkit server API: an entity died and drops experience.
 */
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

public class EntityDeathEvent extends Event
{
    private final LivingEntity entity;
    private int droppedExp;
    
    /**
     * Unlike Bukkit's constructor, this one takes no list of item drops.
     */
    public EntityDeathEvent(LivingEntity entity, int droppedExp)
    {
        this.entity = entity;
        this.droppedExp = droppedExp;
    }
    
    public LivingEntity getEntity()
    {
        return entity;
    }
    
    public int getDroppedExp()
    {
        return droppedExp;
    }
    
    public void setDroppedExp(int droppedExp)
    {
        this.droppedExp = droppedExp;
    }
}
