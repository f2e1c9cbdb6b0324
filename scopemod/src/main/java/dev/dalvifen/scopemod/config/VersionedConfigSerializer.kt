package dev.dalvifen.scopemod.config

import dev.dalvifen.scopemod.ScopeMod
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.serializer

/**
 * Polymorphic deserializer that dispatches to the correct config version class based on the
 * `"config_version"` field in the JSON. A missing field is treated as version 3.
 */
object VersionedConfigSerializer : JsonContentPolymorphicSerializer<VersionedConfig>(VersionedConfig::class) {
	@OptIn(InternalSerializationApi::class)
	override fun selectDeserializer(element: JsonElement): DeserializationStrategy<VersionedConfig> {
		// An absent field or a non-integer primitive falls back to 3. A non-object root or a
		// non-primitive field throws instead.
		val version =
			element.jsonObject["config_version"]?.jsonPrimitive?.intOrNull ?: run {
				ScopeMod.logger.info("Found no config version, assuming v3")
				3
			}
		// A version with no registered class makes the !! throw, and deserialisation fails.
		@Suppress("UNCHECKED_CAST")
		return VersionedConfig.versions[version]!!.serializer() as DeserializationStrategy<VersionedConfig>
	}
}
