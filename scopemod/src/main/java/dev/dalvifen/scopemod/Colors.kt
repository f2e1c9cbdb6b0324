/*
 * Gathers the chat text colors the mod uses as short aliases for Minecraft's TextColor constants.
 */
package dev.dalvifen.scopemod

import net.minecraft.network.chat.TextColor

object Colors {
    val GREEN = TextColor.GREEN
    val AQUA = TextColor.AQUA
    val RED = TextColor.RED
    val GOLD = TextColor.GOLD
    val LIGHT_PURPLE = TextColor.LIGHT_PURPLE
    val GRAY = TextColor.GRAY
    val BLACK = TextColor.BLACK
}
