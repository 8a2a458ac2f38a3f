// Stand-in for Fabric API's DataGeneratorEntrypoint (host program, not this mod).
package net.fabricmc.fabric.api.datagen.v1;

public interface DataGeneratorEntrypoint {
    void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator);
}
