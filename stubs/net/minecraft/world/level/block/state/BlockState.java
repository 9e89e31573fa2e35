// Stand-in for Minecraft's BlockState: a block as placed (the stand-in's blocks have one state each).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockState {
	private final Block block;

	public BlockState(Block block) {
		this.block = block;
	}

	public boolean isAir() {
		return block == Blocks.AIR;
	}

	public boolean is(Block block) {
		return this.block == block;
	}

	public boolean is(TagKey<Block> tag) {
		return tag.values().contains(block);
	}

	/**
	 * Always false in this stub, unlike Minecraft, where blocks such as chests report a block
	 * entity.
	 */
	public boolean hasBlockEntity() {
		return false;
	}

	public float getDestroySpeed(ServerLevel level, BlockPos pos) {
		return block.getDestroySpeed();
	}
}
