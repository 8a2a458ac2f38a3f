// Stand-in for Minecraft's EquipmentSlot (host game, not this mod).
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, CHEST }
