/*
 * Round-trips the config through ConfigHandler in a temporary directory, with FabricPlatform as
 * the platform. Before each test the loader's game directory points at that directory and the live
 * values are reset to a copy of the defaults. This way no test sees another test's values or a
 * real config file.
 */
package dev.dalvifen.scopemod

import dev.dalvifen.scopemod.config.ConfigHandler
import dev.dalvifen.scopemod.fabric.FabricPlatform
import kotlin.io.path.createDirectories
import kotlin.io.path.createTempDirectory
import kotlin.io.path.deleteIfExists
import kotlin.io.path.readText
import kotlin.io.path.writeText
import net.fabricmc.loader.api.FabricLoader
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class ConfigTest {
    /**
     * Two parents up from this file is the temporary directory, which platform() uses as the game
     * directory.
     */
    private val file = createTempDirectory().resolve("config/scope.json")

    @BeforeEach
    fun platform() {
        FabricLoader.getInstance().gameDir = file.parent.parent
        ScopeMod.platform = FabricPlatform()
        ConfigHandler.values = Presets.DEFAULT.values.copy()
    }

    @Test
    fun `a saved config reads back with the same values and its version`() {
        val saved = Presets.DEFAULT.values.copy(targetZoomDivisor = 7.5f, mouseMode = ZoomMouseMode.CUSTOM, customMouseModeExpression = "mouse_delta*2")
        ConfigHandler.values = saved.copy()
        ConfigHandler.saveConfig()
        assertTrue("\"config_version\": 4" in file.readText())
        // Resetting before loading makes the final equality depend on what was read from disk, not
        // on what was left in memory.
        ConfigHandler.values = Presets.DEFAULT.values.copy()
        ConfigHandler.loadConfig()
        assertEquals(saved, ConfigHandler.values)
    }

    @Test
    fun `a missing, unversioned or broken file leaves the defaults`() {
        file.parent.createDirectories()
        // The cases are no file, a file without config_version, truncated JSON and an unknown
        // version 9. Each must leave the defaults in place, and the text is passed as the failure
        // message.
        for (text in listOf(null, """{"targetZoomDivisor": 8.0}""", """{"config_version": 4, "targetZoomDivisor": """, """{"config_version": 9}""")) {
            if (text == null) file.deleteIfExists() else file.writeText(text)
            ConfigHandler.loadConfig()
            assertEquals(Presets.DEFAULT.values, ConfigHandler.values, text)
        }
    }
}
