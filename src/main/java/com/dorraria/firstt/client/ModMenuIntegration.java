package com.dorraria.firstt.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.minecraft.client.gui.screens.Screen;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<Screen> getModConfigScreenFactory() {
        // Mod Menu's config button opens the crosshair editor screen, which returns to Mod Menu.
        return parent -> new CrosshairScreen(parent);
    }
}
