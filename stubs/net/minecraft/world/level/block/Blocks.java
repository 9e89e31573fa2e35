// Stand-in for Minecraft's Blocks: the blocks of the flat world, the ones the mod names, and their destroy speeds.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Blocks {
	public static final Block AIR = register("air", 0.0F);
	public static final Block BARRIER = register("barrier", -1.0F);
	public static final Block BEDROCK = register("bedrock", -1.0F);
	public static final Block CACTUS = register("cactus", 0.4F);
	public static final Block COBBLESTONE = register("cobblestone", 2.0F);
	public static final Block END_PORTAL_FRAME = register("end_portal_frame", -1.0F);
	public static final Block MAGMA_BLOCK = register("magma_block", 0.5F);
	public static final Block POWDER_SNOW = register("powder_snow", 0.25F);
	public static final Block STONE = register("stone", 1.5F);

	/**
	 * Each block gets a single state, while Minecraft's cactus and end portal frame have several.
	 */
	private static Block register(String path, float destroySpeed) {
		return Registry.register(BuiltInRegistries.BLOCK, ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(path)), new Block(destroySpeed));
	}
}
