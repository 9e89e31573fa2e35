// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what permission level, and where its feedback goes.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class CommandSourceStack {
	private final MinecraftServer server;
	private final ServerPlayer player;
	private final int permissionLevel;

	public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
		this.server = server;
		this.player = player;
		this.permissionLevel = permissionLevel;
	}

	public boolean hasPermission(int level) {
		return permissionLevel >= level;
	}

	public ServerPlayer getPlayerOrException() {
		return player;
	}

	public MinecraftServer getServer() {
		return server;
	}

	/**
	 * broadcastToOps is ignored here; Minecraft also relays the message to other operators when it
	 * is true.
	 */
	public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
		player.sendSystemMessage(message.get());
	}

	public void sendFailure(Component message) {
		player.sendSystemMessage(message);
	}
}
