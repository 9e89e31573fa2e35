// Stand-in for Fabric API's ServerPlayerEvents: ALLOW_DEATH, asked before a player dies.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

public final class ServerPlayerEvents {
	public static final Event<AllowDeath> ALLOW_DEATH = new Event<>();

	@FunctionalInterface
	public interface AllowDeath {
		boolean allowDeath(ServerPlayer player, DamageSource source, float amount);
	}
}
