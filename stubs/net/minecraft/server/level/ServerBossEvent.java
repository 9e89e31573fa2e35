// Stand-in for Minecraft's ServerBossEvent: a boss bar and the players who see it.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public final class ServerBossEvent extends BossEvent {
	private final Set<ServerPlayer> players = new HashSet<>();
	private Component name;
	private float progress = 1.0F;
	private boolean visible = true;

	public ServerBossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
		this.name = name;
	}

	public void addPlayer(ServerPlayer player) {
		players.add(player);
		player.bossEvents.add(this);
	}

	public void removeAllPlayers() {
		players.forEach(player -> player.bossEvents.remove(this));
		players.clear();
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setName(Component name) {
		this.name = name;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	/**
	 * Colour, overlay and darkening are dropped here, unlike Minecraft, which stores them and
	 * sends updates to the viewers.
	 */
	public void setColor(BossBarColor color) {
	}

	public void setOverlay(BossBarOverlay overlay) {
	}

	public void setDarkenScreen(boolean darken) {
	}

	@Override
	public String toString() {
		return name.getString() + " (" + Math.round(progress * 100) + "%)";
	}
}
