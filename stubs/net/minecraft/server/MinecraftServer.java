// Stand-in for Minecraft's integrated server: one flat level, its players, scoreboard, commands and ticks.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.scores.Scoreboard;

public final class MinecraftServer {
	private final ServerLevel level = new ServerLevel(this);
	private final PlayerList playerList = new PlayerList();
	private final Scoreboard scoreboard = new Scoreboard();
	private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
	private int tickCount;

	public MinecraftServer() {
		for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners) {
			// The registry context and command environment are passed as null here, where Fabric
			// passes real objects to each listener.
			callback.register(commands, null, null);
		}
	}

	public int getTickCount() {
		return tickCount;
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public CommandDispatcher<CommandSourceStack> getCommands() {
		return commands;
	}

	public Iterable<ServerLevel> getAllLevels() {
		return List.of(level);
	}

	/** The player joins at the world's spawn point. */
	public ServerPlayer join() {
		ServerPlayer player = new ServerPlayer(level);
		level.addFreshEntity(player);
		playerList.getPlayers().add(player);
		return player;
	}

	public void tick() {
		tickCount++;
		level.tick();
		for (ServerTickEvents.EndTick listener : ServerTickEvents.END_SERVER_TICK.listeners) {
			listener.onEndTick(this);
		}
	}

	/** Save and quit: the host leaves first (DISCONNECT, then off the player list), and that stops the integrated server. */
	public void stop() {
		for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
			for (ServerPlayConnectionEvents.Disconnect listener : ServerPlayConnectionEvents.DISCONNECT.listeners) {
				listener.onPlayDisconnect(new ServerGamePacketListenerImpl(player), this);
			}
			playerList.getPlayers().remove(player);
		}
		// Only SERVER_STOPPING fires here; Minecraft also fires SERVER_STOPPED once shutdown ends,
		// and this stub never does.
		for (ServerLifecycleEvents.ServerStopping listener : ServerLifecycleEvents.SERVER_STOPPING.listeners) {
			listener.onServerStopping(this);
		}
	}
}
