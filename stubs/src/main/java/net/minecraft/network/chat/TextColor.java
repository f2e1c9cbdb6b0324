// Stand-in for the game's TextColor: the named chat colours.
package net.minecraft.network.chat;

/**
 * The game's TextColor holds an RGB value and has none of these named constants.
 */
public record TextColor(String name) {
    public static final TextColor GREEN = new TextColor("green");
    public static final TextColor AQUA = new TextColor("aqua");
    public static final TextColor RED = new TextColor("red");
    public static final TextColor GOLD = new TextColor("gold");
    public static final TextColor LIGHT_PURPLE = new TextColor("light_purple");
    public static final TextColor GRAY = new TextColor("gray");
    public static final TextColor BLACK = new TextColor("black");
}
