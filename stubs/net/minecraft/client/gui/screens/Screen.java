// Stand-in for Minecraft's Screen (host game, not this mod): its widgets take the mouse first.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget pressed;

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(int width, int height) {
        this.minecraft = Minecraft.getInstance();
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected void clearWidgets() {
        widgets.clear();
    }

    public List<AbstractWidget> children() {
        return widgets;
    }

    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        for (AbstractWidget widget : widgets) {
            widget.extractRenderState(context, mouseX, mouseY);
        }
    }

    /** The first widget under the mouse that takes the press also gets the drags until release. */
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Unlike the real Screen, a click moves no keyboard focus, and the bounds test is made
        // here instead of by the widget.
        for (AbstractWidget widget : List.copyOf(widgets)) {
            if (widget.isMouseOver(click.x(), click.y()) && widget.mouseClicked(click)) {
                pressed = widget;
                return true;
            }
        }
        return false;
    }

    public boolean mouseDragged(MouseButtonEvent click, double deltaX, double deltaY) {
        if (pressed == null) return false;
        pressed.mouseDragged(click);
        return true;
    }

    public boolean mouseReleased(MouseButtonEvent click) {
        boolean wasPressed = pressed != null;
        pressed = null;
        return wasPressed;
    }

    public void onClose() {
        minecraft.setScreenAndShow(null);
    }

    public void resize(int width, int height) {
        init(width, height);
    }
}
