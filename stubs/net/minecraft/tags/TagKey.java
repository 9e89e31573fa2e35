// Stand-in for Minecraft's TagKey: a named set of registry entries, found again by its identifier.
package net.minecraft.tags;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;

public record TagKey<T>(Identifier location, Set<T> values) {
	private static final Map<Identifier, TagKey<?>> TAGS = new HashMap<>();

	static <T> TagKey<T> create(Identifier location, Set<T> values) {
		TagKey<T> tag = new TagKey<>(location, values);
		TAGS.put(location, tag);
		return tag;
	}

	@SuppressWarnings("unchecked")
	public static <T> TagKey<T> get(Identifier location) {
		return (TagKey<T>) TAGS.get(location);
	}
}
