// Stand-in for Minecraft's Entity (host game, not this mod): a box in the level. There is no mouse
// look: every entity looks straight ahead, along +z.
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final Level level;
    private final float width;
    private final float height;
    private final float eyeHeight;
    private Vec3 position = new Vec3(0, 0, 0);

    public Entity(Level level, float width, float height, float eyeHeight) {
        this.level = level;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
        level.entities.add(this);
    }

    public Level level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 getEyePosition() {
        return position.add(0, eyeHeight, 0);
    }

    public Vec3 getViewVector(float partialTick) {
        return new Vec3(0, 0, 1);
    }

    public AABB getBoundingBox() {
        return new AABB(position.x - width / 2, position.y, position.z - width / 2,
                position.x + width / 2, position.y + height, position.z + width / 2);
    }

    /** The nearest block along the view ray within distance, else a miss at its end. */
    public HitResult pick(double distance, float partialTick, boolean includeFluids) {
        Vec3 from = getEyePosition();
        Vec3 to = from.add(getViewVector(partialTick).scale(distance));
        HitResult nearest = new HitResult(to, HitResult.Type.MISS);
        for (AABB block : level.blocks) {
            Optional<Vec3> hit = block.clip(from, to);
            if (hit.isPresent() && from.distanceToSqr(hit.get()) < from.distanceToSqr(nearest.getLocation())) {
                nearest = new HitResult(hit.get(), HitResult.Type.BLOCK);
            }
        }
        return nearest;
    }
}
