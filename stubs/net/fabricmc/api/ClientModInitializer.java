// Stand-in for Fabric Loader's ClientModInitializer (host program, not this mod).
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
