/*
 * Drives ZoomLogic through Keybinds and ConfigHandler and reads the results through the mixin
 * helpers fov, hudFov, scroll and turn. Each test starts from a copy of the default preset with an
 * instant transition, and ends by releasing every key and running frames, so the zoom settles
 * before the next test.
 */
package dev.dalvifen.scopemod

import dev.dalvifen.scopemod.config.ConfigHandler
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.joml.Vector2d

class ZoomTest {
    /**
     * Sleeps 5 ms before each update, so consecutive updates are apart in time.
     */
    private fun frames(count: Int = 2) = repeat(count) {
        Thread.sleep(5)
        ZoomLogic.update()
    }

    private fun zoom(down: Boolean) {
        Keybinds.zoom.isDown = down
        frames()
    }

    @BeforeEach
    fun instant() {
        // copy() gives a new values object, so fields the tests set leave Presets.DEFAULT
        // unchanged.
        ConfigHandler.values = Presets.DEFAULT.values.copy(transition = ZoomTransition.INSTANT)
    }

    @AfterEach
    fun release() {
        Keybinds.all.forEach { it.isDown = false }
        frames()
    }

    @Test
    fun `scroll and keys hold the divisor within its bounds`() {
        zoom(true)
        scroll(100.0)
        frames()
        // Scrolling far up stops the divisor at 20 (70 / 20 = 3.5); scrolling far down stops it at
        // 3.
        assertEquals(70f / 20, fov())
        scroll(-100.0)
        frames()
        assertEquals(70f / 3, fov())
        ConfigHandler.values.scrollMultiplier = 1000f
        Keybinds.increaseZoom.isDown = true
        frames()
        // Even a multiplier of 1000 on the increase key stops at the upper bound of 20.
        assertEquals(70f / 20, fov())
    }

    @Test
    fun `steps are ignored when not zooming, and scroll passes through then or when turned off`() {
        ZoomLogic.stepZoomDivisor(5f)
        // While not zooming, the divisor step is ignored and all three scroll steps reach the
        // hotbar, so zooming then gives the default 70 / 4.
        assertEquals(3, scroll(3.0))
        zoom(true)
        assertEquals(17.5f, fov())
        ConfigHandler.values.scrollToZoom = false
        assertEquals(2, scroll(2.0))
        assertEquals(17.5f, fov())
    }

    @Test
    fun `the HUD keeps the vanilla FOV with zoomHud off`() {
        ConfigHandler.values.zoomHud = false
        zoom(true)
        assertEquals(17.5f, fov())
        assertEquals(70f, hudFov())
    }

    @Test
    fun `a NaN or failing expression keeps the previous value`() {
        zoom(true)
        ConfigHandler.values.transition = ZoomTransition.CUSTOM
        // 0/0 gives NaN; the other two fail to evaluate.
        for (expression in listOf("0/0", "target+", "unknown")) {
            ConfigHandler.values.customZoomMultiplierExpression = expression
            frames()
            assertEquals(17.5f, fov(), expression)
        }
        ConfigHandler.values.mouseMode = ZoomMouseMode.CUSTOM
        ConfigHandler.values.customMouseModeExpression = "mouse_delta/"
        // A mouse expression that fails leaves the deltas as they came in.
        assertEquals(Vector2d(4.0, 2.0), turn(4.0, 2.0))
    }
}
