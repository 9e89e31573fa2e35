// Stand-in for Minecraft's DamageSource: what dealt a hit directly.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public final class DamageSource {
	private final Entity directEntity;

	public DamageSource(Entity directEntity) {
		this.directEntity = directEntity;
	}

	public Entity getDirectEntity() {
		return directEntity;
	}
}
