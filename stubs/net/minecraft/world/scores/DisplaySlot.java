// Stand-in for Minecraft's DisplaySlot.
package net.minecraft.world.scores;

public enum DisplaySlot {
	SIDEBAR
}
