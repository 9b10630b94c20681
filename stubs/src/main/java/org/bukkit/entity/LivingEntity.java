/*
 * Stand-in for the Bukkit server API: an entity that can die.
 */
package org.bukkit.entity;

public interface LivingEntity
{
}
