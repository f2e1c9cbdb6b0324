// Stand-in for the game's Screen: a title and buttons, drawn into a GuiGraphicsExtractor.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected final Font font = new Font();
    private final List<Button> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    protected void init() {
    }

    /** Called by the game each time the screen is shown. */
    public void rebuildWidgets() {
        widgets.clear();
        init();
    }

    protected <T extends Button> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (Button widget : widgets) widget.extractRenderState(graphics);
    }

    /** Presses the button with that text; false when there is none. */
    public boolean click(String name) {
        for (Button widget : widgets) {
            if (widget.getMessage().getString().equals(name)) {
                widget.onPress();
                return true;
            }
        }
        return false;
    }

    public void onClose() {
        Minecraft.getInstance().gui.setScreen(null);
    }
}
