/* Stand-in (stubs/) for a player's progress on one advancement; completing it fires PlayerAdvancementDoneEvent. */
package org.bukkit.advancement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;

public class AdvancementProgress {
    private Player pl; // Whose progress
    private Advancement adv; // On which advancement
    private Set<String> awarded; // Awarded criteria, kept by the player

    public AdvancementProgress(Player pl, Advancement adv, Set<String> awarded) {
        this.pl = pl;
        this.adv = adv;
        this.awarded = awarded;
    }

    /**
    *  isDone() checks that every criterion is awarded
    */
    public boolean isDone() {
        return awarded.containsAll(adv.criteria);
    }

    /**
    *  getRemainingCriteria() copies the criteria not yet awarded
    */
    public Collection<String> getRemainingCriteria() {
        Collection<String> r = new ArrayList<String>(adv.criteria);
        r.removeAll(awarded);
        return r;
    }

    /**
    *  getAwardedCriteria() copies the awarded criteria
    */
    public Collection<String> getAwardedCriteria() {
        return new ArrayList<String>(awarded);
    }

    /**
    *  awardCriteria() awards a criterion, and fires the event when that completes the advancement
    */
    public void awardCriteria(String criterion) {
        boolean wasDone = isDone();
        awarded.add(criterion);
        if (!wasDone && isDone()) Bukkit.getServer().callEvent(new PlayerAdvancementDoneEvent(pl, adv));
    }

    /**
    *  revokeCriteria() takes a criterion back
    */
    public void revokeCriteria(String criterion) {
        awarded.remove(criterion);
    }
}
