/*
 * When the mod loader constructs this object, it initializes the mod with the NeoForge platform,
 * but only on the client.
 */
package dev.dalvifen.scopemod.neoforge

import dev.dalvifen.scopemod.ScopeMod
import net.neoforged.fml.common.Mod
import net.neoforged.fml.loading.FMLEnvironment

@Mod(ScopeMod.MOD_ID)
object NeoForgeEntrypoint {
    init {
        if (FMLEnvironment.getDist().isClient) {
            ScopeMod.init(NeoForgePlatform())
        }
    }
}
