// Stand-in for Fabric API's KeyMappingHelper (host program, not this mod). A KeyMapping joins
// the game's list when it is created, as in the game itself.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private KeyMappingHelper() {}

    public static KeyMapping registerKeyMapping(KeyMapping keyMapping) {
        return keyMapping;
    }
}
