// Stand-in for Minecraft's Font (host game, not this mod): a Java2D font, measured as it is drawn.
package net.minecraft.client.gui;

import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;

import net.minecraft.network.chat.Component;

public class Font {
    private static final FontRenderContext CONTEXT = new FontRenderContext(null, false, false);
    private final java.awt.Font font = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 10);

    public int width(Component text) {
        return width(text.getString());
    }

    public int width(String text) {
        return (int) Math.ceil(font.getStringBounds(text, CONTEXT).getWidth());
    }

    void draw(Graphics2D graphics, String text, int x, int y) {
        graphics.setFont(font);
        graphics.drawString(text, x, y + font.getLineMetrics(text, CONTEXT).getAscent());
    }
}
