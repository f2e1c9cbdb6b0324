// Stand-in for Fabric Loader: the game directory, the mods loaded, and the entrypoints that each
// mod's fabric.mod.json names.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    /** Set by the host before the mods start. */
    public Path gameDir = Path.of("");
    public final Set<String> loadedMods = new HashSet<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public boolean isModLoaded(String id) {
        return loadedMods.contains(id);
    }

    /** Creates the classes listed under entrypoints.key in every fabric.mod.json on the classpath. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<T> entrypoints = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonObject mod;
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(reader).getAsJsonObject();
            }
            // Mods count as loaded only once getEntrypoints has read them, so isModLoaded gives
            // false before the first call; Fabric Loader knows its mods before entrypoints run.
            loadedMods.add(mod.get("id").getAsString());
            JsonObject all = mod.getAsJsonObject("entrypoints");
            if (all == null || !all.has(key)) continue;
            for (JsonElement entry : all.getAsJsonArray(key)) {
                // Only a class with a public no-argument constructor works here, so the adapter
                // key and Fabric's Class::member form are not handled.
                String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                entrypoints.add(type.cast(Class.forName(name, true, loader).getConstructor().newInstance()));
            }
        }
        return entrypoints;
    }
}
