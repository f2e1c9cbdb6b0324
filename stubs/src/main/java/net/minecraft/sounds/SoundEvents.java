// Stand-in for the game's SoundEvents: the spyglass sounds.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/**
 * Sounds built unregistered, unlike the game, which registers each.
 */
public class SoundEvents {
    public static final SoundEvent SPYGLASS_USE =
            new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", "item.spyglass.use"));
    public static final SoundEvent SPYGLASS_STOP_USING =
            new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", "item.spyglass.stop_using"));
}
