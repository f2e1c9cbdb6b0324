// Stand-in for the game's InputConstants: key types and codes.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_C = 67;
    public static final Key UNKNOWN = new Key(-1);

    public enum Type { KEYSYM, SCANCODE, MOUSE }

    public static class Key {
        public final int value;

        public Key(int value) {
            this.value = value;
        }
    }
}
