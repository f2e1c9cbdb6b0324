/*
 * Mixes into the game's HUD class. The two @Invoker methods expose the HUD's own spyglass and
 * texture overlay drawing through OverlayExtractor. The TAIL injection into extractCameraOverlays
 * passes the graphics and the HUD itself, as that OverlayExtractor, to
 * ZoomLogic.extractZoomOverlay.
 */
package dev.dalvifen.scopemod.mixin;

import dev.dalvifen.scopemod.OverlayExtractor;
import dev.dalvifen.scopemod.ZoomLogic;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Makes the HUD an OverlayExtractor and draws the zoom overlay after the game's camera overlays.
 */
@Mixin(Gui.class)
public abstract class GuiMixin implements OverlayExtractor {

    @Override
    @Invoker("extractSpyglassOverlay")
    public abstract void invokeExtractSpyglassOverlay(GuiGraphicsExtractor context, float scale);

    @Override
    @Invoker("extractTextureOverlay")
    public abstract void invokeExtractTextureOverlay(GuiGraphicsExtractor context, Identifier texture, float opacity);

    @Inject(
            at = @At("TAIL"),
            method = "extractCameraOverlays"
    )
    private void extractZoomOverlay(GuiGraphicsExtractor graphics, float partialTick, CallbackInfo ci) {
        // Runs after the game's camera overlays have been extracted, so the zoom overlay is drawn
        // after them. partialTick is not passed on.
        ZoomLogic.extractZoomOverlay(graphics, this);
    }
}
