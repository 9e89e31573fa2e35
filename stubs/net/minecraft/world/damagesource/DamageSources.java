// Stand-in for Minecraft's DamageSources: the damage sources of arrows, mobs and players.
package net.minecraft.world.damagesource;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

public final class DamageSources {
	public DamageSource arrow(AbstractArrow arrow, Entity owner) {
		return new DamageSource(arrow);
	}

	public DamageSource mobAttack(LivingEntity mob) {
		return new DamageSource(mob);
	}

	public DamageSource playerAttack(ServerPlayer player) {
		return new DamageSource(player);
	}
}
