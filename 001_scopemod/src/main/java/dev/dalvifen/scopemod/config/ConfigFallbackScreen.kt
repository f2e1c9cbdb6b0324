package dev.dalvifen.scopemod.config

import net.minecraft.ChatFormatting
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphicsExtractor
import net.minecraft.client.gui.components.Button
import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component
import net.minecraft.util.Util

class ConfigFallbackScreen(val parent: Screen? = null) : Screen(Component.literal("Scope Config Fallback")) {
    override fun init() {
        // Buttons sit at y = 120, 40 pixels below the second description line drawn at y = 80.
        val yaclButton = Button
            .builder(Component.translatable("config.scope.fallback.getyacl")) {
                Util.getPlatform().openUri("https://modrinth.com/mod/yacl")
            }
            .bounds(40, 80 + 40, 120, 20)
            .build()

        val closeButton = Button
            .builder(Component.translatable("config.scope.fallback.close")) {
                Minecraft.getInstance().gui.setScreen(parent)
            }
            .bounds(170, 80 + 40, 120, 20)
            .build()

        addRenderableWidget(yaclButton)
        addRenderableWidget(closeButton)
    }

    override fun extractRenderState(graphics: GuiGraphicsExtractor, mouseX: Int, mouseY: Int, partialTick: Float) {
        // Drawn first so the text below is layered over the background and widgets.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick)

        // Colour -1 is 0xFFFFFFFF, opaque white.
        graphics.text(
            font,
            Component.translatable("config.scope.fallback.title").withStyle(ChatFormatting.BOLD),
            40,
            40 - font.lineHeight - 10,
            -1,
            true,
        )
        // With a 9-pixel line height this lands at y = 61, keeping 10 pixels of gap above the
        // second line.
        graphics.text(
            font,
            Component.translatable("config.scope.fallback.description.1"),
            40,
            80 - font.lineHeight - 10,
            0x5F_FF_FF_FF.toInt(),
            true,
        )
        graphics.text(
            font,
            Component.translatable("config.scope.fallback.description.2"),
            40,
            80,
            0x5F_FF_FF_FF.toInt(),
            true,
        )
    }
}
