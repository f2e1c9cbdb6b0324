/*
 * Builds a fixed-layout screen with a bold heading, two translucent description lines and two
 * buttons, one opening the YACL download page and one returning to the parent screen.
 */
package dev.dalvifen.scopemod.config

import com.mojang.blaze3d.Blaze3D
import java.net.URI
import net.minecraft.ChatFormatting
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphicsExtractor
import net.minecraft.client.gui.components.Button
import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component

/**
 * Shown when YACL is not installed. Explains the situation and links to the YACL download page.
 *
 * @param parent The screen to return to when the user clicks "Close".
 */
class ConfigFallbackScreen(val parent: Screen? = null) : Screen(Component.literal("Scope Config Fallback")) {
	/**
	 * Button bounds are absolute pixels, not scaled to the window: the two 120-wide buttons span x
	 * 40–160 and 170–290 at y 120.
	 */
	override fun init() {
		val getYaclButton = Button
			.builder(Component.translatable("config.scope.fallback.getyacl")) { _ ->
				Blaze3D.openUri(URI("https://modrinth.com/mod/yacl"))
			}.bounds(40, 120, 120, 20)
			.build()

		// The parent may be null, in which case no screen is restored.
		val closeButton = Button
			.builder(Component.translatable("config.scope.fallback.close")) { button ->
				Minecraft.getInstance().gui.setScreen(parent)
			}.bounds(170, 120, 120, 20)
			.build()

		addRenderableWidget(getYaclButton)
		addRenderableWidget(closeButton)
	}

	override fun extractRenderState(
		graphics: GuiGraphicsExtractor,
		mouseX: Int,
		mouseY: Int,
		partialTick: Float,
	) {
		super.extractRenderState(graphics, mouseX, mouseY, partialTick)

		// With a 9-pixel line height, the heading sits at y 21, and the descriptions at 61 and 80.
		// The `toInt()` is needed because `0xFFFFFFFF` exceeds the `Int` range as a literal.
		graphics.text(
			font,
			Component.translatable("config.scope.fallback.title").withStyle(ChatFormatting.BOLD),
			40,
			40 - font.lineHeight - 10,
			0xFFFFFFFF.toInt(),
			true,
		)

		// The alpha byte `0x5F` makes these lines translucent white.
		graphics.text(
			font,
			Component.translatable("config.scope.fallback.description.1"),
			40,
			80 - font.lineHeight - 10,
			0x5FFFFFFF,
			true,
		)
		graphics.text(
			font,
			Component.translatable("config.scope.fallback.description.2"),
			40,
			80,
			0x5FFFFFFF,
			true,
		)
	}
}
