/*
 * Checks a start from a saved config: the entrypoints run, the start is logged, the HUD element is
 * registered, the datagen entrypoint is declared, and the editor can be opened two ways. start
 * writes a config with thickness 25, green, reach tint off and a single centre cell, and builds
 * the game on it. It then snapshots CrosshairData at once, before any test can change it.
 */
package com.dorraria.firstt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.dorraria.firstt.client.CrosshairData;
import com.dorraria.firstt.client.CrosshairScreen;
import com.google.gson.Gson;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.loader.api.FabricLoader;

/** Jobs 1-3, 8 and 9: the start, the client entrypoint and the two ways into the editor. */
class StartTest {
    static TestGame game;
    static CrosshairData.Snapshot atStart;

    @BeforeAll
    static void start() {
        boolean[][] dot = new boolean[15][15];
        dot[7][7] = true;
        // -16711936 is 0xFF00FF00 as a signed int, which is opaque green.
        game = new TestGame("{\"thickness\": 25, \"width\": 1, \"length\": 1, \"color\": -16711936,"
                + " \"reachTintEnabled\": false, \"grid\": " + new Gson().toJson(dot) + "}");
        atStart = CrosshairData.snapshot();
    }

    @BeforeEach
    void closeScreen() {
        // Only the screen is closed, not the settings, so every test still sees the config loaded
        // at start.
        game.mc.gui.setScreen(null);
    }

    @Test
    void modLoadsAndLogs() {
        assertTrue(game.startLog.contains("firstt - Simple Crosshair Editor loaded"), game.startLog);
    }

    @Test
    void clientStartLoadsSavedConfigAndDrawsItOnTheHud() {
        // The 25 in the file comes back as 10, the largest thickness.
        assertEquals(10, atStart.thickness);
        assertEquals(1, HudElementRegistry.elements().size());
        // The saved dot, clamped to thickness 10, covers 10 px around the centre in green.
        assertEquals(0xFF00FF00, game.hudPixel(4, 0));
        assertEquals(0xFF00FF00, game.hudPixel(-5, -5));
    }

    @Test
    void dataGeneratorIsDeclared() {
        assertInstanceOf(FirsttDataGenerator.class,
                FabricLoader.getInstance().getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class).get(0));
    }

    @Test
    void periodKeyOpensEditor() {
        game.mc.keyPressed(TestGame.PERIOD);
        // The press alone opens nothing; the editor appears only after the following tick.
        assertNull(game.screen());
        game.tick(1);
        assertInstanceOf(CrosshairScreen.class, game.screen());
    }

    @Test
    void modMenuConfigButtonOpensEditor() {
        // M is the key the test game uses for Mod Menu's config button, and it opens the factory's
        // screen at once, with no tick needed.
        game.key('M');
        assertInstanceOf(CrosshairScreen.class, game.screen());
    }
}
