// Stand-in for Minecraft's Objective: a titled list of scores.
package net.minecraft.world.scores;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

public final class Objective {
	private final Component displayName;
	/**
	 * This stub's objective keeps its own scores, whereas Minecraft keeps them in the Scoreboard.
	 */
	final Map<ScoreHolder, ScoreAccess> scores = new LinkedHashMap<>();

	Objective(Component displayName) {
		this.displayName = displayName;
	}

	public Component getDisplayName() {
		return displayName;
	}

	public Iterable<ScoreAccess> getScores() {
		return scores.values();
	}
}
