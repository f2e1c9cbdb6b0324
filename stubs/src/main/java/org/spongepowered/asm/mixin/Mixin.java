// Stand-in for Mixin's @Mixin: the game class a mixin is woven into. Nothing weaves here.
package org.spongepowered.asm.mixin;

public @interface Mixin {
    Class<?>[] value();
}
