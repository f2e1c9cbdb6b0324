package dev.dalvifen.scopemod.config

import kotlin.reflect.KClass
import kotlinx.serialization.Serializable

/**
 * Sealed configuration hierarchy anchoring all known scope config schema versions.
 *
 * Each subclass represents one schema revision. [versions] maps integer version numbers to their
 * configuration classes for deserialization dispatch; [currentVersion] is derived automatically.
 */
@Serializable(with = VersionedConfigSerializer::class)
sealed interface VersionedConfig {
	/** Schema version number of this config. */
	val CONFIG_VERSION: Int

	/** Converts this config to the next schema version. Throws if no migration has been implemented. */
	fun migrateForward(): VersionedConfig = throw UnsupportedOperationException()

	/**
	 * Every sealed subclass needs a public no-arg constructor, or the !! below throws during class
	 * initialisation. If two subclasses report the same version, associateBy keeps the last one.
	 */
	companion object {
		// Keyed by the CONFIG_VERSION of an instance built with each subclass's public no-arg constructor.
		val versions: Map<Int, KClass<out VersionedConfig>> =
			VersionedConfig::class.sealedSubclasses.associateBy { v ->
				val instance =
					v.java.constructors
						.firstOrNull { it.parameterCount == 0 && it.canAccess(null) }!!
						.newInstance()
				v.java
					.getDeclaredField("CONFIG_VERSION")
					.also { it.isAccessible = true }
					.get(instance) as Int
			}
		val currentVersion = versions.keys.max()

		init {
			// Class initialisation fails unless the highest registered version maps to
			// ConfigurableValuesV4.
			check(ConfigurableValuesV4::class == versions[currentVersion])
		}
	}
}
