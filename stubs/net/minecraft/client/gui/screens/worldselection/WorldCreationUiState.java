// Stand-in for Minecraft's WorldCreationUiState: the settings of the world about to be created.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.world.Difficulty;

public final class WorldCreationUiState {
	private String name = "New World";
	private SelectedGameMode gameMode = SelectedGameMode.SURVIVAL;
	private Difficulty difficulty = Difficulty.NORMAL;
	private boolean allowCommands;
	private boolean generateStructures = true;
	private boolean bonusChest;

	public void setName(String name) {
		this.name = name;
	}

	public void setGameMode(SelectedGameMode gameMode) {
		this.gameMode = gameMode;
	}

	public void setDifficulty(Difficulty difficulty) {
		this.difficulty = difficulty;
	}

	public void setAllowCommands(boolean allowCommands) {
		this.allowCommands = allowCommands;
	}

	public boolean isAllowCommands() {
		return allowCommands;
	}

	public void setGenerateStructures(boolean generateStructures) {
		this.generateStructures = generateStructures;
	}

	public void setBonusChest(boolean bonusChest) {
		this.bonusChest = bonusChest;
	}

	@Override
	public String toString() {
		return "\"" + name + "\": " + gameMode + ", " + difficulty + ", commands " + (allowCommands ? "allowed" : "not allowed")
				+ ", structures " + (generateStructures ? "on" : "off") + ", bonus chest " + (bonusChest ? "on" : "off");
	}

	/**
	 * Minecraft's enum also has hardcore, creative and debug; this stub offers only survival.
	 */
	public enum SelectedGameMode {
		SURVIVAL
	}
}
