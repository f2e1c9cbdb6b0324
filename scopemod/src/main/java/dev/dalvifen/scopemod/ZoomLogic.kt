/*
 * Drives a smooth zoom each frame. update caps the frame time at 32 ms and reads the zoom keys to
 * set the zooming flag and the target FOV multiplier. It then evaluates the configured expressions
 * to move the current multiplier and overlay alpha toward their targets. Every transition is timed
 * from zoomStateChangeTime and starts from startingZoomFovMultiplier, both captured whenever the
 * state or target changes. The FOV, mouse and overlay entry points read the values left by the
 * last update, and pass vanilla values through once zoom is released and the multiplier has
 * arrived.
 */
package dev.dalvifen.scopemod

import com.google.common.collect.Comparators

import dev.dalvifen.scopemod.config.ConfigHandler
import dev.dalvifen.scopemod.expression.Expressions
import dev.dalvifen.scopemod.expression.Function

import kotlin.math.abs
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeMark
import kotlin.time.TimeSource

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphicsExtractor
import net.minecraft.sounds.SoundEvents
import net.minecraft.util.SmoothDouble

import org.joml.Vector2d

object ZoomLogic {

    @JvmStatic
    var isZooming: Boolean = false
        private set
    /**
     * Start of the current transition; the time since this mark becomes the "time" and
     * "time_progress" expression variables.
     */
    private var zoomStateChangeTime: TimeMark = TimeSource.Monotonic.markNow()
    private var lastUpdateTime: TimeMark = TimeSource.Monotonic.markNow()

    /**
     * Multipliers are the inverse of the zoom divisor, so 1 means no zoom and a divisor of 4 gives
     * 0.25.
     */
    private var targetZoomFovMultiplier = 1f
    private var startingZoomFovMultiplier = 1f
    private var zoomFovMultiplier = 1f

    private var overlayAlpha: Float = 0f

    /**
     * Eased curves may stop just short of the target. For example, SMOOTH from 0.25 to 1 ends at
     * about 0.99927, which counts as arrived.
     */
    private val reachedTargetMultiplier
        get() = abs(targetZoomFovMultiplier - zoomFovMultiplier) < 0.005

    /**
     * Each axis has its own smoother, so X and Y histories never mix.
     */
    private var mouseSmootherX = SmoothDouble()
    private var mouseSmootherY = SmoothDouble()

    fun update() {
        // The cap keeps a long pause from producing one huge step in frame_delta or in key-held
        // divisor changes.
        val delta = lastUpdateTime.elapsedNow().coerceAtMost(32.milliseconds)
        lastUpdateTime = TimeSource.Monotonic.markNow()

        updateZoomState(delta)

        // While idle, nothing is evaluated and the smoothers start fresh on the next zoom.
        if (!isZooming && reachedTargetMultiplier) {
            mouseSmootherX.reset()
            mouseSmootherY.reset()
        } else {
            updateZoomMultiplier(delta)
            updateOverlayAlpha(delta)
        }
    }

    private fun updateZoomState(delta: Duration) {
        if (isZooming) {
            // Held keys step the divisor by frame time over 50, so a 16 ms frame steps by 0.32
            // times scrollMultiplier.
            if (Keybinds.decreaseZoom.isDown()) stepZoomDivisor(-delta.milliseconds / 50)
            if (Keybinds.increaseZoom.isDown()) stepZoomDivisor(delta.milliseconds / 50)
            if (Keybinds.resetZoom.isDown() || !Keybinds.zoom.isDown()) targetZoomFovMultiplier =
                1f / ConfigHandler.values.targetZoomDivisor
        }
        // isZooming still holds the previous frame's state here, so each sound plays only on the
        // frame the key changes.
        if (ConfigHandler.values.playSoundOnZoom) {
            val client = Minecraft.getInstance()
            if (!isZooming && Keybinds.zoom.isDown()) client.player?.playSound(SoundEvents.SPYGLASS_USE, 1f, 1f)
            if (isZooming && !Keybinds.zoom.isDown()) client.player?.playSound(SoundEvents.SPYGLASS_STOP_USING, 1f, 1f)
        }

        // The current multiplier becomes the start, so an interrupted transition continues from
        // where it is.
        if (isZooming != Keybinds.zoom.isDown()) {
            isZooming = Keybinds.zoom.isDown()
            zoomStateChangeTime = TimeSource.Monotonic.markNow()
            startingZoomFovMultiplier = zoomFovMultiplier
            targetZoomFovMultiplier = if (isZooming) {
                1f / ConfigHandler.values.targetZoomDivisor
            } else 1f
        }
    }

    private fun updateZoomMultiplier(delta: Duration) {
        val previousZoomFovMultiplier = zoomFovMultiplier
        // Seconds become milliseconds; time_progress is clamped to 1, so 150 ms into a 300 ms
        // transition gives 0.5.
        val transitionTime = ConfigHandler.values.transitionTime * 1000
        val elapsedTime = zoomStateChangeTime.elapsedNow().milliseconds
        val variables = mapOf(
            "zooming" to if (isZooming) 1f else -1f,

            "start" to startingZoomFovMultiplier,
            "current" to zoomFovMultiplier,
            "target" to targetZoomFovMultiplier,

            "frame_delta" to delta.milliseconds,
            "time" to elapsedTime,
            "transition_time" to transitionTime,
            "time_progress" to Comparators.min(elapsedTime / transitionTime, 1f),
        )
        // CUSTOM has no preset expression, so the user's custom formula is used instead.
        val formula =
            ConfigHandler.values.transition.expression ?: ConfigHandler.values.customZoomMultiplierExpression
        val newZoomFovMultiplier = Expressions.evaluate(formula, variables)?.toFloat()
        // A failed evaluation (null) or NaN keeps the previous value; other results are clamped to
        // 0..100.
        zoomFovMultiplier = newZoomFovMultiplier?.let {
            if (it.isNaN()) previousZoomFovMultiplier else it.coerceIn(0f, 100f)
        } ?: previousZoomFovMultiplier
    }

    private fun updateOverlayAlpha(delta: Duration) {
        val maxAlpha = 0.2f
        val previousOverlayAlpha = overlayAlpha
        val targetOverlayAlpha = if (isZooming) maxAlpha else 0f
        // Zooming in from below a 0.5 multiplier (divisor above 2) starts the overlay at full
        // alpha. For example, a start of 0.25 gives a divisor of 4, so alpha starts at 0.2.
        val startOverlayAlpha = if (isZooming) {
            if (1 / startingZoomFovMultiplier > 2) {
                maxAlpha
            } else 0f
        } else {
            maxAlpha
        }
        val transitionTime = ConfigHandler.values.transitionTime * 1000
        val elapsedTime = zoomStateChangeTime.elapsedNow().milliseconds
        val variables = mapOf(
            "zooming" to if (isZooming) 1f else -1f,

            "current" to overlayAlpha,
            "target" to targetOverlayAlpha,
            "start" to startOverlayAlpha,
            "target_zoom" to targetZoomFovMultiplier,

            "frame_delta" to delta.milliseconds,
            "time" to elapsedTime,
            "transition_time" to transitionTime,
            "time_progress" to Comparators.min(elapsedTime / transitionTime, 1f),
        )
        // The same transition curve drives the alpha, using its own start and target.
        val formula =
            ConfigHandler.values.transition.expression ?: ConfigHandler.values.customOverlayAlphaExpression
        val newOverlayAlpha = Expressions.evaluate(formula, variables)?.toFloat()
        overlayAlpha = newOverlayAlpha?.let {
            if (it.isNaN()) previousOverlayAlpha
            else it.coerceIn(0f, 1f)
        } ?: previousOverlayAlpha
    }

    /**
     * The mouse-mode formula is evaluated once per axis, swapping mouse_delta and the smoother
     * behind "smooth". If an axis fails to evaluate, its vanilla delta is kept.
     */
    @JvmStatic
    fun applyMouseModifier(
        vanillaDeltaX: Double,
        vanillaDeltaY: Double,
        cursorSensitivity: Double,
        mouseUpdateTimeDelta: Double
    ): Vector2d {
        val variables = mutableMapOf(
            "mouse_delta" to vanillaDeltaX.toFloat(),
            "time_delta" to mouseUpdateTimeDelta.toFloat(),

            "vanilla_sensitivity" to cursorSensitivity.toFloat(),
            "sensitivity" to ConfigHandler.values.mouseSensitivity,
            "cinematic_multiplier" to ConfigHandler.values.cinematicMouseMultiplier,
            "zoom_multiplier" to zoomFovMultiplier,
        )
        // This binding uses the X smoother and is replaced for the Y pass.
        val functions = mutableMapOf(
            "smooth" to Function(name = "smooth", argCount = 2) { args ->
                mouseSmootherX.getNewDeltaValue(args[0].toDouble(), args[1].toDouble()).toFloat()
            }
        )
        val formula = ConfigHandler.values.mouseMode.expression ?: ConfigHandler.values.customMouseModeExpression
        val newMouseDeltaX = Expressions.evaluate(formula, variables, functions)?.toDouble()

        variables["mouse_delta"] = vanillaDeltaY.toFloat()
        functions["smooth"] = Function(name = "smooth", argCount = 2) { args ->
            mouseSmootherY.getNewDeltaValue(args[0].toDouble(), args[1].toDouble()).toFloat()
        }
        val newMouseDeltaY = Expressions.evaluate(formula, variables, functions)?.toDouble()

        return Vector2d(newMouseDeltaX ?: vanillaDeltaX, newMouseDeltaY ?: vanillaDeltaY)
    }

    /**
     * Works in divisor space. For example, a target of 0.25 (divisor 4) with delta 1 and
     * scrollMultiplier 0.5 gives 4.5, clamped to the configured range, so the new target is about
     * 0.222.
     */
    @JvmStatic
    fun stepZoomDivisor(delta: Float) {
        if (!isZooming) return

        val newZoomDivisor = (1f / targetZoomFovMultiplier) + delta * ConfigHandler.values.scrollMultiplier
        targetZoomFovMultiplier =
            1f / newZoomDivisor.coerceIn(
                ConfigHandler.values.minimumZoomDivisor, ConfigHandler.values.maximumZoomDivisor
            )

        // Backdate the change so the new transition starts halfway through
        zoomStateChangeTime = TimeSource.Monotonic.markNow() -
                ((ConfigHandler.values.transitionTime * 1000).toInt().milliseconds / 2)
        // The new transition eases from the multiplier now on screen.
        startingZoomFovMultiplier = zoomFovMultiplier
    }

    @JvmStatic
    fun calculateZoomFov(vanillaFov: Float): Float {
        // For example, a vanilla FOV of 70 at multiplier 0.25 gives 17.5.
        return if (!isZooming && reachedTargetMultiplier) vanillaFov
        else vanillaFov * zoomFovMultiplier
    }

    @JvmStatic
    fun calculateHudFov(vanillaFov: Float): Float {
        // The HUD is scaled only when zoomHud is enabled.
        return if (!ConfigHandler.values.zoomHud || (!isZooming && reachedTargetMultiplier)) vanillaFov
        else vanillaFov * zoomFovMultiplier
    }

    @JvmStatic
    fun extractZoomOverlay(graphics: GuiGraphicsExtractor, overlayExtractor: OverlayExtractor) {
        val overlay = ConfigHandler.values.overlay
        // Draws only for the VIGNETTE overlay, and also while the zoom-out transition is still
        // running.
        if (overlay == ZoomOverlay.VIGNETTE && (isZooming || !reachedTargetMultiplier)) {
            overlayExtractor.invokeExtractTextureOverlay(graphics, ScopeMod.ZOOM_OVERLAY, overlayAlpha)
        }
    }

    /**
     * Keeps sub-millisecond precision, so 16,666,667 ns gives 16.666667.
     */
    private val Duration.milliseconds: Float
        get() = inWholeNanoseconds / 1e6f
}
