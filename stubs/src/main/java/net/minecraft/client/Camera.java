// Stand-in for the game's Camera: the vanilla field of view, where the camera mixin hooks.
package net.minecraft.client;

public class Camera {
    public float fov = 70;

    /**
     * The stored field is returned unchanged, unlike the game, which works in the FOV setting and
     * effects.
     */
    public float calculateFov(float partialTick) {
        return fov;
    }

    public float calculateHudFov(float partialTick) {
        return fov;
    }
}
