/*
 * Covers the editor's main page, its undo history, saving and loading the config, profiles and the
 * prompt on closing. Before each test the shared game is reset, the config file is deleted and
 * CrosshairConfig.load is called, so no earlier test's saved file is read; the period key then
 * opens the editor. preset builds the grid a preset should give, for comparison. clickCell clicks
 * a grid cell's centre, worked out from the screen's own fields. clickPreset clicks the preset
 * thumbnails, which are children 8 onwards in Preset order and all lie on widget 8's row.
 */
package com.dorraria.firstt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.dorraria.firstt.client.CrosshairConfig;
import com.dorraria.firstt.client.CrosshairData;
import com.dorraria.firstt.client.CrosshairEditorHistory;
import com.dorraria.firstt.client.CrosshairScreen;

/** Jobs 10-16 and 22: the editor's main page, saving, profiles and closing. */
class EditorTest {
    static TestGame game;

    @BeforeAll
    static void start() {
        game = new TestGame(null);
    }

    @BeforeEach
    void openEditor() throws IOException {
        game.reset();
        Files.deleteIfExists(game.configFile());
        CrosshairConfig.load();
        game.key(TestGame.PERIOD);
    }

    static boolean[][] preset(CrosshairData.Preset preset) {
        boolean[][] grid = new boolean[15][15];
        CrosshairData.fillPresetGrid(grid, preset);
        return grid;
    }

    void clickCell(int x, int y, int button) {
        double[] at = game.cell(x, y);
        game.click(at[0], at[1], button);
    }

    void clickPreset(CrosshairData.Preset preset) {
        game.click(game.widget(8 + preset.ordinal()).getX() + 5, game.widget(8).getY() + 5, 0);
    }

    @Test
    void paintEraseAndDragAsOneUndoStep() {
        double[] a = game.cell(3, 7), b = game.cell(4, 7), c = game.cell(5, 7);
        // A press, two drags and a release make one stroke over cells 3, 4 and 5 of row 7.
        game.mc.mousePressed(a[0], a[1], 0);
        game.mc.mouseDragged(b[0], b[1], 0, 9, 0);
        game.mc.mouseDragged(c[0], c[1], 0, 9, 0);
        game.mc.mouseReleased(c[0], c[1], 0);
        assertTrue(CrosshairData.grid[3][7] && CrosshairData.grid[4][7] && CrosshairData.grid[5][7]);
        // Button 1, the right button, erases the cell.
        clickCell(4, 7, 1);
        assertFalse(CrosshairData.grid[4][7]);
        game.press("Undo");
        assertTrue(CrosshairData.grid[4][7]);
        // The second Undo takes back the whole drag and leaves no painted cells, so the stroke was
        // stored as a single step.
        game.press("Undo");
        assertFalse(CrosshairData.hasPixels());
    }

    @Test
    void slidersSetColourAndShape() {
        game.slide(game.widget(1), 0);
        assertEquals("0", game.widget(1).getMessage().getString());
        game.slide(game.widget(4), 0.5);
        assertEquals(0x8000FFFF, CrosshairData.color);
        // Slider ends give each range's limits: thickness tops out at 10 and width bottoms out at
        // 1.
        game.slide(game.widget(5), 1);
        game.slide(game.widget(6), 0);
        game.slide(game.widget(7), 0.3);
        assertEquals(10, CrosshairData.thickness);
        assertEquals(1, CrosshairData.width);
        assertEquals(3, CrosshairData.length);
    }

    @Test
    void presetThumbnailFillsGrid() {
        clickPreset(CrosshairData.Preset.CIRCLE);
        assertArrayEquals(preset(CrosshairData.Preset.CIRCLE), CrosshairData.grid);
    }

    @Test
    void presetsHaveTheirCellCountsInsideCellsTwoToTwelve() {
        // Expected lit cells per preset, indexed by ordinal, so the array has to follow the enum's
        // order and length.
        int[] counts = {1, 13, 12, 18, 16, 12, 12};
        for (CrosshairData.Preset preset : CrosshairData.Preset.values()) {
            boolean[][] grid = preset(preset);
            int count = 0;
            for (int x = 0; x < 15; x++)
                for (int y = 0; y < 15; y++)
                    if (grid[x][y]) {
                        count++;
                        // Every lit cell keeps at least two cells from each edge of the 15 by 15
                        // grid; the preset's label names the one that fails.
                        assertTrue(x >= 2 && x <= 12 && y >= 2 && y <= 12, preset.label);
                    }
            assertEquals(counts[preset.ordinal()], count, preset.label);
        }
    }

    @Test
    void undoAndRedoStepThroughPresetPaintAndClear() {
        // This makes three undo steps: the preset, a painted corner cell and Clear.
        clickPreset(CrosshairData.Preset.PLUS);
        clickCell(0, 0, 0);
        game.press("Clear");
        assertFalse(CrosshairData.hasPixels());
        game.press("Undo");
        assertTrue(CrosshairData.grid[0][0]);
        game.press("Undo");
        assertArrayEquals(preset(CrosshairData.Preset.PLUS), CrosshairData.grid);
        // The third Undo empties the grid, and the fourth, with nothing left to undo, changes
        // nothing.
        game.press("Undo");
        game.press("Undo");
        assertFalse(CrosshairData.hasPixels());
        // Redo brings back the step just undone, the PLUS preset.
        game.press("Redo");
        assertArrayEquals(preset(CrosshairData.Preset.PLUS), CrosshairData.grid);
    }

    @Test
    void undoKeepsTheLatestFortySteps() {
        // 45 clicks cycle through all seven presets, so no two in a row are the same; the history
        // keeps only the latest 40 of them.
        for (int i = 0; i < 45; i++) clickPreset(CrosshairData.Preset.values()[i % 7]);
        int steps = 0;
        while (CrosshairEditorHistory.undo()) steps++;
        assertEquals(40, steps);
    }

    @Test
    void resetRestoresDefaultsAndCannotBeUndone() {
        clickPreset(CrosshairData.Preset.PLUS);
        game.slide(game.widget(5), 1);
        game.slide(game.widget(1), 0);
        // Reset puts thickness back to 1, the colour back to opaque white and the first slider's
        // label back to 255, and leaves nothing to undo.
        game.press("Reset");
        assertFalse(CrosshairData.hasPixels());
        assertEquals(1, CrosshairData.thickness);
        assertEquals(0xFFFFFFFF, CrosshairData.color);
        assertEquals("255", game.widget(1).getMessage().getString());
        assertFalse(CrosshairEditorHistory.canUndo());
    }

    @Test
    void saveWritesConfigThatTheNextStartLoads() throws IOException {
        clickPreset(CrosshairData.Preset.DOT);
        game.slide(game.widget(5), 1);
        game.press("Save");
        // The check expects the spacing of pretty-printed JSON, with a space after the colon.
        assertTrue(Files.readString(game.configFile()).contains("\"thickness\": 10"));
        // reset puts the defaults back in memory, so only load can bring thickness back to 10.
        game.reset();
        CrosshairConfig.load();
        assertEquals(10, CrosshairData.thickness);
        // The dot, 10 px wide, tinted by the mob 3 blocks ahead.
        assertEquals(0xFFFF0000, game.hudPixel(4, 0));
    }

    @Test
    void loadClampsSizesAndReplacesBadGrids() throws IOException {
        // Out-of-range sizes are clamped (0 up to 1, 25 down to 10, 50 down to 24), and the
        // one-cell grid is replaced by an empty 15 by 15 one.
        Files.writeString(game.configFile(), "{\"thickness\": 0, \"width\": 25, \"elytraIndicatorSize\": 50, \"grid\": [[true]]}");
        CrosshairConfig.load();
        assertEquals(1, CrosshairData.thickness);
        assertEquals(10, CrosshairData.width);
        assertEquals(24, CrosshairData.elytraIndicatorSize);
        assertEquals(15, CrosshairData.grid.length);
        assertFalse(CrosshairData.hasPixels());

        StringBuilder rows = new StringBuilder("[[true]");
        // Row 0 is one cell long, row 1 is a full 15 cells with only index 1 set, and rows 2 to 14
        // are null.
        for (int x = 1; x < 15; x++) rows.append(x == 1 ? ",[false,true" + ",false".repeat(13) + "]" : ",null");
        Files.writeString(game.configFile(), "{\"grid\": " + rows + "]}");
        CrosshairConfig.load();
        // The short row 0 and the null rows come back as empty 15-cell rows, while the good row 1
        // is kept.
        assertFalse(CrosshairData.grid[0][0]);
        assertTrue(CrosshairData.grid[1][1]);
        assertEquals(15, CrosshairData.grid[14].length);

        Files.writeString(game.configFile(), "");
        // An empty file leaves the grid loaded just before it.
        CrosshairConfig.load();
        assertTrue(CrosshairData.grid[1][1]);

        // A file cut off while it was being written leaves the settings as they were.
        Files.writeString(game.configFile(), "{\"thickness\": 3, \"grid\": [[tru");
        CrosshairConfig.load();
        assertEquals(1, CrosshairData.thickness);
        assertTrue(CrosshairData.grid[1][1]);
    }

    @Test
    void profileFillsAnEmptySlotThenLoadsIt() {
        clickPreset(CrosshairData.Preset.DOT);
        // With slot 1 empty, pressing Profile 1 stores the current DOT grid in it.
        game.press("Profile 1");
        clickPreset(CrosshairData.Preset.PLUS);
        // Save 2 stores PLUS in slot 2; the later Profile presses load each slot back.
        game.press("Save 2");
        game.press("Profile 1");
        assertArrayEquals(preset(CrosshairData.Preset.DOT), CrosshairData.grid);
        game.press("Profile 2");
        assertArrayEquals(preset(CrosshairData.Preset.PLUS), CrosshairData.grid);
    }

    @Test
    void profileSlotsBeyondTheSavedArrayAreIgnored() throws IOException {
        Files.writeString(game.configFile(), "{\"profiles\": [null]}");
        // The saved profiles array holds a single null entry.
        CrosshairConfig.load();
        game.press("Save 2");
        // Slot 2 lies past the one-entry array, so saving there is dropped and loadProfile, which
        // counts from 0, finds nothing.
        assertFalse(CrosshairConfig.loadProfile(1));
        game.press("Profile 1");
        // Profile 1 fills the null first slot, which can then be loaded.
        assertTrue(CrosshairConfig.loadProfile(0));
    }

    @Test
    void escapeClosesAtOnceWithoutChanges() {
        clickPreset(CrosshairData.Preset.PLUS);
        // Undo brings the settings back to how the editor opened, which counts as no change.
        game.press("Undo");
        game.key(TestGame.ESCAPE);
        assertNull(game.screen());
    }

    @Test
    void escapeWithChangesAsksToSaveDiscardOrCancel() throws IOException {
        clickPreset(CrosshairData.Preset.PLUS);
        game.key(TestGame.ESCAPE);
        // Cancel closes the prompt and keeps both the editor and its changes.
        game.press("Cancel");
        assertTrue(CrosshairData.hasPixels());
        game.key(TestGame.ESCAPE);
        // Discard closes the editor and puts back the settings from before the edits, here an
        // empty grid.
        game.press("Discard");
        assertNull(game.screen());
        assertFalse(CrosshairData.hasPixels());

        game.key(TestGame.PERIOD);
        clickPreset(CrosshairData.Preset.PLUS);
        game.key(TestGame.ESCAPE);
        assertInstanceOf(CrosshairScreen.class, game.screen());
        game.press("Save");
        assertNull(game.screen());
        // openEditor deleted the file, so its presence shows that Save wrote it.
        assertTrue(Files.exists(game.configFile()));
    }
}
