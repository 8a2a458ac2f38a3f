/*
 * Client startup that loads the crosshair settings first, then registers the crosshair renderer
 * and key bindings, so those settings are loaded before either registration happens.
 */
package com.dorraria.firstt;

import com.dorraria.firstt.client.CrosshairConfig;
import com.dorraria.firstt.client.CrosshairRenderer;
import com.dorraria.firstt.client.KeybindHandler;

import net.fabricmc.api.ClientModInitializer;

public class FirsttModClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		CrosshairConfig.load();
		CrosshairRenderer.register();
		KeybindHandler.register();
	}
}
