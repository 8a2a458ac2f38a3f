/*
 * Registers a key mapping in its own category, defaulting to the period key, and an end-of-tick
 * listener that opens the crosshair editor when it is pressed. register must run once before the
 * key can be used.
 */
package com.dorraria.firstt.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

public class KeybindHandler {
    private static KeyMapping openEditorKey;

    public static void register() {
        KeyMapping.Category category = KeyMapping.Category.register(
                Identifier.fromNamespaceAndPath("firstt", "crosshair_editor"));
        // 46 is the GLFW key code for the period key
        openEditorKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "Crosshair Editor", InputConstants.Type.KEYSYM, 46, category));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Draining every queued click means each press made within a tick opens a fresh editor
            // screen with no parent.
            while (openEditorKey.consumeClick()) {
                client.setScreenAndShow(new CrosshairScreen(null));
            }
        });
    }
}
