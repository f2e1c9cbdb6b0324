// Stand-in for the game's KeyMapping: a named mapping with its default key, pressed and released by the host.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final InputConstants.Type type;
    private final int key;
    private boolean down;

    /**
     * The category is dropped in this stub, unlike the game, which files the mapping under it.
     */
    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.type = type;
        this.key = key;
    }

    /** Whether a press of this key on the keyboard or mouse reaches the mapping. */
    public boolean matches(InputConstants.Type type, int key) {
        return this.type == type && this.key == key;
    }

    public String getName() {
        return name;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
