// Stand-in for Minecraft's BlockTags: the block tags the mod uses (the flat world has no leaves).
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
	public static final TagKey<Block> LEAVES = TagKey.create(Identifier.withDefaultNamespace("leaves"), Set.of());
}
