// Stand-in for Minecraft's ClientPacketListener: the connection that carries the player's commands to the integrated server.
package net.minecraft.client.multiplayer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ClientPacketListener {
	private final MinecraftServer server;
	private final ServerPlayer player;
	private final int permissionLevel;

	/** The host of a world that allows commands is its owner (level 4); otherwise the host may use no operator command. */
	public ClientPacketListener(MinecraftServer server, ServerPlayer player, boolean allowCommands) {
		this.server = server;
		this.player = player;
		this.permissionLevel = allowCommands ? 4 : 0;
	}

	/** Runs the command as the player; a refused one answers in chat. */
	public void sendCommand(String command) {
		CommandSourceStack source = new CommandSourceStack(server, player, permissionLevel);
		try {
			server.getCommands().execute(command, source);
		} catch (IllegalArgumentException refused) {
			source.sendFailure(Component.literal(refused.getMessage()));
		}
	}
}
