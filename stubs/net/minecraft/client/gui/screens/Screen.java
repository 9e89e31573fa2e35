// Stand-in for Minecraft's Screen: a title, its buttons, and drawing them as text.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	private final List<Button> buttons = new ArrayList<>();
	protected final Component title;
	protected Minecraft minecraft;
	/** There is no renderer, so no font. */
	protected Object font;
	protected int width;
	protected int height;

	protected Screen(Component title) {
		this.title = title;
	}

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.width = width;
		this.height = height;
		buttons.clear();
		init();
	}

	protected void init() {
	}

	protected <T extends Button> T addRenderableWidget(T button) {
		buttons.add(button);
		return button;
	}

	public List<Button> children() {
		return buttons;
	}

	public Component getTitle() {
		return title;
	}

	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
	}

	/**
	 * Prints each button's label where Minecraft would draw the screen; graphics, mouse position
	 * and partial tick are ignored.
	 */
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		for (Button button : buttons) {
			System.out.println("[button] " + button.getMessage().getString());
		}
	}

	public boolean isPauseScreen() {
		return true;
	}
}
