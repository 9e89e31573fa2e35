// Stand-in for Minecraft's GuiGraphicsExtractor: prints each text drawn; fills draw nothing.
package net.minecraft.client.gui;

public final class GuiGraphicsExtractor {
	public void centeredText(Object font, String text, int x, int y, int color) {
		System.out.println("[text] " + text);
	}

	public void fill(int minX, int minY, int maxX, int maxY, int color) {
	}
}
