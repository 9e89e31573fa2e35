// Stand-in for Minecraft's LocalPlayer: the client's view of the player, acting on the integrated server's player.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;

public final class LocalPlayer {
	private final ServerPlayer player;

	public LocalPlayer(ServerPlayer player) {
		this.player = player;
	}

	public boolean isAlive() {
		return player.isAlive();
	}

	public void respawn() {
		player.respawn();
	}
}
