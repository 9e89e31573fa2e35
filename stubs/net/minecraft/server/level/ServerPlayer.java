// Stand-in for Minecraft's ServerPlayer: a survival player, its inventory, chat and action bar, and respawning.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;

public final class ServerPlayer extends LivingEntity {
	final Set<ServerBossEvent> bossEvents = new LinkedHashSet<>();
	private final Abilities abilities = new Abilities();
	private String lastActionbar;

	public ServerPlayer(ServerLevel level) {
		super("player", level);
		setPos(0.5, 64.0, 0.5);
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Abilities getAbilities() {
		return abilities;
	}

	public boolean isCreative() {
		return false;
	}

	public boolean isSpectator() {
		return false;
	}

	public void sendSystemMessage(Component message) {
		System.out.println("[chat] " + message.getString());
	}

	/** An overlay message goes to the action bar, printed when it differs from the last one. */
	public void sendSystemMessage(Component message, boolean overlay) {
		if (!overlay) {
			sendSystemMessage(message);
		} else if (!message.getString().equals(lastActionbar)) {
			lastActionbar = message.getString();
			System.out.println("[actionbar] " + lastActionbar);
		}
	}

	public Collection<ServerBossEvent> getBossEvents() {
		return bossEvents;
	}

	public Collection<MobEffectInstance> getActiveEffects() {
		return effects.values();
	}

	/** Back at the join point with full health and no effects. */
	public void respawn() {
		effects.clear();
		setHealth(getMaxHealth());
		setPos(0.5, 64.0, 0.5);
	}
}
