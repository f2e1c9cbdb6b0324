// Stand-in for FML's ModList: which mods are loaded, set by the host.
package net.neoforged.fml;

import java.util.HashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    public final Set<String> loadedMods = new HashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loadedMods.contains(modId);
    }
}
