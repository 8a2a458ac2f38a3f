// Stand-in for Minecraft's main class (host game, not this mod): a Swing window at GUI scale 1,
// 20 ticks a second with a frame drawn after each. Options: --width, --height, --gameDir.
package net.minecraft.client.main;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.minecraft.client.Minecraft;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) options.put(args[i], args[i + 1]);
        // Defaults are 1280 by 720, where the real client defaults to 854 by 480.
        int width = Integer.parseInt(options.getOrDefault("--width", "1280"));
        int height = Integer.parseInt(options.getOrDefault("--height", "720"));
        Minecraft minecraft = new Minecraft(Path.of(options.getOrDefault("--gameDir", ".")), width, height);
        SwingUtilities.invokeLater(() -> show(minecraft, width, height));
    }

    private static void show(Minecraft minecraft, int width, int height) {
        // Mouse x, y and the button held (0 left, 1 right, 2 middle).
        int[] mouse = new int[3];
        JPanel panel = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                g.drawImage(minecraft.render(mouse[0], mouse[1]), 0, 0, null);
            }
        };
        panel.setPreferredSize(new Dimension(width, height));
        panel.setFocusable(true);
        // Only presses reach the game; the real client also sends key releases and typed
        // characters.
        panel.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // AWT's codes for letters, digits and '.' are GLFW's; Escape is 256 there.
                minecraft.keyPressed(e.getKeyCode() == KeyEvent.VK_ESCAPE ? Minecraft.KEY_ESCAPE : e.getKeyCode());
            }
        });
        MouseAdapter mouseInput = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Any button other than left or right counts as middle, where the real client
                // passes each button's own number.
                mouse[2] = e.getButton() == MouseEvent.BUTTON1 ? 0 : e.getButton() == MouseEvent.BUTTON3 ? 1 : 2;
                minecraft.mousePressed(e.getX(), e.getY(), mouse[2]);
                mouseMoved(e);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                minecraft.mouseDragged(e.getX(), e.getY(), mouse[2], e.getX() - mouse[0], e.getY() - mouse[1]);
                mouseMoved(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                minecraft.mouseReleased(e.getX(), e.getY(), mouse[2]);
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                mouse[0] = e.getX();
                mouse[1] = e.getY();
            }
        };
        panel.addMouseListener(mouseInput);
        panel.addMouseMotionListener(mouseInput);
        panel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                minecraft.resize(panel.getWidth(), panel.getHeight());
            }
        });
        JFrame frame = new JFrame("Minecraft (stand-in)");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
        panel.requestFocusInWindow();
        new Timer(50, e -> {
            minecraft.tick();
            panel.repaint();
        }).start();
    }
}
