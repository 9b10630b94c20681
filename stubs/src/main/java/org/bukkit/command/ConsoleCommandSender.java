/*
 * Stand-in for the Bukkit server API: the server console, which prints what it is sent as it is.
 */
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender
{
    @Override
    public void sendMessage(String message)
    {
        System.out.println(message);
    }
    
    @Override
    public String getName()
    {
        return "CONSOLE";
    }
}
