// Stand-in for Fabric API's ClientPlayNetworking: the client's payload receivers.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type.id(), handler) == null;
	}

	public static Set<Identifier> getGlobalReceivers() {
		return RECEIVERS.keySet();
	}

	/** Where the stand-in's connection delivers a decoded payload. */
	@SuppressWarnings("unchecked")
	public static void receive(CustomPacketPayload payload) {
		((PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type().id())).receive(payload, new Context(Minecraft.getInstance()));
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	/**
	 * Only the client is carried; Fabric's Context also gives the player and a response sender.
	 */
	public record Context(Minecraft client) {
	}
}
