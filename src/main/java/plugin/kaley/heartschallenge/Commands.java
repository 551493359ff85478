/*
 * Handles the hchallenge command for operators. onCommand matches the first argument to a
 * sub-command by its index in the command list and passes the target player and nickname to
 * HeartsChallenge, whose boolean result becomes the command's return value. onTabComplete offers
 * sub-commands, then player names, then advancement nicknames. initCommands registers this
 * executor and takes the nickname list used for completion, so it must run after the advancements
 * are loaded.
 */
package plugin.kaley.heartschallenge;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public class Commands implements TabExecutor {
    private HeartsChallenge plugin; // Store a reference
    /**
     * Order matters here: the switch in onCommand maps index 0 to revoke, 1 to grant, 2 to restart
     * and 3 to stop.
     */
    private List<String> commands = new ArrayList<String>();
    private List<String> empty = new ArrayList<String>();
    private List<String> nicknames; // List of advancement redirects

    /**
    *  Constructor registering the sub commands
    */
    public Commands(HeartsChallenge plugin) {
        this.plugin = plugin;
        commands.add("revoke");
        commands.add("grant");
        commands.add("restart");
        commands.add("stop");
    }

    /**
    *  initCommands() registers this class as the command executor
    */
    public void initCommands(List<String> nicks) {
        plugin.getCommand("hchallenge").setExecutor(this);
        // The list is kept by reference, so each tab completion sees whatever it holds at that
        // moment.
        nicknames = nicks;
    }

    /**
    *  onCommand() is referenced by the plugin when a command is used
    */
    @Override
    public boolean onCommand(
        CommandSender sender,
        Command command,
        String label,
        String[] args
    ) {

        boolean valid = false; // Make true if the command ends gracefully
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.DARK_RED+"This command may only be run by a player in game.");
            // Returning true here stops Bukkit from also printing the usage text, since an error
            // was already sent.
            return true;
        }

        if (args.length == 0) {
            return false;
        }

        Player pl = (Player) sender;
        // Non-operators get no reply and no usage text.
        if (!pl.isOp()) return true;

        // The sub-command is matched case-insensitively; an unknown word gives -1, falls to the
        // default and returns false, so Bukkit prints the usage.
        switch(commands.indexOf(args[0].toLowerCase())) {
            case 0: // Revoke
                if (args.length >= 3) {
                    // Bukkit.getPlayer yields null for a name that is not online; the plugin
                    // methods return false on null, so an offline target also shows the usage.
                    Player target = Bukkit.getPlayer(args[1]);
                    valid = plugin.revokeByNickname(target, args[2]);
                }
                break;

            case 1: // Grant
                if (args.length >= 3) {
                    Player target = Bukkit.getPlayer(args[1]);
                    valid = plugin.grantByNickname(target, args[2]);
                }
                break;

            case 2: // Restart
                if (args.length < 2) break;
                Player target = Bukkit.getPlayer(args[1]);
                valid = plugin.forceRestart(target);
                break;

            case 3: // Stop
                if (args.length < 2) break;
                // target was declared in the restart case, and the switch body is one scope, so it
                // is reused here with a new value.
                target = Bukkit.getPlayer(args[1]);
                valid = plugin.playerOptOut(target);
                break;

            case 4:
            valid = true;
            break;

            default:
                valid = false;
                break;
        }

        return valid;

    }

    /**
    *  getMatchingSub() Gets a list of possible subcommands from auto tab completion
    */
    private List<String> getMatchingSub(String arg, List<String> match) {
        if ((match == null) || (match.size() < 1)) return match;
        // When nothing has been typed yet, the full list is returned.
        if ((arg == null) || (arg.length() < 1)) return match;
        // Only the typed text is lowercased, so entries match only if they are lowercase: typing
        // "re" yields revoke and restart.
        arg = arg.toLowerCase();
        List<String> r = new ArrayList<String>();
        for (int i = 0; i < match.size(); i++) {
            if (match.get(i).startsWith(arg)) {
                r.add(match.get(i));
            }
        }
        return r;
    }

    /**
    *  onTabComplete() When pressing a tab, checks how to auto-construct a command
    */
    @Override
    public List<String> onTabComplete(
        CommandSender sender,
        Command cmd,
        String label,
        String[] args
    ) {    

        if (!(sender instanceof Player) || !((Player)sender).isOp()) return empty;

        if (args.length <= 1) return getMatchingSub(args[0], commands) ;

        if (args.length == 2) {
            if (args[0].equalsIgnoreCase("query")) return empty;
            // Returning null lets Bukkit fall back to completing online player names.
            return null; // On other commands just list the players.
        }

        // The third argument of grant and revoke completes from the advancement nicknames.
        if (((args.length == 3) && 
            (args[0].equalsIgnoreCase("grant") || args[0].equalsIgnoreCase("revoke")))
        ) return getMatchingSub(args[2], nicknames) ;

        return empty;

    }

}
