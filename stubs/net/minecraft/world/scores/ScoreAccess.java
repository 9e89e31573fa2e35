// Stand-in for Minecraft's ScoreAccess: one score and the text shown for it.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

public final class ScoreAccess {
	private int value;
	private Component display;

	public int get() {
		return value;
	}

	public void set(int value) {
		this.value = value;
	}

	public Component display() {
		return display;
	}

	public void display(Component display) {
		this.display = display;
	}
}
