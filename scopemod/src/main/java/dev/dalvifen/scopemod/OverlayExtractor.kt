/*
 * Exposes two overlay-drawing calls on a nullable GuiGraphicsExtractor: a scaled spyglass overlay
 * and a texture drawn at a given opacity.
 */
package dev.dalvifen.scopemod

import net.minecraft.client.gui.GuiGraphicsExtractor
import net.minecraft.resources.Identifier

interface OverlayExtractor {
    fun invokeExtractSpyglassOverlay(context: GuiGraphicsExtractor?, scale: Float)
    fun invokeExtractTextureOverlay(context: GuiGraphicsExtractor?, texture: Identifier?, opacity: Float)
}
