/*
 * Abstracts the loader-specific hooks ScopeMod needs: config path, YACL detection, and tick and
 * frame callbacks.
 */
package dev.dalvifen.scopemod

import java.nio.file.Path

interface ModPlatform {
    val platformName: String

    fun init()
    val configPath: Path
    fun isYaclPresent(): Boolean
    fun setTickCallback(onTick: () -> Unit)
    fun setFrameCallback(onFrame: () -> Unit)
}
