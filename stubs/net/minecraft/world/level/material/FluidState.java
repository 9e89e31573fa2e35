// Stand-in for Minecraft's FluidState: the flat world has no fluids.
package net.minecraft.world.level.material;

public final class FluidState {
	public boolean isEmpty() {
		return true;
	}
}
