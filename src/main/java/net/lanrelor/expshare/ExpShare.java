package net.lanrelor.expshare;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class ExpShare extends JavaPlugin implements Listener
{
    /**
     * Writes through the shared server logger rather than a logger of this plugin's own.
     */
    public final Logger log = Logger.getLogger("Minecraft");
    /**
     * Shared text for every permission denial, so all commands show the same message.
     */
    private final static String NO_PERMISSION = ChatColor.DARK_RED+"You don't have permission to use that command.";
    
    @Override
    public void onDisable()
    {
        PluginDescriptionFile pdfFile = this.getDescription();
        log.info(pdfFile.getName() + " Version " + pdfFile.getVersion() + " disabled!");
    }
    @Override
    public void onEnable()
    {
        PluginDescriptionFile pdfFile = this.getDescription();
        // Registers this class as its own listener so the death handler receives events; without
        // it, deaths would not be processed.
        getServer().getPluginManager().registerEvents(this, this);
        log.info(pdfFile.getName() + " Version " + pdfFile.getVersion() + " enabled!");
    }
    

    
    @EventHandler(priority = EventPriority.NORMAL) public void onPlayerDeath(EntityDeathEvent event)
    {
        // The handler listens for EntityDeathEvent so it sees every death, then passes on only
        // player deaths that arrive as a PlayerDeathEvent.
        if(event.getEntity() instanceof Player && event instanceof PlayerDeathEvent) this.playerDeathHandler((PlayerDeathEvent)event);
    }
    
    public void playerDeathHandler(PlayerDeathEvent event)
    {
        Player player = event.getEntity();
        // Captured before the event values are changed, because the total is read from the
        // player's live level and progress.
        int playerExpBeforeDeath = getTotalExp(player);
        int playerLevelBeforeDeath = player.getLevel();
        player.sendMessage(ChatColor.GREEN+"You were level "+ChatColor.BLUE+playerLevelBeforeDeath+ChatColor.GREEN+" and had "+ChatColor.BLUE+playerExpBeforeDeath+ChatColor.GREEN+" experience before you died.");
        // New experience, level and keep-level are all cleared so the player respawns with
        // nothing; the only experience that survives death is the dropped half.
        event.setNewExp(0);
        event.setKeepLevel(false);
        event.setNewLevel(0);
        // Half of the total is dropped as experience orbs. The division is integer division, so an
        // odd total such as 125 drops 62.
        event.setDroppedExp(playerExpBeforeDeath / 2);
    }
    
    public int getTotalExp(CommandSender sender)
    {
        Player player = null;
        int currLevel;
        int xpThisLevel;
        int xpRange;
        float progress;
        // Senders that are not players, such as the console, have no experience and count as 0.
        if(sender instanceof Player)
        {
            player = (Player) sender;
            
            currLevel = player.getLevel();
            xpThisLevel = ExperienceUtils.experienceNeeded(currLevel);
            xpRange = ExperienceUtils.experienceNeeded(currLevel+1) - xpThisLevel;
            progress = player.getExp();
            
            // Total = experience at the start of the current level plus the fraction of the span to
            // the next level, rounded to the nearest point, since progress only holds whole points
            // and a float can land just under one. Example: a start of 100, a next-level value of
            // 150 and progress 0.5 give 100 + round(0.5 * 50) = 125.
            return Math.round(progress*xpRange)+xpThisLevel;
        }
        else return 0;
    }
    
    public float getNewProgress(int currentLevel, int totalExp)
    {
        int thisLevelXP = ExperienceUtils.experienceNeeded(currentLevel);
        int nextLevelXP = ExperienceUtils.experienceNeeded(currentLevel+1);
        int expRange = nextLevelXP - thisLevelXP;
        int progressThisLevel = totalExp - thisLevelXP;
        // Inverse of getTotalExp: the fraction of the way from this level's experience to the next
        // level's. Example: level values 100 and 150 with a total of 125 give 25 / 50 = 0.5. A
        // total outside that span yields a fraction below 0 or above 1, so currentLevel must be
        // the level getRealLevel reports for totalExp.
        return (float)progressThisLevel / expRange;
    }
    
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
    {
        Player player = null;
        if(sender instanceof Player) player = (Player) sender; //if the command sender is a player, keep it as player
        
        if(cmd.getName().equalsIgnoreCase("checkxp"))
        {
            // The console is never a Player, so it skips every permission check in this method and
            // always reaches the handler.
            if(player != null && !player.hasPermission("expshare.checkxp")) player.sendMessage(NO_PERMISSION);
            else this.checkXP(sender, args);
        }
        else if(cmd.getName().equalsIgnoreCase("givexp"))
        {
            // Giving experience takes it from the sender's own total, so this command needs a
            // player sender, unlike the other admin commands.
            if(player == null) sender.sendMessage("The console does not have access to that command. Use /grantxp instead.");
            else if(player.hasPermission("expshare.givexp")) this.giveXP(player, args);
            else player.sendMessage(NO_PERMISSION);
        }
        else if(cmd.getName().equalsIgnoreCase("expshare"))
        {
            if(player != null && !player.hasPermission("expshare.help")) player.sendMessage(NO_PERMISSION);
            else this.checkHelp(sender);
        }
        else if(cmd.getName().equalsIgnoreCase("grantxp"))
        {
            if(player != null && !player.hasPermission("expshare.grantxp")) player.sendMessage(NO_PERMISSION);
            else this.grantXP(sender, args);
        }
        else if(cmd.getName().equalsIgnoreCase("removexp"))
        {
            if(player != null && !player.hasPermission("expshare.removexp")) player.sendMessage(NO_PERMISSION);
            else this.removeXP(sender, args);
        }
        else if(cmd.getName().equalsIgnoreCase("setxp"))
        {
            if(player != null && !player.hasPermission("expshare.setxp")) player.sendMessage(NO_PERMISSION);
            else this.setXP(sender, args);
        }
        else if(cmd.getName().equalsIgnoreCase("resetlevel"))
        {
            if(player != null && !player.hasPermission("expshare.resetlevel")) player.sendMessage(NO_PERMISSION);
            else this.resetLevel(sender, args);
        }
        else if(cmd.getName().equalsIgnoreCase("setlevel"))
        {
            if(player != null && !player.hasPermission("expshare.setlevel")) player.sendMessage(NO_PERMISSION);
            else this.setLevel(sender, args);
        }
        else if(cmd.getName().equalsIgnoreCase("levelat"))
        {
            if(player != null && !player.hasPermission("expshare.levelat")) player.sendMessage(NO_PERMISSION);
            else this.levelAt(sender, args);
        }
        else if(cmd.getName().equalsIgnoreCase("expat"))
        {
            if(player != null && !player.hasPermission("expshare.expat")) player.sendMessage(NO_PERMISSION);
            else this.expAt(sender, args);
        }
        // Returns true in every case, as each command above answers with its own messages and the
        // server's usage text is never wanted.
        return true;
    }
    
    public void expAt(CommandSender sender, String[] args)
    {
        if(args.length == 1)
        {
            try
            {
                // A parse failure is reported with the same usage text as a wrong argument count.
                int level = Integer.parseInt(args[0]);
                int experience = ExperienceUtils.experienceNeeded(level);
                sender.sendMessage(ChatColor.DARK_GREEN+"A player would have "+ChatColor.BLUE+experience+ChatColor.DARK_GREEN+" experience at level "+ChatColor.BLUE+level+ChatColor.DARK_GREEN+".");
            }
            catch(NumberFormatException e)
            {
                sender.sendMessage(ChatColor.RED+"Invalid input! (/expat <"+ChatColor.BLUE+"level"+ChatColor.RED+">)");
            }
        }
        else sender.sendMessage(ChatColor.RED+"Invalid input! (/expat <"+ChatColor.BLUE+"level"+ChatColor.RED+">)");
    }
    
    public void levelAt(CommandSender sender, String[] args)
    {
        if(args.length == 1)
        {
            try
            {
                int experience = Integer.parseInt(args[0]);
                // Any integer is passed through, including negatives; how they are handled depends
                // on getRealLevel.
                int level = ExperienceUtils.getRealLevel(experience);
                sender.sendMessage(ChatColor.DARK_GREEN+"A player would be level "+ChatColor.BLUE+level+ChatColor.DARK_GREEN+" at "+ChatColor.BLUE+experience+ChatColor.DARK_GREEN+" experience.");
            }
            catch(NumberFormatException e)
            {
                sender.sendMessage(ChatColor.RED+"Invalid input! (/levelat <"+ChatColor.BLUE+"experience"+ChatColor.RED+">)");
            }
        }
        else sender.sendMessage(ChatColor.RED+"Invalid input! (/levelat <"+ChatColor.BLUE+"experience"+ChatColor.RED+">)");
    }
    
    public void checkXP(CommandSender sender, String[] args)
    {
        int xpTotal;
        Player playerToCheck;
        
        if(args.length == 1) //This brackets tells the command what the player wants the command to do.
        {
            // A name that matches no online player produces no reply, and a console sender with no
            // arguments also gets no reply.
            if(Bukkit.getPlayer(args[0]) != null) //If the player entered a player name, this checks for it.
            {
                playerToCheck = Bukkit.getPlayer(args[0]); //This tells us who the player to check is.
                xpTotal = this.getTotalExp(playerToCheck); //Get the exp total of the targeted player.
                // Singular wording is used only for exactly 1 point; 0 and every other amount use
                // the plural form.
                if(xpTotal == 1) sender.sendMessage(ChatColor.DARK_PURPLE + playerToCheck.getDisplayName() + ChatColor.DARK_GREEN + " has " + ChatColor.BLUE + xpTotal + ChatColor.DARK_GREEN + " experience point at level "+ChatColor.BLUE+playerToCheck.getLevel()+ChatColor.DARK_GREEN+".");
                else sender.sendMessage(ChatColor.DARK_PURPLE + playerToCheck.getDisplayName() + ChatColor.DARK_GREEN + " has " + ChatColor.BLUE + xpTotal + ChatColor.DARK_GREEN + " experience points at level "+ChatColor.BLUE+playerToCheck.getLevel()+ChatColor.DARK_GREEN+".");
            }
        }
        else if(sender instanceof Player)//If no player name is entered, we assume the sender wants to check his own exp total
        {
            xpTotal = this.getTotalExp(sender);
            if(xpTotal == 1) sender.sendMessage(ChatColor.DARK_GREEN + "You have " + ChatColor.BLUE + xpTotal + ChatColor.DARK_GREEN + " experience point.");
            else sender.sendMessage(ChatColor.DARK_GREEN + "You have " + ChatColor.BLUE + xpTotal + ChatColor.DARK_GREEN + " experience points.");
        }
    }
    
    public void checkHelp(CommandSender sender)
    {
        Player player = null;
        if(sender instanceof Player) player = (Player) sender;
        
        sender.sendMessage(ChatColor.DARK_GREEN+"Commands for ExpShare (Arguments in \"[ ]\" are optional):");
        // The console sees every entry, and a player sees only the commands their permissions
        // allow, matching the checks in onCommand.
        if(player == null || player.hasPermission("expshare.checkxp")) sender.sendMessage(ChatColor.BLUE + "/checkxp [Player Name]" + ChatColor.GREEN +" - Tells you how much experience you or [Player Name] has.");
        if(player == null || player.hasPermission("expshare.givexp")) sender.sendMessage(ChatColor.BLUE + "/givexp <Player Name> <amount>" + ChatColor.GREEN +" - Transfers <Amount> of your experience to <Player Name>.");
        if(player == null || player.hasPermission("expshare.help")) sender.sendMessage(ChatColor.BLUE + "/expshare" + ChatColor.GREEN +" - Opens this help list.");
        if(player == null || player.hasPermission("expshare.setxp")) sender.sendMessage(ChatColor.BLUE + "/setxp <Player Name> <Amount>" + ChatColor.GREEN + " - Sets <Player Name>'s  experience to <Amount>.");
        if(player == null || player.hasPermission("expshare.grantxp")) sender.sendMessage(ChatColor.BLUE + "/grantxp <Player Name> <Amount>" + ChatColor.GREEN + " - Gives <Amount> experience to <Player Name>.");
        if(player == null || player.hasPermission("expshare.removexp")) sender.sendMessage(ChatColor.BLUE + "/removexp <Player Name> <Amount>" + ChatColor.GREEN + " - Removes <Amount> experience from <Player Name>.");
        if(player == null || player.hasPermission("expshare.setlevel")) sender.sendMessage(ChatColor.BLUE + "/setlevel <Player Name> <Level>" + ChatColor.GREEN + " - Sets <Player Name>'s level to <Level>");
        if(player == null || player.hasPermission("expshare.resetlevel")) sender.sendMessage(ChatColor.BLUE + "/resetlevel <Player Name>" + ChatColor.GREEN + " - Sets <Player Name>'s experience and level to 0.");
        if(player == null || player.hasPermission("expshare.expat")) sender.sendMessage(ChatColor.BLUE + "/expat <Level>" + ChatColor.GREEN + " - Tells you how much experience you need to get to <Level> level.");
        if(player == null || player.hasPermission("expshare.levelat")) sender.sendMessage(ChatColor.BLUE + "/levelat <Experience>" + ChatColor.GREEN + " - Tells you what level you would be at with <Experience> experience.");
    }
    
    public void giveXP(CommandSender sender, String[] args)
    {
        try
        {
            //receiving_NewLevel is the level that playerReceiving will be after getting experience
            //receiving_TotalXP is the total experience for playerReceiving after getting experience
            //expToGive is the amount of experience to send, taken from the second argument (args[1])
            int receiving_NewLevel, receiving_TotalXP, giving_NewLevel, giving_TotalXP, expToGive;
            Player playerReceiving;
            // Parsed before the argument-count check, so a missing amount throws here and the
            // catch below prints the usage message instead of the specific checks.
            expToGive = Integer.valueOf(args[1]);
            
            //The player receiving the experience is identified by their name.
            if(args.length == 2 && Bukkit.getPlayer(args[0]) != null && expToGive >= 0 && expToGive <= this.getTotalExp(sender) && Bukkit.getPlayer(args[0]).getName() != sender.getName())
            {
                playerReceiving = Bukkit.getPlayer(args[0]); //This tells us who the player to give exp to is.
                
                // Being allowed to give is not enough; the receiver also needs its own permission,
                // checked only after the other conditions pass.
                if(playerReceiving.hasPermission("expshare.receivexp"))
                {
                    receiving_TotalXP = this.getTotalExp(playerReceiving); //Get the exp total of the targeted player.
                    // Read again after the receiver's total so both totals reflect state just
                    // before either player is changed.
                    giving_TotalXP = this.getTotalExp(sender); //We need the exp total of the sender in this command
                    
                    // A total past what an int holds throws, so neither player is changed and the
                    // catch below reports invalid input.
                    receiving_TotalXP = Math.addExact(receiving_TotalXP, expToGive); //add the amount that the sender wanted to give and add it to the targeted player
                    giving_TotalXP += -1 * expToGive; //This is negative because it's removed from the total of the sender's exp
                    
                    // Levels are recomputed from totals rather than adjusted, so a transfer that
                    // crosses one or more level boundaries lands on the right level and progress.
                    receiving_NewLevel = ExperienceUtils.getRealLevel(receiving_TotalXP); //gets the correct new level of the targeted player
                    giving_NewLevel = ExperienceUtils.getRealLevel(giving_TotalXP); //gets the correct new level of the sender
                    
                    playerReceiving.setLevel(receiving_NewLevel); //sets the new level of the targeted player
                    playerReceiving.setExp(this.getNewProgress(receiving_NewLevel, receiving_TotalXP)); // sets the percent of the new level the targeted player has
                    
                    ((Player) sender).setLevel(giving_NewLevel);
                    ((Player) sender).setExp(this.getNewProgress(giving_NewLevel, giving_TotalXP));
                    
                    if(expToGive == 1)
                    {
                        sender.sendMessage(ChatColor.DARK_GREEN+"You have given "+ChatColor.DARK_PURPLE + playerReceiving.getDisplayName() + " " + ChatColor.BLUE + expToGive + ChatColor.DARK_GREEN + " experience point!");
                        playerReceiving.sendMessage(ChatColor.DARK_PURPLE + ((Player) sender).getDisplayName() + ChatColor.DARK_GREEN + " has given you " + ChatColor.BLUE + expToGive + ChatColor.DARK_GREEN + " experience point!");
                    }
                    else
                    {
                        sender.sendMessage(ChatColor.DARK_GREEN+"You have given "+ChatColor.DARK_PURPLE + playerReceiving.getDisplayName() + " " + ChatColor.BLUE + expToGive + ChatColor.DARK_GREEN + " experience points!");
                        playerReceiving.sendMessage(ChatColor.DARK_PURPLE + ((Player) sender).getDisplayName() + ChatColor.DARK_GREEN + " has given you " + ChatColor.BLUE + expToGive + ChatColor.DARK_GREEN + " experience points!");
                    }
                } else sender.sendMessage(playerReceiving.getDisplayName() + " does not have permission to receive experience.");
                
            }
            else
            {
                if(args.length != 2) sender.sendMessage(ChatColor.RED+"Invalid input! (/givexp <"+ChatColor.BLUE+"playername"+ChatColor.RED+"> <"+ChatColor.BLUE+"amount"+ChatColor.RED+">)");
                if(Bukkit.getPlayer(args[0]) == null) sender.sendMessage(ChatColor.RED+"Could not find player \""+ChatColor.BLUE+args[0]+ChatColor.RED+"\".");
                if(expToGive < 0) sender.sendMessage(ChatColor.RED+"Taking someone else's experience isn't that nice.");
                if(expToGive > this.getTotalExp(sender)) sender.sendMessage(ChatColor.RED+"You don't have enough experience to do that!");
                if(Bukkit.getPlayer(args[0]) != null && Bukkit.getPlayer(args[0]).getName() == sender.getName()) sender.sendMessage(ChatColor.RED+"You can't send experience to yourself!");
            }
        } 
        catch(Exception e)
        {
            sender.sendMessage(ChatColor.RED+"Invalid input! (/givexp <"+ChatColor.BLUE+"playername"+ChatColor.RED+"> <"+ChatColor.BLUE+"amount"+ChatColor.RED+">)");
        }
    }
    
    public void grantXP(CommandSender sender, String[] args)
    {
        try
        {
            //receiving_NewLevel is the level that playerReceiving will be after getting experience
            //receiving_TotalXP is the total experience for playerReceiving after getting experience
            //expToGive is the amount of experience to grant, taken from the second argument (args[1])
            int receiving_NewLevel, receiving_TotalXP, expToGive;
            Player playerReceiving;
            expToGive = Integer.valueOf(args[1]);
            
            //The player receiving the experience is identified by their name.
            if(args.length == 2 && Bukkit.getPlayer(args[0]) != null && expToGive >= 0)
            {
                playerReceiving = Bukkit.getPlayer(args[0]); //This tells us who the player to give exp to is.
                receiving_TotalXP = this.getTotalExp(playerReceiving); //Get the exp total of the targeted player.
                // A total past what an int holds throws instead of wrapping to a negative total, and
                // the catch below reports invalid input.
                receiving_TotalXP = Math.addExact(receiving_TotalXP, expToGive); //add the amount that the sender wanted to give and add it to the targeted player
                receiving_NewLevel = ExperienceUtils.getRealLevel(receiving_TotalXP); //gets the correct new level of the targeted player
                playerReceiving.setLevel(receiving_NewLevel); //sets the new level of the targeted player
                playerReceiving.setExp(this.getNewProgress(receiving_NewLevel, receiving_TotalXP)); // sets the percent of the new level the targeted player has
                if(expToGive == 1)
                {
                    sender.sendMessage(ChatColor.DARK_PURPLE + playerReceiving.getDisplayName() + ChatColor.DARK_GREEN+" has been given "+ChatColor.BLUE + expToGive + ChatColor.DARK_GREEN + " experience point!");
                    playerReceiving.sendMessage(ChatColor.DARK_GREEN+"You have been given "+ChatColor.BLUE + expToGive + ChatColor.DARK_GREEN + " experience point!");
                }
                else
                {
                    sender.sendMessage(ChatColor.DARK_PURPLE + playerReceiving.getDisplayName() + ChatColor.DARK_GREEN+" has been given "+ChatColor.BLUE + expToGive + ChatColor.DARK_GREEN + " experience points!");
                    playerReceiving.sendMessage(ChatColor.DARK_GREEN+"You have been given "+ChatColor.BLUE + expToGive + ChatColor.DARK_GREEN + " experience points!");
                }
            }
            else
            {
                if(args.length != 2) sender.sendMessage(ChatColor.RED+"Invalid input! (/grantxp <"+ChatColor.BLUE+"playername"+ChatColor.RED+"> <"+ChatColor.BLUE+"amount"+ChatColor.RED+">)");
                // Also reached when only the argument count is wrong; a single argument still
                // parses here because args[1] was already read above.
                if(Bukkit.getPlayer(args[0]) == null) sender.sendMessage(ChatColor.RED+"Could not find player \""+ChatColor.BLUE+args[0]+ChatColor.RED+"\".");
                if(expToGive < 0) sender.sendMessage(ChatColor.RED+"Use /removexp to remove a player's experience.");
            }
        } 
        catch(Exception e)
        {
            sender.sendMessage(ChatColor.RED+"Invalid input! (/grantxp <"+ChatColor.BLUE+"playername"+ChatColor.RED+"> <"+ChatColor.BLUE+"amount"+ChatColor.RED+">)");
        }
    }
    
    public void resetLevel(CommandSender sender, String[] args)
    {
        try
        {
            Player playerReceiving;
            
            //The player to reset is identified by their name.
            if(args.length == 1 && Bukkit.getPlayer(args[0]) != null)
            {
                playerReceiving = Bukkit.getPlayer(args[0]); //This tells us who the player to reset is.
                // Level and progress are both cleared so the total computed by getTotalExp becomes
                // 0.
                playerReceiving.setLevel(0); //sets the new level of the targeted player
                playerReceiving.setExp(0F); // sets the percent of the new level the targeted player has
                sender.sendMessage(ChatColor.DARK_PURPLE + playerReceiving.getDisplayName() +ChatColor.DARK_GREEN+ "'s experience has been reset.");
                playerReceiving.sendMessage(ChatColor.DARK_RED+"Your experience has been reset.");
            }
            else
            {
                if(args.length != 1) sender.sendMessage(ChatColor.RED+"Invalid input! (/resetlevel <"+ChatColor.BLUE+"playername"+ChatColor.RED+">)");
                if(Bukkit.getPlayer(args[0]) == null) sender.sendMessage(ChatColor.RED+"Could not find player \""+ChatColor.BLUE+args[0]+ChatColor.RED+"\".");
            }
        } 
        catch(Exception e)
        {
            sender.sendMessage(ChatColor.RED+"Invalid input! (/resetlevel <"+ChatColor.BLUE+"playername"+ChatColor.RED+">)");
        }
    }
    
    public void setXP(CommandSender sender, String[] args)
    {
        try
        {
            //receiving_NewLevel is the level that playerReceiving will be after the experience is set
            //receiving_TotalXP is the total experience for playerReceiving after the experience is set
            //expToSet is the amount of experience to set, taken from the second argument (args[1])
            int receiving_NewLevel, receiving_TotalXP, expToSet;
            Player playerReceiving;
            expToSet = Integer.valueOf(args[1]);
            
            //The player whose experience is set is identified by their name.
            if(args.length == 2 && Bukkit.getPlayer(args[0]) != null && expToSet >= 0)
            {
                playerReceiving = Bukkit.getPlayer(args[0]); //This tells us who the targeted player is.
                // The target's current total is ignored, and level and progress are rebuilt from
                // the new amount alone.
                receiving_TotalXP = expToSet;
                receiving_NewLevel = ExperienceUtils.getRealLevel(receiving_TotalXP); //gets the correct new level of the targeted player
                playerReceiving.setLevel(receiving_NewLevel); //sets the new level of the targeted player
                playerReceiving.setExp(this.getNewProgress(receiving_NewLevel, receiving_TotalXP)); // sets the percent of the new level the targeted player has
                if(expToSet == 1)
                {
                    sender.sendMessage(ChatColor.DARK_PURPLE + playerReceiving.getDisplayName() + ChatColor.DARK_GREEN + " now has "+ChatColor.BLUE + expToSet + ChatColor.DARK_GREEN + " experience point!");
                    playerReceiving.sendMessage(ChatColor.DARK_GREEN+"Your experience has been set to "+ChatColor.BLUE + expToSet + ChatColor.DARK_GREEN + " experience point!");
                }
                else
                {
                    sender.sendMessage(ChatColor.DARK_PURPLE + playerReceiving.getDisplayName() + ChatColor.DARK_GREEN + " now has "+ChatColor.BLUE + expToSet + ChatColor.DARK_GREEN + " experience points!");
                    playerReceiving.sendMessage(ChatColor.DARK_GREEN+"Your experience has been set to "+ChatColor.BLUE + expToSet + ChatColor.DARK_GREEN + " experience points!");
                }
            }
            else
            {
                if(args.length != 2) sender.sendMessage(ChatColor.RED+"Invalid input! (/setxp <"+ChatColor.BLUE+"playername"+ChatColor.RED+"> <"+ChatColor.BLUE+"amount"+ChatColor.RED+">)");
                if(Bukkit.getPlayer(args[0]) == null) sender.sendMessage(ChatColor.RED+"Could not find player \""+ChatColor.BLUE+args[0]+ChatColor.RED+"\".");
                if(expToSet < 0) sender.sendMessage(ChatColor.RED+"Cannot set a negative amount of experience.");
            }
        } 
        catch(Exception e)
        {
            sender.sendMessage(ChatColor.RED+"Invalid input! (/setxp <"+ChatColor.BLUE+"playername"+ChatColor.RED+"> <"+ChatColor.BLUE+"amount"+ChatColor.RED+">)");
        }
    }
    
    public void setLevel(CommandSender sender, String[] args)
    {
        try
        {
            //receiving_NewLevel is the level to set, taken from the second argument (args[1])
            int receiving_NewLevel;
            Player playerReceiving;
            receiving_NewLevel = Integer.valueOf(args[1]);
            
            //The player whose level is set is identified by their name.
            if(args.length == 2 && Bukkit.getPlayer(args[0]) != null && receiving_NewLevel >= 0)
            {
                playerReceiving = Bukkit.getPlayer(args[0]); //This tells us who the targeted player is.
                // Only the level changes; the existing progress fraction is kept, so the total
                // experience shifts to match the new level.
                playerReceiving.setLevel(receiving_NewLevel); //sets the new level of the targeted player
                sender.sendMessage(ChatColor.DARK_PURPLE + playerReceiving.getDisplayName() + ChatColor.DARK_GREEN +" is now level "+ChatColor.BLUE + receiving_NewLevel + ChatColor.DARK_GREEN + "!");
                playerReceiving.sendMessage(ChatColor.DARK_GREEN+"Your level has been set to "+ChatColor.BLUE + receiving_NewLevel + ChatColor.DARK_GREEN + "!");
            }
            else
            {
                if(args.length != 2) sender.sendMessage(ChatColor.RED+"Invalid input! (/setlevel <"+ChatColor.BLUE+"playername"+ChatColor.RED+"> <"+ChatColor.BLUE+"level"+ChatColor.RED+">)");
                if(Bukkit.getPlayer(args[0]) == null) sender.sendMessage(ChatColor.RED+"Could not find player \""+ChatColor.BLUE+args[0]+ChatColor.RED+"\".");
                if(receiving_NewLevel < 0) sender.sendMessage(ChatColor.RED+"Cannot set a negative level.");
            }
        } 
        catch(Exception e)
        {
            sender.sendMessage(ChatColor.RED+"Invalid input! (/setlevel <"+ChatColor.BLUE+"playername"+ChatColor.RED+"> <"+ChatColor.BLUE+"level"+ChatColor.RED+">)");
        }
    }
    
    public void removeXP(CommandSender sender, String[] args)
    {
        try
        {
            //receiving_NewLevel is the level that playerReceiving will be after losing experience
            //receiving_TotalXP is the total experience for playerReceiving after losing experience
            //expToRemove is the amount of experience to remove, taken from the second argument (args[1])
            int receiving_NewLevel, receiving_TotalXP, expToRemove;
            Player playerReceiving;
            expToRemove = Integer.valueOf(args[1]);
            
            //The player losing the experience is identified by their name.
            if(args.length == 2 && Bukkit.getPlayer(args[0]) != null && expToRemove >= 0)
            {
                playerReceiving = Bukkit.getPlayer(args[0]); //This tells us who the player to remove exp from is.
                receiving_TotalXP = this.getTotalExp(playerReceiving); //Get the exp total of the targeted player.
                receiving_TotalXP -= expToRemove; //subtract the amount to remove from the targeted player
                // Removing more than the player has clamps the total at 0 instead of producing a
                // negative total.
                if(receiving_TotalXP < 0) receiving_TotalXP = 0;
                receiving_NewLevel = ExperienceUtils.getRealLevel(receiving_TotalXP); //gets the correct new level of the targeted player
                playerReceiving.setLevel(receiving_NewLevel); //sets the new level of the targeted player
                playerReceiving.setExp(this.getNewProgress(receiving_NewLevel, receiving_TotalXP)); // sets the percent of the new level the targeted player has
                if(expToRemove == 1)
                {
                    sender.sendMessage(ChatColor.DARK_PURPLE + playerReceiving.getDisplayName() + ChatColor.DARK_GREEN + " has had "+ChatColor.BLUE + expToRemove + ChatColor.DARK_GREEN + " experience point removed!");
                    playerReceiving.sendMessage(ChatColor.DARK_GREEN+"You have had "+ChatColor.BLUE + expToRemove + ChatColor.DARK_GREEN + " experience point taken away!");
                }
                else
                {
                    sender.sendMessage(ChatColor.DARK_PURPLE + playerReceiving.getDisplayName() + ChatColor.DARK_GREEN + " has had "+ChatColor.BLUE + expToRemove + ChatColor.DARK_GREEN + " experience points removed!");
                    playerReceiving.sendMessage(ChatColor.DARK_GREEN+"You have had "+ChatColor.BLUE + expToRemove + ChatColor.DARK_GREEN + " experience points taken away!");
                }
            }
            else
            {
                if(args.length != 2) sender.sendMessage(ChatColor.RED+"Invalid input! (/removexp <"+ChatColor.BLUE+"playername"+ChatColor.RED+"> <"+ChatColor.BLUE+"amount"+ChatColor.RED+">)");
                if(Bukkit.getPlayer(args[0]) == null) sender.sendMessage(ChatColor.RED+"Could not find player \""+ChatColor.BLUE+args[0]+ChatColor.RED+"\".");
                // A negative amount is rejected rather than treated as a grant.
                if(expToRemove < 0) sender.sendMessage(ChatColor.RED+"Use /grantxp to give a player experience.");
            }
        } 
        catch(Exception e)
        {
            sender.sendMessage(ChatColor.RED+"Invalid input! (/removexp <"+ChatColor.BLUE+"playername"+ChatColor.RED+"> <"+ChatColor.BLUE+"amount"+ChatColor.RED+">)");
        }
    }
}
