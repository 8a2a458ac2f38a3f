// Stand-in for Fabric API's FabricDataGenerator (host program, not this mod); the mod calls
// nothing on it.
package net.fabricmc.fabric.api.datagen.v1;

public class FabricDataGenerator {
}
