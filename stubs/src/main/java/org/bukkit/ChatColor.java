/*
 * Stand-in for the Bukkit server API: the chat colours ExpShare uses, as the game's colour codes.
 */
package org.bukkit;

public enum ChatColor
{
    DARK_GREEN('2'), DARK_RED('4'), DARK_PURPLE('5'), BLUE('9'), GREEN('a'), RED('c');
    
    private final char code;
    
    ChatColor(char code)
    {
        this.code = code;
    }
    
    @Override
    public String toString()
    {
        return "\u00A7" + code;
    }
}
