// Stand-in for Minecraft's PathNavigation: the entity a mob walks to, and how fast.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;

public final class PathNavigation {
	public Entity goal;
	public double speedModifier = 1.0;

	public boolean moveTo(Entity entity, double speedModifier) {
		this.goal = entity;
		this.speedModifier = speedModifier;
		return true;
	}

	public void setSpeedModifier(double speedModifier) {
		this.speedModifier = speedModifier;
	}

	public void stop() {
		goal = null;
	}
}
