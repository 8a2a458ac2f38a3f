// Stand-in for Minecraft's AbstractSliderButton (host game, not this mod): a press or drag sets
// value (0..1) from the mouse x.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Only mouse input moves it; the real slider also steps by arrow keys while focused.
 */
public abstract class AbstractSliderButton extends AbstractWidget {
    private static final int HANDLE_WIDTH = 8;
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    protected void onClick(MouseButtonEvent click) {
        setValueFromMouse(click.x());
    }

    @Override
    public void mouseDragged(MouseButtonEvent click) {
        setValueFromMouse(click.x());
    }

    private void setValueFromMouse(double mouseX) {
        double old = value;
        value = Math.max(0.0, Math.min(1.0, (mouseX - (x + HANDLE_WIDTH / 2.0)) / (width - HANDLE_WIDTH)));
        if (value != old) applyValue();
        updateMessage();
    }

    /**
     * A plain grey block, where the real slider draws its track and handle from sprites.
     */
    @Override
    protected void extractContents(GuiGraphicsExtractor context) {
        int handleX = x + (int) (value * (width - HANDLE_WIDTH));
        context.fill(handleX, y, handleX + HANDLE_WIDTH, y + height, 0xFFC0C0C0);
    }
}
