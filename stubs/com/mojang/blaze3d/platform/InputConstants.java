// Stand-in for Minecraft's input constants: the kinds of key a mapping is bound to.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    /**
     * Minecraft also has SCANCODE.
     */
    public enum Type {
        KEYSYM,
        MOUSE
    }
}
