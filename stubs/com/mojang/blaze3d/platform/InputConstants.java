// Stand-in for Minecraft's InputConstants (host game, not this mod).
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}

    public enum Type { KEYSYM }
}
