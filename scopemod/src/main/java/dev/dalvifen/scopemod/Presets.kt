package dev.dalvifen.scopemod

import dev.dalvifen.scopemod.config.ConfigurableValuesV4

/**
 * Whole sets of values the config screen can apply at once; DEFAULT also gives every option its
 * default.
 */
enum class Presets(
    val translationKey: String,
    val values: ConfigurableValuesV4,
) {
    /**
     * DEFAULT is built from the constructor defaults of ConfigurableValuesV4, so it changes along
     * with them.
     */
    DEFAULT(translationKey = "preset.scope.default", values = ConfigurableValuesV4()),
}
