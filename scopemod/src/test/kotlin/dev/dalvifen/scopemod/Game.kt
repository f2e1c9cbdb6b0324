package dev.dalvifen.scopemod

import com.mojang.blaze3d.platform.InputConstants
import dev.dalvifen.scopemod.mixin.CameraMixin
import dev.dalvifen.scopemod.mixin.GuiMixin
import dev.dalvifen.scopemod.mixin.MouseHandlerMixin
import dev.dalvifen.scopemod.mixin.ScrollWheelHandlerMixin
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import net.minecraft.client.KeyMapping
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphicsExtractor
import net.minecraft.resources.Identifier
import org.joml.Vector2d
import org.joml.Vector2i
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo

// What the tests do as the game would: the woven mixin handlers, keys, and printed output.

val mc: Minecraft get() = Minecraft.getInstance()

/**
 * Throws NoSuchElementException when no mapping has that name, so a typo fails the test at once.
 */
fun key(name: String): KeyMapping = mc.keyMappings.first { it.name == name }

/** Holds or lets go of a letter key on the keyboard, reaching the mappings bound to it. */
fun keyboard(letter: Char, down: Boolean) =
    mc.keyMappings.filter { it.matches(InputConstants.Type.KEYSYM, letter.code) }.forEach { it.isDown = down }

/** Calls a mixin's handler as the woven game class would. */
fun hook(mixin: Any, handler: String, vararg args: Any?): Any? {
    // Handlers are declared on the mixin class itself, so for an anonymous subclass, as in hud(),
    // the lookup goes to its superclass.
    val type = if (mixin.javaClass.isAnonymousClass) mixin.javaClass.superclass else mixin.javaClass
    // The first method with that name wins, so handler names must not be overloaded. isAccessible
    // lets private handlers be called.
    return type.declaredMethods.first { it.name == handler }.apply { isAccessible = true }.invoke(mixin, *args)
}

/**
 * The vanilla FOV goes in as the value the handler changes; 1f is the partial tick.
 */
fun fov() = hook(CameraMixin(), "getZoomFov", mc.camera.calculateFov(1f), 1f) as Float

fun hudFov() = hook(CameraMixin(), "getHudFov", mc.camera.calculateHudFov(1f), 1f) as Float

/** The vertical steps that still reach the hotbar. */
fun scroll(steps: Double) = (hook(ScrollWheelHandlerMixin(), "onMouseScroll", mc.scrollWheelHandler.onMouseScroll(0.0, steps)) as Vector2i).y

/**
 * The vanilla turn result and the same arguments go to the handler, as the woven call would pass
 * them.
 */
fun turn(x: Double, y: Double, time: Double = 0.05) =
    hook(MouseHandlerMixin(), "applyZoomMouse", mc.mouseHandler.turnPlayer(x, y, 1.0, time), x, y, 1.0, time) as Vector2d

fun hud(): List<String> {
    val graphics = GuiGraphicsExtractor()
    mc.gui.extractCameraOverlays(graphics, 1f)
    // With no weaving, the invoker methods are filled in by calling the Gui directly.
    hook(object : GuiMixin() {
        override fun invokeExtractSpyglassOverlay(context: GuiGraphicsExtractor?, scale: Float) =
            mc.gui.extractSpyglassOverlay(context, scale)

        override fun invokeExtractTextureOverlay(context: GuiGraphicsExtractor?, texture: Identifier?, opacity: Float) =
            mc.gui.extractTextureOverlay(context, texture, opacity)
    }, "extractZoomOverlay", graphics, 1f, CallbackInfo())
    return graphics.drawn
}

/** What the screen shown draws. */
fun drawn(): String {
    val graphics = GuiGraphicsExtractor()
    // Throws NullPointerException when no screen is open.
    mc.screen!!.extractRenderState(graphics, 0, 0, 1f)
    return graphics.drawn.joinToString("\n")
}

fun printed(block: () -> Unit): String {
    val out = System.out
    val buffer = ByteArrayOutputStream()
    // Autoflush pushes each line into the buffer. The finally block restores the real stream even
    // when the block throws.
    System.setOut(PrintStream(buffer, true))
    try {
        block()
    } finally {
        System.setOut(out)
    }
    return buffer.toString()
}
