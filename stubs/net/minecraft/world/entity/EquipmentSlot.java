// Stand-in for Minecraft's EquipmentSlot: each slot is also a slot of the wearer's inventory.
package net.minecraft.world.entity;

public enum EquipmentSlot {
	MAINHAND(0), FEET(36), LEGS(37), CHEST(38), HEAD(39), OFFHAND(40);

	final int inventorySlot;

	EquipmentSlot(int inventorySlot) {
		this.inventorySlot = inventorySlot;
	}
}
