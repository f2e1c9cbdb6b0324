// Stand-in for the game's Mth: the maths helpers the expression language calls.
package net.minecraft.util;

public class Mth {
    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** Moves value toward target by at most step. */
    public static float approach(float value, float target, float step) {
        return value < target ? Math.min(value + step, target) : Math.max(value - step, target);
    }
}
