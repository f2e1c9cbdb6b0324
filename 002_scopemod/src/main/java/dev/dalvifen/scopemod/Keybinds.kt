package dev.dalvifen.scopemod

import com.mojang.blaze3d.platform.InputConstants
import net.minecraft.client.KeyMapping

object Keybinds {
    private val CATEGORY = KeyMapping.Category.register(ScopeMod.identifier("general"))
    private val type = InputConstants.Type.KEYBOARD

    /**
     * Zoom is the only binding with a default key.
     */
    val zoom = KeyMapping("key.scope.zoom", type, 6, CATEGORY)
    /**
     * These bindings start unbound, so the player has to assign them.
     */
    val increaseZoom = KeyMapping("key.scope.increase", type, InputConstants.UNKNOWN.value, CATEGORY)
    val decreaseZoom = KeyMapping("key.scope.decrease", type, InputConstants.UNKNOWN.value, CATEGORY)
    val resetZoom = KeyMapping("key.scope.reset", type, InputConstants.UNKNOWN.value, CATEGORY)

    /**
     * Every mapping in one array, so they can all be handled together.
     */
    val all = arrayOf(zoom, increaseZoom, decreaseZoom, resetZoom)
}
