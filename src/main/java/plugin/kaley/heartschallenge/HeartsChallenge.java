/*
 * Runs a challenge in which each player starts at a configured maximum health and gains a fixed
 * amount for each watched advancement, up to a cap. onEnable reads the options and builds the
 * AdvancementsManager. onServerLoad then writes and reloads the datapack before the manager scans
 * the server's advancements and the commands take its nicknames, so both depend on that order.
 * Advancement, login, death, respawn and dragon-kill events all pass through the manager, which
 * stores each player's state as advancements: heart pips, a respawn marker and an opt-out marker.
 */
package plugin.kaley.heartschallenge;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.server.ServerLoadEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Hearts challenge plugin: players earn extra max health through advancements.
 */
public class HeartsChallenge extends JavaPlugin implements Listener
{

    public Commands commands = new Commands(this);
    public AdvancementsManager am = null;
    public Config config = new Config(this);
    /**
     * Holds players who died and have not yet respawned; onLogin re-adds a player whose respawn
     * marker survived a logout.
     */
    private List<Player> waitingRespawn = new ArrayList<Player>();
    /**
     * Holds one flag per world, in the order getServer().getWorlds() returns them; indices 0, 1
     * and 2 are read from the overworld, nether and end config keys.
     */
    private static boolean[] disableFireTick;
    private static boolean disableRegen = false;
    private static PluginDatapack pd;
    private static List<String> advList = null;
    private int startLife = 2;
    private int rewardLife = 1;
    private int maxHeart = 18;
    private String finalAdv = "dragon";
    private int maxLife = 20;

    private static void setupDatapack(Plugin plugin) {
        pd = PluginDatapack.setupDatapack(plugin);
    }

    /**
     * Called when this plugin is enabled
     */
    @Override
    public void onEnable() {
        config.initConfig(); // Load plugin options
        disableFireTick = new boolean[3];
        disableFireTick[0] = getConfig().getBoolean("firetick-off-overworld", false);
        disableFireTick[1] = getConfig().getBoolean("firetick-off-nether", false);
        disableFireTick[2] = getConfig().getBoolean("firetick-off-end", false);
        disableRegen = getConfig().getBoolean("regen-off", false);
        startLife = getConfig().getInt("starting-life");
        rewardLife = getConfig().getInt("reward-life");
        maxHeart = getConfig().getInt("max-heart");
        finalAdv = getConfig().getString("final-adv");
        // Sets the health cap reached after every reward: with starting-life 2, reward-life 1 and
        // max-heart 18, it is 2 + 1 × 18 = 20.
        maxLife = startLife + rewardLife * maxHeart;
        advList = getConfig().getStringList("listen-advancements");

        am = new AdvancementsManager(this, advList, maxLife);
        getServer().getPluginManager().registerEvents(this, this); // Watch global events
    }

    @EventHandler
    public void onServerLoad(ServerLoadEvent event) {
        ConsoleCommandSender console = this.getServer().getConsoleSender();
        List<World> worlds = getServer().getWorlds();
        console.sendMessage("[HCH] Writing datapack");

        // The datapack must be written and reloaded before initAdvancements, because the manager
        // builds its lists from the advancements the server has loaded.
        setupDatapack(this);

        if (pd != null) console.sendMessage("[HCH] Setup complete.");
        console.sendMessage("[HCH] Setting world gamerules:");

        if (worlds != null) {
            for (int i = 0; i < worlds.size(); i++) {
                World world = worlds.get(i);
                // Worlds beyond the third keep their fire-tick rule.
                if (i < disableFireTick.length && disableFireTick[i]) world.setGameRule(GameRule.DO_FIRE_TICK, false);
                if (disableRegen) world.setGameRule(GameRule.NATURAL_REGENERATION, false);
                console.sendMessage("world: "+world);
                console.sendMessage("Regen: "+world.getGameRuleValue(GameRule.NATURAL_REGENERATION));
                console.sendMessage("Firetick: "+world.getGameRuleValue(GameRule.DO_FIRE_TICK));
            }
        }
        am.initAdvancements();
        commands.initCommands(am.nicknames);
    }

    @EventHandler
    public void onAdvancement(PlayerAdvancementDoneEvent event) {
        am.doneAdvancement(event.getPlayer(), event.getAdvancement());
    }

    @EventHandler
    public void onLogin(PlayerLoginEvent event) {
        Player pl = event.getPlayer();
        if (am.notPlaying(pl)) return;
        // For a player who lacks root, awarding its criteria completes it, and onAdvancement
        // routes that to startChallenge to set the starting health.
        am.grantHCHAdv(pl, "root", true);
        // A player who died and logged out before respawning still holds the respawn marker, so
        // they are added back to the waiting list here.
        if (am.needsRespawn(pl)) waitingRespawn.add(pl);
    }

    @EventHandler
    public void onDragonKill(EntityDeathEvent e) {
        LivingEntity entity = e.getEntity();
        Player killer = entity.getKiller();
        if ((entity instanceof EnderDragon) && (killer instanceof Player)) {
            if (am.notPlaying(killer)) return;
            // With false, this call only checks that the last reward pip is already held; the
            // final advancement also needs the base max health to equal the cap exactly.
            if (am.grantHCHAdv(killer, "heart"+maxHeart, false)) {
                if (killer.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue() == maxLife) {
                    am.grantHCHAdv(killer, finalAdv, true);
                }
            }
        }
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {
        Player pl = e.getEntity();
        if (am.notPlaying(pl)) return;
        // The list drives onPlayerRespawn during this session, while the respawn advancement keeps
        // the state across a logout.
        waitingRespawn.add(pl);
        am.grantHCHAdv(pl, "respawn", true);
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent e) {
        Player pl = e.getPlayer();
        if (am.notPlaying(pl)) return;
        if (waitingRespawn.contains(pl)) {
            // The challenge restarts only for a survival player who lacks the final advancement
            // and holds the respawn marker; restartHCH regrants root, which sets the starting
            // health again.
            if (pl.getGameMode().equals(GameMode.SURVIVAL)) {
                if (!am.grantHCHAdv(pl, finalAdv, false)) {
                    if (waitingRespawn.contains(pl)) {
                        if (am.grantHCHAdv(pl, "respawn", false)) {
                            am.restartHCH(pl);
                        }
                    }
                }
            }
            // Clearing both the list entry and the marker on every respawn stops a later respawn
            // from restarting the player again.
            waitingRespawn.remove(pl);
            am.respawned(pl);
        }
    }

    /**
    *  startChallenge() is run by the root advancement. It sets the starting hearts
    */
    public void startChallenge(Player pl) {
        setHearts(pl, startLife);
    }

    /**
    *  thisHeart() identifies what heart number is being assigned for advancement lookup
    */
    private int thisHeart(double h) {
        // The cast applies to h - startLife before the integer division: with startLife 2 and
        // rewardLife 1, h = 5 gives pip 3 and h = 2 gives pip 0.
        return (int)(h - startLife) / rewardLife;
    }

    /**
    *  setHearts() adjusts the hardcore heart pips
    */
    public void setHearts(Player pl, double v) {
        if (pl == null) return;
        // Grants the pip for the new level before changing health; setting health to v also
        // refills the player to full.
        am.grantHCHAdv(pl, "heart"+thisHeart(v), true);
        pl.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(v);
        pl.setHealth(v);
    }

    /**
    *  rewardHeart() Gives a player another reward life if it is in bounds
    */
    public void rewardHeart(Player pl) {
        if (pl == null) return;
        double h = pl.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue() + rewardLife;
        // At the cap the reward is dropped: a base of 20 plus 1 gives 21, which is above a cap of
        // 20.
        if (h > maxLife) return;
        setHearts(pl, h);
    }

    /**
    *  unrewardHeart() removes a heart and sets the old heart pips if there is enough life left
    */
    public void unrewardHeart(Player pl) {
        if (pl == null) return;
        double h = pl.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue();
        // Removes the current level's pip first, then setHearts grants the lower level's pip: from
        // 5 health, pip 3 is revoked and pip 2 granted at 4.
        if (h <= startLife) return;
        am.removeHeart(pl, thisHeart(h));
        setHearts(pl, h-rewardLife);
    }

    public boolean grantByNickname(Player pl, String nick) {
        if (pl == null) return false;
        // Opted-out players count as handled, so the command ends with no usage message and no
        // changes.
        if (am.notPlaying(pl)) return true;
        ConsoleCommandSender console = this.getServer().getConsoleSender();
        console.sendMessage("Player "+pl+" picking from nickname "+nick);
        return am.grantByNickname(pl, nick);
    }

    public boolean revokeByNickname(Player pl, String nick) {
        if (pl == null) return false;
        if (am.notPlaying(pl)) return true;
        return am.revokeByNickname(pl, nick);
    }

    public boolean playerOptOut(Player pl) {
        if (pl == null) return false;
        ConsoleCommandSender console = this.getServer().getConsoleSender();
        console.sendMessage("Exempting player "+pl+" from challenge.");
        // The restart runs while the player still counts as playing, so root is regranted. The
        // ignore marker is granted after that, so setHearts skips its pip grant but still sets 20
        // health.
        forceRestart(pl);
        am.grantHCHAdv(pl, "ignore", true);
        setHearts(pl, 20.0);
        return true;
    }

    public boolean forceRestart(Player pl) {
        if (pl == null) return false;
        ConsoleCommandSender console = this.getServer().getConsoleSender();
        console.sendMessage("Restarting challenge for player "+pl+".");
        am.restartHCH(pl);
        return true;
    }

}
