/*
 * Builds a datapack in the first loaded world's folder from JSON resources bundled with the
 * plugin, and parses the entries of the listen-advancements config. setupDatapack creates the
 * instance, whose constructor writes pack.mcmeta. readJson then splits each resource file into one
 * advancement file per top-level entry, and doneLoading reloads the server data once after all
 * files exist. Every path starts from Bukkit.getWorlds().get(0), so setup needs a world to be
 * loaded, which is why it runs from the server-load event.
 */
package plugin.kaley.heartschallenge;

import com.google.common.base.Charsets;
import com.google.common.io.Files;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class PluginDatapack {

    String packFolder; // Unique identifier
    String packSub;
    String packMeta;

    /**
     * pack names the folder under datapacks, sub names the namespace folder under data, and meta
     * is the pack.mcmeta text.
     */
    public PluginDatapack(String pack, String sub, String meta) {
        this.packFolder = pack; // datapack folder name
        this.packSub = sub; // advancement namespace
        this.packMeta = meta;
        writeMCMeta(false, pack, meta); // Automatically created the meta data file
    }

    public static String[] unpackAdv(String json) {

        String[] parts = null;

        // The input must be a single JSON object; Gson throws on malformed text or a value that is
        // not an object.
        JsonObject object = new JsonParser().parse(json).getAsJsonObject();

        String nickname = null;
        String advancement = null;
        String duplicate = null;

        JsonElement element = object.get("nickname");
        if (element != null) nickname = element.getAsString();

        element = object.get("advancement");
        if (element != null) advancement = element.getAsString();

        element = object.get("duplicate");
        if (element != null) duplicate = element.getAsString();

        // Returns null unless both nickname and advancement are present; duplicate is optional and
        // stays null in slot 2 when absent.
        if ((nickname != null) && (advancement != null)) {
            parts = new String[3];
            parts[0] = nickname;
            parts[1] = advancement;
            parts[2] = duplicate;
        }

        return parts;
    }

    /**
    *  readJson() adds an advancement for each json sub object in a file
    */
    public String readJson(Plugin plugin, String filename, String folder) {

        // Save a default copy of the file if it doesn't exist
        File file = new File(plugin.getDataFolder(), filename);
        // saveResource copies the bundled file of the same name into the data folder; an existing
        // copy is kept, so edits made there take effect.
        if (!file.exists()) plugin.saveResource(filename, false);
        // Finished saving default

        String s = "Keys: ";
        try {

            JsonElement element = new JsonParser().parse(new FileReader(plugin.getDataFolder()+File.separator+filename));
            JsonObject object = element.getAsJsonObject(); // json is object

            // Each top-level key becomes a file name and its object value becomes the advancement
            // body: an entry heart3 in hch.json is written to advancements/hch/heart3.json, which
            // gives the advancement key <sub>:hch/heart3.
            Iterator<Map.Entry<String, JsonElement>> entries = object.entrySet().iterator(); // Entry<String, JsonElement> means key, and each JsonElement can be cast as another Object.
            while (entries.hasNext()) {
                Map.Entry<String, JsonElement> entry = entries.next();
                String key = entry.getKey();
                String json = entry.getValue().getAsJsonObject().toString();
                writeAdvancement(folder, key, json);
                s += entry.getKey();
                if (entries.hasNext()) s += ",";
            }
        } catch (FileNotFoundException e) {
            // A missing file returns the exception text instead of the key list.
            s = e.toString();
        }
        return s;
    }

    /**
    *  writeAdvancement() writes a JSON formatted advancement into a save folder within the world datapack
    */
    public boolean writeAdvancement(String folder, String key, String json) {
        // Passes reload as false so that all the writes share the single reload in doneLoading.
        return writeAdv(false, packFolder, packSub, folder, key, json);
    }

    public void doneLoading() {
        Bukkit.reloadData();
    }

    private static boolean writeAdv(boolean reload, String pack, String sub, String folder, String key, String json) {
        // The path is <world>/datapacks/<pack>/data/<sub>/advancements/<folder>/<key>.json, and
        // createParentDirs creates any missing folders.
        File file = new File(Bukkit.getWorlds().get(0).getWorldFolder(), String.join(File.separator, "datapacks", pack, "data", sub, "advancements", folder, key) + ".json");
        try {
            Files.createParentDirs(file);
            Files.write(json, file, Charsets.UTF_8);
            if (reload) {
                Bukkit.reloadData();
            }
            return true;
        } catch (IOException e) {
            // Write failures are logged and reported as false rather than thrown.
            Bukkit.getLogger().log(Level.SEVERE, "Error activating advancement: " + key, e);
            return false;
        }
    }

    /**
    *  writeMCMeta() specifically handles writing meta data to the save
    */
    private static boolean writeMCMeta(boolean reload, String pack, String json) {
        File file = new File(Bukkit.getWorlds().get(0).getWorldFolder(), String.join(File.separator, "datapacks", pack, "pack") + ".mcmeta");
        try {
            Files.createParentDirs(file);
            Files.write(json, file, Charsets.UTF_8);
            if (reload) Bukkit.reloadData();
            return true;
        } catch (IOException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Error activating advancement: " + pack, e);
            return false;
        }
    }

    private static String meta = "{\r\n" + //
            "  \"pack\": {\r\n" + //
            "    \"pack_format\": 5,\r\n" + //
            "    \"description\": \"Morgan's Hardcore Hearts Challenge Advancements Datapack\"\r\n" + //
            "  }\r\n" + //
            "}";

    public static PluginDatapack setupDatapack(Plugin plugin) {
        // The namespace given here is the prefix that AdvancementsManager looks for in advancement
        // keys.
        PluginDatapack pd = new PluginDatapack("morgan_hch", "morganhch", meta);
        pd.readJson(plugin, "adventure.json", "adventure");
        pd.readJson(plugin, "hch.json", "hch");
        // One reload after both files are written makes the new advancements visible to the
        // server's advancement iterator.
        pd.doneLoading();
        return pd;
    }

}
