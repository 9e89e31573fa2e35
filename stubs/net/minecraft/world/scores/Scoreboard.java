// Stand-in for Minecraft's Scoreboard: objectives by name and the one shown in each display slot.
package net.minecraft.world.scores;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.numbers.BlankFormat;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

public final class Scoreboard {
	private final Map<String, Objective> objectives = new HashMap<>();
	private final Map<DisplaySlot, Objective> displayed = new EnumMap<>(DisplaySlot.class);

	public Objective getObjective(String name) {
		return objectives.get(name);
	}

	/**
	 * A name already in use replaces its objective here, where Minecraft throws; criteria, render
	 * type, auto-update and number format are ignored.
	 */
	public Objective addObjective(String name, ObjectiveCriteria criteria, Component displayName, ObjectiveCriteria.RenderType renderType,
			boolean displayAutoUpdate, BlankFormat numberFormat) {
		Objective objective = new Objective(displayName);
		objectives.put(name, objective);
		return objective;
	}

	public void removeObjective(Objective objective) {
		objectives.values().remove(objective);
		displayed.values().remove(objective);
	}

	public void setDisplayObjective(DisplaySlot slot, Objective objective) {
		displayed.put(slot, objective);
	}

	public Objective getDisplayObjective(DisplaySlot slot) {
		return displayed.get(slot);
	}

	public ScoreAccess getOrCreatePlayerScore(ScoreHolder holder, Objective objective) {
		return objective.scores.computeIfAbsent(holder, key -> new ScoreAccess());
	}
}
