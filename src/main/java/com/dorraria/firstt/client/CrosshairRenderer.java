/*
 * Draws the custom crosshair on the HUD each frame from the settings in CrosshairData. render
 * decides whether to draw at all, and picks the normal or reach-tint color by running getMaxReach
 * and then getTargetEntityHitResult. Everything is centred where the vanilla crosshair sits. It
 * then draws the pixel grid, an elytra icon rasterised from a built-in 16x16 mask, and an attack
 * cooldown bar, each placed by offsets from that centre.
 */
package com.dorraria.firstt.client;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class CrosshairRenderer {

    private static final Identifier ELYTRA_TEXTURE = Identifier.fromNamespaceAndPath("firstt", "textures/gui/elytra_indicator.png");
    /**
     * Side length of the built-in mask in source pixels; below this display size the icon is
     * shrunk by a different method.
     */
    private static final int ELYTRA_TEXTURE_SIZE = 16;
    /**
     * Outer size of the cooldown bar in GUI pixels; the white fill sits one pixel inside it, so it
     * is at most 14 wide and 2 tall.
     */
    private static final int COOLDOWN_BAR_WIDTH = 16;
    private static final int COOLDOWN_BAR_HEIGHT = 4;

    public static void register() {
        // Added after the other HUD elements; the frame delta passed to the callback is not used.
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("firstt", "crosshair"), (context, tickDelta) -> render(context));
    }

    /**
     * Returns the reach used for the tint: 3.0 without a player, otherwise the interaction range,
     * raised to at least 6.0 in creative and to at least 5.0 for a spear-like held item. For
     * example, a range of 3.0 with an item path containing "trident" becomes 5.0.
     */
    private static double getMaxReach(Minecraft client) {
        if (client.player == null) {
            return 3.0;
        }

        double reach = client.player.entityInteractionRange();
        if (client.player.isCreative()) {
            reach = Math.max(reach, 6.0);
        }

        ItemStack mainHand = client.player.getMainHandItem();
        if (!mainHand.isEmpty()) {
            // Both the registry path and the translation key are lowercased and matched by
            // substring, so any item whose name merely contains one of these words also counts.
            String idStr = BuiltInRegistries.ITEM.getKey(mainHand.getItem()).getPath().toLowerCase();
            String descId = mainHand.getItem().getDescriptionId().toLowerCase();
            if (idStr.contains("spear") || idStr.contains("trident") || idStr.contains("lance") ||
                    idStr.contains("pike") || idStr.contains("halberd") || idStr.contains("glaive") ||
                    descId.contains("spear") || descId.contains("trident") || descId.contains("lance") ||
                    descId.contains("pike") || descId.contains("halberd") || descId.contains("glaive")) {
                reach = Math.max(reach, 5.0);
            }
        }

        return reach;
    }

    /**
     * Only living entities that are alive and are not the player count, so dropped items and the
     * player's own body never trigger the tint.
     */
    private static boolean isValidTargetEntity(Entity entity, Player player) {
        return entity instanceof LivingEntity living && living.isAlive() && entity != player;
    }

    /**
     * Returns the entity the view is aimed at within reach, or null. It first accepts the game's
     * own hit result, then casts its own ray along the camera view when that result is not a valid
     * entity in range.
     */
    private static EntityHitResult getTargetEntityHitResult(Minecraft client, double maxReach) {
        if (client.player == null || client.getCameraEntity() == null) {
            return null;
        }

        if (client.hitResult instanceof EntityHitResult entityHit && isValidTargetEntity(entityHit.getEntity(), client.player)) {
            Vec3 cameraPos = client.getCameraEntity().getEyePosition();
            // The 0.5 allowance accepts hits just past the reach; with reach 3.0, a hit point 3.4
            // blocks from the eye still counts.
            if (cameraPos.distanceTo(entityHit.getLocation()) <= maxReach + 0.5) {
                return entityHit;
            }
        }

        Entity camera = client.getCameraEntity();
        Vec3 cameraPos = camera.getEyePosition();
        Vec3 rotationVec = camera.getViewVector(1.0f);
        double effectiveReach = maxReach;
        // The block ray ignores fluids and uses partial tick 1.0, matching the view vector above.
        HitResult blockHit = camera.pick(maxReach, 1.0f, false);

        // A block in the way shortens the distance at which entities count as targets
        if (blockHit != null && blockHit.getType() != HitResult.Type.MISS) {
            double blockDist = cameraPos.distanceTo(blockHit.getLocation());
            // Example: reach 5.0 with a wall 2.0 away gives an effective reach of 2.0, so a mob
            // behind the wall is not picked.
            effectiveReach = Math.min(effectiveReach, blockDist);
        }

        Vec3 endPos = cameraPos.add(rotationVec.x * effectiveReach, rotationVec.y * effectiveReach, rotationVec.z * effectiveReach);
        // The camera's box is swept along the view by the effective reach and grown by 1 on every
        // side, giving a broad region that the ray test then narrows.
        AABB searchBox = camera.getBoundingBox().expandTowards(rotationVec.scale(effectiveReach)).inflate(1.0, 1.0, 1.0);

        // The last argument is a squared distance, hence the squared reach; only entities passing
        // isValidTargetEntity are tested.
        EntityHitResult customHit = ProjectileUtil.getEntityHitResult(camera, cameraPos, endPos, searchBox, target -> isValidTargetEntity(target, client.player), effectiveReach * effectiveReach);
        if (customHit != null && cameraPos.distanceTo(customHit.getLocation()) <= effectiveReach + 0.5) {
            return customHit;
        }

        return null;
    }

    private static void render(GuiGraphicsExtractor context) {
        Minecraft client = Minecraft.getInstance();
        // Nothing is drawn before a player exists or while any screen is open.
        if (client.player == null) return;
        if (client.gui.screen() != null) return;

        int color = CrosshairData.color;

        // The tint replaces the base color only when it is enabled and a valid target is found.
        if (CrosshairData.reachTintEnabled) {
            double maxReach = getMaxReach(client);
            EntityHitResult targetHit = getTargetEntityHitResult(client, maxReach);
            if (targetHit != null) {
                color = CrosshairData.reachTintColor;
            }
        }

        // Both axes use the vanilla centering formula, so the custom crosshair lines up with where
        // the default one would be.
        int centerX = vanillaCrosshairCenter(context.guiWidth());
        int centerY = vanillaCrosshairCenter(context.guiHeight());

        drawCrosshairPixels(context, centerX, centerY, color);

        if (shouldShowElytraIndicator(client)) {
            // Opacity scales the configured color's alpha, and the size is clamped to the
            // configured limits before drawing.
            int elytraColor = withElytraOpacity(CrosshairData.elytraIndicatorColor);
            int size = Math.max(CrosshairData.ELYTRA_SIZE_MIN, Math.min(CrosshairData.ELYTRA_SIZE_MAX, CrosshairData.elytraIndicatorSize));
            drawElytraIndicator(context, centerX + CrosshairData.elytraOffsetX, centerY + CrosshairData.elytraOffsetY, elytraColor, size);
        }

        if (CrosshairData.showAttackCooldown) {
            // Drawn last, so the bar lies over the crosshair and the elytra icon.
            drawCooldownIndicator(context, client, centerX, centerY);
        }
    }

    public static void drawCrosshairPixels(GuiGraphicsExtractor context, int centerX, int centerY, int color) {
        if (!CrosshairData.hasPixels()) return;

        // Each setting is clamped to at least 1, so a zero or negative value cannot yield an empty
        // or inverted rectangle.
        int baseSize = Math.max(1, CrosshairData.thickness);
        int widthScale = Math.max(1, CrosshairData.width);
        int lengthScale = Math.max(1, CrosshairData.length);

        // 15x15 grid, cell 7 is the center
        for (int x = 0; x < CrosshairData.GRID_SIZE; x++) {
            for (int y = 0; y < CrosshairData.GRID_SIZE; y++) {
                if (CrosshairData.grid[x][y]) {
                    int pixelWidth = baseSize * widthScale;
                    int pixelHeight = baseSize * lengthScale;
                    // Cells are spaced by the width and length scales, and each rectangle is
                    // thickness times that scale, centred on its spot. Example: thickness 2, width
                    // 3, cell x 9 gives offset 2, width 6 and drawX centerX + 6 - 3, covering
                    // centerX+3 to centerX+9.
                    int offsetX = x - 7;
                    int offsetY = y - 7;
                    int drawX = centerX + (offsetX * widthScale) - pixelWidth / 2;
                    int drawY = centerY + (offsetY * lengthScale) - pixelHeight / 2;

                    context.fill(drawX, drawY, drawX + pixelWidth, drawY + pixelHeight, color);
                }
            }
        }
    }

    private static void drawCooldownIndicator(GuiGraphicsExtractor context, Minecraft client, int centerX, int centerY) {
        // Attack strength from 0 to 1 at partial tick 0, where 1 means fully recharged.
        float progress = client.player.getAttackStrengthScale(0.0f);
        int indicatorX = centerX + CrosshairData.cooldownOffsetX;
        // The vertical position adds an extra offset from CrosshairData on top of the configured
        // one.
        int indicatorY = centerY + CrosshairData.cooldownOffsetY + CrosshairData.getAutoCooldownExtraOffset();
        int barLeft = indicatorX - COOLDOWN_BAR_WIDTH / 2;
        context.fill(barLeft, indicatorY, barLeft + COOLDOWN_BAR_WIDTH, indicatorY + COOLDOWN_BAR_HEIGHT, 0x66000000);

        int fillMaxWidth = COOLDOWN_BAR_WIDTH - 2;
        // Example: progress 0.5 gives (int)(0.5 * 14) = 7 filled pixels; truncation means the bar
        // is full only at 1.0.
        int filled = (int)(progress * fillMaxWidth);
        context.fill(barLeft + 1, indicatorY + 1, barLeft + 1 + filled, indicatorY + COOLDOWN_BAR_HEIGHT - 1, 0xFFFFFFFF);
    }

    private static boolean shouldShowElytraIndicator(Minecraft client) {
        if (!CrosshairData.elytraIndicatorEnabled || client.player == null) return false;
        // Only an elytra in the chest slot counts; with gliding-only enabled, the player must also
        // be fall flying.
        if (client.player.getItemBySlot(EquipmentSlot.CHEST).getItem() != Items.ELYTRA) return false;
        return !CrosshairData.elytraIndicatorGlidingOnly || client.player.isFallFlying();
    }

    /**
     * Example: a scaled width of 480 gives 465 / 2 + 7 = 232 + 7 = 239, since integer division
     * rounds the sprite's left edge down.
     */
    public static int vanillaCrosshairCenter(int scaledSize) {
        // Center of the vanilla 15px crosshair sprite
        return (scaledSize - 15) / 2 + 7;
    }

    private static int withElytraOpacity(int color) {
        int opacity = Math.max(CrosshairData.ELYTRA_OPACITY_MIN, Math.min(CrosshairData.ELYTRA_OPACITY_MAX, CrosshairData.elytraIndicatorOpacity));
        // Scales the existing alpha by opacity/255 and keeps the RGB bits. For example, alpha 255
        // with opacity 128 gives 128, and alpha 128 with opacity 128 gives 64.
        int alpha = (color >>> 24) * opacity / 255;
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    public static void drawElytraIndicator(GuiGraphicsExtractor context, int centerX, int centerY, int color, int displaySize) {
        // The icon is centred on the given point, with half the size rounded down for odd sizes.
        int left = centerX - displaySize / 2;
        int top = centerY - displaySize / 2;

        // Smaller sizes map forward so every marked source pixel lands somewhere; sampling here
        // could skip whole rows or columns of the mask.
        if (displaySize < ELYTRA_TEXTURE_SIZE) {
            boolean[][] pixels = scaledDownMask(displaySize);
            for (int y = 0; y < displaySize; y++) {
                for (int x = 0; x < displaySize; x++) {
                    if (pixels[x][y]) {
                        context.fill(left + x, top + y, left + x + 1, top + y + 1, color);
                    }
                }
            }
            return;
        }

        for (int dy = 0; dy < displaySize; dy++) {
            // Samples the source pixel under each target pixel's centre. At size 32, rows 0 and 1
            // read source row 0 and rows 2 and 3 read row 1, so each mask pixel becomes a 2x2
            // block.
            int sourceY = (dy * ELYTRA_TEXTURE_SIZE + ELYTRA_TEXTURE_SIZE / 2) / displaySize;
            for (int dx = 0; dx < displaySize; dx++) {
                int sourceX = (dx * ELYTRA_TEXTURE_SIZE + ELYTRA_TEXTURE_SIZE / 2) / displaySize;
                if (maskPixel(sourceX, sourceY)) {
                    context.fill(left + dx, top + dy, left + dx + 1, top + dy + 1, color);
                }
            }
        }
    }

    /**
     * 16 strings of 16 characters, read as row then column; '#' marks a drawn pixel and '.' an
     * empty one.
     */
    private static final String[] ELYTRA_MASK = {
        "................",
        "................",
        "....########....",
        "..##..####..##..",
        ".#....#..#....#.",
        ".#....#..#....#.",
        ".#....#..#....#.",
        ".#....#..#....#.",
        ".#....#..#....#.",
        ".#....#..#....#.",
        "..#...#..#...#..",
        "..#...#..#...#..",
        "...#.#....#.#...",
        "...##......##...",
        "................",
        "................"
    };

    /**
     * Each marked source pixel sets the target pixel it falls into, so several can merge; at size
     * 8, source column 5 maps to 5 * 8 / 16 = 2. The result is indexed [x][y], unlike the
     * row-first mask.
     */
    private static boolean[][] scaledDownMask(int displaySize) {
        boolean[][] pixels = new boolean[displaySize][displaySize];
        for (int sourceY = 0; sourceY < ELYTRA_TEXTURE_SIZE; sourceY++) {
            for (int sourceX = 0; sourceX < ELYTRA_TEXTURE_SIZE; sourceX++) {
                if (ELYTRA_MASK[sourceY].charAt(sourceX) == '#') {
                    int x = Math.min(displaySize - 1, sourceX * displaySize / ELYTRA_TEXTURE_SIZE);
                    int y = Math.min(displaySize - 1, sourceY * displaySize / ELYTRA_TEXTURE_SIZE);
                    pixels[x][y] = true;
                }
            }
        }
        return pixels;
    }

    private static boolean maskPixel(int x, int y) {
        // Coordinates are clamped into the mask, so an out-of-range sample reads the nearest edge
        // pixel.
        int sampleX = Math.max(0, Math.min(ELYTRA_TEXTURE_SIZE - 1, x));
        int sampleY = Math.max(0, Math.min(ELYTRA_TEXTURE_SIZE - 1, y));
        return ELYTRA_MASK[sampleY].charAt(sampleX) == '#';
    }
}
