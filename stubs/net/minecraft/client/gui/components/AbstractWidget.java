// Stand-in for Minecraft's AbstractWidget (host game, not this mod): a box with a message that
// takes left clicks.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /**
     * No bounds, active or visible check and no click sound here, all of which the real widget
     * has.
     */
    public boolean mouseClicked(MouseButtonEvent click) {
        if (click.button() != 0) return false;
        onClick(click);
        return true;
    }

    public void mouseDragged(MouseButtonEvent click) {
    }

    protected abstract void onClick(MouseButtonEvent click);

    /**
     * Plain filled boxes stand in for the sprites the real widget draws.
     */
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        context.fill(x, y, x + width, y + height, 0xFF000000);
        context.fill(x + 1, y + 1, x + width - 1, y + height - 1, isMouseOver(mouseX, mouseY) ? 0xFF6A6A6A : 0xFF4A4A4A);
        extractContents(context);
        var font = Minecraft.getInstance().font;
        context.text(font, message, x + (width - font.width(message)) / 2, y + (height - 8) / 2, 0xFFFFFFFF, true);
    }

    protected void extractContents(GuiGraphicsExtractor context) {
    }
}
