/*
 * Provides an in-game editor screen for the crosshair settings held in the static fields of
 * CrosshairData: a paintable pixel grid, colour and shape sliders, presets, profiles, and advanced
 * options for the reach tint, attack cooldown indicator and elytra icon. The screen runs in one of
 * three modes, chosen by confirmClose and repositionTarget. The normal editor has a main or
 * advanced page, the close prompt asks about unsaved changes, and reposition mode lets the user
 * drag one overlay. Every widget writes straight into CrosshairData, so edits take effect
 * immediately. savedSnapshot is the baseline that onClose compares against to decide whether to
 * prompt, and that Discard restores. Any change of mode or page goes through rebuildEditorWidgets,
 * which clears the widgets and reruns init(). init() first calls computeLayout, so every position
 * it uses matches the current window size.
 */
package com.dorraria.firstt.client;

import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class CrosshairScreen extends Screen {
    private static final int BUTTON_WIDTH = 132;
    private static final int BUTTON_HEIGHT = 20;
    /**
     * Upper bound on the size of one editor grid cell in GUI pixels; computeLayout clamps the
     * derived cell size between 6 and this value.
     */
    private static final int MAX_GRID_PIXEL_SIZE = 9;
    /**
     * Width of most sliders. The hue and elytra colour sliders are 112 wide, and the advanced
     * column-3 sliders take their width as a parameter.
     */
    private static final int VALUE_WIDTH = 78;
    private static final int PANEL_WIDTH = 720;
    private static final int PANEL_HEIGHT = 460;
    /**
     * Colours below are ARGB ints; the top byte is alpha, so 0xD8 in PANEL_COLOR gives a mostly
     * opaque black.
     */
    private static final int LABEL_COLOR = 0xFFE6E6E6;
    private static final int MUTED_LABEL_COLOR = 0xFFB8B8B8;
    private static final int ACCENT_COLOR = 0xFFFF5656;
    private static final int PANEL_COLOR = 0xD8000000;
    private static final int SECTION_COLOR = 0x99111111;
    private static final int BORDER_COLOR = 0xAA777777;
    /**
     * Preset thumbnails are square; this size and the gap set both the clickable preset buttons
     * and the thumbnails drawn over them.
     */
    private static final int PRESET_THUMB_SIZE = 22;
    private static final int PRESET_THUMB_GAP = 3;
    /**
     * Size of the draggable box in reposition mode; isOverHandle tests against half of each
     * dimension around the indicator point.
     */
    private static final int HANDLE_WIDTH = 26;
    private static final int HANDLE_HEIGHT = 14;

    /**
     * True from a left or right press on the grid until release; while set, mouseDragged keeps
     * painting drawValue into the cells under the cursor.
     */
    private boolean drawing = false;
    private boolean drawValue = false;
    /**
     * Set once a paint stroke has pushed its undo entry. Reset on each press so every stroke
     * pushes at most one entry.
     */
    private boolean strokeRecorded = false;
    /**
     * When true, init() builds only the Save/Discard/Cancel prompt and rendering shows that prompt
     * instead of the editor.
     */
    private boolean confirmClose = false;
    /**
     * Settings as they were when the screen opened or when Save last ran; compared against a fresh
     * snapshot to detect unsaved edits.
     */
    private CrosshairData.Snapshot savedSnapshot;
    private final Screen parent;
    /**
     * Only decides which thumbnail gets the accent border. It starts at DOT regardless of the
     * grid's contents and changes only when a preset button is clicked.
     */
    private CrosshairData.Preset selectedPreset = CrosshairData.Preset.DOT;
    // Whether the second editor page with the less common controls is shown.
    private boolean advancedPage = false;
    // While non-NONE the editor switches into full-screen reposition mode for that overlay.
    private enum RepositionTarget { NONE, COOLDOWN, ELYTRA }
    /**
     * Which overlay, if any, reposition mode is moving; init(), rendering and all three mouse
     * handlers branch on it first.
     */
    private RepositionTarget repositionTarget = RepositionTarget.NONE;
    /**
     * True while the reposition handle is held, from a press on it until release; it also keeps
     * the handle border highlighted during the drag.
     */
    private boolean draggingIndicator = false;
    /**
     * Scratch grid that fillPresetGrid overwrites once for each preset thumbnail on every frame.
     */
    private final boolean[][] presetPreviewBuffer = new boolean[CrosshairData.GRID_SIZE][CrosshairData.GRID_SIZE];
    /**
     * The panel and grid geometry fields are all written by computeLayout and read by init(), the
     * draw methods and applyGridValue.
     */
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private boolean compactLayout;
    private int gridX;
    private int gridY;
    private int gridPixelSize;
    private int presetRowX;
    private int profileY;
    private int presetThumbsY;
    private int undoRedoY;
    private int advIconLabelY;
    private int advIconSliderY;
    private int advIconDescY;
    private int advGlideDescY;
    private int advOpacityLabelY;
    private int advCooldownDescY;
    /**
     * The adv*Y fields are written only by the two advanced-page init methods and read by the
     * matching label methods. They are therefore valid only after init() has built the advanced
     * page in the same layout.
     */
    private int advCooldownHeaderY;
    private int advHueSwatchY;
    private int advElytraColorY;
    private int advElytraSwatchY;

    /**
     * Clearing the shared undo history means undo cannot step back into edits from an earlier
     * session. The snapshot taken here becomes the baseline for unsaved-change detection.
     */
    public CrosshairScreen(Screen parent) {
        super(Component.literal("Crosshair Editor"));
        this.parent = parent;
        CrosshairEditorHistory.clear();
        savedSnapshot = CrosshairData.snapshot();
    }

    @Override
    protected void init() {
        computeLayout();
        if (confirmClose) {
            initClosePrompt();
            return;
        }
        if (repositionTarget != RepositionTarget.NONE) {
            initRepositionMode();
            return;
        }

        // Column anchors: with the full 720-wide panel, rightX is panelX + 532, so the shape
        // sliders at rightX + 104, 78 wide, end at panelX + 714, six pixels inside the right edge.
        int leftX = panelX + 24;
        int rightX = panelX + panelWidth - BUTTON_WIDTH - 56;
        int controlsY = panelY + 72;
        int spacing = 27;

        // The label is fixed when the button is built, so flipping the page must rebuild the
        // widgets for the label and the page's controls to change.
        addRenderableWidget(Button.builder(Component.literal(advancedPage ? "Main Page" : "Advanced Page"), button -> {
            advancedPage = !advancedPage;
            rebuildEditorWidgets();
        }).bounds(panelX + panelWidth - BUTTON_WIDTH - 24, panelY + 18, BUTTON_WIDTH, BUTTON_HEIGHT).build());

        if (advancedPage) {
            // The compact variant is used when the screen is 720 or fewer GUI pixels tall, as
            // decided in computeLayout.
            if (compactLayout) initAdvancedPageCompact(rightX, controlsY, spacing);
            else initAdvancedPage(rightX, controlsY, spacing);
        } else {
            initMainPage(leftX, rightX, controlsY, spacing);
        }

        // The Clear/Save/Reset row is added on both pages.
        initBottomButtons();
    }

    // Drag mode only — full-screen overlay with a draggable marker and a Done button.
    private void initRepositionMode() {
        // The indicator itself is not a widget; it is drawn by renderRepositionOverlay and moved
        // by the mouse handlers. Only these two buttons exist in this mode.
        int centerX = width / 2;
        addRenderableWidget(Button.builder(Component.literal("Done"), button -> {
            repositionTarget = RepositionTarget.NONE;
            rebuildEditorWidgets();
        }).bounds(centerX - 62, height - 40, 124, BUTTON_HEIGHT).build());
        // Writes the default offset straight into CrosshairData without pushing undo history; the
        // next frame draws the handle at the new spot.
        addRenderableWidget(Button.builder(Component.literal("Reset Position"), button -> resetCurrentOffset())
                .bounds(centerX - 62, height - 66, 124, BUTTON_HEIGHT).build());
    }

    // Both indicators' X/Y math goes through these so the drag handle stays consistent per target.
    private int currentOffsetX() {
        return repositionTarget == RepositionTarget.ELYTRA ? CrosshairData.elytraOffsetX : CrosshairData.cooldownOffsetX;
    }

    private int currentOffsetY() {
        // For the cooldown target, the handle is drawn at the stored offset plus CrosshairData's
        // automatic extra offset. setCurrentOffset subtracts the same amount, so the stored value
        // never includes it.
        int extra = repositionTarget == RepositionTarget.COOLDOWN ? CrosshairData.getAutoCooldownExtraOffset() : 0;
        return (repositionTarget == RepositionTarget.ELYTRA ? CrosshairData.elytraOffsetY : CrosshairData.cooldownOffsetY) + extra;
    }

    /**
     * Example: with an extra offset of 6 and cooldownOffsetY of 18, the handle is drawn 24 below
     * centre. Dragging it to 30 below centre stores 24, provided the extra amount does not change
     * mid-drag.
     */
    private void setCurrentOffset(int x, int y) {
        int extra = repositionTarget == RepositionTarget.COOLDOWN ? CrosshairData.getAutoCooldownExtraOffset() : 0;
        if (repositionTarget == RepositionTarget.ELYTRA) {
            CrosshairData.elytraOffsetX = x;
            CrosshairData.elytraOffsetY = y;
        } else {
            CrosshairData.cooldownOffsetX = x;
            CrosshairData.cooldownOffsetY = y - extra;
        }
    }

    /**
     * These defaults are the same offsets the Reset button writes: (0, 14) for the elytra icon and
     * (0, 18) for the cooldown indicator.
     */
    private void resetCurrentOffset() {
        if (repositionTarget == RepositionTarget.ELYTRA) {
            CrosshairData.elytraOffsetX = 0;
            CrosshairData.elytraOffsetY = 14;
        } else {
            CrosshairData.cooldownOffsetX = 0;
            CrosshairData.cooldownOffsetY = 18;
        }
    }

    private void initMainPage(int leftX, int rightX, int controlsY, int spacing) {
        // The last argument is the bit shift of the ARGB channel each slider edits: 16 red, 8
        // green, 0 blue, 24 alpha (labelled Opacity).
        addRenderableWidget(createColorSlider(leftX + 86, controlsY - 5, "Red", 16));
        addRenderableWidget(createColorSlider(leftX + 86, controlsY + spacing - 5, "Green", 8));
        addRenderableWidget(createColorSlider(leftX + 86, controlsY + spacing * 2 - 5, "Blue", 0));
        addRenderableWidget(createColorSlider(leftX + 86, controlsY + spacing * 3 - 5, "Opacity", 24));

        // Each scale slider gets a setter lambda, so one factory serves all three fields. The
        // initial value is read once here, which is why a Reset or profile load rebuilds the
        // widgets.
        addRenderableWidget(createScaleSlider(rightX + 104, controlsY - 5, "Thickness", CrosshairData.thickness, value -> CrosshairData.thickness = value));
        addRenderableWidget(createScaleSlider(rightX + 104, controlsY + spacing - 5, "Width", CrosshairData.width, value -> CrosshairData.width = value));
        addRenderableWidget(createScaleSlider(rightX + 104, controlsY + spacing * 2 - 5, "Length", CrosshairData.length, value -> CrosshairData.length = value));

        // One label-less button for each preset, placed with the same x formula
        // drawPresetThumbnails uses. The thumbnail drawn after the widgets covers the button face,
        // and the button supplies the click.
        for (CrosshairData.Preset preset : CrosshairData.Preset.values()) {
            int index = preset.ordinal();
            addRenderableWidget(Button.builder(Component.empty(), button -> applyPreset(preset))
                    .bounds(presetRowX + index * (PRESET_THUMB_SIZE + PRESET_THUMB_GAP), presetThumbsY, PRESET_THUMB_SIZE, PRESET_THUMB_SIZE)
                    .build());
        }

        // Undo and Redo act on CrosshairEditorHistory; the grid reads CrosshairData every frame,
        // so it shows the result on the next frame.
        addRenderableWidget(Button.builder(Component.literal("Undo"), button -> CrosshairEditorHistory.undo())
                .bounds(presetRowX, undoRedoY, 74, BUTTON_HEIGHT)
                .build());
        addRenderableWidget(Button.builder(Component.literal("Redo"), button -> CrosshairEditorHistory.redo())
                .bounds(presetRowX + 82, undoRedoY, 74, BUTTON_HEIGHT)
                .build());
        // Three profile slots, 24 pixels apart vertically below profileY. The slot index is copied
        // into the effectively final slot so each lambda captures its own number.
        for (int i = 0; i < 3; i++) {
            int slot = i;
            addRenderableWidget(Button.builder(Component.literal("Profile " + (i + 1)), button -> {
                // A slot that fails to load is filled with the current settings instead, so the
                // first click on an empty slot saves to it. The rebuild then refreshes every
                // slider from the loaded values.
                if (!CrosshairConfig.loadProfile(slot)) {
                    CrosshairConfig.saveProfile(slot);
                }
                rebuildEditorWidgets();
            }).bounds(panelX + 24, profileY + i * 24, 86, BUTTON_HEIGHT).build());
            // Saving a profile does not change savedSnapshot, so closing afterwards can still ask
            // about unsaved changes.
            addRenderableWidget(Button.builder(Component.literal("Save " + (i + 1)), button -> CrosshairConfig.saveProfile(slot))
                    .bounds(panelX + 118, profileY + i * 24, 72, BUTTON_HEIGHT).build());
        }
    }

    // Three-column layout for the advanced page.
    private void initAdvancedPage(int rightX, int controlsY, int spacing) {
        // This method is called only when compactLayout is false, so each compactLayout ternary
        // below takes its non-compact branch.
        int leftX = panelX + 24;    // column 1 — attack colour RGB + cooldown
        int middleX = panelX + 238; // column 2 — hue slider + elytra RGB values
        // Column 2 (hue + elytra color). Vertical offsets derive from the slider row.
        addRenderableWidget(createHueSlider(middleX + 80, controlsY - 5));
        // Worked positions relative to panelY: hue slider at 67, swatch at 91, elytra header at
        // 121, and elytra sliders at 135, 163 and 191. The elytra swatch lands at 217.
        // drawAdvancedLabels repeats the 28 gap, so both must change together.
        advHueSwatchY = controlsY - 5 + BUTTON_HEIGHT + 4;
        int elytraHeaderY = advHueSwatchY + 18 + 12;
        advElytraColorY = elytraHeaderY + 14;
        int elytraColorGap = 28;
        addRenderableWidget(createElytraColorSlider(middleX + 80, advElytraColorY, "Elytra Red", 16));
        addRenderableWidget(createElytraColorSlider(middleX + 80, advElytraColorY + elytraColorGap, "Elytra Green", 8));
        addRenderableWidget(createElytraColorSlider(middleX + 80, advElytraColorY + elytraColorGap * 2, "Elytra Blue", 0));
        advElytraSwatchY = advElytraColorY + elytraColorGap * 2 + BUTTON_HEIGHT + 6;

        // Column 3 — indicator toggles, positioning and sizing, stacked vertically.
        int gapAfterSimple = compactLayout ? 10 : 14;
        // Column 3 runs top to bottom with 34-pixel steps in this layout: reach tint at 67, elytra
        // toggle at 101, move button at 135, size label at 169, size slider at 179 with its
        // description at 204, gliding toggle at 222, opacity label at 264 and opacity slider at
        // 274.
        int y = controlsY - 5;
        addRenderableWidget(Button.builder(reachTintText(), button -> {
            CrosshairData.reachTintEnabled = !CrosshairData.reachTintEnabled;
            // The toggle rewrites its own label in place instead of rebuilding, so the other
            // widgets and their slider positions are untouched.
            button.setMessage(reachTintText());
        }).bounds(rightX, y, 172, BUTTON_HEIGHT).build());
        y += BUTTON_HEIGHT + gapAfterSimple;
        addRenderableWidget(Button.builder(Component.literal((compactLayout ? "Elytra: " : "Elytra icon: ") + onOff(CrosshairData.elytraIndicatorEnabled)), button -> {
            CrosshairData.elytraIndicatorEnabled = !CrosshairData.elytraIndicatorEnabled;
            button.setMessage(Component.literal((compactLayout ? "Elytra: " : "Elytra icon: ") + onOff(CrosshairData.elytraIndicatorEnabled)));
        }).bounds(rightX, y, 172, BUTTON_HEIGHT).build());
        y += BUTTON_HEIGHT + gapAfterSimple;
        // Switching to reposition mode rebuilds, and init() then takes the initRepositionMode
        // branch.
        addRenderableWidget(Button.builder(Component.literal("Move Elytra Icon"), button -> {
            repositionTarget = RepositionTarget.ELYTRA;
            rebuildEditorWidgets();
        }).bounds(rightX, y, 172, BUTTON_HEIGHT).build());
        y += BUTTON_HEIGHT + gapAfterSimple;
        advIconLabelY = y;
        y += compactLayout ? 8 : 10;
        addRenderableWidget(createElytraSizeSlider(rightX, y, 172));
        advIconSliderY = y;
        advIconDescY = y + BUTTON_HEIGHT + (compactLayout ? 3 : 5);
        y = advIconDescY + (compactLayout ? 12 : 18);
        addRenderableWidget(Button.builder(Component.literal((compactLayout ? "Gliding: " : "Gliding only: ") + onOff(CrosshairData.elytraIndicatorGlidingOnly)), button -> {
            CrosshairData.elytraIndicatorGlidingOnly = !CrosshairData.elytraIndicatorGlidingOnly;
            button.setMessage(Component.literal((compactLayout ? "Gliding: " : "Gliding only: ") + onOff(CrosshairData.elytraIndicatorGlidingOnly)));
        }).bounds(rightX, y, 172, BUTTON_HEIGHT).build());
        advGlideDescY = y + BUTTON_HEIGHT + 4;
        y = advGlideDescY + 18;
        advOpacityLabelY = y;
        y += 10;
        addRenderableWidget(createElytraOpacitySlider(rightX, y, 172));

        // Column 1 — attack colour sliders followed by the cooldown controls.
        int attackRow = 32;
        int attackY = controlsY + 16;
        addRenderableWidget(createAttackColorSlider(leftX + 86, attackY, "Attack Red", 16));
        addRenderableWidget(createAttackColorSlider(leftX + 86, attackY + attackRow, "Attack Green", 8));
        addRenderableWidget(createAttackColorSlider(leftX + 86, attackY + attackRow * 2, "Attack Blue", 0));
        int attackBottom = attackY + attackRow * 2 + BUTTON_HEIGHT;
        advCooldownHeaderY = attackBottom + 14;
        int cooldownY = advCooldownHeaderY + 16;
        addRenderableWidget(Button.builder(cooldownIndicatorText(), button -> {
            CrosshairData.showAttackCooldown = !CrosshairData.showAttackCooldown;
            button.setMessage(cooldownIndicatorText());
        }).bounds(leftX, cooldownY, 172, BUTTON_HEIGHT).build());
        addRenderableWidget(Button.builder(Component.literal("Move Indicator"), button -> {
            repositionTarget = RepositionTarget.COOLDOWN;
            rebuildEditorWidgets();
        }).bounds(leftX, cooldownY + BUTTON_HEIGHT + 6, 172, BUTTON_HEIGHT).build());
        // The offset of 52 plus 2 from the toggle equals the toggle height, the 6 gap, the move
        // button height and an 8-pixel margin.
        advCooldownDescY = cooldownY + 52 + 2;
    }

    // Compact layout (screen height 720 or less) — tighter spacing so the three columns fit
    // within the smaller panel without overlapping the bottom button row.
    private void initAdvancedPageCompact(int rightX, int controlsY, int spacing) {
        // Compact positions relative to panelY: hue slider at 67, swatch at 90, elytra sliders at
        // 131, 155 and 179, and the elytra swatch at 203. drawAdvancedLabelsCompact repeats the 24
        // gap.
        int leftX = panelX + 24;
        int middleX = panelX + 238;
        addRenderableWidget(createHueSlider(middleX + 80, controlsY - 5));
        advHueSwatchY = controlsY - 5 + BUTTON_HEIGHT + 3;
        int elytraHeaderY = advHueSwatchY + 18 + 10;
        advElytraColorY = elytraHeaderY + 13;
        int elytraColorGap = 24;
        addRenderableWidget(createElytraColorSlider(middleX + 80, advElytraColorY, "Elytra Red", 16));
        addRenderableWidget(createElytraColorSlider(middleX + 80, advElytraColorY + elytraColorGap, "Elytra Green", 8));
        addRenderableWidget(createElytraColorSlider(middleX + 80, advElytraColorY + elytraColorGap * 2, "Elytra Blue", 0));
        advElytraSwatchY = advElytraColorY + elytraColorGap * 2 + BUTTON_HEIGHT + 4;

        // Column 3 uses a fixed 26-pixel step. Labels are placed 10 above their sliders, for
        // example a size slider at 145 with its label at 135, and an opacity slider at 221 with
        // its label at 211.
        int y = controlsY - 5;
        int step = 26;
        addRenderableWidget(Button.builder(reachTintText(), button -> {
            CrosshairData.reachTintEnabled = !CrosshairData.reachTintEnabled;
            button.setMessage(reachTintText());
        }).bounds(rightX, y, 172, BUTTON_HEIGHT).build());
        y += step;
        addRenderableWidget(Button.builder(Component.literal("Elytra: " + onOff(CrosshairData.elytraIndicatorEnabled)), button -> {
            CrosshairData.elytraIndicatorEnabled = !CrosshairData.elytraIndicatorEnabled;
            button.setMessage(Component.literal("Elytra: " + onOff(CrosshairData.elytraIndicatorEnabled)));
        }).bounds(rightX, y, 172, BUTTON_HEIGHT).build());
        y += step;
        addRenderableWidget(Button.builder(Component.literal("Move Elytra Icon"), button -> {
            repositionTarget = RepositionTarget.ELYTRA;
            rebuildEditorWidgets();
        }).bounds(rightX, y, 172, BUTTON_HEIGHT).build());
        y += step;
        advIconLabelY = y - 10;
        addRenderableWidget(createElytraSizeSlider(rightX, y, 172));
        advIconSliderY = y;
        advIconDescY = y + BUTTON_HEIGHT + 2;
        // The extra 6 here and 18 below leave room for the description lines under the size slider
        // and the gliding toggle.
        y += step + 6;
        addRenderableWidget(Button.builder(Component.literal("Gliding: " + onOff(CrosshairData.elytraIndicatorGlidingOnly)), button -> {
            CrosshairData.elytraIndicatorGlidingOnly = !CrosshairData.elytraIndicatorGlidingOnly;
            button.setMessage(Component.literal("Gliding: " + onOff(CrosshairData.elytraIndicatorGlidingOnly)));
        }).bounds(rightX, y, 172, BUTTON_HEIGHT).build());
        advGlideDescY = y + BUTTON_HEIGHT + 2;
        y += step + 18;
        advOpacityLabelY = y - 10;
        addRenderableWidget(createElytraOpacitySlider(rightX, y, 172));

        // Column 1 — attack colour sliders followed by the cooldown controls.
        int attackRow = 26;
        int attackY = controlsY + 20;
        addRenderableWidget(createAttackColorSlider(leftX + 86, attackY, "Attack Red", 16));
        addRenderableWidget(createAttackColorSlider(leftX + 86, attackY + attackRow, "Attack Green", 8));
        addRenderableWidget(createAttackColorSlider(leftX + 86, attackY + attackRow * 2, "Attack Blue", 0));
        int attackBottom = attackY + attackRow * 2 + BUTTON_HEIGHT;
        advCooldownHeaderY = attackBottom + 10;
        int cooldownY = advCooldownHeaderY + 14;
        addRenderableWidget(Button.builder(cooldownIndicatorText(), button -> {
            CrosshairData.showAttackCooldown = !CrosshairData.showAttackCooldown;
            button.setMessage(cooldownIndicatorText());
        }).bounds(leftX, cooldownY, 172, BUTTON_HEIGHT).build());
        addRenderableWidget(Button.builder(Component.literal("Move Indicator"), button -> {
            repositionTarget = RepositionTarget.COOLDOWN;
            rebuildEditorWidgets();
        }).bounds(leftX, cooldownY + BUTTON_HEIGHT + 4, 172, BUTTON_HEIGHT).build());
        advCooldownDescY = cooldownY + 48;
    }

    private void initBottomButtons() {
        // 38 pixels above the panel's bottom edge, matching the bottomY that computeLayout
        // subtracts from when sizing the grid.
        int bottomY = panelY + panelHeight - 38;
        // History is pushed before clearing so Undo brings the drawing back. No rebuild is needed
        // because the grid is redrawn from CrosshairData each frame.
        addRenderableWidget(Button.builder(Component.literal("Clear"), button -> {
            CrosshairEditorHistory.push();
            CrosshairData.clearGrid();
        }).bounds(panelX + panelWidth - BUTTON_WIDTH * 2 - 22, bottomY, BUTTON_WIDTH, BUTTON_HEIGHT).build());
        addRenderableWidget(Button.builder(Component.literal("Save"), button -> saveChanges())
                .bounds(panelX + panelWidth - BUTTON_WIDTH - 14, bottomY, BUTTON_WIDTH, BUTTON_HEIGHT).build());
        // Reset writes defaults without pushing history and then clears the history, so it cannot
        // be undone. It does not save either, so the old values stay in savedSnapshot until Save
        // is pressed.
        addRenderableWidget(Button.builder(Component.literal("Reset"), button -> {
                    CrosshairData.clearGrid();
                    CrosshairData.thickness = 1;
                    CrosshairData.width = 2;
                    CrosshairData.length = 2;
                    CrosshairData.color = 0xFFFFFFFF;
                    CrosshairData.reachTintEnabled = true;
                    CrosshairData.reachTintColor = 0xFFFF0000;
                    CrosshairData.showAttackCooldown = true;
                    CrosshairData.cooldownOffsetX = 0;
                    CrosshairData.cooldownOffsetY = 18;
                    CrosshairData.elytraOffsetX = 0;
                    CrosshairData.elytraOffsetY = 14;
                    CrosshairData.elytraIndicatorEnabled = true;
                    CrosshairData.elytraIndicatorMatchCrosshair = false;
                    CrosshairData.elytraIndicatorColor = 0xFFFFFFFF;
                    CrosshairData.elytraIndicatorSize = 16;
                    CrosshairData.elytraIndicatorOpacity = 255;
                    CrosshairData.elytraIndicatorGlidingOnly = false;
                    CrosshairEditorHistory.clear();
                    // Rebuilding rereads every slider's starting position and toggle label from
                    // the reset values.
                    rebuildEditorWidgets();
                })
                .bounds(panelX + 24, bottomY, BUTTON_WIDTH, BUTTON_HEIGHT).build());
    }

    /**
     * Three 96-wide buttons centred on the screen with 10-pixel gaps: x from centre-154, centre-48
     * and centre+58.
     */
    private void initClosePrompt() {
        int centerX = width / 2;
        int centerY = height / 2;
        addRenderableWidget(Button.builder(Component.literal("Save"), button -> {
                    saveChanges();
                    confirmClose = false;
                    // The parent is shown directly so this class's onClose, which would compare
                    // snapshots again, is bypassed.
                    minecraft.setScreenAndShow(parent);
                })
                .bounds(centerX - 154, centerY + 18, 96, BUTTON_HEIGHT).build());
        addRenderableWidget(Button.builder(Component.literal("Discard"), button -> {
                    // Restores every field held in the opening or last-saved snapshot, then leaves
                    // directly, again skipping this class's onClose.
                    CrosshairData.apply(savedSnapshot);
                    confirmClose = false;
                    minecraft.setScreenAndShow(parent);
                })
                .bounds(centerX - 48, centerY + 18, 96, BUTTON_HEIGHT).build());
        // Cancel only drops the prompt; the edits stay in CrosshairData and the editor is rebuilt
        // around them.
        addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> {
                    confirmClose = false;
                    rebuildEditorWidgets();
                })
                .bounds(centerX + 58, centerY + 18, 96, BUTTON_HEIGHT).build());
    }

    /**
     * Maps the size range linearly onto the slider's 0–1 value. A size outside the range starts
     * the slider at the nearest end, and currentValue rounds value × range before adding the
     * minimum back.
     */
    private AbstractSliderButton createElytraSizeSlider(int x, int y, int sliderWidth) {
        final int range = CrosshairData.ELYTRA_SIZE_MAX - CrosshairData.ELYTRA_SIZE_MIN;
        double initial = (double) (clamp(CrosshairData.elytraIndicatorSize, CrosshairData.ELYTRA_SIZE_MIN, CrosshairData.ELYTRA_SIZE_MAX) - CrosshairData.ELYTRA_SIZE_MIN) / range;
        return new AbstractSliderButton(x, y, sliderWidth, BUTTON_HEIGHT, Component.empty(), initial) {
            {
                // The constructor was given an empty message, so this initializer fills in the
                // label from the starting value right away.
                updateMessage();
            }

            @Override
            protected void updateMessage() {
                setMessage(Component.literal(currentValue() + "px"));
            }

            @Override
            protected void applyValue() {
                CrosshairData.elytraIndicatorSize = currentValue();
            }

            private int currentValue() {
                return clamp((int) Math.round(value * range) + CrosshairData.ELYTRA_SIZE_MIN, CrosshairData.ELYTRA_SIZE_MIN, CrosshairData.ELYTRA_SIZE_MAX);
            }
        };
    }

    private AbstractSliderButton createElytraOpacitySlider(int x, int y, int sliderWidth) {
        // Opacity is stored as 0–255 but labelled as a percentage of the slider. For example, a
        // slider value of 0.5 stores round(127.5) = 128 and shows 50%.
        double initial = clamp(CrosshairData.elytraIndicatorOpacity, CrosshairData.ELYTRA_OPACITY_MIN, CrosshairData.ELYTRA_OPACITY_MAX) / 255.0;
        return new AbstractSliderButton(x, y, sliderWidth, BUTTON_HEIGHT, Component.empty(), initial) {
            {
                updateMessage();
            }

            @Override
            protected void updateMessage() {
                setMessage(Component.literal(currentValue() + "%"));
            }

            @Override
            protected void applyValue() {
                CrosshairData.elytraIndicatorOpacity = clamp((int) Math.round(value * 255.0), CrosshairData.ELYTRA_OPACITY_MIN, CrosshairData.ELYTRA_OPACITY_MAX);
            }

            private int currentValue() {
                return clamp((int) Math.round(value * 100.0), 0, 100);
            }
        };
    }

    private AbstractSliderButton createScaleSlider(int x, int y, String name, int initial, IntConsumer setter) {
        // Maps 1–10 onto the slider as value ÷ 10. Rounding means a slider value of 0.34 gives 3,
        // and anything below 0.15 rounds to 0 or 1 and is clamped to 1.
        return new AbstractSliderButton(x, y, VALUE_WIDTH, BUTTON_HEIGHT, Component.empty(), clamp(initial, 1, 10) / 10.0) {
            {
                updateMessage();
            }

            @Override
            protected void updateMessage() {
                setMessage(Component.literal(String.valueOf(currentValue())));
            }

            @Override
            protected void applyValue() {
                setter.accept(currentValue());
            }

            private int currentValue() {
                return clamp((int) Math.round(value * 10.0), 1, 10);
            }
        };
    }

    /**
     * The initial position comes from one byte of CrosshairData.color, selected by shift; for
     * example, shift 8 on 0xFFFFFFFF starts at 255 / 255 = 1.0.
     */
    private AbstractSliderButton createColorSlider(int x, int y, String name, int shift) {
        double initial = ((CrosshairData.color >> shift) & 0xff) / 255.0;
        return new AbstractSliderButton(x, y, VALUE_WIDTH, BUTTON_HEIGHT, Component.empty(), initial) {
            {
                updateMessage();
            }

            @Override
            protected void updateMessage() {
                setMessage(Component.literal(String.valueOf(currentValue())));
            }

            @Override
            protected void applyValue() {
                // The colour is reread on every change so edits from the other channel sliders are
                // kept and only one byte is replaced. Example: 0xFFFFFFFF with Green at 0.5 gives
                // 128 (0x80) and becomes 0xFFFF80FF. Any shift other than 24, 16 or 8 edits blue.
                int alpha = (CrosshairData.color >> 24) & 0xff;
                int red = (CrosshairData.color >> 16) & 0xff;
                int green = (CrosshairData.color >> 8) & 0xff;
                int blue = CrosshairData.color & 0xff;
                int newValue = currentValue();
                if (shift == 24) {
                    alpha = newValue;
                } else if (shift == 16) {
                    red = newValue;
                } else if (shift == 8) {
                    green = newValue;
                } else {
                    blue = newValue;
                }
                CrosshairData.color = (alpha << 24) | (red << 16) | (green << 8) | blue;
            }

            private int currentValue() {
                return clamp((int) Math.round(value * 255.0), 0, 255);
            }
        };
    }

    private AbstractSliderButton createAttackColorSlider(int x, int y, String name, int shift) {
        // Same single-byte update as the crosshair colour sliders, applied to reachTintColor,
        // which the hue slider on the same page also overwrites.
        double initial = ((CrosshairData.reachTintColor >> shift) & 0xff) / 255.0;
        return new AbstractSliderButton(x, y, VALUE_WIDTH, BUTTON_HEIGHT, Component.empty(), initial) {
            {
                updateMessage();
            }

            @Override
            protected void updateMessage() {
                setMessage(Component.literal(String.valueOf(currentValue())));
            }

            // The alpha byte is carried over from the current tint as it is, since no attack
            // slider is built with shift 24.
            @Override
            protected void applyValue() {
                int alpha = (CrosshairData.reachTintColor >> 24) & 0xff;
                int red = (CrosshairData.reachTintColor >> 16) & 0xff;
                int green = (CrosshairData.reachTintColor >> 8) & 0xff;
                int blue = CrosshairData.reachTintColor & 0xff;
                int newValue = currentValue();
                if (shift == 24) {
                    alpha = newValue;
                } else if (shift == 16) {
                    red = newValue;
                } else if (shift == 8) {
                    green = newValue;
                } else {
                    blue = newValue;
                }
                CrosshairData.reachTintColor = (alpha << 24) | (red << 16) | (green << 8) | blue;
            }

            private int currentValue() {
                return clamp((int) Math.round(value * 255.0), 0, 255);
            }
        };
    }

    // Same shift pattern as the crosshair/attack-tint sliders; the alpha byte is kept as it is.
    private AbstractSliderButton createElytraColorSlider(int x, int y, String name, int shift) {
        double initial = ((CrosshairData.elytraIndicatorColor >> shift) & 0xff) / 255.0;
        return new AbstractSliderButton(x, y, 112, BUTTON_HEIGHT, Component.empty(), initial) {
            {
                updateMessage();
            }

            @Override
            protected void updateMessage() {
                setMessage(Component.literal(String.valueOf(currentValue())));
            }

            @Override
            protected void applyValue() {
                int alpha = (CrosshairData.elytraIndicatorColor >> 24) & 0xff;
                int red = (CrosshairData.elytraIndicatorColor >> 16) & 0xff;
                int green = (CrosshairData.elytraIndicatorColor >> 8) & 0xff;
                int blue = CrosshairData.elytraIndicatorColor & 0xff;
                int newValue = currentValue();
                if (shift == 24) {
                    alpha = newValue;
                } else if (shift == 16) {
                    red = newValue;
                } else if (shift == 8) {
                    green = newValue;
                } else {
                    blue = newValue;
                }
                CrosshairData.elytraIndicatorColor = (alpha << 24) | (red << 16) | (green << 8) | blue;
            }

            private int currentValue() {
                return clamp((int) Math.round(value * 255.0), 0, 255);
            }
        };
    }

    /**
     * Unlike the channel sliders, this one hands the raw 0–255 alpha to the setter and leaves
     * combining it with the colour to the caller.
     */
    private AbstractSliderButton createAlphaSlider(int x, int y, String name, int color, IntConsumer setter) {
        double initial = ((color >> 24) & 0xff) / 255.0;
        return new AbstractSliderButton(x, y, VALUE_WIDTH, BUTTON_HEIGHT, Component.empty(), initial) {
            {
                updateMessage();
            }

            @Override
            protected void updateMessage() {
                setMessage(Component.literal(String.valueOf(currentValue())));
            }

            @Override
            protected void applyValue() {
                setter.accept(currentValue());
            }

            private int currentValue() {
                return clamp((int) Math.round(value * 255.0), 0, 255);
            }
        };
    }

    /**
     * Starts at the hue of the current tint as a fraction of 360. Moving it replaces the whole
     * tint with a fully saturated, full-brightness colour at alpha 255, discarding any RGB picked
     * with the attack sliders.
     */
    private AbstractSliderButton createHueSlider(int x, int y) {
        double initial = hueFromColor(CrosshairData.reachTintColor) / 360.0;
        return new AbstractSliderButton(x, y, 112, BUTTON_HEIGHT, Component.empty(), initial) {
            {
                updateMessage();
            }

            @Override
            protected void updateMessage() {
                setMessage(Component.literal("Hue " + currentHue()));
            }

            @Override
            protected void applyValue() {
                CrosshairData.reachTintColor = hsvToArgb(currentHue(), 1.0F, 1.0F, 255);
            }

            // Example: a slider value of 0.5 gives hue 180, which hsvToArgb turns into 0xFF00FFFF.
            // Hue 360 yields the same red as hue 0.
            private int currentHue() {
                return clamp((int) Math.round(value * 360.0), 0, 360);
            }
        };
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // In reposition and prompt modes the overlay is drawn before super, so the buttons appear
        // on top of it.
        if (repositionTarget != RepositionTarget.NONE) {
            renderRepositionOverlay(context, mouseX, mouseY);
            super.extractRenderState(context, mouseX, mouseY, delta);
            return;
        }
        if (confirmClose) {
            context.fill(0, 0, width, height, 0xCC000000);
            drawClosePrompt(context);
            super.extractRenderState(context, mouseX, mouseY, delta);
            return;
        }
        context.fill(0, 0, width, height, 0xCC000000);
        // drawPanel also recomputes the layout, which is why it runs before the widgets and labels
        // are drawn.
        drawPanel(context);
        super.extractRenderState(context, mouseX, mouseY, delta);
        // Labels, the grid and the thumbnails are drawn after the widgets, so the thumbnails cover
        // the face of the label-less preset buttons.
        drawLabels(context);
        if (!advancedPage) {
            drawEditor(context);
            drawPresetThumbnails(context);
        }
    }

    // Falls back to drawing placeholder crosshair bars if the user hasn't drawn anything yet,
    // so they always see the size/position of what they're moving.
    private void renderRepositionOverlay(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        context.fill(0, 0, width, height, 0xCC000000);
        // The crosshair is drawn at the same centre the game uses, so the offsets dragged here
        // match where the overlay appears in play.
        int centerX = CrosshairRenderer.vanillaCrosshairCenter(width);
        int centerY = CrosshairRenderer.vanillaCrosshairCenter(height);
        if (CrosshairData.hasPixels()) {
            CrosshairRenderer.drawCrosshairPixels(context, centerX, centerY, CrosshairData.color);
        } else {
            context.fill(centerX - 8, centerY - 1, centerX + 8, centerY + 1, 0x66FFFFFF);
            context.fill(centerX - 1, centerY - 8, centerX + 1, centerY + 8, 0x66FFFFFF);
        }
        int indicatorX = centerX + currentOffsetX();
        int indicatorY = centerY + currentOffsetY();
        // The border turns to the accent colour while hovered or dragged; the handle is a 26×14
        // dark box with a 1-pixel border, centred on the indicator point.
        boolean hovering = draggingIndicator || isOverHandle(mouseX, mouseY, indicatorX, indicatorY);
        int borderColor = hovering ? ACCENT_COLOR : 0xFFFFFFFF;
        context.fill(indicatorX - HANDLE_WIDTH / 2 - 1, indicatorY - HANDLE_HEIGHT / 2 - 1, indicatorX + HANDLE_WIDTH / 2 + 1, indicatorY + HANDLE_HEIGHT / 2 + 1, borderColor);
        context.fill(indicatorX - HANDLE_WIDTH / 2, indicatorY - HANDLE_HEIGHT / 2, indicatorX + HANDLE_WIDTH / 2, indicatorY + HANDLE_HEIGHT / 2, 0xEE1A1A1A);
        String moving;
        if (repositionTarget == RepositionTarget.ELYTRA) {
            // Preview the actual icon shape so what you drag is what you get.
            int size = Math.max(CrosshairData.ELYTRA_SIZE_MIN, Math.min(CrosshairData.ELYTRA_SIZE_MAX, CrosshairData.elytraIndicatorSize));
            CrosshairRenderer.drawElytraIndicator(context, indicatorX, indicatorY, CrosshairData.elytraIndicatorColor, size);
            moving = "the elytra icon";
        } else {
            // A fixed 16×4 bar, half filled, stands in for the cooldown indicator, since only its
            // position is being edited.
            int barWidth = 16;
            int barHeight = 4;
            int barLeft = indicatorX - barWidth / 2;
            context.fill(barLeft, indicatorY, barLeft + barWidth, indicatorY + barHeight, 0x66000000);
            context.fill(barLeft + 1, indicatorY + 1, barLeft + 1 + (barWidth - 2) / 2, indicatorY + barHeight - 1, 0xFFFFFFFF);
            moving = "the cooldown indicator";
        }
        Component hint = Component.literal("Drag the box to move " + moving);
        context.text(font, hint, centerX - font.width(hint) / 2, centerY - 60, LABEL_COLOR, true);
        Component hint2 = Component.literal("Size stays fixed — only position changes");
        context.text(font, hint2, centerX - font.width(hint2) / 2, centerY - 46, MUTED_LABEL_COLOR, false);
    }

    private boolean isOverHandle(double mouseX, double mouseY, int indicatorX, int indicatorY) {
        // The bounds are inclusive and use exact halves, so with a 26-wide handle a click up to 13
        // pixels either side of the indicator point counts as a hit.
        return mouseX >= indicatorX - HANDLE_WIDTH / 2.0 && mouseX <= indicatorX + HANDLE_WIDTH / 2.0
                && mouseY >= indicatorY - HANDLE_HEIGHT / 2.0 && mouseY <= indicatorY + HANDLE_HEIGHT / 2.0;
    }

    private void drawPanel(GuiGraphicsExtractor context) {
        // Called every frame so a window resize between init() calls still draws the panel at the
        // right place; widgets move only on rebuild.
        computeLayout();
        context.fill(panelX, panelY, panelX + panelWidth, panelY + panelHeight, PANEL_COLOR);
        context.fill(panelX, panelY, panelX + panelWidth, panelY + 1, BORDER_COLOR);
        context.fill(panelX, panelY + panelHeight - 1, panelX + panelWidth, panelY + panelHeight, BORDER_COLOR);
        context.fill(panelX, panelY, panelX + 1, panelY + panelHeight, BORDER_COLOR);
        context.fill(panelX + panelWidth - 1, panelY, panelX + panelWidth, panelY + panelHeight, BORDER_COLOR);
        context.fill(panelX, panelY + 52, panelX + panelWidth, panelY + 53, 0x66444444);

        // The line at 46 above the bottom edge sits above the bottom button row, which starts 38
        // above it.
        context.fill(panelX, panelY + panelHeight - 46, panelX + panelWidth, panelY + panelHeight - 45, 0x66444444);

        // The dividers sit 214 pixels in from each side, between the left column and the centre
        // area and between the centre area and the right-hand controls.
        int leftDivider = panelX + 214;
        int rightDivider = panelX + panelWidth - 214;
        context.fill(leftDivider, panelY + 66, leftDivider + 1, panelY + panelHeight - 54, 0x77666666);
        context.fill(rightDivider, panelY + 66, rightDivider + 1, panelY + panelHeight - 54, 0x77666666);
    }

    private void drawLabels(GuiGraphicsExtractor context) {
        // Label columns line up with the widget columns built in init().
        int centerX = panelX + panelWidth / 2;
        int leftPanelX = panelX + 24;
        int rightPanelX = panelX + panelWidth - BUTTON_WIDTH - 56;
        // startY equals init()'s controlsY. Labels at startY + 6 sit inside sliders placed at
        // controlsY - 5, and the literal 27 steps must match init()'s spacing.
        int startY = panelY + 72;

        context.text(font, title, centerX - font.width(title) / 2, panelY + 18, LABEL_COLOR, true);
        context.fill(centerX - 28, panelY + 45, centerX + 28, panelY + 47, ACCENT_COLOR);

        if (advancedPage) {
            // Uses the same compactLayout value that chose the widget layout, so labels land on
            // the positions stored by the matching init method.
            if (compactLayout) drawAdvancedLabelsCompact(context, leftPanelX, rightPanelX, startY);
            else drawAdvancedLabels(context, leftPanelX, rightPanelX, startY);
            return;
        }
        context.text(font, "COLOR", leftPanelX, startY - 20, ACCENT_COLOR, true);
        context.text(font, "EDITOR", panelX + 238, startY - 20, ACCENT_COLOR, true);
        context.text(font, "SHAPE", rightPanelX, startY - 20, ACCENT_COLOR, true);

        context.text(font, "Red", leftPanelX, startY + 6, LABEL_COLOR, false);
        context.text(font, "Green", leftPanelX, startY + 27 + 6, LABEL_COLOR, false);
        context.text(font, "Blue", leftPanelX, startY + 54 + 6, LABEL_COLOR, false);
        context.text(font, "Opacity", leftPanelX, startY + 81 + 6, LABEL_COLOR, false);

        context.text(font, "Thickness", rightPanelX, startY + 6, LABEL_COLOR, false);
        context.text(font, "Width", rightPanelX, startY + 27 + 6, LABEL_COLOR, false);
        context.text(font, "Length", rightPanelX, startY + 54 + 6, LABEL_COLOR, false);
        // Section headers sit just above their rows: PRESETS 12 above the thumbnails and PROFILE
        // 14 above the first profile button.
        context.text(font, "PRESETS", presetRowX, presetThumbsY - 12, ACCENT_COLOR, true);
        context.text(font, "PROFILE", panelX + 24, profileY - 14, ACCENT_COLOR, true);
    }

    // Three columns: attack colour + cooldown | reach-tint hue + elytra colour | options.
    private void drawAdvancedLabels(GuiGraphicsExtractor context, int leftPanelX, int rightPanelX, int startY) {
        int attackRow = 32;
        int middleX = panelX + 238;
        context.text(font, "ATTACK COLOR", leftPanelX, startY - 20, ACCENT_COLOR, true);
        context.text(font, "HUE", middleX, startY - 20, ACCENT_COLOR, true);
        context.text(font, "OPTIONS", rightPanelX, startY - 20, ACCENT_COLOR, true);
        int attackY = startY + 16;
        context.text(font, "Red", leftPanelX, attackY + 6, LABEL_COLOR, false);
        context.text(font, "Green", leftPanelX, attackY + attackRow + 6, LABEL_COLOR, false);
        context.text(font, "Blue", leftPanelX, attackY + attackRow * 2 + 6, LABEL_COLOR, false);
        // A thin separator 8 pixels above the COOLDOWN header, spanning the 172-pixel width of the
        // cooldown buttons.
        context.fill(leftPanelX, advCooldownHeaderY - 8, leftPanelX + 172, advCooldownHeaderY - 7, 0x66444444);
        context.text(font, "COOLDOWN", leftPanelX, advCooldownHeaderY, ACCENT_COLOR, true);
        context.text(font, "Drag to reposition; auto-clears bigger crosshairs.", leftPanelX, advCooldownDescY, MUTED_LABEL_COLOR, false);
        context.text(font, "Hue", middleX, startY + 2, LABEL_COLOR, false);
        int swatchX = middleX + 80;
        context.fill(swatchX, advHueSwatchY, swatchX + 112, advHueSwatchY + 18, 0xFF000000);
        // The swatch shows the live tint including its alpha, inside a 2-pixel black frame the
        // same 112-pixel width as the hue slider.
        context.fill(swatchX + 2, advHueSwatchY + 2, swatchX + 110, advHueSwatchY + 16, CrosshairData.reachTintColor);
        context.text(font, "Elytra icon size", rightPanelX, advIconLabelY, LABEL_COLOR, false);
        context.text(font, compactLayout ? "8-24 px" : "8-24 px (sharp scaling)", rightPanelX, advIconDescY, MUTED_LABEL_COLOR, false);
        context.text(font, compactLayout ? "Hide when grounded" : "Hide icon on the ground.", rightPanelX, advGlideDescY, MUTED_LABEL_COLOR, false);
        context.text(font, "Elytra Opacity", rightPanelX, advOpacityLabelY, LABEL_COLOR, false);
        // Must stay equal to the gap in initAdvancedPage, or these labels drift away from their
        // sliders.
        int elytraColorGap = 28;
        context.text(font, "ELYTRA COLOR", middleX, advElytraColorY - 20, ACCENT_COLOR, true);
        context.text(font, "Red", middleX, advElytraColorY + 6, LABEL_COLOR, false);
        context.text(font, "Green", middleX, advElytraColorY + elytraColorGap + 6, LABEL_COLOR, false);
        context.text(font, "Blue", middleX, advElytraColorY + elytraColorGap * 2 + 6, LABEL_COLOR, false);
        context.fill(middleX + 80, advElytraSwatchY, middleX + 192, advElytraSwatchY + 18, 0xFF000000);
        // The swatch forces full alpha so the chosen RGB is visible even when the stored colour's
        // alpha is low.
        context.fill(middleX + 82, advElytraSwatchY + 2, middleX + 190, advElytraSwatchY + 16,
                0xFF000000 | (CrosshairData.elytraIndicatorColor & 0xFFFFFF));
    }

    // Same columns as drawAdvancedLabels with the compact row spacing and shorter labels.
    private void drawAdvancedLabelsCompact(GuiGraphicsExtractor context, int leftPanelX, int rightPanelX, int startY) {
        int attackRow = 26;
        int middleX = panelX + 238;
        context.text(font, "ATTACK", leftPanelX, startY - 20, ACCENT_COLOR, true);
        context.text(font, "HUE", middleX, startY - 20, ACCENT_COLOR, true);
        context.text(font, "OPTIONS", rightPanelX, startY - 20, ACCENT_COLOR, true);
        int attackY = startY + 20;
        context.text(font, "R", leftPanelX, attackY + 6, LABEL_COLOR, false);
        context.text(font, "G", leftPanelX, attackY + attackRow + 6, LABEL_COLOR, false);
        context.text(font, "B", leftPanelX, attackY + attackRow * 2 + 6, LABEL_COLOR, false);
        context.fill(leftPanelX, advCooldownHeaderY - 8, leftPanelX + 172, advCooldownHeaderY - 7, 0x66444444);
        context.text(font, "COOLDOWN", leftPanelX, advCooldownHeaderY, ACCENT_COLOR, true);
        context.text(font, "Drag to reposition", leftPanelX, advCooldownDescY, MUTED_LABEL_COLOR, false);
        context.text(font, "Hue", middleX, startY + 2, LABEL_COLOR, false);
        int swatchX = middleX + 80;
        context.fill(swatchX, advHueSwatchY, swatchX + 112, advHueSwatchY + 18, 0xFF000000);
        context.fill(swatchX + 2, advHueSwatchY + 2, swatchX + 110, advHueSwatchY + 16, CrosshairData.reachTintColor);
        context.text(font, "8-24 px", rightPanelX, advIconDescY, MUTED_LABEL_COLOR, false);
        context.text(font, "Hide when grounded", rightPanelX, advGlideDescY, MUTED_LABEL_COLOR, false);
        context.text(font, "Elytra Opacity", rightPanelX, advOpacityLabelY, LABEL_COLOR, false);
        int elytraColorGap = 24;
        context.text(font, "ELYTRA", middleX, advElytraColorY - 20, ACCENT_COLOR, true);
        context.text(font, "R", middleX, advElytraColorY + 6, LABEL_COLOR, false);
        context.text(font, "G", middleX, advElytraColorY + elytraColorGap + 6, LABEL_COLOR, false);
        context.text(font, "B", middleX, advElytraColorY + elytraColorGap * 2 + 6, LABEL_COLOR, false);
        // The compact elytra swatch is 16 pixels tall instead of 18 to fit the tighter column.
        context.fill(middleX + 80, advElytraSwatchY, middleX + 192, advElytraSwatchY + 16, 0xFF000000);
        context.fill(middleX + 82, advElytraSwatchY + 2, middleX + 190, advElytraSwatchY + 14,
                0xFF000000 | (CrosshairData.elytraIndicatorColor & 0xFFFFFF));
    }

    private void drawEditor(GuiGraphicsExtractor context) {
        // Cells are drawn one pixel smaller than their pitch, which leaves a dark gap line between
        // them against the section background.
        int totalSize = CrosshairData.GRID_SIZE * gridPixelSize;
        context.fill(gridX - 6, gridY - 6, gridX + totalSize + 6, gridY + totalSize + 6, SECTION_COLOR);
        // Cell (7, 7) is treated as the grid centre; when centerVisible is set it gets a
        // translucent red marker inset by a third of the cell, at least 2 pixels. A 9-pixel cell
        // gets a 3-pixel square.
        int center = 7;
        for (int x = 0; x < CrosshairData.GRID_SIZE; x++) {
            for (int y = 0; y < CrosshairData.GRID_SIZE; y++) {
                int drawX = gridX + x * gridPixelSize;
                int drawY = gridY + y * gridPixelSize;
                int color = CrosshairData.grid[x][y] ? CrosshairData.color : 0xFF333333;
                context.fill(drawX, drawY, drawX + gridPixelSize - 1, drawY + gridPixelSize - 1, color);
                if (x == center && y == center && CrosshairData.centerVisible) {
                    int markerInset = Math.max(2, gridPixelSize / 3);
                    context.fill(drawX + markerInset, drawY + markerInset, drawX + gridPixelSize - markerInset, drawY + gridPixelSize - markerInset, 0xAAFF0000);
                }
            }
        }

        // The preview box sits 70 above profileY, so it moves with the profile buttons rather than
        // with the grid.
        int previewX = panelX + 84;
        int previewY = profileY - 70;
        context.fill(panelX + 24, previewY - 16, panelX + 190, previewY - 15, 0x66444444);
        context.text(font, "PREVIEW", panelX + 24, previewY - 2, ACCENT_COLOR, true);
        context.fill(previewX - 2, previewY - 2, previewX + 50, previewY + 50, 0xFF000000);
        // Draws the live grid scaled into a 44-pixel box with the current crosshair colour.
        drawMiniGrid(context, CrosshairData.grid, previewX + 2, previewY + 2, 44, CrosshairData.color);
    }

    // Each preset is drawn as its own clickable icon.
    // A shared buffer is reused for every preset so no 15x15 array is recreated
    // during each render pass.
    private void drawPresetThumbnails(GuiGraphicsExtractor context) {
        // Thumbnail positions use the same formula as the preset buttons built in initMainPage, so
        // each image lines up with its click area.
        CrosshairData.Preset[] presets = CrosshairData.Preset.values();
        for (int i = 0; i < presets.length; i++) {
            CrosshairData.Preset preset = presets[i];
            int x = presetRowX + i * (PRESET_THUMB_SIZE + PRESET_THUMB_GAP);
            int borderColor = preset == selectedPreset ? ACCENT_COLOR : 0xFF666666;
            context.fill(x - 1, presetThumbsY - 1, x + PRESET_THUMB_SIZE + 1, presetThumbsY + PRESET_THUMB_SIZE + 1, borderColor);
            context.fill(x, presetThumbsY, x + PRESET_THUMB_SIZE, presetThumbsY + PRESET_THUMB_SIZE, 0xFF1A1A1A);
            CrosshairData.fillPresetGrid(presetPreviewBuffer, preset);
            drawMiniGrid(context, presetPreviewBuffer, x + 2, presetThumbsY + 2, PRESET_THUMB_SIZE - 4, CrosshairData.color);
        }
    }

    private void drawMiniGrid(GuiGraphicsExtractor context, boolean[][] cells, int startX, int startY, int boxSize, int pixelColor) {
        int center = 7;
        // Each cell becomes a square of boxSize ÷ GRID_SIZE pixels, at least 1. Cells are placed
        // relative to cell (7, 7), which is centred on the box's midpoint by the extra half-pixel
        // shift.
        int pixel = Math.max(1, boxSize / CrosshairData.GRID_SIZE);
        int originX = startX + boxSize / 2;
        int originY = startY + boxSize / 2;
        for (int gx = 0; gx < CrosshairData.GRID_SIZE; gx++) {
            for (int gy = 0; gy < CrosshairData.GRID_SIZE; gy++) {
                if (cells[gx][gy]) {
                    int px = originX + (gx - center) * pixel - pixel / 2;
                    int py = originY + (gy - center) * pixel - pixel / 2;
                    context.fill(px, py, px + pixel, py + pixel, pixelColor);
                }
            }
        }
    }

    private void applyPreset(CrosshairData.Preset preset) {
        // The previous grid is pushed first so Undo returns to the drawing that was replaced by
        // the preset.
        CrosshairEditorHistory.push();
        CrosshairData.applyPreset(preset);
        selectedPreset = preset;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // In reposition mode, a press on the handle starts a drag and is consumed. Any other press
        // goes to the Done and Reset Position buttons.
        if (repositionTarget != RepositionTarget.NONE) {
            int centerX = CrosshairRenderer.vanillaCrosshairCenter(width);
            int centerY = CrosshairRenderer.vanillaCrosshairCenter(height);
            int indicatorX = centerX + currentOffsetX();
            int indicatorY = centerY + currentOffsetY();
            if (isOverHandle(click.x(), click.y(), indicatorX, indicatorY)) {
                draggingIndicator = true;
                return true;
            }
            return super.mouseClicked(click, doubled);
        }
        // Widgets get the click first, so pressing a slider or button never also paints a cell
        // beneath it.
        if (super.mouseClicked(click, doubled)) {
            return true;
        }
        // Advanced page has nothing under the cursor to paint — bail before mutating drawing state.
        if (advancedPage) return false;
        int button = click.button();
        if (button != 0 && button != 1) {
            return false;
        }
        // Left button paints cells on and right button clears them; other buttons are ignored. The
        // chosen value holds for the whole stroke.
        boolean value = button == 0;
        strokeRecorded = false;
        // A press on the grid always passes true here, so the first cell it actually changes
        // pushes the undo entry. A press outside the grid starts no stroke.
        if (applyGridValue(click.x(), click.y(), value, true)) {
            drawing = true;
            drawValue = value;
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent click, double deltaX, double deltaY) {
        if (repositionTarget != RepositionTarget.NONE) {
            if (draggingIndicator) {
                int centerX = CrosshairRenderer.vanillaCrosshairCenter(width);
                int centerY = CrosshairRenderer.vanillaCrosshairCenter(height);
                // The offset is the cursor's distance from the crosshair centre, clamped to ±300,
                // so the handle's centre jumps under the cursor. Example: centre 240 and cursor y
                // 270.4 store a y offset of 30.
                int newX = clamp((int) Math.round(click.x() - centerX), -300, 300);
                int newY = clamp((int) Math.round(click.y() - centerY), -300, 300);
                setCurrentOffset(newX, newY);
                return true;
            }
            return false;
        }
        if (drawing) {
            // After the stroke has recorded history, recordHistory is false, so further cells join
            // the same undo step.
            applyGridValue(click.x(), click.y(), drawValue, !strokeRecorded);
            return true;
        }
        return super.mouseDragged(click, deltaX, deltaY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent click) {
        // Releasing ends a handle drag. Only releases that end a drag or a paint stroke are
        // consumed; others pass on to the widgets.
        if (repositionTarget != RepositionTarget.NONE) {
            if (draggingIndicator) {
                draggingIndicator = false;
                return true;
            }
            return super.mouseReleased(click);
        }
        if (drawing) {
            drawing = false;
            return true;
        }
        return super.mouseReleased(click);
    }

    /**
     * Returns true when the point is on the grid. A cell that already holds the value is left as it
     * is and pushes no history entry, so a stroke started there pushes it at its first change.
     */
    private boolean applyGridValue(double mouseX, double mouseY, boolean value, boolean recordHistory) {
        // Maps screen coordinates to a cell by integer division. Example: gridX 100, cell size 9
        // and mouseX 145.5 give (45.5 ÷ 9) = 5.05, which is column 5.
        int totalSize = CrosshairData.GRID_SIZE * gridPixelSize;
        if (mouseX < gridX || mouseX >= gridX + totalSize || mouseY < gridY || mouseY >= gridY + totalSize) {
            return false;
        }
        int x = (int) ((mouseX - gridX) / gridPixelSize);
        int y = (int) ((mouseY - gridY) / gridPixelSize);
        if (x < 0 || x >= CrosshairData.GRID_SIZE || y < 0 || y >= CrosshairData.GRID_SIZE) {
            return false;
        }
        if (CrosshairData.grid[x][y] == value) {
            return true;
        }
        // History is pushed before the write so the undo entry holds the state before this stroke.
        // Drag calls pass false once it is pushed, so one press and drag is a single undo step.
        if (recordHistory) {
            CrosshairEditorHistory.push();
            strokeRecorded = true;
        }
        CrosshairData.grid[x][y] = value;
        return true;
    }

    @Override
    public void onClose() {
        // Drag mode always returns to the editor on Close (Escape/back), never to gameplay.
        if (repositionTarget != RepositionTarget.NONE) {
            repositionTarget = RepositionTarget.NONE;
            // The drag flag is cleared too, so an Escape pressed mid-drag leaves no stale drag for
            // the next visit to reposition mode.
            draggingIndicator = false;
            rebuildEditorWidgets();
            return;
        }
        if (hasUnsavedChanges()) {
            confirmClose = true;
            rebuildEditorWidgets();
            return;
        }
        minecraft.setScreenAndShow(parent);
    }

    /**
     * Writes the config, then moves the baseline, so a close straight after Save does not prompt.
     */
    private void saveChanges() {
        CrosshairConfig.save();
        savedSnapshot = CrosshairData.snapshot();
    }

    private boolean hasUnsavedChanges() {
        return !sameSnapshot(savedSnapshot, CrosshairData.snapshot());
    }

    /**
     * Two null snapshots count as equal; one null against one non-null counts as different.
     */
    private boolean sameSnapshot(CrosshairData.Snapshot left, CrosshairData.Snapshot right) {
        if (left == null || right == null) {
            return left == right;
        }
        // The scalar fields are checked before the grid so the common case of a changed slider
        // returns early.
        if (left.thickness != right.thickness
                || left.width != right.width
                || left.length != right.length
                || left.color != right.color
                || left.reachTintEnabled != right.reachTintEnabled
                || left.reachTintColor != right.reachTintColor
                || left.showAttackCooldown != right.showAttackCooldown
                || left.cooldownOffsetX != right.cooldownOffsetX
                || left.cooldownOffsetY != right.cooldownOffsetY
                || left.elytraOffsetX != right.elytraOffsetX
                || left.elytraOffsetY != right.elytraOffsetY
                || left.elytraIndicatorEnabled != right.elytraIndicatorEnabled
                || left.elytraIndicatorColor != right.elytraIndicatorColor
                || left.elytraIndicatorSize != right.elytraIndicatorSize
                || left.elytraIndicatorOpacity != right.elytraIndicatorOpacity
                || left.elytraIndicatorGlidingOnly != right.elytraIndicatorGlidingOnly
                || left.centerVisible != right.centerVisible) {
            return false;
        }
        for (int x = 0; x < CrosshairData.GRID_SIZE; x++) {
            for (int y = 0; y < CrosshairData.GRID_SIZE; y++) {
                // A missing grid or row reads as all false, so a null grid matches an empty one.
                boolean leftValue = left.grid != null && left.grid[x] != null && left.grid[x][y];
                boolean rightValue = right.grid != null && right.grid[x] != null && right.grid[x][y];
                if (leftValue != rightValue) {
                    return false;
                }
            }
        }
        return true;
    }

    private void drawClosePrompt(GuiGraphicsExtractor context) {
        int centerX = width / 2;
        int centerY = height / 2;
        // A 360×108 box centred on the screen; the prompt buttons placed by initClosePrompt at
        // centre + 18 fall inside its lower half.
        context.fill(centerX - 180, centerY - 54, centerX + 180, centerY + 54, 0xF0000000);
        context.fill(centerX - 180, centerY - 54, centerX + 180, centerY - 53, BORDER_COLOR);
        context.fill(centerX - 180, centerY + 53, centerX + 180, centerY + 54, BORDER_COLOR);
        Component prompt = Component.literal("Save changes?");
        Component sub = Component.literal("You have unsaved crosshair settings.");
        context.text(font, prompt, centerX - font.width(prompt) / 2, centerY - 34, LABEL_COLOR, true);
        context.text(font, sub, centerX - font.width(sub) / 2, centerY - 18, MUTED_LABEL_COLOR, false);
    }

    /**
     * Every mode or page switch routes through here; init() then recomputes the layout and picks
     * the widgets from the current flags.
     */
    private void rebuildEditorWidgets() {
        clearWidgets();
        init();
    }

    @Override
    public void resize(int width, int height) {
        // Rebuilding after the superclass handles the size change keeps the widgets placed for the
        // new size and the current mode.
        super.resize(width, height);
        rebuildEditorWidgets();
    }

    // Recomputed every frame so the overlay tracks GUI-scale and window-size changes.
    // The grid pixel size is derived from panel height so the buttons row
    // (preset icons, profile, Clear/Save/Reset) always has room at the bottom.
    private void computeLayout() {
        // Example at 854×480 GUI pixels: compact, panel 720×460 at (67, 10), and bottomY 432. The
        // room for the editor is then 432 - 68 - 22 - 20 - 20 = 302, and profileY is max(248, 356)
        // = 356.
        compactLayout = height <= 720;
        // The panel width is held between 620 and 720, and the height between 320 (340 when not
        // compact) and 460. On a very small window the panel can extend past the edge rather than
        // shrink further.
        panelWidth = Math.min(PANEL_WIDTH, Math.max(620, width - 24));
        panelHeight = Math.min(PANEL_HEIGHT, Math.max(compactLayout ? 320 : 340, height - 16));
        panelX = Math.max(8, (width - panelWidth) / 2);
        panelY = Math.max(4, (height - panelHeight) / 2);

        int bottomY = panelY + panelHeight - 38;
        // Room left for the grid after the header, the thumbnail row and its spacing, the undo row
        // and a margin. Dividing it by the grid size gives the cell size, held between 6 and 9.
        int editorRoom = bottomY - (panelY + 58) - 22 - 20 - (compactLayout ? 20 : 28);
        gridPixelSize = clamp(editorRoom / CrosshairData.GRID_SIZE, 6, MAX_GRID_PIXEL_SIZE);
        int totalSize = CrosshairData.GRID_SIZE * gridPixelSize;
        gridX = panelX + panelWidth / 2 - totalSize / 2;
        gridY = panelY + 58;
        int presetRowWidth = CrosshairData.Preset.values().length * (PRESET_THUMB_SIZE + PRESET_THUMB_GAP) - PRESET_THUMB_GAP;
        // The preset row is centred under the grid; its width counts one gap fewer than the number
        // of thumbnails.
        presetRowX = gridX + totalSize / 2 - presetRowWidth / 2;
        presetThumbsY = gridY + totalSize + 14;
        undoRedoY = presetThumbsY + PRESET_THUMB_SIZE + 16;
        // Profile buttons sit 76 above the bottom row, but never closer than 238 to the panel top.
        profileY = Math.max(panelY + 238, bottomY - 76);
    }

    private Component reachTintText() {
        return Component.literal("Reach Tint: " + (CrosshairData.reachTintEnabled ? "ON" : "OFF"));
    }

    private Component cooldownIndicatorText() {
        return Component.literal("Cooldown Indicator: " + onOff(CrosshairData.showAttackCooldown));
    }

    private String onOff(boolean value) {
        return value ? "ON" : "OFF";
    }

    /**
     * Standard RGB-to-hue conversion, ignoring alpha. Greys return 0. Example: 0xFFFF8000 has red
     * as its maximum, giving 60 × 0.502 = 30.1, which rounds to 30. Red 1, green 0 and blue 0.5
     * give -30, which wraps to 330.
     */
    private int hueFromColor(int color) {
        float r = ((color >> 16) & 0xff) / 255.0F;
        float g = ((color >> 8) & 0xff) / 255.0F;
        float b = (color & 0xff) / 255.0F;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float delta = max - min;
        if (delta == 0.0F) return 0;
        float hue;
        if (max == r) {
            hue = 60.0F * (((g - b) / delta) % 6.0F);
        } else if (max == g) {
            hue = 60.0F * (((b - r) / delta) + 2.0F);
        } else {
            hue = 60.0F * (((r - g) / delta) + 4.0F);
        }
        if (hue < 0.0F) hue += 360.0F;
        return Math.round(hue);
    }

    /**
     * Standard HSV-to-RGB conversion. Hue picks one of six 60-degree sectors, c is the strongest
     * channel, x the ramping one, and m lifts all channels for lower saturation. Alpha is shifted
     * in as given.
     */
    private int hsvToArgb(int hue, float sat, float val, int alpha) {
        float c = val * sat;
        float x = c * (1.0F - Math.abs(((hue / 60.0F) % 2.0F) - 1.0F));
        float m = val - c;
        float r;
        float g;
        float b;
        if (hue < 60) {
            r = c; g = x; b = 0.0F;
        } else if (hue < 120) {
            r = x; g = c; b = 0.0F;
        } else if (hue < 180) {
            r = 0.0F; g = c; b = x;
        } else if (hue < 240) {
            r = 0.0F; g = x; b = c;
        } else if (hue < 300) {
            r = x; g = 0.0F; b = c;
        } else {
            r = c; g = 0.0F; b = x;
        }
        int red = clamp(Math.round((r + m) * 255.0F), 0, 255);
        int green = clamp(Math.round((g + m) * 255.0F), 0, 255);
        int blue = clamp(Math.round((b + m) * 255.0F), 0, 255);
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    private int clamp(int value, int min, int max) {
        // Min takes priority if min is greater than max, since Math.max is applied last.
        return Math.max(min, Math.min(max, value));
    }
}
