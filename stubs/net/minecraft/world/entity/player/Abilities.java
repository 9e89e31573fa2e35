// Stand-in for Minecraft's Abilities: a survival player builds with real items.
package net.minecraft.world.entity.player;

public final class Abilities {
	public boolean instabuild;
}
