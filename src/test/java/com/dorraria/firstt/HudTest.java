/*
 * Checks what the registered HUD element draws by reading pixels of a whole frame at offsets from
 * the crosshair centre. Tests change the world with key presses: W and S step the player towards
 * or away from the mob, C toggles creative, 2 holds a trident, B adds or removes a block between
 * player and mob, E equips the elytra and G glides. Settings are set directly on CrosshairData.
 * reset before each test puts the player 3 blocks from the mob with default settings, and
 * BACKGROUND is the colour the frame is filled with before the HUD is drawn.
 */
package com.dorraria.firstt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.dorraria.firstt.client.CrosshairData;

/** Jobs 4-7: what the HUD element draws over the stand-in world. */
class HudTest {
    static final int WHITE = 0xFFFFFFFF;
    static final int RED = 0xFFFF0000;
    static final int BACKGROUND = 0xFF5B7A99;
    static TestGame game;

    @BeforeAll
    static void start() {
        game = new TestGame(null);
    }

    @BeforeEach
    void reset() {
        game.reset();
    }

    @Test
    void crosshairDrawsGridCellsScaledAroundTheCentre() {
        // At 4 blocks the mob is out of survival reach, so the crosshair draws in untinted white.
        // The default grid is empty, so the centre still shows background.
        game.key('S');
        assertEquals(BACKGROUND, game.hudPixel(0, 0));
        CrosshairData.applyPreset(CrosshairData.Preset.PLUS);
        // Width 2: the arm's last cell, 3 cells right, covers x + 5..6; length 2 the same downwards.
        assertEquals(WHITE, game.hudPixel(6, 0));
        assertEquals(WHITE, game.hudPixel(0, 6));
        assertEquals(BACKGROUND, game.hudPixel(8, 0));
        // Width stretches the cells only across: x 8 fills, while y 8, which length governs, stays
        // empty.
        CrosshairData.width = 3;
        assertEquals(WHITE, game.hudPixel(8, 0));
        assertEquals(BACKGROUND, game.hudPixel(0, 8));
    }

    @Test
    void reachTintFollowsReachRules() {
        CrosshairData.applyPreset(CrosshairData.Preset.DOT);
        assertEquals(RED, game.hudPixel(0, 0), "survival, 3 blocks");
        game.key('S');
        assertEquals(WHITE, game.hudPixel(0, 0), "survival, 4 blocks");
        game.key('C');
        assertEquals(RED, game.hudPixel(0, 0), "creative, 4 blocks");
        game.key('S');
        game.key('S');
        assertEquals(RED, game.hudPixel(0, 0), "creative, 6 blocks");
        game.key('S');
        assertEquals(WHITE, game.hudPixel(0, 0), "creative, 7 blocks");
        game.key('C');
        // Three W steps bring the player from 7 back to 4 blocks, and the C before them restored
        // survival, so only the trident decides the tint at 4 blocks.
        for (int i = 0; i < 3; i++) game.key('W');
        game.key('2');
        assertEquals(RED, game.hudPixel(0, 0), "trident, 4 blocks");
        game.key('S');
        game.key('S');
        assertEquals(WHITE, game.hudPixel(0, 0), "trident, 6 blocks");
        game.reset();
        CrosshairData.applyPreset(CrosshairData.Preset.DOT);
        // The wall at z 9 to 10 stands at eye height between the player at 7.5 and the mob at
        // 10.5.
        game.key('B');
        assertEquals(WHITE, game.hudPixel(0, 0), "block in between");
        game.key('B');
        CrosshairData.reachTintEnabled = false;
        assertEquals(WHITE, game.hudPixel(0, 0), "tint off");
    }

    @Test
    void cooldownBarEmptiesOnAttackAndRefills() {
        // The bar's fill starts 1 px into the 16x4 bar, 18 px below the centre.
        assertEquals(WHITE, game.hudPixel(-7, 19));
        // A left click with no screen open restarts the attack cooldown, which empties the bar.
        game.mc.mousePressed(100, 100, 0);
        assertNotEquals(WHITE, game.hudPixel(-7, 19));
        game.tick(5);
        assertEquals(WHITE, game.hudPixel(-7, 19));
        // A big crosshair pushes the bar down by 7 * 3 + 12 / 2 - 8 = 19 px.
        CrosshairData.applyPreset(CrosshairData.Preset.DOT);
        CrosshairData.thickness = 4;
        CrosshairData.length = 3;
        assertEquals(BACKGROUND, game.hudPixel(-7, 19));
        assertEquals(WHITE, game.hudPixel(-7, 19 + 19));
    }

    @Test
    void elytraIconShowsWithElytraInItsColour() {
        // Mask row 2, column 4 of the 16 px icon centred 14 px below the crosshair centre.
        assertEquals(BACKGROUND, game.hudPixel(-4, 8));
        game.key('E');
        assertEquals(WHITE, game.hudPixel(-4, 8));
        CrosshairData.elytraIndicatorColor = 0xFF00FF00;
        assertEquals(0xFF00FF00, game.hudPixel(-4, 8));
        // With gliding only on, the icon hides until G starts gliding.
        CrosshairData.elytraIndicatorGlidingOnly = true;
        assertEquals(BACKGROUND, game.hudPixel(-4, 8));
        game.key('G');
        assertEquals(0xFF00FF00, game.hudPixel(-4, 8));
        CrosshairData.elytraIndicatorOpacity = 0;
        assertEquals(BACKGROUND, game.hudPixel(-4, 8));
    }
}
