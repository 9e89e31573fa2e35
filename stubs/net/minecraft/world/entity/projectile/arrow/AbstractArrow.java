// Stand-in for Minecraft's AbstractArrow: flies by its motion (gravity 0.05) and hurts the first living entity in its path.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Entity {
	public Pickup pickup = Pickup.DISALLOWED;
	private Entity owner;
	private double baseDamage = 2.0;

	protected AbstractArrow(ServerLevel level) {
		super("arrow", level);
	}

	public void setOwner(Entity owner) {
		this.owner = owner;
	}

	public void setBaseDamage(double baseDamage) {
		this.baseDamage = baseDamage;
	}

	public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
		setDeltaMovement(new Vec3(x, y, z).normalize().scale(velocity));
	}

	/** Walks the whole step: gone on the first living entity it passes through (hurt) or on entering a block. */
	@Override
	public void tick() {
		Vec3 from = position();
		Vec3 step = getDeltaMovement();
		int parts = Math.max(1, (int) Math.ceil(step.length() / 0.1));
		for (int part = 1; part <= parts; part++) {
			Vec3 point = from.add(step.scale((double) part / parts));
			for (Entity entity : level.getAllEntities()) {
				if (entity != owner && entity instanceof LivingEntity living && living.isAlive() && entity.getBoundingBox().contains(point)) {
					living.hurtServer(level, level.damageSources().arrow(this, owner), (float) baseDamage);
					discard();
					return;
				}
			}
			if (!level.getBlockState(BlockPos.containing(point.x, point.y, point.z)).isAir()) {
				discard();
				return;
			}
		}
		setPos(from.add(step));
		setDeltaMovement(step.add(new Vec3(0.0, -0.05, 0.0)));
	}

	public enum Pickup {
		DISALLOWED
	}
}
