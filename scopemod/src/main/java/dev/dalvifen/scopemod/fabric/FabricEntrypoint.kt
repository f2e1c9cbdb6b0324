package dev.dalvifen.scopemod.fabric

import dev.dalvifen.scopemod.ScopeMod

import net.fabricmc.api.ClientModInitializer

/** Entry point for the Fabric implementation of ScopeMod. */
class FabricEntrypoint : ClientModInitializer {
    /**
     * Hands the Fabric platform to the shared mod setup.
     */
    override fun onInitializeClient() {
        ScopeMod.init(FabricPlatform())
    }
}
