/*
 * Holds the crosshair's live settings as mutable static fields that other code reads and writes
 * directly, plus helpers around a square pixel grid. Snapshot is a detached copy of those fields.
 * snapshot() copies state out and apply() copies it back in, each with its own grid copy, so
 * profiles and live state never share rows. Preset shapes are drawn around the grid's center cell,
 * and ensureValidGrid restores the GRID_SIZE square shape that the loops here assume.
 */
package com.dorraria.firstt.client;

public class CrosshairData {

    /**
     * Every loop and copy here assumes a GRID_SIZE by GRID_SIZE grid; preset centers sit at
     * GRID_SIZE / 2, which is 7.
     */
    public static final int GRID_SIZE = 15;

    // === SIZE ===
    public static int thickness = 1;
    public static int width = 2;
    public static int length = 2;

    // === COLOR ===
    public static int color = 0xFFFFFFFF;

    // === ATTACK COOLDOWN ===
    public static boolean showAttackCooldown = true;
    public static int cooldownOffsetX = 0;
    public static int cooldownOffsetY = 18;

    // === REACH ===
    public static boolean reachTintEnabled = true;
    public static int reachTintColor = 0xFFFF0000;

    // === ELYTRA INDICATORS ===
    public static boolean elytraIndicatorEnabled = true;
    public static boolean elytraIndicatorMatchCrosshair = false;
    public static int elytraIndicatorColor = 0xFFFFFFFF;
    public static int elytraIndicatorSize = 16;
    public static int elytraIndicatorOpacity = 255;
    public static boolean elytraIndicatorGlidingOnly = false;
    public static int elytraOffsetX = 0;
    public static int elytraOffsetY = 14;
    /**
     * These bounds are shared by every clamp of the icon size and opacity: apply,
     * CrosshairConfig.load, the HUD and the editor.
     */
    public static final int ELYTRA_SIZE_MIN = 8;
    public static final int ELYTRA_SIZE_MAX = 24;
    public static final int ELYTRA_OPACITY_MIN = 0;
    public static final int ELYTRA_OPACITY_MAX = 255;

    // === CENTER DOT ===
    public static boolean centerVisible = true;

    // === MIDDLE GRID ===
    public static boolean[][] grid = new boolean[GRID_SIZE][GRID_SIZE];

    // ---- PRESETS ----
    public enum Preset {
        DOT("Dot"),
        PLUS("Plus"),
        HOLLOW_CROSS("Hollow"),
        TACTICAL("Tactical"),
        CIRCLE("Circle"),
        VALORANT("Valorant"),
        CS2("CS2");

        public final String label;

        Preset(String label) {
            this.label = label;
        }
    }

    /**
     * Keep vanilla attack-cooldown placement logic aware of the player's crosshair thickness.
     * Returns additional +Y pixels to push below the crosshair when pixel pencil grid is active.
     */
    public static int getAutoCooldownExtraOffset() {
        if (!hasPixels()) {
            return 0;
        }

        // Thickness and length below 1 are raised to 1 so the edge formula starts from its
        // smallest case.
        int t = Math.max(1, thickness);
        int l = Math.max(1, length);

        // Approximate bottom edge distance below crosshair center from crosshair rendering math.
        int bottomArmEdge = 7 * l + (t * l) / 2;
        int vanillaArmEdge = 8;

        // Worked example: thickness 1 and length 2 give 7*2 + (1*2)/2 = 15, minus 8 is 7 extra
        // pixels; thickness 3 and length 1 give 7 + 1 = 8, so 0.
        return Math.max(0, bottomArmEdge - vanillaArmEdge);
    }

    /**
     * Stops at the first set cell, so a grid with its first cell set returns at once and an empty
     * one checks all 225 cells.
     */
    public static boolean hasPixels() {
        for (int x = 0; x < GRID_SIZE; x++)
            for (int y = 0; y < GRID_SIZE; y++)
                if (grid[x][y]) return true;
        return false;
    }

    /**
     * Clears in place, so any holder of the same array reference sees the change.
     */
    public static void clearGrid() {
        for (int x = 0; x < GRID_SIZE; x++)
            for (int y = 0; y < GRID_SIZE; y++)
                grid[x][y] = false;
    }

    public static void ensureValidGrid() {
        // A wrong outer length discards the entire grid; otherwise only null or wrong-length rows
        // are replaced with blank ones, keeping the pixels of valid rows.
        if (grid == null || grid.length != GRID_SIZE) {
            grid = new boolean[GRID_SIZE][GRID_SIZE];
            return;
        }
        for (int x = 0; x < GRID_SIZE; x++) {
            if (grid[x] == null || grid[x].length != GRID_SIZE) {
                grid[x] = new boolean[GRID_SIZE];
            }
        }
    }

    /**
     * Scalars copy by value and the grid is deep-copied, so the snapshot stays independent of
     * later edits.
     */
    public static Snapshot snapshot() {
        Snapshot snapshot = new Snapshot();
        snapshot.thickness = thickness;
        snapshot.width = width;
        snapshot.length = length;
        snapshot.color = color;

        snapshot.showAttackCooldown = showAttackCooldown;
        snapshot.cooldownOffsetX = cooldownOffsetX;
        snapshot.cooldownOffsetY = cooldownOffsetY;
        snapshot.reachTintEnabled = reachTintEnabled;
        snapshot.reachTintColor = reachTintColor;
        snapshot.elytraIndicatorEnabled = elytraIndicatorEnabled;
        snapshot.elytraIndicatorMatchCrosshair = elytraIndicatorMatchCrosshair;
        snapshot.elytraIndicatorColor = elytraIndicatorColor;
        snapshot.elytraIndicatorSize = elytraIndicatorSize;
        snapshot.elytraIndicatorOpacity = elytraIndicatorOpacity;
        snapshot.elytraIndicatorGlidingOnly = elytraIndicatorGlidingOnly;
        snapshot.elytraOffsetX = elytraOffsetX;
        snapshot.elytraOffsetY = elytraOffsetY;
        snapshot.centerVisible = centerVisible;

        snapshot.grid = copyGrid(grid);
        return snapshot;
    }

    public static void apply(Snapshot snapshot) {
        // A null snapshot, such as an empty profile slot, changes nothing.
        if (snapshot == null) return;

        // Sizes get only a floor of 1 here, e.g. 0 becomes 1 while a value like 25 is kept.
        thickness = Math.max(1, snapshot.thickness);
        width = Math.max(1, snapshot.width);
        length = Math.max(1, snapshot.length);
        color = snapshot.color;

        showAttackCooldown = snapshot.showAttackCooldown;
        cooldownOffsetX = snapshot.cooldownOffsetX;
        cooldownOffsetY = snapshot.cooldownOffsetY;
        reachTintEnabled = snapshot.reachTintEnabled;
        reachTintColor = snapshot.reachTintColor;
        elytraIndicatorEnabled = snapshot.elytraIndicatorEnabled;
        elytraIndicatorMatchCrosshair = snapshot.elytraIndicatorMatchCrosshair;
        elytraIndicatorColor = snapshot.elytraIndicatorColor;
        elytraIndicatorSize = clamp(snapshot.elytraIndicatorSize, ELYTRA_SIZE_MIN, ELYTRA_SIZE_MAX);
        elytraIndicatorOpacity = clamp(snapshot.elytraIndicatorOpacity, ELYTRA_OPACITY_MIN, ELYTRA_OPACITY_MAX);
        elytraIndicatorGlidingOnly = snapshot.elytraIndicatorGlidingOnly;
        elytraOffsetX = snapshot.elytraOffsetX;
        elytraOffsetY = snapshot.elytraOffsetY;
        centerVisible = snapshot.centerVisible;

        // copyGrid already pads or truncates to GRID_SIZE, so ensureValidGrid after it only guards
        // the invariant.
        grid = copyGrid(snapshot.grid);
        ensureValidGrid();
    }

// GRID PRESETS

    public static void applyPreset(Preset preset) {
        // Redraws the live grid in place; all other settings are left unchanged.
        fillPresetGrid(grid, preset);
    }

    /**
     * target must be at least GRID_SIZE square: it is fully cleared first, then the preset's cells
     * are set.
     */
    public static void fillPresetGrid(boolean[][] target, Preset preset) {
        for (int x = 0; x < GRID_SIZE; x++)
            for (int y = 0; y < GRID_SIZE; y++)
                target[x][y] = false;

        // With GRID_SIZE 15, c is 7, so every offset below stays within 0..14; the widest, CS2 at
        // distance 5, reaches cells 2 and 12.
        int c = GRID_SIZE / 2;

        switch (preset) {

            case DOT -> target[c][c] = true;

            case PLUS -> {
                for (int i = c - 3; i <= c + 3; i++) {
                    target[c][i] = true;
                    target[i][c] = true;
                }
            }

            case HOLLOW_CROSS -> {
                for (int i = c - 4; i <= c + 4; i++) {
                    // Skipping cells with an offset of 1 or less leaves a 3-cell gap, giving arms
                    // on cells 3..5 and 9..11 of each axis.
                    if (Math.abs(i - c) > 1) {
                        target[c][i] = true;
                        target[i][c] = true;
                    }
                }
            }

            case TACTICAL -> {
                for (int i = c - 4; i <= c + 4; i++) {
                    if (i != c) {
                        target[c][i] = true;
                        target[i][c] = true;
                    }
                }
                // Two extra dots at (5,5) and (9,5), on the same side of center along y.
                target[c - 2][c - 2] = true;
                target[c + 2][c - 2] = true;
            }

            case CIRCLE -> {
                int r = 3;
                // Three cells centered on each side at distance 3, plus four diagonal cells at
                // distance 2: 16 cells in all, none at the center.
                int[][] offs = {
                        {0, -r}, {1,-r}, {-1,-r},
                        {0, r}, {1, r}, {-1, r},
                        {-r, 0}, {-r,1}, {-r,-1},
                        {r,0}, {r,1}, {r,-1},
                        {-2,-2}, {2,-2},
                        {-2,2}, {2,2}
                };
                for (int[] o : offs) {
                    target[c + o[0]][c + o[1]] = true;
                }
            }

            case VALORANT -> {
                // Four arms from distance 2 to 4, leaving the center and its neighbors empty.
                for (int i = 2; i <= 4; i++) {
                    target[c][c - i] = true;
                    target[c][c + i] = true;
                    target[c - i][c] = true;
                    target[c + i][c] = true;
                }
            }

            case CS2 -> {
                // Same shape pushed out one cell, covering distances 3 to 5.
                for (int i = 3; i <= 5; i++) {
                    target[c][c - i] = true;
                    target[c][c + i] = true;
                    target[c - i][c] = true;
                    target[c + i][c] = true;
                }
            }
        }
    }

    public static boolean[][] copyGrid(boolean[][] source) {
        // The result is always a fresh GRID_SIZE square array; a null source yields an all-false
        // grid.
        boolean[][] copy = new boolean[GRID_SIZE][GRID_SIZE];
        if (source == null) return copy;

        // Rows or columns beyond GRID_SIZE are dropped, and short or null rows leave the rest
        // false, e.g. a 10-row source fills rows 0..9 only.
        for (int x = 0; x < Math.min(GRID_SIZE, source.length); x++) {
            if (source[x] == null) continue;
            System.arraycopy(source[x], 0, copy[x], 0, Math.min(GRID_SIZE, source[x].length));
        }
        return copy;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Public mutable fields whose defaults match CrosshairData, so a Snapshot read from JSON with
     * missing keys gets those defaults.
     */
    public static class Snapshot {
        public int thickness = 1;
        public int width = 2;
        public int length = 2;
        public int color = 0xFFFFFFFF;

        public boolean reachTintEnabled = true;
        public int reachTintColor = 0xFFFF0000;
        public boolean elytraIndicatorEnabled = true;
        public boolean elytraIndicatorMatchCrosshair = false;
        public int elytraIndicatorColor = 0xFFFFFFFF;
        public int elytraIndicatorSize = 16;
        public int elytraIndicatorOpacity = 255;
        public boolean elytraIndicatorGlidingOnly = false;

        public boolean centerVisible = true;

        public boolean[][] grid = new boolean[GRID_SIZE][GRID_SIZE];

        // === ATTACK COOLDOWN ===
        public boolean showAttackCooldown = true;
        public int cooldownOffsetX = 0;
        public int cooldownOffsetY = 18;
        public int elytraOffsetX = 0;
        public int elytraOffsetY = 14;
    }
}
