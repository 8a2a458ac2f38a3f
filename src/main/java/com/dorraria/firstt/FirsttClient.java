/*
 * Client entry point: loads the crosshair configuration first, then registers the HUD crosshair
 * renderer and the key that opens the editor.
 */
package com.dorraria.firstt;

import com.dorraria.firstt.client.CrosshairConfig;
import com.dorraria.firstt.client.CrosshairRenderer;
import com.dorraria.firstt.client.KeybindHandler;

import net.fabricmc.api.ClientModInitializer;

public class FirsttClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		CrosshairConfig.load();
		CrosshairRenderer.register();
		KeybindHandler.register();
	}
}
