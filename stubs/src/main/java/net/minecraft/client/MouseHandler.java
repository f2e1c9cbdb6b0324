// Stand-in for the game's mouse handling: the player's turn for a mouse move, where the mouse
// mixin hooks.
package net.minecraft.client;

import org.joml.Vector2d;

public class MouseHandler {
    /** The game's cursor sensitivity, from its options. */
    public double sensitivity = 1.0;
    private long lastTurn = System.nanoTime();

    /** Seconds since the previous turn. */
    public double timeSinceLastTurn() {
        long now = System.nanoTime();
        double seconds = (now - lastTurn) / 1e9;
        lastTurn = now;
        return seconds;
    }

    /**
     * Scales by the sensitivity alone and ignores timeDelta, unlike the game, which cubes the
     * sensitivity and can smooth the turn.
     */
    public Vector2d turnPlayer(double deltaX, double deltaY, double cursorSensitivity, double timeDelta) {
        return new Vector2d(deltaX * cursorSensitivity, deltaY * cursorSensitivity);
    }
}
