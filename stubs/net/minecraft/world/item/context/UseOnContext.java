// Stand-in for Minecraft's UseOnContext: a player using an item stack on the top face of a block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class UseOnContext {
	private final ServerPlayer player;
	private final ItemStack stack;
	private final BlockPos clickedPos;

	public UseOnContext(ServerPlayer player, ItemStack stack, BlockPos clickedPos) {
		this.player = player;
		this.stack = stack;
		this.clickedPos = clickedPos;
	}

	/** The level the item is used in (a level of any side in the game, so typed loosely). */
	public Object getLevel() {
		return player.level();
	}

	public ServerPlayer getPlayer() {
		return player;
	}

	public BlockPos getClickedPos() {
		return clickedPos;
	}

	public Direction getClickedFace() {
		return Direction.UP;
	}

	public ItemStack getItemInHand() {
		return stack;
	}
}
