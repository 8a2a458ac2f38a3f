/*
 * Common entry point for the mod; on initialization it only writes a startup message through a
 * logger named by the mod id.
 */
package com.dorraria.firstt;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Firstt implements ModInitializer {
	public static final String MOD_ID = "firstt";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Simple Crosshair Editor loaded");
	}
}
