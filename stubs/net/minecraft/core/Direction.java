// Stand-in for Minecraft's Direction: the face of a block (the console uses blocks by their top face).
package net.minecraft.core;

public enum Direction {
	UP(0, 1, 0);

	final int stepX;
	final int stepY;
	final int stepZ;

	Direction(int stepX, int stepY, int stepZ) {
		this.stepX = stepX;
		this.stepY = stepY;
		this.stepZ = stepZ;
	}
}
