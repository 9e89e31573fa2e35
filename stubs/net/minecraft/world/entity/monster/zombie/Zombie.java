// Stand-in for Minecraft's Zombie: targets the nearest survival player, walks to its goal and hits within 2 blocks.
package net.minecraft.world.entity.monster.zombie;

import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.PathNavigation;

public final class Zombie extends LivingEntity {
	private final PathNavigation navigation = new PathNavigation();
	private LivingEntity target;
	private boolean noAi;
	private int attackCooldown;

	public Zombie(ServerLevel level) {
		super("zombie", level);
	}

	@Override
	public void tick() {
		super.tick();
		if (attackCooldown > 0) {
			attackCooldown--;
		}
		if (noAi || !isAlive()) {
			return;
		}
		if (target == null) {
			target = level.getServer().getPlayerList().getPlayers().stream()
					.filter(player -> player.isAlive() && !player.isCreative() && !player.isSpectator() && distanceToSqr(player) <= 35.0 * 35.0)
					.min(Comparator.comparingDouble(this::distanceToSqr)).orElse(null);
		}
		Entity goal = navigation.goal != null ? navigation.goal : target;
		if (goal != null) {
			walkTowards(goal, getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue() * (navigation.goal != null ? navigation.speedModifier : 1.0));
		}
		if (target != null && target.isAlive() && attackCooldown == 0 && distanceToSqr(target) <= 2.0 * 2.0) {
			target.hurtServer(level, level.damageSources().mobAttack(this), 3.0F);
			attackCooldown = 20;
		}
	}

	/** Steps along the ground, stopping a block short of the goal and at a block at its feet or head. */
	private void walkTowards(Entity goal, double speed) {
		double dx = goal.getX() - getX();
		double dz = goal.getZ() - getZ();
		double distance = Math.sqrt(dx * dx + dz * dz);
		if (distance <= 1.0) {
			return;
		}
		// The zombie moves in a straight line and never climbs, so a blocked step leaves it in
		// place, where Minecraft's pathfinding routes around or jumps up.
		double move = Math.min(speed, distance - 1.0) / distance;
		BlockPos feet = BlockPos.containing(getX() + dx * move, getY(), getZ() + dz * move);
		if (level.getBlockState(feet).isAir() && level.getBlockState(feet.above()).isAir()) {
			setPos(getX() + dx * move, getY(), getZ() + dz * move);
		}
	}

	public PathNavigation getNavigation() {
		return navigation;
	}

	public void setTarget(LivingEntity target) {
		this.target = target;
	}

	public boolean isNoAi() {
		return noAi;
	}

	public void setNoAi(boolean noAi) {
		this.noAi = noAi;
	}

	/**
	 * Minecraft's flag stops despawning; this stub keeps nothing.
	 */
	public void setPersistenceRequired() {
	}

	/** The flat world has no water or air loss: these keep nothing. */
	public void setInWaterTime(int ticks) {
	}

	public void setConversionTime(int ticks) {
	}

	public void setAirSupply(int air) {
	}

	public int getMaxAirSupply() {
		return 300;
	}

	@Override
	public String toString() {
		return super.toString() + (noAi ? " no-AI" : "");
	}
}
