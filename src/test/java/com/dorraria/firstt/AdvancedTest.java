/*
 * Checks the editor's advanced page by driving a TestGame with keys and mouse clicks, then reading
 * CrosshairData fields, widget labels and HUD pixels. One game serves the whole class, so
 * openAdvancedPage resets it before every test, opens the editor with the period key and presses
 * Advanced Page. Each test therefore starts on that page with default settings. Widgets are found
 * either by their position among the screen's children or by their exact label. widget(label)
 * throws when no label matches, so a bare lookup works as an assertion.
 */
package com.dorraria.firstt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.dorraria.firstt.client.CrosshairData;

/** Jobs 17-21: the advanced page, its two layouts and moving the indicators. */
class AdvancedTest {
    static TestGame game;

    @BeforeAll
    static void start() {
        game = new TestGame(null);
    }

    @BeforeEach
    void openAdvancedPage() {
        game.reset();
        game.key(TestGame.PERIOD);
        game.press("Advanced Page");
    }

    @Test
    void attackTintSlidersAndHue() {
        // A third of the track gives 120 of 360 degrees, which here is pure green at full alpha.
        game.slide(game.widget(1), 1 / 3.0);
        assertEquals("Hue 120", game.widget(1).getMessage().getString());
        assertEquals(0xFF00FF00, CrosshairData.reachTintColor);
        game.slide(game.widget(13), 1);
        game.slide(game.widget(11), 0.5);
        assertEquals(0xFF80FFFF, CrosshairData.reachTintColor);
    }

    @Test
    void elytraIconControls() {
        game.slide(game.widget(8), 0);
        assertEquals("8px", game.widget(8).getMessage().getString());
        game.slide(game.widget(10), 0.5);
        assertEquals("50%", game.widget(10).getMessage().getString());
        game.slide(game.widget(2), 0);
        game.press("Gliding: OFF");
        assertEquals(8, CrosshairData.elytraIndicatorSize);
        // Half the opacity track gives 128 of 255, which the label shows as 50%.
        assertEquals(128, CrosshairData.elytraIndicatorOpacity);
        assertEquals(0xFF00FFFF, CrosshairData.elytraIndicatorColor);
        assertTrue(CrosshairData.elytraIndicatorGlidingOnly);
        // The press flipped the button's label from Gliding: OFF, and this lookup fails if it did
        // not.
        game.widget("Gliding: ON");
    }

    @Test
    void togglesTurnTheirHudPartsOff() {
        // The editor was opened with nothing changed, so Escape closes it at once and keys reach
        // the world again; E then puts on the elytra.
        game.key(TestGame.ESCAPE);
        CrosshairData.applyPreset(CrosshairData.Preset.DOT);
        game.key('E');
        // The tinted dot, the elytra icon, and the bar 18 + 7 px below the centre.
        assertEquals(HudTest.RED, game.hudPixel(0, 0));
        assertEquals(HudTest.WHITE, game.hudPixel(-4, 8));
        assertEquals(HudTest.WHITE, game.hudPixel(-7, 26));
        game.key(TestGame.PERIOD);
        game.press("Advanced Page");
        game.press("Reach Tint: ON");
        game.press("Elytra: ON");
        game.press("Cooldown Indicator: ON");
        game.widget("Cooldown Indicator: OFF");
        game.key(TestGame.ESCAPE);
        // With toggles changed, Escape brings up the save prompt instead of closing, and Save
        // writes the settings and closes the editor so the HUD is drawn with no screen over it.
        game.press("Save");
        assertEquals(HudTest.WHITE, game.hudPixel(0, 0));
        assertEquals(HudTest.BACKGROUND, game.hudPixel(-4, 8));
        assertEquals(HudTest.BACKGROUND, game.hudPixel(-7, 26));
    }

    @Test
    void compactLayoutUpTo720FullAbove() {
        game.widget("Elytra: ON");
        // resize also resizes the open screen. One pixel over 720 gives the full layout with
        // separate Elytra icon and Gliding only buttons, while 720 itself gives the compact one
        // with a single Gliding button.
        game.mc.resize(1280, 721);
        game.widget("Elytra icon: ON");
        game.widget("Gliding only: OFF");
        game.mc.resize(1280, 720);
        game.widget("Gliding: OFF");
    }

    @Test
    void indicatorsMoveByDraggingTheirHandle() {
        // The handles start at the crosshair centre (639, 359) plus the offsets 0, 18 and 0, 14.
        game.press("Move Indicator");
        // Dragging the cooldown handle 20 px right and 20 px down moves its offset from 0, 18 to
        // 20, 38.
        game.drag(639, 377, 659, 397, 0);
        assertEquals(20, CrosshairData.cooldownOffsetX);
        assertEquals(38, CrosshairData.cooldownOffsetY);
        game.press("Reset Position");
        assertEquals(0, CrosshairData.cooldownOffsetX);
        assertEquals(18, CrosshairData.cooldownOffsetY);
        // From 639, 377 to 600, 300 is -39 across. Escape then leaves move mode but keeps the
        // editor open, as the Main Page button shows.
        game.drag(639, 377, 600, 300, 0);
        game.key(TestGame.ESCAPE);
        game.widget("Main Page");
        assertEquals(-39, CrosshairData.cooldownOffsetX);

        game.press("Move Elytra Icon");
        // The elytra handle starts at 359 + 14 = 373, and moving it 10 left and 6 up gives offsets
        // -10 and 14 - 6 = 8.
        game.drag(639, 373, 629, 367, 0);
        game.press("Done");
        assertEquals(-10, CrosshairData.elytraOffsetX);
        assertEquals(8, CrosshairData.elytraOffsetY);
        game.widget("Main Page");
    }
}
