// Stand-in for the game's HUD: the screen shown, and the camera overlays the overlay mixin hooks.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;

public class Gui {
    public void setScreen(Screen screen) {
        Minecraft.getInstance().screen = screen;
        if (screen != null) screen.rebuildWidgets();
    }

    /** The vanilla camera overlays (pumpkin, spyglass) have nothing to draw in the stand-in's world. */
    public void extractCameraOverlays(GuiGraphicsExtractor graphics, float partialTick) {
    }

    public void extractSpyglassOverlay(GuiGraphicsExtractor graphics, float scale) {
        graphics.drawn.add("spyglass overlay, scale " + scale);
    }

    public void extractTextureOverlay(GuiGraphicsExtractor graphics, Identifier texture, float alpha) {
        // A fixed 854x480 size, unlike the game, which fills the scaled window.
        graphics.blit(texture, 0, 0, 854, 480, alpha);
    }
}
