// Stand-in for Fabric Loader's ModInitializer (host program, not this mod).
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
