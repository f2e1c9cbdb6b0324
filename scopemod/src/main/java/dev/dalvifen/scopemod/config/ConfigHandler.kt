package dev.dalvifen.scopemod.config

import dev.dalvifen.scopemod.Presets
import dev.dalvifen.scopemod.ScopeMod
import kotlinx.serialization.json.Json
import kotlin.io.path.createDirectories
import kotlin.io.path.exists
import kotlin.io.path.readText
import kotlin.io.path.writeText

/**
 * Holds the live config and reads and writes it as scope.json in the loader's config directory.
 */
object ConfigHandler {
    /**
     * Starts as a copy, so editing values never changes the preset itself.
     */
    @JvmStatic
    var values: ConfigurableValuesV4 = Presets.DEFAULT.values.copy()

    // Json's defaults: values equal to their default are left out of the file.
    private val json = Json { prettyPrint = true }

    /**
     * A missing or unreadable file leaves the defaults in place.
     */
    fun loadConfig() {
        val path = ScopeMod.platform.configPath
        if (!path.exists()) {
            ScopeMod.logger.info("No config at $path, using the defaults")
            return
        }
        try {
            var config = json.decodeFromString(VersionedConfig.serializer(), path.readText())
            // Each pass moves one version forward; a migrateForward that throws is caught below
            // and the defaults stay.
            while (config.CONFIG_VERSION < VersionedConfig.currentVersion) config = config.migrateForward()
            // This cast holds because VersionedConfig's init ties the current version to
            // ConfigurableValuesV4.
            values = config as ConfigurableValuesV4
        } catch (e: Exception) {
            ScopeMod.logger.warn("Couldn't read the config at $path, using the defaults", e)
        }
    }

    fun saveConfig() {
        val path = ScopeMod.platform.configPath
        // Creates the config directory, so the first save works on a fresh install.
        path.parent.createDirectories()
        // Write failures are not caught here and reach the caller.
        path.writeText(json.encodeToString(ConfigurableValuesV4.serializer(), values))
    }
}
