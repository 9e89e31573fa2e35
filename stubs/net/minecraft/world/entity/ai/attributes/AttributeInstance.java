// Stand-in for Minecraft's AttributeInstance: one attribute's value on an entity (no modifiers).
package net.minecraft.world.entity.ai.attributes;

public final class AttributeInstance {
	private double baseValue;

	public AttributeInstance(double baseValue) {
		this.baseValue = baseValue;
	}

	public double getBaseValue() {
		return baseValue;
	}

	public void setBaseValue(double baseValue) {
		this.baseValue = baseValue;
	}
}
