// Stand-in for Minecraft's Items (host game, not this mod): the items the stand-in world uses.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item ELYTRA = register("elytra");
    public static final Item TRIDENT = register("trident");

    private Items() {}

    private static Item register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return BuiltInRegistries.ITEM.register(id, new Item("item." + id.getNamespace() + "." + id.getPath()));
    }
}
