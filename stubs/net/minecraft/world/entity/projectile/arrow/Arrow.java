// Stand-in for Minecraft's Arrow.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Ignores both item stacks, unlike Minecraft's Arrow, which keeps a copy of pickupItem.
 */
public final class Arrow extends AbstractArrow {
	public Arrow(ServerLevel level, double x, double y, double z, ItemStack pickupItem, ItemStack weapon) {
		super(level);
		setPos(x, y, z);
	}

	public Arrow(ServerLevel level, LivingEntity owner, ItemStack pickupItem, ItemStack weapon) {
		this(level, owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), pickupItem, weapon);
		setOwner(owner);
	}
}
