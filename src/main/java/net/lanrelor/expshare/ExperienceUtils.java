package net.lanrelor.expshare;

public class ExperienceUtils
{
    /**
     * The total experience a player has at the start of a level, on the game's curve.
     */
    public static int experienceNeeded(int level)
    {
        // Level 17: 722.5 - 688.5 + 360 = 394, where the middle piece starts.
        if(level <= 16) return level*level + 6*level;
        else if(level <= 31) return (int) (2.5*level*level - 40.5*level + 360);
        else return (int) (4.5*level*level - 162.5*level + 2220);
    }
    
    /**
     * The highest level whose start is at most the given total; 0 for a total below 0. A level whose
     * start is past what an int holds is never reached.
     */
    public static int getRealLevel(int experience)
    {
        // Casts saturate at Integer.MAX_VALUE, so the second check stops the loop there, even for
        // that total.
        int level = 0;
        while(experienceNeeded(level+1) <= experience && experienceNeeded(level+1) < Integer.MAX_VALUE) level++;
        return level;
    }
}
