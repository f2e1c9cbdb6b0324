// Stand-in for the game's Blaze3D: the desktop browser prints the address and opens no connection.
package com.mojang.blaze3d;

import java.net.URI;

public class Blaze3D {
    public static void openUri(URI uri) {
        System.out.println("Browser opens " + uri);
    }
}
