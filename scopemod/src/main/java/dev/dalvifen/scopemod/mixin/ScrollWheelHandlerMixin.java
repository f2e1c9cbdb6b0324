/*
 * Intercepts scroll results so that, while zooming with scroll-to-zoom enabled in the config,
 * vertical scroll steps the zoom divisor instead of reaching the game.
 */
package dev.dalvifen.scopemod.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.dalvifen.scopemod.ZoomLogic;
import dev.dalvifen.scopemod.config.ConfigHandler;

import net.minecraft.client.ScrollWheelHandler;

import org.joml.Vector2i;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(ScrollWheelHandler.class)
public class ScrollWheelHandlerMixin {

    /**
     * ordinal = 1 hooks only the second return in onMouseScroll.
     */
    @ModifyReturnValue(
            at = @At(value = "RETURN", ordinal = 1),
            method = "onMouseScroll"
    )
    private Vector2i onMouseScroll(Vector2i value) {
        if (value.y == 0 || !ZoomLogic.isZooming() || !ConfigHandler.getValues().getScrollToZoom()) {
            // No scrolling happened, or zoom is not active or zoom with scroll wheel is disabled
            return value;
        }

        ZoomLogic.stepZoomDivisor(value.y);

        // A zero vector means the game sees no scroll movement.
        return new Vector2i(0, 0);
    }
}
