// Stand-in for Minecraft's LivingEntity: health, attributes, effects, equipment, line of sight and being hurt.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
	private final Map<String, AttributeInstance> attributes = new HashMap<>();
	protected final Map<String, MobEffectInstance> effects = new LinkedHashMap<>();
	protected final Inventory inventory = new Inventory();
	private float health = 20.0F;
	private int deathTime;
	public int hurtTime;
	public int invulnerableTime;

	protected LivingEntity(String type, ServerLevel level) {
		super(type, level);
		// Every living entity starts with these same two values, unlike Minecraft's attributes,
		// which differ by type.
		attributes.put(Attributes.MAX_HEALTH, new AttributeInstance(20.0));
		attributes.put(Attributes.MOVEMENT_SPEED, new AttributeInstance(0.23));
	}

	/** Effects and invulnerability count down; a dead entity other than a player is gone 20 ticks after dying. */
	@Override
	public void tick() {
		super.tick();
		effects.values().removeIf(effect -> !effect.tick());
		if (invulnerableTime > 0) {
			invulnerableTime--;
		}
		if (hurtTime > 0) {
			hurtTime--;
		}
		if (health <= 0.0F && !(this instanceof ServerPlayer) && ++deathTime >= 20) {
			discard();
		}
	}

	public AttributeInstance getAttribute(String attribute) {
		return attributes.get(attribute);
	}

	public float getHealth() {
		return health;
	}

	public void setHealth(float health) {
		this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
	}

	public float getMaxHealth() {
		return (float) getAttribute(Attributes.MAX_HEALTH).getBaseValue();
	}

	@Override
	public boolean isAlive() {
		return super.isAlive() && health > 0.0F;
	}

	public boolean addEffect(MobEffectInstance effect) {
		effects.put(effect.getEffect(), effect);
		return true;
	}

	public boolean removeEffect(String effect) {
		return effects.remove(effect) != null;
	}

	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return inventory.getItem(slot.inventorySlot);
	}

	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		inventory.setItem(slot.inventorySlot, stack);
	}

	/** False when a non-air block lies between the two eye positions. */
	public boolean hasLineOfSight(Entity other) {
		Vec3 from = getEyePosition();
		Vec3 line = other.getEyePosition().subtract(from);
		// Points are sampled every 0.1 block and any non-air block blocks sight, where Minecraft
		// traces collision shapes, so blocks with no collision, such as tall grass, do not.
		int steps = (int) Math.ceil(line.length() / 0.1);
		for (int step = 1; step < steps; step++) {
			Vec3 point = from.add(line.scale((double) step / steps));
			if (!level.getBlockState(BlockPos.containing(point.x, point.y, point.z)).isAir()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Nothing while invulnerable or dead, when ALLOW_DAMAGE says no, or while invulnerableTime is over 10; else
	 * health drops by the amount (no armor). At 0 health a player passes ALLOW_DEATH and dies.
	 */
	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		if (isInvulnerable() || !isAlive()) {
			return false;
		}
		for (ServerLivingEntityEvents.AllowDamage listener : ServerLivingEntityEvents.ALLOW_DAMAGE.listeners) {
			if (!listener.allowDamage(this, source, amount)) {
				return false;
			}
		}
		// A hit during the second half of invulnerableTime is dropped whole here; Minecraft
		// instead applies the part above the last hit's amount.
		if (invulnerableTime > 10) {
			return false;
		}
		invulnerableTime = 20;
		hurtTime = 10;
		setHealth(health - amount);
		if (health <= 0.0F && this instanceof ServerPlayer player) {
			for (ServerPlayerEvents.AllowDeath listener : ServerPlayerEvents.ALLOW_DEATH.listeners) {
				if (!listener.allowDeath(player, source, amount)) {
					setHealth(1.0F);
				}
			}
		}
		return true;
	}

	@Override
	public String toString() {
		return super.toString() + String.format(" health %.1f/%.1f", health, getMaxHealth());
	}
}
