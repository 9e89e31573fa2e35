// Stand-in for Minecraft's Items: the vanilla items the mod, its recipe and the console use.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Items {
	public static final Item ARMOR_STAND = register("armor_stand");
	public static final Item ARROW = register("arrow");
	public static final Item BOW = register("bow");
	public static final Item COOKED_BEEF = register("cooked_beef");
	public static final Item DIAMOND = register("diamond");
	public static final Item DIRT = register("dirt");
	public static final Item FLINT_AND_STEEL = register("flint_and_steel");
	public static final Item IRON_AXE = register("iron_axe");
	public static final Item IRON_BOOTS = register("iron_boots");
	public static final Item IRON_CHESTPLATE = register("iron_chestplate");
	public static final Item IRON_HELMET = register("iron_helmet");
	public static final Item IRON_LEGGINGS = register("iron_leggings");
	public static final Item IRON_PICKAXE = register("iron_pickaxe");
	public static final Item IRON_SHOVEL = register("iron_shovel");
	public static final Item NETHERITE_BOOTS = register("netherite_boots");
	public static final Item NETHERITE_CHESTPLATE = register("netherite_chestplate");
	public static final Item NETHERITE_HELMET = register("netherite_helmet");
	public static final Item NETHERITE_LEGGINGS = register("netherite_leggings");
	public static final Item NETHERITE_SWORD = register("netherite_sword");
	public static final Item PLAYER_HEAD = register("player_head");
	public static final Item REDSTONE = register("redstone");
	public static final Item SHIELD = register("shield");
	public static final Item WHITE_WOOL = register("white_wool");

	/**
	 * Every item is a plain Item stacking to 64, unlike Minecraft, where tools, armor, the bow,
	 * shield and flint and steel stack to 1, armor stands to 16, and flint and steel lights
	 * blocks.
	 */
	private static Item register(String path) {
		ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(path));
		return Registry.register(BuiltInRegistries.ITEM, key, new Item(new Item.Properties().setId(key)));
	}
}
