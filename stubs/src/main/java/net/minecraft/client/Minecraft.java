// Stand-in for the game's Minecraft client: the one instance, its HUD, player, input and screen.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Gui gui = new Gui();
    public final Camera camera = new Camera();
    public final MouseHandler mouseHandler = new MouseHandler();
    public final ScrollWheelHandler scrollWheelHandler = new ScrollWheelHandler();
    /** The key mappings the loader registered. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    /** Null until a world is joined. */
    public LocalPlayer player;
    /** The screen shown, null in game. */
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreenAndShow(Screen screen) {
        gui.setScreen(screen);
    }
}
