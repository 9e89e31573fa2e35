// Stand-in for Minecraft's Block: a kind of block, how hard it is to break, and its one state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public final class Block {
	private final float destroySpeed;
	private final BlockState defaultState = new BlockState(this);

	public Block(float destroySpeed) {
		this.destroySpeed = destroySpeed;
	}

	public float getDestroySpeed() {
		return destroySpeed;
	}

	public BlockState defaultBlockState() {
		return defaultState;
	}
}
