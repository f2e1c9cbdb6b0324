// Stand-in for the game's GuiGraphicsExtractor: the renderer records what is drawn, no pixels.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    public final List<String> drawn = new ArrayList<>();

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add("text at " + x + "," + y + ": " + text);
    }

    /** Fails, as the game would, for a texture that is not on the classpath. */
    public void blit(Identifier texture, int x, int y, int width, int height, float alpha) {
        String path = "assets/" + texture.namespace() + "/" + texture.path();
        if (Thread.currentThread().getContextClassLoader().getResource(path) == null) {
            throw new IllegalStateException("Missing texture " + texture);
        }
        drawn.add("texture " + texture + " at " + x + "," + y + " size " + width + "x" + height + ", alpha " + alpha);
    }
}
