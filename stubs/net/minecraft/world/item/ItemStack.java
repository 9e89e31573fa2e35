// Stand-in for Minecraft's ItemStack: an item, a count and its components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null, 0);
	private final Item item;
	private final Map<DataComponentType<?>, Object> components = new HashMap<>();
	private int count;

	public ItemStack(Item item) {
		this(item, 1);
	}

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	/**
	 * Two empty stacks give false here, where Minecraft counts them as matching.
	 */
	public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
		return !first.isEmpty() && first.item == second.item && first.components.equals(second.components);
	}

	public boolean isEmpty() {
		return item == null || count <= 0;
	}

	/**
	 * Gives null for EMPTY, where Minecraft gives air.
	 */
	public Item getItem() {
		return item;
	}

	public int getCount() {
		return count;
	}

	public void grow(int amount) {
		count += amount;
	}

	public void shrink(int amount) {
		count -= amount;
	}

	public boolean is(Item item) {
		return !isEmpty() && this.item == item;
	}

	public boolean is(TagKey<Item> tag) {
		return !isEmpty() && tag.values().contains(item);
	}

	public <T> void set(DataComponentType<T> type, T value) {
		components.put(type, value);
	}

	/**
	 * Sees only components set on this stack, not the item's default components.
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<T> type) {
		return (T) components.get(type);
	}

	@Override
	public String toString() {
		Object name = components.get(DataComponents.CUSTOM_NAME);
		return count + " " + BuiltInRegistries.ITEM.getKey(item) + (name != null ? " \"" + get(DataComponents.CUSTOM_NAME).getString() + "\"" : "");
	}
}
