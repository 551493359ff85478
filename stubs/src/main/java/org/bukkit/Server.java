/* Stand-in (stubs/) for the Minecraft server and Bukkit's Server, not the real server: loads the plug-in
   through plugin.yml, keeps worlds, players and advancements, hands on events and commands, reads the console. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import com.google.gson.JsonParser;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.server.ServerLoadEvent;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public PrintStream out; // Where the console and the players are sent text
    public Map<String, Command> commands = new HashMap<String, Command>(); // Commands from plugin.yml
    Map<String, Player> players = new LinkedHashMap<String, Player>(); // Online players by name
    private List<World> worlds = new ArrayList<World>(); // world, world_nether, world_the_end
    private Map<String, Advancement> advs = new LinkedHashMap<String, Advancement>(); // Advancements in load order
    private List<Listener> listeners = new ArrayList<Listener>(); // Listener of each handler
    private List<Method> handlers = new ArrayList<Method>(); // @EventHandler methods
    private ConsoleCommandSender console = new ConsoleCommandSender(); // The console

    /**
    *  Constructor making the worlds, loading the plug-in that plugin.yml names and firing ServerLoadEvent
    */
    @SuppressWarnings("unchecked")
    public Server(File folder, PrintStream out) throws ReflectiveOperationException {
        String[] names = {"world", "world_nether", "world_the_end"};
        this.out = out;
        Bukkit.server = this;
        for (int i = 0; i < names.length; i++) worlds.add(new World(new File(folder, names[i])));
        reloadData();
        Map<String, Object> yml = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        Map<String, Map<String, String>> cmds = (Map<String, Map<String, String>>) yml.get("commands");
        cmds.forEach((name, cmd) -> commands.put(name, new Command(cmd.get("usage"))));
        Plugin plugin = (Plugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
        plugin.dataFolder = new File(folder, "plugins" + File.separator + yml.get("name"));
        plugin.onEnable();
        callEvent(new ServerLoadEvent());
    }

    /**
    *  main() starts the server in the folder given and reads the console from standard input
    */
    public static void main(String[] args) throws Exception {
        new Server(new File(args[0]), System.out).run(new BufferedReader(new InputStreamReader(System.in)));
    }

    /**
    *  run() carries out console lines until stop or the end of input
    */
    public void run(BufferedReader in) throws IOException {
        String s = in.readLine();
        while ((s != null) && !s.equals("stop")) {
            try {
                line(s);
            } catch (RuntimeException e) {
                out.println(e);
            }
            s = in.readLine();
        }
    }

    /**
    *  line() carries out one console line
    */
    private void line(String s) {
        String[] w = s.split(" ", 3);
        Player pl = players.get((w.length > 1) ? w[1] : "");
        switch (w[0]) {
            case "join":
                if (pl == null) players.put(w[1], pl = new Player(w[1]));
                callEvent(new PlayerLoginEvent(pl));
                break;
            case "op":
                pl.op = true;
                break;
            case "gamemode":
                players.get(w[2]).mode = GameMode.valueOf(w[1].toUpperCase());
                break;
            case "advancement":
                w = s.split(" ");
                AdvancementProgress progress = players.get(w[2]).getAdvancementProgress(advs.get(w[4]));
                List<String> crit = new ArrayList<String>(progress.getRemainingCriteria());
                for (int i = 0; i < crit.size(); i++) progress.awardCriteria(crit.get(i));
                break;
            case "kill":
                pl.health = 0;
                callEvent(new PlayerDeathEvent(pl));
                break;
            case "respawn":
                pl.health = pl.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue();
                callEvent(new PlayerRespawnEvent(pl));
                break;
            case "dragon":
                EnderDragon dragon = new EnderDragon();
                dragon.killer = pl;
                callEvent(new EntityDeathEvent(dragon));
                break;
            case "as":
                dispatch(pl, w[2]);
                break;
            case "tab":
                out.println("completions: " + String.join(", ", complete(pl, w[2])));
                break;
            case "status":
                StringJoiner done = new StringJoiner(",");
                List<Advancement> all = new ArrayList<Advancement>(advs.values());
                for (int i = 0; i < all.size(); i++) {
                    if (pl.getAdvancementProgress(all.get(i)).isDone()) done.add(all.get(i).getKey());
                }
                out.println(pl + " max-health=" + pl.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue()
                    + " health=" + pl.health + " mode=" + pl.getGameMode() + " done=" + done);
                break;
            default:
                dispatch(console, s);
        }
    }

    /**
    *  dispatch() hands a typed command to its executor, and sends the usage when that fails
    */
    private void dispatch(CommandSender sender, String s) {
        String[] w = s.split(" ");
        Command cmd = commands.get(w[0]);
        if (cmd == null) {
            out.println("Unknown command");
        } else if (!cmd.executor.onCommand(sender, cmd, w[0], Arrays.copyOfRange(w, 1, w.length))) {
            sender.sendMessage(cmd.usage);
        }
    }

    /**
    *  complete() asks the executor for Tab completions; null lists the online players that match
    */
    private List<String> complete(CommandSender sender, String s) {
        String[] w = s.split(" ", -1);
        Command cmd = commands.get(w[0]);
        String[] args = Arrays.copyOfRange(w, 1, w.length);
        List<String> r = cmd.executor.onTabComplete(sender, cmd, w[0], args);
        if (r != null) return r;
        r = new ArrayList<String>(players.keySet());
        r.removeIf(name -> !name.startsWith(args[args.length - 1]));
        return r;
    }

    /**
    *  getConsoleSender() gives the console
    */
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /**
    *  getWorlds() lists the worlds, the overworld first
    */
    public List<World> getWorlds() {
        return worlds;
    }

    /**
    *  getPluginManager() gives what registers listeners: the server itself
    */
    public Server getPluginManager() {
        return this;
    }

    /**
    *  registerEvents() keeps each @EventHandler method of a listener
    */
    public void registerEvents(Listener listener, Plugin plugin) {
        Method[] methods = listener.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].isAnnotationPresent(EventHandler.class)) {
                listeners.add(listener);
                handlers.add(methods[i]);
            }
        }
    }

    /**
    *  callEvent() calls each handler whose parameter type takes the event
    */
    public void callEvent(Event e) {
        for (int i = 0; i < handlers.size(); i++) {
            if (handlers.get(i).getParameterTypes()[0].isInstance(e)) {
                try {
                    handlers.get(i).invoke(listeners.get(i), e);
                } catch (ReflectiveOperationException ex) {
                    throw new RuntimeException(ex.getCause());
                }
            }
        }
    }

    /**
    *  advancementIterator() walks the advancements in load order
    */
    public Iterator<Advancement> advancementIterator() {
        return advs.values().iterator();
    }

    /**
    *  reloadData() loads the vanilla advancements, then those of each datapack in the first world
    */
    public void reloadData() {
        Path packs = worlds.get(0).getWorldFolder().toPath().resolve("datapacks");
        advs.clear();
        try {
            String[] vanilla = new String(getClass().getResourceAsStream("/vanilla.txt").readAllBytes()).split("\n");
            for (int i = 1; i < vanilla.length; i++) {
                String[] w = vanilla[i].split(" ");
                advs.put(w[0], new Advancement(w[0], List.of(w[1])));
            }
            List<Path> files = new ArrayList<Path>();
            if (Files.isDirectory(packs)) files = Files.walk(packs).sorted().collect(Collectors.toList());
            for (int i = 0; i < files.size(); i++) {
                String name = packs.relativize(files.get(i)).toString().replace(File.separatorChar, '/');
                String key = name.replaceAll("^[^/]+/data/([^/]+)/advancements/(.+)\\.json$", "$1:$2");
                if (key.equals(name)) continue;
                List<String> crit = new ArrayList<String>(JsonParser.parseString(Files.readString(files.get(i)))
                    .getAsJsonObject().getAsJsonObject("criteria").keySet());
                advs.put(key, new Advancement(key, crit));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
