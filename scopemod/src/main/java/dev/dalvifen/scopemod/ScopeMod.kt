/*
 * Acts as the mod's single entry point, holding the platform implementation and wiring everything
 * together once. init stores the platform, loads the config, initializes the platform, then
 * registers the tick and frame callbacks. The tick callback opens a config screen when a command
 * has requested one.
 */
package dev.dalvifen.scopemod

import dev.dalvifen.scopemod.config.ConfigFallbackScreen
import dev.dalvifen.scopemod.config.ConfigHandler
import dev.dalvifen.scopemod.config.createYaclConfigScreen
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.Screen
import net.minecraft.resources.Identifier
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object ScopeMod {
    const val MOD_ID = "scope"
    const val MOD_NAME = "Scope"

    // This logger is used to write text to the console and the log file.
    val logger: Logger = LoggerFactory.getLogger(MOD_NAME)

    lateinit var platform: ModPlatform

    fun identifier(path: String): Identifier = Identifier.fromNamespaceAndPath(MOD_ID, path)

    val ZOOM_OVERLAY = identifier("textures/zoom_overlay.png")

    var shouldOpenConfigScreen = false

    fun init(platform: ModPlatform) {
        // A second call to init throws IllegalStateException, so setup and callback registration
        // happen only once.
        check(!this::platform.isInitialized)
        logger.info("$MOD_NAME on ${platform.platformName} :3")
        this.platform = platform

        // The config loads before the platform is initialized or any callback is registered.
        ConfigHandler.loadConfig()

        platform.init()
        platform.setTickCallback(ScopeMod::onClientTick)
        platform.setFrameCallback(ZoomLogic::update)
    }

    private fun onClientTick() {
        if (shouldOpenConfigScreen) {
            val client = Minecraft.getInstance()
            client.setScreenAndShow(getConfigScreen())
            // The flag is cleared after opening, so each request shows the screen only once.
            shouldOpenConfigScreen = false
        }
    }

    fun getConfigScreen(parent: Screen? = null): Screen {
        // The screen is built with YACL when it is available; otherwise the built-in fallback
        // screen is used, and both receive the same parent.
        return if (platform.isYaclPresent()) {
            createYaclConfigScreen(parent)
        } else {
            ConfigFallbackScreen(parent)
        }
    }
}
