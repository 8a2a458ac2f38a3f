// Stand-in for Minecraft's Player (host game, not this mod): equipment, game mode, gliding and
// the attack-strength timer.
package net.minecraft.world.entity.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    /** Ticks for a full attack at the base attack speed of 4 per second. */
    private static final float ATTACK_STRENGTH_DELAY = 20.0F / 4.0F;

    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private boolean creative;
    private boolean fallFlying;
    private int attackStrengthTicker = (int) ATTACK_STRENGTH_DELAY;

    public Player(Level level) {
        super(level, 0.6F, 1.8F, 1.62F);
    }

    /** 3 blocks, and 2 more in creative mode. */
    public double entityInteractionRange() {
        // Fixed here; the real Player reads this from an attribute, so modifiers change it too.
        return creative ? 5.0 : 3.0;
    }

    public boolean isCreative() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public boolean isFallFlying() {
        return fallFlying;
    }

    public void setFallFlying(boolean fallFlying) {
        this.fallFlying = fallFlying;
    }

    public void tick() {
        attackStrengthTicker++;
    }

    public void resetAttackStrengthTicker() {
        attackStrengthTicker = 0;
    }

    /**
     * The delay is fixed; the real one comes from the attack speed attribute, so the held item
     * changes it.
     */
    public float getAttackStrengthScale(float partialTick) {
        return Math.max(0.0F, Math.min(1.0F, (attackStrengthTicker + partialTick) / ATTACK_STRENGTH_DELAY));
    }
}
