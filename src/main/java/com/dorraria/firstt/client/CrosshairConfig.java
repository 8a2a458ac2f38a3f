/*
 * Saves the crosshair settings held in CrosshairData's static fields to a pretty-printed JSON file
 * in the loader's config directory, and reads them back. save copies every field into a Data
 * object and writes it whole. load reverses that, clamping sizes and repairing the grid. Three
 * profile slots of snapshots live in a static array that is written with the rest, so saveProfile
 * and loadProfile each rewrite the file right after changing state.
 */
package com.dorraria.firstt.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class CrosshairConfig {

    /**
     * Pretty printing keeps the file readable and hand-editable; the same instance both reads and
     * writes.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("firstt_crosshair.json");

    // 3 profiler på crosshair
    private static CrosshairData.Snapshot[] profiles = new CrosshairData.Snapshot[3];

    // ---- Save data struktur ----
    private static class Data {
        /**
         * Gson builds Data through its no-arg constructor, so these initializers become the values
         * for any key absent from the file, e.g. a file without elytraOffsetY loads 14.
         */
        boolean showAttackCooldown = true;
        int cooldownOffsetX = 0;
        int cooldownOffsetY = 18;
        int elytraOffsetX = 0;
        int elytraOffsetY = 14;

        int thickness = 1;
        int width = 2;
        int length = 2;

        int color = 0xFFFFFFFF;

        boolean reachTintEnabled = true;
        int reachTintColor = 0xFFFF0000;
        boolean elytraIndicatorEnabled = true;
        boolean elytraIndicatorMatchCrosshair = false;
        int elytraIndicatorColor = 0xFFFFFFFF;
        int elytraIndicatorSize = 16;
        int elytraIndicatorOpacity = 255;
        boolean elytraIndicatorGlidingOnly = false;

        boolean centerVisible = true;

        boolean[][] grid = new boolean[CrosshairData.GRID_SIZE][CrosshairData.GRID_SIZE];
        CrosshairData.Snapshot[] profiles = new CrosshairData.Snapshot[3];
    }

    // ---- SAVE ----
    public static void save() {
        Data data = new Data();

        data.thickness = CrosshairData.thickness;
        data.width = CrosshairData.width;
        data.length = CrosshairData.length;
        data.color = CrosshairData.color;
        data.reachTintEnabled = CrosshairData.reachTintEnabled;
        data.reachTintColor = CrosshairData.reachTintColor;
        data.elytraIndicatorEnabled = CrosshairData.elytraIndicatorEnabled;
        data.elytraIndicatorMatchCrosshair = CrosshairData.elytraIndicatorMatchCrosshair;
        data.elytraIndicatorColor = CrosshairData.elytraIndicatorColor;
        data.elytraIndicatorSize = CrosshairData.elytraIndicatorSize;
        data.elytraIndicatorOpacity = CrosshairData.elytraIndicatorOpacity;
        data.elytraIndicatorGlidingOnly = CrosshairData.elytraIndicatorGlidingOnly;
        data.centerVisible = CrosshairData.centerVisible;
        data.showAttackCooldown = CrosshairData.showAttackCooldown;
        data.cooldownOffsetX   = CrosshairData.cooldownOffsetX;
        data.cooldownOffsetY   = CrosshairData.cooldownOffsetY;
        data.elytraOffsetX = CrosshairData.elytraOffsetX;
        data.elytraOffsetY = CrosshairData.elytraOffsetY;
        // The live grid array is passed directly rather than copied; serialization only reads it.
        data.grid = CrosshairData.grid;
        data.profiles = profiles;

        try {
            // Creates the config directory if it is missing; newBufferedWriter then truncates any
            // existing file and writes the whole object.
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE)) {
                GSON.toJson(data, writer);
            }
        } catch (IOException e) {
            // Failures are only printed; the in-memory settings stay as they are and the caller is
            // not told.
            e.printStackTrace();
        }
    }

    // ---- LOAD ----
    public static void load() {
        // With no file yet, the defaults already in CrosshairData stay in effect.
        if (!Files.exists(FILE)) return;

        try (Reader reader = Files.newBufferedReader(FILE)) {
            Data data = GSON.fromJson(reader, Data.class);
            // Gson yields null for an empty file, which is treated like a missing one.
            if (data == null) return;

            // Sizes are forced into 1..10, e.g. a stored thickness of 0 becomes 1 and 25 becomes
            // 10; colors and offsets are taken as stored.
            CrosshairData.thickness = clamp(data.thickness, 1, 10);
            CrosshairData.width = clamp(data.width, 1, 10);
            CrosshairData.length = clamp(data.length, 1, 10);
            CrosshairData.color = data.color;
            CrosshairData.reachTintEnabled = data.reachTintEnabled;
            CrosshairData.reachTintColor = data.reachTintColor;
            CrosshairData.elytraIndicatorEnabled = data.elytraIndicatorEnabled;
            CrosshairData.elytraIndicatorMatchCrosshair = data.elytraIndicatorMatchCrosshair;
            CrosshairData.elytraIndicatorColor = data.elytraIndicatorColor;
            CrosshairData.elytraIndicatorSize = clamp(data.elytraIndicatorSize, CrosshairData.ELYTRA_SIZE_MIN, CrosshairData.ELYTRA_SIZE_MAX);
            CrosshairData.elytraIndicatorOpacity = clamp(data.elytraIndicatorOpacity, CrosshairData.ELYTRA_OPACITY_MIN, CrosshairData.ELYTRA_OPACITY_MAX);
            CrosshairData.elytraIndicatorGlidingOnly = data.elytraIndicatorGlidingOnly;
            CrosshairData.centerVisible = data.centerVisible;
            CrosshairData.showAttackCooldown = data.showAttackCooldown;
            CrosshairData.cooldownOffsetX   = data.cooldownOffsetX;
            CrosshairData.cooldownOffsetY   = data.cooldownOffsetY;
            CrosshairData.elytraOffsetX = data.elytraOffsetX;
            CrosshairData.elytraOffsetY = data.elytraOffsetY;

            CrosshairData.grid = data.grid;
            // Must follow the assignment: a grid that is null or not GRID_SIZE square in the file
            // would otherwise break every loop over grid.
            CrosshairData.ensureValidGrid();

            // The stored array replaces the slots as-is, so its length, not the literal 3, bounds
            // later slot checks.
            profiles = data.profiles != null ? data.profiles : new CrosshairData.Snapshot[3];

        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
    }

    // ---- PROFILER ----
    public static void saveProfile(int slot) {
        if (slot < 0 || slot >= profiles.length) return;

        // snapshot copies the grid, so later edits to the live crosshair do not alter the saved
        // profile.
        profiles[slot] = CrosshairData.snapshot();
        save();
    }

    public static boolean loadProfile(int slot) {
        if (slot < 0 || slot >= profiles.length) return false;
        // An empty slot leaves the current settings untouched and reports false.
        if (profiles[slot] == null) return false;

        CrosshairData.apply(profiles[slot]);
        // Saving after apply persists the restored settings as the new live state, not just the
        // profile.
        save();
        return true;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
