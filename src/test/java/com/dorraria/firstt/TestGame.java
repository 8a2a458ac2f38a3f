package com.dorraria.firstt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import com.dorraria.firstt.client.CrosshairData;
import com.dorraria.firstt.client.CrosshairRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/** The stand-in game started on a fresh game directory, as Main starts it, played by keys and mouse. */
final class TestGame {
    static final int WIDTH = 1280;
    static final int HEIGHT = 720;
    static final int PERIOD = 46;
    static final int ESCAPE = Minecraft.KEY_ESCAPE;

    final Path gameDir;
    final Minecraft mc;
    final String startLog;

    /** configJson, when not null, is the saved config found at start. */
    TestGame(String configJson) {
        try {
            gameDir = Files.createTempDirectory("firstt-game");
            if (configJson != null) {
                Files.createDirectories(gameDir.resolve("config"));
                Files.writeString(configFile(), configJson);
            }
            PrintStream err = System.err;
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            System.setErr(new PrintStream(log, true));
            try {
                mc = new Minecraft(gameDir, WIDTH, HEIGHT);
            } finally {
                System.setErr(err);
            }
            startLog = log.toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    Path configFile() {
        return gameDir.resolve("config/firstt_crosshair.json");
    }

    /** No screen, the start's window size, default settings, and the player 3 blocks from the mob with nothing in hand. */
    void reset() {
        mc.gui.setScreen(null);
        mc.resize(WIDTH, HEIGHT);
        CrosshairData.apply(new CrosshairData.Snapshot());
        mc.player.setPos(0.5, 0, 7.5);
        mc.player.setCreative(false);
        mc.player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        mc.player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        mc.player.setFallFlying(false);
        mc.level.blocks.clear();
        tick(10);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) mc.tick();
    }

    /** A key press, then a tick, as the game handles it. */
    void key(int key) {
        mc.keyPressed(key);
        mc.tick();
    }

    Screen screen() {
        return mc.gui.screen();
    }

    void click(double x, double y, int button) {
        mc.mousePressed(x, y, button);
        mc.mouseReleased(x, y, button);
    }

    void drag(double x1, double y1, double x2, double y2, int button) {
        mc.mousePressed(x1, y1, button);
        mc.mouseDragged(x2, y2, button, x2 - x1, y2 - y1);
        mc.mouseReleased(x2, y2, button);
    }

    AbstractWidget widget(String label) {
        return screen().children().stream().filter(w -> w.getMessage().getString().equals(label)).findFirst()
                .orElseThrow(() -> new AssertionError("No widget " + label));
    }

    AbstractWidget widget(int index) {
        return screen().children().get(index);
    }

    void press(String label) {
        AbstractWidget w = widget(label);
        click(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0, 0);
    }

    /** Clicks a slider where its value is fraction (0..1). */
    void slide(AbstractWidget slider, double fraction) {
        click(slider.getX() + 4 + fraction * (slider.getWidth() - 8), slider.getY() + 5, 0);
    }

    /** The centre of editor grid cell (x, y) on screen. */
    double[] cell(int x, int y) {
        int size = screenField("gridPixelSize");
        return new double[] {screenField("gridX") + x * size + size / 2.0, screenField("gridY") + y * size + size / 2.0};
    }

    private int screenField(String name) {
        try {
            Field field = screen().getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.getInt(screen());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The frame's colour at an offset from the HUD crosshair centre. */
    int hudPixel(int dx, int dy) {
        return mc.render(0, 0).getRGB(CrosshairRenderer.vanillaCrosshairCenter(WIDTH) + dx, CrosshairRenderer.vanillaCrosshairCenter(HEIGHT) + dy);
    }
}
