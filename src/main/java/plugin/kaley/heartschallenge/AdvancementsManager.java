package plugin.kaley.heartschallenge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

/**
 * Tracks challenge advancements by key and stores all player state as advancement progress.
 * Granting completes every criterion and revoking clears every awarded one.
 */
public class AdvancementsManager {
    private HeartsChallenge hc;
    private int maxLife = 20;
    private List<String> checkForAdv; // Keys to check for reward each time
    private List<Advancement> hchAdv = new ArrayList<Advancement>(); // Hearts challenge advancements
    public List<String> nicknames = new ArrayList<String>(); // Nicknames for command use
    private List<String> checkForDup;
    private List<Advancement> dupAdv = new ArrayList<Advancement>();
    private List<Advancement> revAdv = new ArrayList<Advancement>(); // All advancements (for resets)
    private Advancement forRespawn; // Respawn marker advancement
    private Advancement forIgnore; // Toggle on to opt out of challenge

    /**
    *  Constructor reading the watched advancements from the config list
    */
    public AdvancementsManager(
        HeartsChallenge hc,
        List<String> advList,
        int maxLife
    ) {
        int i;
        this.hc = hc; // connect HC class for reward hooks
        this.maxLife = maxLife; // connect HC max hitpoints
        this.checkForAdv = new ArrayList<String>(); // Keys to check for reward
        this.checkForDup = new ArrayList<String>();
        for (i = 0; i < advList.size(); i++) {
            // Config entries write ':' as '&'. It is swapped back before the text is parsed as
            // JSON.
            String json = advList.get(i).replace('&',':');
            String[] parts = PluginDatapack.unpackAdv(json);
            // Entries lacking a nickname or advancement come back null and are skipped. The three
            // lists stay index-aligned with each other, but not with advList.
            if (parts != null) {
                nicknames.add(parts[0]);
                checkForAdv.add(parts[1]);
                if (parts[2] != null) {
                    checkForDup.add("morganhch:adventure/"+parts[2]);
                } else {
                    // An empty slot keeps checkForDup the same length as checkForAdv, so one index
                    // serves both lists.
                    checkForDup.add(null); // Keep the indices in line with checkForAdv
                }
            }
        }
    }

    /**
    *  initAdvancements() refreshes the advancement list
    */
    public void initAdvancements() {
        allAdv(); // Build the current advancement list
    }

    /**
    *  doneAdvancement() checks if an advancement is on the list to watch for
    */
    public void doneAdvancement(Player pl, Advancement a) {
        if (notPlaying(pl)) return;
        // Concatenation gives the key as "namespace:key", so config entries must include the
        // namespace.
        String key = ""+a.getKey();

        if (key.equalsIgnoreCase("morganhch:hch/root")) {
            hc.startChallenge(pl);
        } else {
            // Matches the full key exactly. Only the first matching entry is rewarded.
            int i = checkForAdv.indexOf(key);
            if (i !=-1) {
                hc.rewardHeart(pl);
                if ((i < checkForDup.size()) && (checkForDup.get(i) != null)) {
                    // The paired duplicate advancement is granted alongside the heart.
                    grantAdv(pl, pickAdv(checkForDup.get(i), dupAdv), true);
                }
            }
        }
    }

    /**
    *  grantHCHAdv() Get and give an HC advancement by the end of its key
    */
    public boolean grantHCHAdv(Player pl, String adv, boolean awardIf) {
        if (notPlaying(pl)) return false;
        return grantAdv(pl, pickAdv(adv, hchAdv), awardIf);
    }

    /**
    *  grantByNickname() Grant advancement via command by reference to the nickname index
    */
    public boolean grantByNickname(Player pl, String nick) {
        if (notPlaying(pl)) return false;
        // The nickname index is valid for checkForAdv because both lists are filled in the same
        // loop.
        int index = nicknames.indexOf(nick);
        ConsoleCommandSender console = hc.getServer().getConsoleSender();
        console.sendMessage("Picking from nickname "+nick+" found at "+index);
        if (index < 0) return false;
        // Looks in revAdv, so the key must have been found by allAdv. Otherwise pickAdv gives null
        // and this returns false.
        return grantAdv(pl, pickAdv(checkForAdv.get(index), revAdv), true);
    }

    /**
    *  revokeByNickname() Removes an advancement from the list
    */
    public boolean revokeByNickname(Player pl, String nick) {
        if (notPlaying(pl)) return false;
        int index = nicknames.indexOf(nick);
        if (index < 0) return false;
        Advancement adv = pickAdv(checkForAdv.get(index), revAdv);
        if (adv == null) return false;
        // With awardIf false this is only a query. The heart is taken back only if the advancement
        // was held, yet the method still returns true when it was not.
        if (grantAdv(pl, adv, false)) {
            revokeAdv(pl, adv);
            if ((index < checkForDup.size()) && (checkForDup.get(index) != null)) {
                revokeAdv(pl, pickAdv(checkForDup.get(index), dupAdv));
            }
            hc.unrewardHeart(pl);
        }
        return true;
    }

    /**
    *  addHeart() Adds a heart to the board #w
    */
    public void addHeart(Player pl, int w) {
        if (notPlaying(pl)) return;
        // Heart numbers run from 1 to maxLife; anything else is ignored.
        if ((w < 1) || (w > maxLife)) return;
        grantAdv(pl, pickAdv("heart"+w, hchAdv), true);
    }

    /**
    *  removeHeart() Removes a heart from the board #w
    */
    public void removeHeart(Player pl, int w) {
        if (notPlaying(pl)) return;
        if ((w < 1) || (w > maxLife)) return;
        revokeAdv(pl, pickAdv("heart"+w, hchAdv));
    }

    /**
    *  pickAdv() Gets a specific advancement by the end of its key
    */
    private Advancement pickAdv(String adv, List<Advancement> aList) {
        // Returns the first advancement whose key ends with the text, or null on an empty list or
        // no match. A suffix like "root" matches any key ending that way, so suffixes must be
        // unique within a list.
        Advancement found = null;
        int i = 0;
        boolean notDone = aList.size() > 0;
        while (notDone) {
            Advancement a = aList.get(i);
            String key = a.getKey()+"";
            if (key.endsWith(adv)) {
                found = a;
                notDone = false;
            }
            i++;
            notDone = aList.size() > i;
        }
        return found;
    }

    /**
    *  grantAdv() grants an advancement to the player
    */
    private boolean grantAdv(Player pl, Advancement a, boolean awardIf) {
        // A missing advancement counts as not held, so failed lookups yield false without error.
        if (a == null) return false;
        boolean granted = false;
        AdvancementProgress progress = pl.getAdvancementProgress(a);
        // Returns true if already done or now awarded. It returns false only when not done and
        // awardIf is false, which makes awardIf=false a pure query.
        if (progress.isDone()) {
            granted = true;
        } else if (awardIf) {
            Collection<String> crit = progress.getRemainingCriteria();
            for(String criterion : crit) pl.getAdvancementProgress(a).awardCriteria(criterion);
            granted = true;
        }
        return granted;
    }

    /**
    *  revokeAdv() revokes an advancement from the player
    */
    private void revokeAdv(Player pl, Advancement a) {
        if (a == null) return;
        AdvancementProgress progress = pl.getAdvancementProgress(a);
        Collection<String> crit = progress.getAwardedCriteria();
        // Clearing every awarded criterion makes the advancement incomplete again.
        for(String criterion : crit) pl.getAdvancementProgress(a).revokeCriteria(criterion);
    }

    /**
    *  allAdv() initializes the lists for all our advancements.
    */
    private void allAdv() {
        ConsoleCommandSender console = hc.getServer().getConsoleSender();
        Iterator<Advancement> iter = Bukkit.getServer().advancementIterator();
        // All three lists are rebuilt from scratch. The datapack must already be loaded, or the
        // plugin's keys are not on the server yet.
        hchAdv = new ArrayList<Advancement>();
        revAdv = new ArrayList<Advancement>();
        dupAdv = new ArrayList<Advancement>();
        while (iter.hasNext()) {
            Advancement a = iter.next();
            String key = ""+a.getKey();
            // Sort the advancement into the matching lists
            if (key.indexOf("morganhch:hch") != -1) {
                hchAdv.add(a);
                revAdv.add(a);
                // Matched by substring, so if several keys contain "respawn" or "ignore", the last
                // one in iteration order wins.
                if (key.indexOf("respawn") != -1) forRespawn = a;
                if (key.indexOf("ignore") != -1) forIgnore = a;
                console.sendMessage("Adding [heart] advancement: "+key);
            } else if (checkForAdv.contains(key)) {
                revAdv.add(a);
                console.sendMessage("Adding [challenge] advancement: "+key);
            } else if (checkForDup.contains(key)) {
                dupAdv.add(a);
                revAdv.add(a);
                console.sendMessage("Adding [duplicate] advancement: "+key);
            }
        }
    }

    /**
    *  restartHCH() clears all of a player's hearts advancements
    */
    public void restartHCH(Player pl) {

        int i;
        for (i = 0; i < hchAdv.size(); i++) revokeAdv(pl, hchAdv.get(i));
        // revAdv already holds the hchAdv and dupAdv entries, so revoking them again changes
        // nothing.
        for (i = 0; i < revAdv.size(); i++) revokeAdv(pl, revAdv.get(i));
        for (i = 0; i < dupAdv.size(); i++) revokeAdv(pl, dupAdv.get(i));
        // Root is granted last so the player is back at the start of the challenge.
        grantAdv(pl, pickAdv("hch/root", revAdv), true);
    }

    /**
    *  respawned() removes the respawn advancement
    */
    public void respawned(Player pl) {
        // Stays null when no hch key contains "respawn".
        if (forRespawn == null) {
            hc.getServer().getConsoleSender().sendMessage("Could not find respawn advancement.");
            return;
        }
        revokeAdv(pl, forRespawn);
    }

    /**
    *  needsRespawn() checks if the player has the respawn advancement.
    */
    public boolean needsRespawn(Player pl) {
        if (notPlaying(pl)) return false;
        // A query only: awardIf false never grants the marker.
        return grantAdv(pl, forRespawn, false);
    }

    /**
    *  notPlaying() checks if we are ignoring the player.
    */
    public boolean notPlaying(Player pl) {
        // The ignore marker opts a player out. This check runs before nearly every action.
        return grantAdv(pl, forIgnore, false);
    }



}
