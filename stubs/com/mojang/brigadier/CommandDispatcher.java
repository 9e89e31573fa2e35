// Stand-in for Brigadier's CommandDispatcher: a tree of command words, parsed a space-separated word at a time.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.Map;

public final class CommandDispatcher<S> {
	private final ArgumentBuilder<S> root = ArgumentBuilder.literal("");

	public void register(ArgumentBuilder<S> command) {
		root.then(command);
	}

	/** Runs the command: literals are tried before arguments; a line that reaches no executable node, or one the source may not use, is refused. */
	public int execute(String input, S source) {
		ArgumentBuilder<S> node = root;
		Map<String, Object> arguments = new HashMap<>();
		for (String word : input.trim().split(" +")) {
			ArgumentBuilder<S> next = node.getChildren().stream()
					.filter(child -> child.getType() == null && child.getName().equals(word) && child.canUse(source))
					.findFirst().orElse(null);
			for (ArgumentBuilder<S> child : node.getChildren()) {
				Object value = next == null && child.getType() != null && child.canUse(source) ? child.getType().parse(word) : null;
				if (value != null) {
					next = child;
					arguments.put(child.getName(), value);
				}
			}
			if (next == null) {
				throw new IllegalArgumentException("Unknown or incomplete command");
			}
			node = next;
		}
		if (node.getCommand() == null) {
			throw new IllegalArgumentException("Unknown or incomplete command");
		}
		return node.getCommand().run(new CommandContext<>(source, arguments));
	}
}
