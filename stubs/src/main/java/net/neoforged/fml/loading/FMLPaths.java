// Stand-in for FML's FMLPaths: folders under the game directory, set by the host.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    public static Path gameDir = Path.of("");
    private final String folder;

    FMLPaths(String folder) {
        this.folder = folder;
    }

    public Path get() {
        return gameDir.resolve(folder);
    }
}
