// Stand-in for Minecraft's CreateWorldScreen: holds the new world's settings and creates it.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CreateWorldScreen extends Screen {
	private final WorldCreationUiState uiState = new WorldCreationUiState();

	private CreateWorldScreen() {
		super(Component.literal("Create New World"));
	}

	/** The stand-in has no cancel button, so onClose is never called. */
	public static void openFresh(Minecraft minecraft, Runnable onClose) {
		minecraft.setScreen(new CreateWorldScreen());
	}

	@Override
	protected void init() {
		addRenderableWidget(Button.builder(Component.literal("Create New World"), button -> onCreate()).build());
	}

	public WorldCreationUiState getUiState() {
		return uiState;
	}

	private void onCreate() {
		minecraft.createWorld(uiState);
	}
}
