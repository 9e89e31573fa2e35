// Stand-in for Minecraft's ItemEntity: an item on the ground, picked up by a living player within 1.5 blocks once 10 ticks old.
package net.minecraft.world.entity.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public final class ItemEntity extends Entity {
	private final ItemStack item;
	private int age;

	public ItemEntity(ServerLevel level, double x, double y, double z, ItemStack item) {
		super("item", level);
		this.item = item;
		setPos(x, y, z);
	}

	@Override
	public void tick() {
		super.tick();
		if (++age < 10) {
			return;
		}
		for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
			if (player.isAlive() && player.distanceToSqr(this) <= 1.5 * 1.5) {
				player.getInventory().add(item);
				discard();
				return;
			}
		}
	}

	@Override
	public String toString() {
		return super.toString() + " item " + item;
	}
}
