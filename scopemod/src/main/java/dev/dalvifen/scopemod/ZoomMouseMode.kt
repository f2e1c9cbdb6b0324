/*
 * Mouse modes, each pairing a translation key with an expression that ZoomLogic evaluates per
 * axis. CUSTOM's null expression selects the configured custom formula.
 */
package dev.dalvifen.scopemod

enum class ZoomMouseMode(
    val translationKey: String,
    val expression: String?
) {
    CUSTOM(
        translationKey = "mousemode.scope.custom",
        expression = null
    ),
    BASIC(
        translationKey = "mousemode.scope.basic",
        expression = "mouse_delta*vanilla_sensitivity*sensitivity*zoom_multiplier",
    ),
    /**
     * Passes time_delta times cinematic_multiplier to the per-axis smoother.
     */
    CINEMATIC(
        translationKey = "mousemode.scope.cinematic",
        expression = "smooth(mouse_delta*vanilla_sensitivity*sensitivity*zoom_multiplier,time_delta*cinematic_multiplier)",
    ),
}
