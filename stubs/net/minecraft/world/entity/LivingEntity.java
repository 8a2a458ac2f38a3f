// Stand-in for Minecraft's LivingEntity (host game, not this mod).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private float health = 20.0F;

    public LivingEntity(Level level, float width, float height, float eyeHeight) {
        super(level, width, height, eyeHeight);
    }

    public boolean isAlive() {
        return health > 0;
    }
}
