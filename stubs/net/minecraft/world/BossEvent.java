// Stand-in for Minecraft's BossEvent: the colours and styles of a boss bar.
package net.minecraft.world;

public abstract class BossEvent {
	public enum BossBarColor {
		PURPLE, RED, YELLOW
	}

	public enum BossBarOverlay {
		PROGRESS, NOTCHED_10
	}
}
