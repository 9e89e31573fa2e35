// Stand-in for Minecraft's Inventory: 36 main slots, then feet, legs, chest, head and offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public final class Inventory {
	private final ItemStack[] items = new ItemStack[41];

	public Inventory() {
		Arrays.fill(items, ItemStack.EMPTY);
	}

	public int getContainerSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack stack) {
		items[slot] = stack;
	}

	/** Tops up stacks of the same item and name first, then takes the first empty main slot. */
	public boolean add(ItemStack stack) {
		for (int slot = 0; slot < 36 && !stack.isEmpty(); slot++) {
			if (ItemStack.isSameItemSameComponents(items[slot], stack)) {
				int moved = Math.min(stack.getCount(), stack.getItem().getMaxStackSize() - items[slot].getCount());
				items[slot].grow(moved);
				stack.shrink(moved);
			}
		}
		for (int slot = 0; slot < 36 && !stack.isEmpty(); slot++) {
			if (items[slot].isEmpty()) {
				items[slot] = stack;
				return true;
			}
		}
		return stack.isEmpty();
	}
}
