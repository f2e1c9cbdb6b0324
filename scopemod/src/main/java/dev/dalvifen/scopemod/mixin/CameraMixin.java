/*
 * Rewrites the camera's computed field of view at each return so zoom state in ZoomLogic can
 * narrow it; the world FOV and the HUD FOV each pass through their own ZoomLogic method.
 */
package dev.dalvifen.scopemod.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.dalvifen.scopemod.ZoomLogic;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(Camera.class)
public class CameraMixin {

    @ModifyReturnValue(
            at = @At("RETURN"),
            method = "calculateFov(F)F"
    )
    private float getZoomFov(float originalFov, float tickDelta) {
        return ZoomLogic.calculateZoomFov(originalFov);
    }

    /**
     * The HUD FOV gets a separate hook so ZoomLogic can treat it apart from the world FOV.
     */
    @ModifyReturnValue(
            at = @At("RETURN"),
            method = "calculateHudFov(F)F"
    )
    private float getHudFov(float originalFov, float tickDelta) {
        return ZoomLogic.calculateHudFov(originalFov);
    }
}
