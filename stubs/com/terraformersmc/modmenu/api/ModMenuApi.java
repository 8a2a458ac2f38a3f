// Stand-in for Mod Menu's ModMenuApi (host program, not this mod).
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
