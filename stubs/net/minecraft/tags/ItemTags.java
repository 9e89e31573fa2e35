// Stand-in for Minecraft's ItemTags: the item tags the mod and its recipe use.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class ItemTags {
	public static final TagKey<Item> WOOL = TagKey.create(Identifier.withDefaultNamespace("wool"), Set.of(Items.WHITE_WOOL));
}
