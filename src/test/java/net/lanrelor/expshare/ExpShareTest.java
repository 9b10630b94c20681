package net.lanrelor.expshare;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;

/**
 * Drives ExpShare through the stand-in server's start, one console line at a time, as the README does.
 */
class ExpShareTest
{
    /**
     * The message a player without the needed permission sees; the last command test expects it
     * once per command.
     */
    private static final String NO_PERMISSION = "You don't have permission to use that command.";
    
    /**
     * Starts the server with these console lines and returns what it printed, colour codes left out.
     */
    private static String run(String... lines) throws Exception
    {
        // The real streams are kept so the finally block can restore them; otherwise later tests
        // would read and print through these byte buffers.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Lines are joined with no trailing newline; readLine still returns the last line, and end
        // of input ends the server loop as "stop" would.
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(UTF_8)));
        // Autoflush with UTF-8 matches the toString(UTF_8) decoding below, so every println
        // reaches the buffer before it is read.
        System.setOut(new PrintStream(printed, true, UTF_8));
        try
        {
            // Runs synchronously: the server enables the plugin, handles each line, then disables
            // it.
            Server.main(new String[0]);
        }
        finally
        {
            System.setIn(in);
            System.setOut(out);
        }
        // Drops the section sign and the one code character after it, which is what ChatColor
        // prints, so messages compare as plain text.
        return printed.toString(UTF_8).replaceAll("\u00A7.", "");
    }
    
    private static void assertShows(String out, String... lines)
    {
        // Requiring "\n" after the message stops a prefix from matching, so "level 1" does not
        // pass on "level 10".
        for(String line : lines) assertTrue(out.contains(line + "\n"), () -> "missing \"" + line + "\" in:\n" + out);
    }
    
    @Test
    void enablesFromPluginYmlAndDisablesOnStop() throws Exception
    {
        // "stop" ends the loop before "checkxp" is read, so only the enable and disable log lines
        // appear.
        String out = run("stop", "checkxp");
        assertEquals("[INFO] ExpShare Version 1.0 enabled!\n[INFO] ExpShare Version 1.0 disabled!\n", out);
    }
    
    @Test
    void deathReportsAndDropsHalfThroughTheRegisteredListener() throws Exception
    {
        String out = run("join Alice", "setxp Alice 125", "die Alice", "checkxp Alice");
        assertShows(out, "[Alice] You were level 8 and had 125 experience before you died.", "Alice died and dropped 62 experience.", "Alice has 0 experience points at level 0.");
    }
    
    @Test
    void checkxpReadsOwnOrNamedTotalWithSingularForOne() throws Exception
    {
        // Bob has no permissions, but the console may still name him. A total of 1 takes the
        // singular "point".
        String out = run("join Alice expshare.checkxp", "join Bob", "setxp Alice 119", "setxp Bob 1", "as Alice checkxp", "checkxp Bob");
        assertShows(out, "[Alice] You have 119 experience points.", "Bob has 1 experience point at level 0.");
    }
    
    @Test
    void givexpMovesExperienceFromSenderToTarget() throws Exception
    {
        String out = run("join Alice expshare.givexp", "join Bob expshare.receivexp", "setxp Alice 119", "as Alice givexp Bob 119", "checkxp Alice", "checkxp Bob");
        assertShows(out, "[Alice] You have given Bob 119 experience points!", "[Bob] Alice has given you 119 experience points!", "Alice has 0 experience points at level 0.", "Bob has 119 experience points at level 8.");
    }
    
    @Test
    void givexpRefusesEachInvalidTransferWithItsOwnMessage() throws Exception
    {
        // The refusals are, in order: the console as sender, a negative amount, 11 when only 10
        // are owned, a transfer to oneself, an unknown player, and a target without
        // expshare.receivexp. No total changes. Alice's 10 stays at level 1, whose start is 7.
        String out = run("join Alice expshare.givexp", "join Bob expshare.receivexp", "join Carol", "setxp Alice 10", "givexp Bob 1", "as Alice givexp Bob -5", "as Alice givexp Bob 11", "as Alice givexp Alice 5", "as Alice givexp Dave 5", "as Alice givexp Carol 5", "checkxp Alice", "checkxp Bob", "checkxp Carol");
        assertShows(out, "The console does not have access to that command. Use /grantxp instead.", "[Alice] Taking someone else's experience isn't that nice.", "[Alice] You don't have enough experience to do that!", "[Alice] You can't send experience to yourself!", "[Alice] Could not find player \"Dave\".", "[Alice] Carol does not have permission to receive experience.", "Alice has 10 experience points at level 1.", "Bob has 0 experience points at level 0.", "Carol has 0 experience points at level 0.");
        // Each refusal must give its own message, never the generic parse error.
        assertFalse(out.contains("Invalid input!"), out);
    }
    
    @Test
    void expshareListsEveryCommandForTheConsole() throws Exception
    {
        String out = run("expshare");
        assertShows(out, "Commands for ExpShare (Arguments in \"[ ]\" are optional):", "/givexp <Player Name> <amount> - Transfers <Amount> of your experience to <Player Name>.", "/levelat <Experience> - Tells you what level you would be at with <Experience> experience.");
        // 13 lines are the two log lines, the header, and one line for each of the ten commands.
        assertEquals(13, out.split("\n").length);
    }
    
    @Test
    void expshareShowsAPlayerOnlyThePermittedCommands() throws Exception
    {
        String out = run("join Alice expshare.help expshare.expat", "as Alice expshare");
        // With all log lines removed, only the join line and the two permitted commands remain, in
        // list order.
        assertEquals("Alice joined the game.\n[Alice] Commands for ExpShare (Arguments in \"[ ]\" are optional):\n[Alice] /expshare - Opens this help list.\n[Alice] /expat <Level> - Tells you how much experience you need to get to <Level> level.\n", out.replaceAll("\\[INFO].*\n", ""));
    }
    
    @Test
    void grantxpAddsAndRebuildsLevelFromTheNewTotal() throws Exception
    {
        // 30 + 25 = 55, exactly level 5's start (25 + 30), so the level is 5 and not 4.
        String out = run("join Alice", "setxp Alice 30", "grantxp Alice 25", "checkxp Alice");
        assertShows(out, "Alice has been given 25 experience points!", "[Alice] You have been given 25 experience points!", "Alice has 55 experience points at level 5.");
    }
    
    @Test
    void removexpTakesExperienceAway() throws Exception
    {
        // 55 - 25 = 30, between level 3's start (27) and level 4's (40).
        String out = run("join Alice", "setxp Alice 55", "removexp Alice 25", "checkxp Alice");
        assertShows(out, "Alice has had 25 experience points removed!", "[Alice] You have had 25 experience points taken away!", "Alice has 30 experience points at level 3.");
    }
    
    @Test
    void removexpStopsAtZero() throws Exception
    {
        // Removing 31 from 30 leaves 0, not a negative total.
        String out = run("join Alice", "setxp Alice 30", "removexp Alice 31", "checkxp Alice");
        assertShows(out, "Alice has 0 experience points at level 0.");
    }
    
    @Test
    void setxpSetsTheTotalAndRefusesNegative() throws Exception
    {
        // 394 is exactly level 17's start. The refused -1 leaves it unchanged.
        String out = run("join Alice", "setxp Alice 394", "setxp Alice -1", "checkxp Alice");
        assertShows(out, "Alice now has 394 experience points!", "[Alice] Your experience has been set to 394 experience points!", "Cannot set a negative amount of experience.", "Alice has 394 experience points at level 17.");
    }
    
    @Test
    void resetlevelClearsLevelAndProgress() throws Exception
    {
        String out = run("join Alice", "setxp Alice 30", "resetlevel Alice", "checkxp Alice");
        assertShows(out, "Alice's experience has been reset.", "[Alice] Your experience has been reset.", "Alice has 0 experience points at level 0.");
    }
    
    @Test
    void setlevelKeepsTheProgressFractionAndRefusesNegative() throws Exception
    {
        // 30 is 3 of the 13 points from level 3 (27) to level 4 (40). Keeping that fraction in
        // level 5's span of 17 points gives 55 + 17 × 3/13 ≈ 58.9, shown as 59.
        String out = run("join Alice", "setxp Alice 30", "setlevel Alice 5", "setlevel Alice -1", "checkxp Alice");
        assertShows(out, "Alice is now level 5!", "[Alice] Your level has been set to 5!", "Cannot set a negative level.", "Alice has 59 experience points at level 5.");
    }
    
    @Test
    void levelatGivesTheLevelATotalReaches() throws Exception
    {
        // 352 is level 16's start: 16 × 16 + 6 × 16.
        assertShows(run("levelat 352"), "A player would be level 16 at 352 experience.");
    }
    
    @Test
    void expatGivesTheTotalAtTheStartOfALevel() throws Exception
    {
        assertShows(run("expat 17"), "A player would have 394 experience at level 17.");
    }
    
    @Test
    void aPlayerWithoutPermissionIsOnlyDenied() throws Exception
    {
        String out = run("join Bob", "as Bob checkxp", "as Bob givexp Bob 1", "as Bob expshare", "as Bob grantxp Bob 5", "as Bob removexp Bob 5", "as Bob setxp Bob 5", "as Bob resetlevel Bob", "as Bob setlevel Bob 5", "as Bob levelat 5", "as Bob expat 5", "checkxp Bob");
        // Every one of the ten commands, the console-style ones included, gives exactly the denial
        // message, and Bob's total is untouched.
        assertEquals("Bob joined the game.\n" + ("[Bob] " + NO_PERMISSION + "\n").repeat(10) + "Bob has 0 experience points at level 0.\n", out.replaceAll("\\[INFO].*\n", ""));
    }
    
    @Test
    void curveMeetsAtItsSeamsAndEveryLevelStartsWhereItsTotalIsReached()
    {
        // The expected values sit on both sides of each seam between formulas: 352 and 394 come
        // from the first two formulas, and 1507 and 1628 from the last two.
        assertEquals(352, ExperienceUtils.experienceNeeded(16));
        assertEquals(394, ExperienceUtils.experienceNeeded(17));
        assertEquals(1507, ExperienceUtils.experienceNeeded(31));
        assertEquals(1628, ExperienceUtils.experienceNeeded(32));
        // For each level, one point below its start gives the level before and its start gives the
        // level itself, which pins the "<=" in getRealLevel.
        for(int level = 1; level <= 40; level++)
        {
            assertEquals(level - 1, ExperienceUtils.getRealLevel(ExperienceUtils.experienceNeeded(level) - 1));
            assertEquals(level, ExperienceUtils.getRealLevel(ExperienceUtils.experienceNeeded(level)));
        }
        // A negative total stays at 0, because level 1's start (7) is already above it.
        assertEquals(0, ExperienceUtils.getRealLevel(-5));
    }
}
