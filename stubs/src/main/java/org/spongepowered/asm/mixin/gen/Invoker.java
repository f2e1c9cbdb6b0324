// Stand-in for Mixin's @Invoker: an abstract method that Mixin makes call the named target method.
package org.spongepowered.asm.mixin.gen;

public @interface Invoker {
    String value() default "";
}
