/*
 * Holds the user's zoom settings as one serializable record, with a default for every field and a
 * fixed schema number supplied through VersionedConfig. The default expression strings are copied
 * from the SMOOTH, LINEAR and BASIC enum entries, so building an instance with defaults requires
 * those expressions to be non-null.
 */
package dev.dalvifen.scopemod.config

import dev.dalvifen.scopemod.ZoomMouseMode
import dev.dalvifen.scopemod.ZoomOverlay
import dev.dalvifen.scopemod.ZoomTransition

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because every field has a default, decoding input that lacks a key gives that field its default
 * value.
 */
@Serializable
data class ConfigurableValuesV4(
    // General Target Zoom Stuff
    var targetZoomDivisor: Float = 4.0f,
    var minimumZoomDivisor: Float = 3.0f,
    var maximumZoomDivisor: Float = 20.0f,
    var playSoundOnZoom: Boolean = false,
    var zoomHud: Boolean = true,

    // Scrolling
    var scrollToZoom: Boolean = true,
    var scrollMultiplier: Float = 1.0f,

    // Transition Timing
    var transitionTime: Float = 0.4f,

    // Mouse Movement
    var mouseSensitivity: Float = 1.0f,
    var cinematicMouseMultiplier: Float = 5.0f,

    // Customizable stuff
    var mouseMode: ZoomMouseMode = ZoomMouseMode.BASIC,
    var overlay: ZoomOverlay = ZoomOverlay.NONE,
    var transition: ZoomTransition = ZoomTransition.SMOOTH,
    var customZoomMultiplierExpression: String = ZoomTransition.SMOOTH.expression!!,
    var customOverlayAlphaExpression: String = ZoomTransition.LINEAR.expression!!,
    var customMouseModeExpression: String = ZoomMouseMode.BASIC.expression!!,

    var enableDebug: Boolean = false,
) : VersionedConfig {

    /**
     * Saved output always carries 4 under the key config_version, even when the format is set to
     * leave out default values.
     */
    @EncodeDefault
    @SerialName("config_version")
    override val CONFIG_VERSION: Int = 4

}
