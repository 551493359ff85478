/*
 * Checks the plug-in end to end by starting a real console-driven Server in a temporary folder,
 * typing scripted console lines into it and matching the last printed lines. Each test may first
 * place a config.yml, then calls run() once or more; each call builds a new server, so the plug-in
 * is enabled again and fires its load event before any typed line. Players, advancement progress
 * and health live only in that server. Files in the folder carry over between calls in one test.
 */
package plugin.kaley.heartschallenge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of the plug-in, each typed on the stand-in server's console.
 */
class HeartsChallengeTest {
    /**
     * JUnit gives each test an empty folder, so written configs and datapacks never leak between
     * tests.
     */
    @TempDir
    File dir; // Server folder
    /**
     * The status line after a challenge start: max health and health 2.0, and only these two
     * advancements done, in load order.
     */
    private static final String STARTED = "Alice max-health=2.0 health=2.0 mode=SURVIVAL done=morganhch:hch/heart0,morganhch:hch/root";
    private static final String OP = "join Alice|join Op|op Op|"; // Alice and an operator online
    /**
     * The Server's advancement line awards every remaining criterion of the key, which completes
     * it and fires the done event.
     */
    private static final String STONE = "advancement grant Alice only minecraft:story/mine_stone|";

    /**
    *  run() starts the server with the plug-in, types the lines split at | and gives the last n lines printed
    */
    private List<String> run(int n, String lines) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Each |-separated piece becomes one console line; the Server stops at end of input and
        // prints any RuntimeException instead of failing.
        new Server(dir, new PrintStream(b, true)).run(new BufferedReader(new StringReader(lines.replace('|', '\n'))));
        List<String> out = Arrays.asList(b.toString().split("\n"));
        // Math.max keeps the start at 0 when fewer than n lines were printed, e.g. run(99, "")
        // returns all of them; n = 0 gives an empty list.
        return out.subList(Math.max(0, out.size() - n), out.size());
    }

    /**
    *  config() places a config.yml in the data folder before start
    */
    private void config(String yml) throws Exception {
        // Files.writeString needs the parent folder; the path matches the data folder the Server
        // builds from plugin.yml's name.
        new File(dir, "plugins/HeartsChallenge").mkdirs();
        Files.writeString(new File(dir, "plugins/HeartsChallenge/config.yml").toPath(), yml);
    }

    @Test
    void startWritesDefaultConfig() throws Exception {
        // Starting the server alone enables the plug-in, which must save its defaults.
        run(0, "");
        String yml = Files.readString(new File(dir, "plugins/HeartsChallenge/config.yml").toPath());
        assertTrue(yml.contains("starting-life: 2") && yml.contains("\"nickname\":\"seed\""));
    }

    @Test
    void serverLoadWritesDatapackAndSortsAdvancements() throws Exception {
        List<String> out = run(99, "");
        assertTrue(new File(dir, "world/datapacks/morgan_hch/pack.mcmeta").exists());
        assertTrue(out.containsAll(List.of("Adding [heart] advancement: morganhch:hch/heart18",
            "Adding [challenge] advancement: minecraft:husbandry/plant_seed", "Adding [duplicate] advancement: morganhch:adventure/seed")));
    }

    @Test
    void configRulesReachTheirWorlds() throws Exception {
        config("regen-off: true\nfiretick-off-nether: true\n");
        // Index 3 means the nine world lines follow three earlier lines; regen is off in all three
        // worlds, fire tick only in the nether.
        assertEquals(3, Collections.indexOfSubList(run(99, ""), List.of("world: world", "Regen: false", "Firetick: true",
            "world: world_nether", "Regen: false", "Firetick: false", "world: world_the_end", "Regen: false", "Firetick: true")));
    }

    @Test
    void joinStartsChallengeOnce() throws Exception {
        // The second join must not restart or stack, so both status lines match.
        assertEquals(List.of(STARTED, STARTED), run(2, "join Alice|status Alice|join Alice|status Alice"));
    }

    @Test
    void listedAdvancementEarnsHeart() throws Exception {
        String s = run(1, "join Alice|" + STONE + "advancement grant Alice only morganhch:adventure/iron|status Alice").get(0);
        // One heart: max health goes 2.0 to 3.0, with adventure/stone and heart1 done.
        assertTrue(s.startsWith("Alice max-health=3.0") && s.contains("adventure/stone,") && s.contains("heart1,"));
    }

    @Test
    void maxHealthStaysBetweenStartAndCeiling() throws Exception {
        // With max-heart 1 two advancements still give only 3.0, and revoking both falls back to
        // the start, not below.
        config("max-heart: 1\n");
        List<String> out = run(2, OP + STONE + "advancement grant Alice only minecraft:story/smelt_iron|status Alice|"
            + "as Op hchallenge revoke Alice stone|as Op hchallenge revoke Alice iron|status Alice");
        assertTrue(out.get(0).startsWith("Alice max-health=3.0"));
        assertEquals(STARTED, out.get(1));
    }

    @Test
    void respawnRestartsOnlyInSurvival() throws Exception {
        List<String> out = run(3, "join Alice|join Bob|gamemode creative Bob|" + STONE
            + "advancement grant Bob only minecraft:story/mine_stone|kill Alice|kill Bob|status Alice|respawn Alice|"
            + "respawn Bob|status Alice|status Bob");
        // The first line is Alice while dead, before her respawn.
        assertTrue(out.get(0).contains("morganhch:hch/respawn"));
        assertEquals(STARTED, out.get(1));
        // Bob, in creative, keeps his earned heart and gets no respawn advancement.
        assertTrue(out.get(2).startsWith("Bob max-health=3.0") && !out.get(2).contains("respawn"));
    }

    @Test
    void dragonAtFullHealthWins() throws Exception {
        config("max-heart: 1\n");
        List<String> out = run(2, "join Bob|dragon Bob|join Alice|" + STONE + "dragon Alice|kill Alice|respawn Alice|status Bob|status Alice");
        // Bob at starting health does not win.
        assertTrue(!out.get(0).contains("dragon"));
        // Alice at the ceiling of 3.0 wins, and her death and respawn leave it.
        assertTrue(out.get(1).startsWith("Alice max-health=3.0") && out.get(1).contains("hch/dragon"));
    }

    @Test
    void grantByNickname() throws Exception {
        String s = run(1, OP + "as Op hchallenge grant Alice stone|status Alice").get(0);
        // Vanilla keys load before datapack keys, hence this order.
        assertTrue(s.startsWith("Alice max-health=3.0") && s.contains("story/mine_stone,morganhch:adventure/stone,"));
    }

    @Test
    void revokeByNickname() throws Exception {
        assertEquals(List.of(STARTED), run(1, OP + "as Op hchallenge grant Alice stone|as Op hchallenge revoke Alice stone|status Alice"));
        // Runs again in the same folder, now with two listed entries, one naming a duplicate.
        config("listen-advancements: ['{\"nickname\":\"stone\",\"advancement\":\"minecraft&story/mine_stone\"}',"
            + " '{\"nickname\":\"tools\",\"advancement\":\"minecraft&story/upgrade_tools\",\"duplicate\":\"tools\"}']\n");
        assertEquals(List.of("Alice max-health=3.0 health=3.0 mode=SURVIVAL done=minecraft:story/mine_stone,morganhch:hch/heart0,"
            + "morganhch:hch/heart1,morganhch:hch/root"), run(1, OP + "as Op hchallenge grant Alice tools|"
            + "as Op hchallenge grant Alice stone|as Op hchallenge revoke Alice tools|status Alice"));
    }

    @Test
    void restartByCommand() throws Exception {
        assertEquals(List.of(STARTED), run(1, OP + STONE + "as Op hchallenge restart Alice|status Alice"));
    }

    @Test
    void stoppedPlayerIsLeftAloneUntilRestart() throws Exception {
        List<String> out = run(3, OP + "as Op hchallenge stop Alice|join Alice|" + STONE
            + "as Op hchallenge grant Alice iron|kill Alice|respawn Alice|dragon Alice|status Alice|as Op hchallenge restart Alice|status Alice");
        // While stopped, the grant, death, respawn and dragon change nothing of the challenge.
        assertEquals("Alice max-health=20.0 health=20.0 mode=SURVIVAL done=minecraft:story/mine_stone,"
            + "morganhch:hch/heart0,morganhch:hch/ignore,morganhch:hch/root", out.get(0));
        assertEquals(STARTED, out.get(2));
    }

    @Test
    void tabCompletion() throws Exception {
        // The trailing space leaves an empty last argument, so all online players match.
        assertEquals(List.of("completions: grant", "completions: Alice, Op", "completions: stone, shield, seed", "completions: "),
            run(4, OP + "tab Op hchallenge g|tab Op hchallenge restart |tab Op hchallenge grant Alice s|tab Alice hchallenge g"));
    }

    @Test
    void consoleAndNonOpAreTurnedAway() throws Exception {
        // The console gets the red refusal; the non-op's try prints nothing and leaves Alice
        // started.
        assertEquals(List.of("\u00a74This command may only be run by a player in game.", STARTED),
            run(2, "join Alice|hchallenge stop Alice|as Alice hchallenge stop Alice|status Alice"));
    }

    @Test
    void badCommandsGetUsage() throws Exception {
        List<String> out = run(8, OP + "as Op hchallenge|as Op hchallenge heal Alice|as Op hchallenge restart|"
            + "as Op hchallenge grant Alice|as Op hchallenge revoke Bob stone|as Op hchallenge grant Alice nope");
        // Each bad form makes the executor return false, so dispatch sends Op the usage.
        assertEquals(6, out.stream().filter("[Op] /hchallenge <grant|revoke|restart|stop> <player> [nickname]"::equals).count());
    }
}
