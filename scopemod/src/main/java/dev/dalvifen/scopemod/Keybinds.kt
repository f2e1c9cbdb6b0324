/*
 * Declares four key mappings that share one registered category. Zoom defaults to C, and the other
 * three start unbound until the player assigns keys.
 */
package dev.dalvifen.scopemod

import com.mojang.blaze3d.platform.InputConstants
import net.minecraft.client.KeyMapping

object Keybinds {
    private val category = KeyMapping.Category.register(ScopeMod.identifier("general"))

    val zoom: KeyMapping = KeyMapping(
        "key.scope.zoom",
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_C,
        category,
    )

    val increaseZoom: KeyMapping = KeyMapping(
        "key.scope.increase",
        InputConstants.Type.KEYSYM,
        InputConstants.UNKNOWN.value,
        category,
    )
    val decreaseZoom: KeyMapping = KeyMapping(
        "key.scope.decrease",
        InputConstants.Type.KEYSYM,
        InputConstants.UNKNOWN.value,
        category,
    )
    val resetZoom: KeyMapping = KeyMapping(
        "key.scope.reset",
        InputConstants.Type.KEYSYM,
        InputConstants.UNKNOWN.value,
        category,
    )

    /**
     * The NeoForge platform registers every mapping in this array, so a new mapping must also be
     * added here.
     */
    val all = arrayOf(zoom, increaseZoom, decreaseZoom, resetZoom)
}
