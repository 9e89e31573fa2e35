// Stand-in for Minecraft's ObjectiveCriteria: scores set by commands or mods only.
package net.minecraft.world.scores.criteria;

public final class ObjectiveCriteria {
	public static final ObjectiveCriteria DUMMY = new ObjectiveCriteria();

	public enum RenderType {
		INTEGER
	}
}
