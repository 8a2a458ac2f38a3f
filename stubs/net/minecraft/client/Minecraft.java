// Stand-in for Minecraft's client (host game, not this mod): loads the mods as Fabric does,
// holds a small world (the player, a mob ahead and a block that can stand between them), ticks
// it, draws the HUD and the open screen, and hands input on. Keys are GLFW key codes.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Minecraft {
    public static final int KEY_ESCAPE = 256;
    /** Stands in for Mod Menu's config button. */
    public static final int KEY_MOD_MENU = 'M';
    private static Minecraft instance;

    public final Gui gui = new Gui();
    public final Font font = new Font();
    public final Level level = new Level();
    public final Player player = new Player(level);
    public final LivingEntity mob = new LivingEntity(level, 0.6F, 1.95F, 1.74F);
    /** The block the B key puts between the player and the mob, at eye height. */
    private final AABB wall = new AABB(0, 1, 9, 1, 2, 10);
    public HitResult hitResult;
    private final List<ModMenuApi> modMenu;
    private int width;
    private int height;

    public Minecraft(Path gameDir, int width, int height) throws IOException {
        instance = this;
        this.width = width;
        this.height = height;
        player.setPos(0.5, 0, 7.5);
        mob.setPos(0.5, 0, 10.5);
        FabricLoader loader = FabricLoader.getInstance();
        loader.load(gameDir);
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        modMenu = loader.getEntrypoints("modmenu", ModMenuApi.class);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Entity getCameraEntity() {
        // Always the player here, while the game returns its current camera entity, which can be
        // another entity when spectating.
        return player;
    }

    public void setScreenAndShow(Screen screen) {
        gui.setScreen(screen);
        if (screen != null) screen.init(width, height);
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        if (gui.screen() != null) gui.screen().resize(width, height);
    }

    public void tick() {
        player.tick();
        pick();
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
            listener.onEndTick(this);
        }
    }

    /** The living entity on the view ray within the interaction range and before any block, else that block or a miss. */
    private void pick() {
        Vec3 eye = player.getEyePosition();
        Vec3 view = player.getViewVector(1.0F);
        // Here both entities and blocks are picked within the entity interaction range; the game
        // limits blocks by the block interaction range.
        double range = player.entityInteractionRange();
        HitResult block = player.pick(range, 1.0F, false);
        double reach = block.getType() == HitResult.Type.MISS ? range : eye.distanceTo(block.getLocation());
        AABB box = player.getBoundingBox().expandTowards(view.scale(reach)).inflate(1.0, 1.0, 1.0);
        EntityHitResult entity = ProjectileUtil.getEntityHitResult(player, eye, eye.add(view.scale(reach)), box,
                e -> e instanceof LivingEntity living && living.isAlive(), reach * reach);
        hitResult = entity != null ? entity : block;
    }

    public void keyPressed(int key) {
        Screen screen = gui.screen();
        if (key == KEY_MOD_MENU) {
            for (ModMenuApi api : modMenu) setScreenAndShow(api.getModConfigScreenFactory().create(screen));
            return;
        }
        if (screen != null) {
            // Keys other than Escape never reach an open screen here, and Escape calls onClose
            // directly; the game passes keys to the screen's keyPressed, which closes only when
            // shouldCloseOnEsc allows.
            if (key == KEY_ESCAPE) screen.onClose();
            return;
        }
        KeyMapping.click(key);
        boolean wearingElytra = wearingElytra();
        switch (key) {
            case 'W' -> movePlayer(1);
            case 'S' -> movePlayer(-1);
            case '1' -> player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
            case '2' -> player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.TRIDENT));
            case 'E' -> {
                player.setItemSlot(EquipmentSlot.CHEST, wearingElytra ? ItemStack.EMPTY : new ItemStack(Items.ELYTRA));
                player.setFallFlying(false);
            }
            case 'G' -> player.setFallFlying(wearingElytra && !player.isFallFlying());
            case 'C' -> player.setCreative(!player.isCreative());
            case 'B' -> {
                if (!level.blocks.remove(wall)) level.blocks.add(wall);
            }
            default -> { }
        }
    }

    /** Steps along the view; the mob stays 2 to 10 blocks ahead. */
    private void movePlayer(int blocks) {
        Vec3 pos = player.position();
        player.setPos(pos.x, pos.y, Math.max(0.5, Math.min(8.5, pos.z + blocks)));
    }

    public void mousePressed(double x, double y, int button) {
        Screen screen = gui.screen();
        if (screen != null) {
            screen.mouseClicked(new MouseButtonEvent(x, y, button), false);
        } else if (button == 0) {
            player.resetAttackStrengthTicker();
        }
    }

    public void mouseDragged(double x, double y, int button, double deltaX, double deltaY) {
        if (gui.screen() != null) gui.screen().mouseDragged(new MouseButtonEvent(x, y, button), deltaX, deltaY);
    }

    public void mouseReleased(double x, double y, int button) {
        if (gui.screen() != null) gui.screen().mouseReleased(new MouseButtonEvent(x, y, button));
    }

    /** One frame: the world's status line, the HUD elements in order, then the open screen. */
    public BufferedImage render(int mouseX, int mouseY) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        GuiGraphicsExtractor context = new GuiGraphicsExtractor(image);
        // The world is drawn as one flat colour, the value HudTest.BACKGROUND expects, instead of
        // a rendered scene.
        context.fill(0, 0, width, height, 0xFF5B7A99);
        context.text(font, status(), 4, 4, 0xFFFFFFFF, true);
        for (HudElement element : HudElementRegistry.elements()) {
            element.extractRenderState(context, 0.0F);
        }
        if (gui.screen() != null) gui.screen().extractRenderState(context, mouseX, mouseY, 0.0F);
        return image;
    }

    private boolean wearingElytra() {
        return player.getItemBySlot(EquipmentSlot.CHEST).getItem() == Items.ELYTRA;
    }

    private String status() {
        return String.format("Mob %.0f blocks ahead | %s | Hand: %s | Elytra: %s | Block between: %s",
                mob.position().z - player.position().z, player.isCreative() ? "Creative" : "Survival",
                player.getMainHandItem().isEmpty() ? "empty" : "trident",
                wearingElytra() ? (player.isFallFlying() ? "gliding" : "on") : "off",
                level.blocks.contains(wall) ? "yes" : "no");
    }
}
