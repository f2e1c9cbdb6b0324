// Stand-in for FML's FMLEnvironment: which side the game runs as, set by the host.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;

    public static Dist getDist() {
        return dist;
    }
}
