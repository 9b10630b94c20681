/*
 * Stand-in for the Bukkit server API: the base type of every event that listeners receive.
 */
package org.bukkit.event;

public abstract class Event
{
}
