/*
 * Connects the platform-neutral mod core to Fabric's client APIs. The config file resolves to
 * scope.json in Fabric's config directory, and YACL presence is checked by its mod id. init
 * registers client commands, a per-frame hook after level extraction, an end-of-tick hook and
 * every keybind in Keybinds.all; the two hooks forward to whichever callbacks are stored at the
 * moment they fire.
 */
package dev.dalvifen.scopemod.fabric

import dev.dalvifen.scopemod.Keybinds
import dev.dalvifen.scopemod.ModPlatform
import dev.dalvifen.scopemod.commands

import java.nio.file.Path

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelExtractionEvents
import net.fabricmc.loader.api.FabricLoader

/** Fabric implementation of [ModPlatform]. */
class FabricPlatform : ModPlatform {
    override val platformName: String = "Fabric"

    override val configPath: Path
        get() = FabricLoader.getInstance().configDir.resolve("scope.json")

    /**
     * Null until set; the hooks skip the call while null, so callbacks can be set before or after
     * init.
     */
    private var onTickCallback: (() -> Unit)? = null
    private var onFrameCallback: (() -> Unit)? = null

    override fun setTickCallback(onTick: () -> Unit) {
        onTickCallback = onTick
    }

    override fun setFrameCallback(onFrame: () -> Unit) {
        onFrameCallback = onFrame
    }

    override fun isYaclPresent(): Boolean {
        return FabricLoader.getInstance().isModLoaded("yet_another_config_lib_v3")
    }

    override fun init() {
        ClientCommandRegistrationCallback.EVENT.register { dispatcher, _ ->
            dispatcher.register(commands(FabricClientCommandSource::sendFeedback))
        }

        LevelExtractionEvents.END_EXTRACTION.register { _ ->
            onFrameCallback?.invoke()
        }

        ClientTickEvents.END_CLIENT_TICK.register { _ ->
            onTickCallback?.invoke()
        }

        Keybinds.all.forEach { KeyMappingHelper.registerKeyMapping(it) }
    }
}
