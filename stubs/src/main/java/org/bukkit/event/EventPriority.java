/*
 * Stand-in for the Bukkit server API: the order in which handlers run.
 */
package org.bukkit.event;

public enum EventPriority
{
    /**
     * Bukkit has six priorities; only this one here.
     */
    NORMAL
}
