/*
 * Changes the return value of MouseHandler.turnPlayer. The vanilla turn vector arrives first,
 * followed by turnPlayer's own arguments, and the handler returns either that vector or one that
 * ZoomLogic computes from the raw deltas.
 */
package dev.dalvifen.scopemod.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.dalvifen.scopemod.ZoomLogic;

import net.minecraft.client.MouseHandler;

import org.joml.Vector2d;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * While zooming, the player turns as ZoomLogic's mouse mode says instead of the vanilla turn.
 */
@Mixin(MouseHandler.class)
public class MouseHandlerMixin {

    @ModifyReturnValue(
            at = @At("RETURN"),
            method = "turnPlayer"
    )
    private Vector2d applyZoomMouse(Vector2d vanillaTurn, double deltaX, double deltaY, double cursorSensitivity,
                                    double timeDelta) {
        // Outside zoom the vanilla vector goes back unchanged, so the usual sensitivity applies.
        if (!ZoomLogic.isZooming()) {
            return vanillaTurn;
        }
        return ZoomLogic.applyMouseModifier(deltaX, deltaY, cursorSensitivity, timeDelta);
    }
}
