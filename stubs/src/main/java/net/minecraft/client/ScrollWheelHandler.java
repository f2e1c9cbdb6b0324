// Stand-in for the game's ScrollWheelHandler: turns wheel offsets into whole steps.
package net.minecraft.client;

import org.joml.Vector2i;

public class ScrollWheelHandler {
    private double accumulatedX;
    private double accumulatedY;

    /** The steps the hotbar moves by; the scroll mixin hooks the second return. */
    public Vector2i onMouseScroll(double offsetX, double offsetY) {
        // A scroll that reverses direction keeps the leftover here, unlike the game, which resets
        // it.
        accumulatedX += offsetX;
        accumulatedY += offsetY;
        int stepsX = (int) accumulatedX;
        int stepsY = (int) accumulatedY;
        if (stepsX == 0 && stepsY == 0) {
            return new Vector2i(0, 0);
        }
        accumulatedX -= stepsX;
        accumulatedY -= stepsY;
        return new Vector2i(stepsX, stepsY);
    }
}
