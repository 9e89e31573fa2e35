/*
 * Runs a single-player boss hunt against a zombie "cheater" and registers the two items and the
 * chat commands that drive it. Every command and server event hook feeds one shared CheaterGame,
 * whose tick handler runs every 5 server ticks: a 3-second countdown, then pursuit, aimed shots,
 * alternating special abilities and timed code-fragment drops. The zombie stays invulnerable until
 * three of its normal shots hit decoy armor stands; after that, killing it wins the hunt. Death,
 * disconnect, the stop command or server shutdown end the run instead, and every ending path
 * removes the boss bar, sidebar, night vision, run items and max-health change before resetting
 * state. A win or loss queues a ResultPayload that a later tick sends to the hunter's client.
 */
package com.zenteria;

import com.mojang.brigadier.arguments.BoolArgumentType;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.numbers.BlankFormat;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.ScoreAccess;
import net.minecraft.world.scores.ScoreHolder;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fabric entrypoint. The static item fields are set when the class loads, so both items are
 * registered before onInitialize runs.
 */
public final class ZenteRiaMod implements ModInitializer {
	public static final String MOD_ID = "minecraft_cheaters";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * One shared game instance, so only one hunt can run on the whole server at a time; start
	 * refuses while the phase is not IDLE.
	 */
	private static final CheaterGame GAME = new CheaterGame();
	/**
	 * Plain stackable item. Arrives as dropped fragments and is stripped from the hunter's
	 * inventory when a run ends.
	 */
	public static final Item CODE_FRAGMENT = registerItem(
			"code_fragment",
			Item::new,
			new Item.Properties().stacksTo(64)
	);
	/**
	 * Places a tagged armor stand that the aimbot targets in preference to the player.
	 */
	public static final Item DECOY = registerItem(
			"decoy",
			DecoyItem::new,
			new Item.Properties().stacksTo(16)
	);

	@Override
	public void onInitialize() {
		// The clientbound payload type must be registered before ServerPlayNetworking can send
		// ResultPayload; tick also checks canSend before each send.
		PayloadTypeRegistry.clientboundPlay().register(ResultPayload.TYPE, ResultPayload.CODEC);

		// Command tree: "cheatergame start aimbot" defaults to NORMAL and non-quick, the
		// easy/normal/hard literals set difficulty, and the boolean branch sets quick mode but
		// always uses NORMAL. Of the four subcommands, only stop requires gamemaster permission.
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
				Commands.literal("cheatergame")
						.then(Commands.literal("start")
								.then(Commands.literal("aimbot")
										.executes(context -> start(context.getSource(), CheaterType.AIMBOT, false, HuntDifficulty.NORMAL))
										.then(Commands.literal("normal")
												.executes(context -> start(context.getSource(), CheaterType.AIMBOT, false, HuntDifficulty.NORMAL)))
										.then(Commands.literal("hard")
												.executes(context -> start(context.getSource(), CheaterType.AIMBOT, false, HuntDifficulty.HARD)))
										.then(Commands.literal("easy")
												.executes(context -> start(context.getSource(), CheaterType.AIMBOT, false, HuntDifficulty.EASY)))
										.then(Commands.argument("quick", BoolArgumentType.bool())
												.executes(context -> start(context.getSource(), CheaterType.AIMBOT, BoolArgumentType.getBool(context, "quick"), HuntDifficulty.NORMAL)))))
						.then(Commands.literal("status")
								.executes(context -> status(context.getSource())))
						.then(Commands.literal("debug")
								.then(Commands.literal("invulnerable")
										.then(Commands.argument("enabled", BoolArgumentType.bool())
												.executes(context -> debugInvulnerable(context.getSource(), BoolArgumentType.getBool(context, "enabled"))))))
						.then(Commands.literal("stop")
								.requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
								.executes(context -> stop(context.getSource())))
		));

		// The game advances once per server tick, after the tick has run; the game itself
		// throttles most work to every fifth tick.
		ServerTickEvents.END_SERVER_TICK.register(GAME::tick);
		ServerLifecycleEvents.SERVER_STOPPING.register(GAME::onServerStopping);
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> GAME.onDisconnect(server, handler.getPlayer()));
		// Always returns true, so a death is never cancelled; the game only records it and ends
		// the run.
		ServerPlayerEvents.ALLOW_DEATH.register((player, source, amount) -> {
			GAME.onPlayerDeath(player, source);
			return true;
		});
		// Returning false from this callback cancels the damage. The game uses that to block the
		// cheater's own direct hits while its aura is active.
		ServerLivingEntityEvents.ALLOW_DAMAGE.register(GAME::allowDamage);
		LOGGER.info("Minecraft Cheaters prototype loaded");
	}

	/**
	 * Returns 1 or 0 as the command result. Sources that are not players, such as the console, get
	 * a failure message instead.
	 */
	private static int start(CommandSourceStack source, CheaterType type, boolean quick, HuntDifficulty difficulty) {
		ServerPlayer player;
		try {
			player = source.getPlayerOrException();
		} catch (Exception exception) {
			source.sendFailure(Component.literal("This command must be run by a player."));
			return 0;
		}
		return GAME.start(source.getServer(), player, type, quick, difficulty) ? 1 : 0;
	}

	private static int status(CommandSourceStack source) {
		// The status text is built inside the supplier, so it reflects game state at the moment
		// the feedback is produced.
		source.sendSuccess(() -> GAME.statusText(source.getServer()), false);
		return 1;
	}

	/**
	 * Succeeds only for the owner of an active hunt; otherwise the game sends its own refusal
	 * message and this returns 0.
	 */
	private static int debugInvulnerable(CommandSourceStack source, boolean enabled) {
		try {
			return GAME.setDebugInvulnerable(source.getPlayerOrException(), enabled) ? 1 : 0;
		} catch (Exception exception) {
			source.sendFailure(Component.literal("This command must be run by a player."));
			return 0;
		}
	}

	private static int stop(CommandSourceStack source) {
		// When no hunt is active, stop returns at once and broadcasts nothing, but the command
		// still reports 1.
		GAME.stop(source.getServer(), "The hunt was stopped by an administrator.");
		return 1;
	}

	/**
	 * Only one cheater type exists. Its display name labels the zombie and the status line; its
	 * color styles the zombie's name.
	 */
	private enum CheaterType {
		AIMBOT("AIMBOT CHEATER", ChatFormatting.LIGHT_PURPLE);

		final String displayName;
		final ChatFormatting color;

		CheaterType(String displayName, ChatFormatting color) {
			this.displayName = displayName;
			this.color = color;
		}
	}

	/**
	 * IDLE between hunts, ACTIVE from a successful start until reset. Most game methods check this
	 * before acting.
	 */
	private enum Phase {
		IDLE("IDLE"),
		ACTIVE("TIME ATTACK");

		final String label;

		Phase(String label) {
			this.label = label;
		}
	}

	/**
	 * EASY quadruples base max health, adds food and a diamond, and delays the first ability by an
	 * extra 600 ticks. NORMAL doubles max health. HARD leaves health and supplies unchanged.
	 */
	private enum HuntDifficulty {
		EASY,
		NORMAL,
		HARD
	}

	/**
	 * The registry key is set on the properties before the factory builds the item, so the new
	 * item carries the same id it is registered under.
	 */
	private static Item registerItem(String path, Function<Item.Properties, Item> factory, Item.Properties properties) {
		ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(MOD_ID, path));
		return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.setId(key)));
	}

	private static final class DecoyItem extends Item {
		private DecoyItem(Properties properties) {
			super(properties);
		}

		@Override
		public InteractionResult useOn(UseOnContext context) {
			// On the client, or with no player, this returns success without placing anything, so
			// only the server spawns the stand.
			if (!(context.getLevel() instanceof ServerLevel level) || context.getPlayer() == null) {
				return InteractionResult.SUCCESS;
			}
			// The stand goes in the block next to the clicked face, centred on that block's x and
			// z.
			BlockPos position = context.getClickedPos().relative(context.getClickedFace());
			ArmorStand decoy = new ArmorStand(level, position.getX() + 0.5, position.getY(), position.getZ() + 0.5);
			decoy.setCustomName(Component.literal("PLAYER DECOY").withStyle(ChatFormatting.AQUA));
			decoy.setCustomNameVisible(true);
			// findDecoy and fireHitscanArrow recognise decoys only by this tag. A stand without it
			// is ignored by the aimbot and takes normal damage.
			decoy.addTag("minecraft_cheaters_decoy");
			decoy.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.PLAYER_HEAD));
			level.addFreshEntity(decoy);

			// Creative-mode players keep the item; everyone else uses up one per placement.
			if (!context.getPlayer().getAbilities().instabuild) {
				context.getItemInHand().shrink(1);
			}
			context.getPlayer().sendSystemMessage(Component.literal("Decoy deployed. Redirecting Kill Aura."));
			return InteractionResult.SUCCESS_SERVER;
		}
	}

	/**
	 * Holds all state for the one active hunt. The public entry points run on the server thread
	 * through the callbacks registered in onInitialize.
	 */
	private static final class CheaterGame {
		/**
		 * Squared 24-block range, compared against distanceToSqr. A dodge only earns code leak if
		 * the player was this close when the attack began.
		 */
		private static final double CODE_LEAK_RANGE_SQR = 24.0 * 24.0;
		/**
		 * Squared 48-block leash. Beyond it, or in another dimension, the cheater is teleported
		 * back after a 3-second warning.
		 */
		private static final double ESCAPE_RANGE_SQR = 48.0 * 48.0;
		/**
		 * Arrow rain drops 48 arrows over 60 ticks inside a disc of radius 7 centred on the marked
		 * spot.
		 */
		private static final int ARROW_RAIN_ARROW_COUNT = 48;
		private static final double ARROW_RAIN_RADIUS = 7.0;
		private static final long ARROW_RAIN_FALL_TICKS = 60L;
		/**
		 * Normal shots need 80 ticks since the last shot or ability, then a 35-tick aim before
		 * they fire.
		 */
		private static final long NORMAL_SHOT_COOLDOWN_TICKS = 80L;
		private static final long NORMAL_AIM_TICKS = 35L;
		/**
		 * 20 ticks per second times 60, so fragments expire one minute after they drop.
		 */
		private static final long CODE_FRAGMENT_LIFETIME_TICKS = 20L * 60L;

		private Phase phase = Phase.IDLE;
		private CheaterType cheaterType;
		private UUID ownerId;
		private UUID cheaterId;
		/**
		 * Tick at which the countdown ends: 60 ticks after start. Elapsed times and timers are
		 * measured from here.
		 */
		private long startedAt;
		private boolean countdownFinished;
		/**
		 * Tick of the last normal shot or ability end; the normal-shot cooldown counts from it.
		 */
		private long lastAuraAt;
		/**
		 * -1 means no normal aim is in progress; otherwise it holds the tick the aim began.
		 */
		private long aimStartedAt;
		/**
		 * Partial progress toward a fragment. addCodeLeak keeps it below 3 after each award by
		 * spending 3 per fragment.
		 */
		private int codeLeak;
		private boolean normalAimLocked;
		/**
		 * Cycles 0, 1, 2 (explosive, slow, jammer) and picks both the warning color and the effect
		 * of the next normal shot.
		 */
		private int normalArrowEffectIndex;
		private boolean quick;
		private HuntDifficulty difficulty = HuntDifficulty.NORMAL;
		/**
		 * The hunter's base max health before the difficulty bonus, restored when the run ends.
		 */
		private double originalPlayerMaxHealth;
		/**
		 * Decoy hits by normal shots. Reaching 3 sets auraDisabled, which makes the cheater
		 * vulnerable for the rest of the run.
		 */
		private int auraMisfires;
		private boolean auraDisabled;
		private long stunnedUntil;
		private ServerBossEvent bossBar;
		private boolean debugInvulnerable;
		private double lastCheaterX;
		private double lastCheaterY;
		private double lastCheaterZ;
		/**
		 * Ticks the cheater has made no progress while far from the player, counted in 10-tick
		 * steps by updateTerrainPursuit.
		 */
		private int stuckTicks;
		/**
		 * -1 when no leash warning is running; otherwise the tick the warning began.
		 */
		private long escapeWarningStartedAt;
		private long lastEmergencyPhaseAt;
		private long lastAbilityAt;
		private boolean nextAbilityIsArrowRain;
		private long nextBurstShotAt;
		private int burstShotsRemaining;
		private int burstShotsBlocked;
		private boolean burstRewardEligible;
		private float burstEffectiveDamage;
		private int burstHitsBlockedByIFrames;
		/**
		 * Non-zero while arrow rain is warning or falling; arrowRainEndsAt marks when it fully
		 * finishes.
		 */
		private long arrowRainWarningEndsAt;
		private long arrowRainEndsAt;
		private int arrowRainArrowsSpawned;
		private double arrowRainX;
		private double arrowRainY;
		private double arrowRainZ;
		private boolean arrowRainPositionLocked;
		private boolean arrowRainHitPlayer;
		private boolean arrowRainRewardEligible;
		/**
		 * Item entity UUID to expiry tick for every dropped fragment still being tracked.
		 */
		private final Map<UUID, Long> fragmentExpirations = new HashMap<>();
		private Objective hudObjective;
		private int dodges;
		private int hitsTaken;
		private int decoysUsed;
		/**
		 * Result waiting to be sent: the target player and the earliest tick are kept separately,
		 * so it survives reset.
		 */
		private ResultPayload pendingResult;
		private UUID pendingResultPlayer;
		private long pendingResultAt;
		/**
		 * Spawn point chosen at start and reused when the cheater respawns.
		 */
		private BlockPos cheaterStartPos;

		/**
		 * Sets up a new run and returns false if one is already active. The order matters: the
		 * start area and cheater spawn point are found before anything is spawned, and the kit is
		 * handed out after teleporting.
		 */
		boolean start(MinecraftServer server, ServerPlayer player, CheaterType selectedType, boolean quickMode, HuntDifficulty selectedDifficulty) {
			if (phase != Phase.IDLE) {
				player.sendSystemMessage(Component.literal("A hunt is already in progress.").withStyle(ChatFormatting.RED));
				return false;
			}
			quick = quickMode;
			difficulty = selectedDifficulty;
			// Reads the base value before giveDifficultyKit multiplies it, so
			// restorePlayerMaxHealth can undo the change; falls back to 20 if the attribute is
			// missing.
			originalPlayerMaxHealth = player.getAttribute(Attributes.MAX_HEALTH) != null
					? player.getAttribute(Attributes.MAX_HEALTH).getBaseValue()
					: 20.0;
			cheaterType = selectedType;
			phase = Phase.ACTIVE;
			ownerId = player.getUUID();
			cheaterId = null;
			// Must come before spawnCheater, which reads the cheaterStartPos set here.
			prepareStableStart(player);
			// The countdown is 60 ticks (3 seconds). lastAuraAt and lastAbilityAt below are
			// measured from this future tick.
			startedAt = server.getTickCount() + 60L;
			countdownFinished = false;
			// The first normal shot therefore waits 80 ticks after the countdown ends, and nothing
			// fires before the countdown finishes.
			lastAuraAt = startedAt;
			codeLeak = 0;
			normalAimLocked = false;
			normalArrowEffectIndex = 0;
			// Abilities trigger once 600 ticks have passed since lastAbilityAt. For NORMAL or
			// HARD, with start at tick 1000, the countdown ends at 1060 and the first overdrive
			// comes at 1660; on EASY it comes at 2260.
			lastAbilityAt = startedAt + (difficulty == HuntDifficulty.EASY ? 600L : 0L);
			nextAbilityIsArrowRain = false;
			nextBurstShotAt = 0L;
			burstShotsRemaining = 0;
			burstShotsBlocked = 0;
			burstRewardEligible = false;
			burstEffectiveDamage = 0.0F;
			burstHitsBlockedByIFrames = 0;
			arrowRainWarningEndsAt = 0L;
			arrowRainEndsAt = 0L;
			arrowRainArrowsSpawned = 0;
			arrowRainPositionLocked = false;
			arrowRainHitPlayer = false;
			arrowRainRewardEligible = false;
			auraMisfires = 0;
			dodges = 0;
			hitsTaken = 0;
			decoysUsed = 0;
			auraDisabled = false;
			// -1 clears any leftover aim; 0 for stunnedUntil means no stun is pending.
			aimStartedAt = -1;
			stunnedUntil = 0;
			debugInvulnerable = false;
			stuckTicks = 0;
			escapeWarningStartedAt = -1;
			lastEmergencyPhaseAt = 0;
			giveStarterKit(player);
			// HARD skips the bonus kit, so its max health is never changed and
			// restorePlayerMaxHealth skips HARD for the same reason.
			if (difficulty != HuntDifficulty.HARD) {
				giveDifficultyKit(player);
			}
			refreshNightVision(player);
			createObjectiveHud(server);
			// Quick mode hands over 3 decoys outright, enough for all three misfires.
			if (quick) {
				player.getInventory().add(new ItemStack(DECOY, 3));
			}

			broadcast(server, "Preparing CHEATER HUNT against " + cheaterType.displayName + ".", ChatFormatting.GOLD);
			player.sendSystemMessage(Component.literal("Iron armor and iron tools have been supplied.").withStyle(ChatFormatting.GRAY));
			if (quick) {
				broadcast(server, "DEBUG KIT: 3 decoys supplied.", ChatFormatting.YELLOW);
			}
			String modeMessage = switch (difficulty) {
				case EASY -> "EASY MODE: 80 max health, 64 dirt, 64 cooked beef, and 1 diamond.";
				case NORMAL -> "NORMAL MODE: 40 max health, 64 dirt, and flint and steel.";
				case HARD -> "HARD MODE: No bonus health or utility supplies.";
			};
			broadcast(server, modeMessage, difficulty == HuntDifficulty.HARD ? ChatFormatting.RED : ChatFormatting.GREEN);
			player.sendSystemMessage(helpText());
			// countdownFinished is false at this point, so the cheater spawns with its AI off
			// until the countdown ends.
			spawnCheater(player);
			broadcast(server, "The time attack begins in 3 seconds.", ChatFormatting.YELLOW);
			return true;
		}

		private void giveStarterKit(ServerPlayer player) {
			equipIfEmpty(player, EquipmentSlot.HEAD, Items.IRON_HELMET, "Issued Iron Helmet");
			equipIfEmpty(player, EquipmentSlot.CHEST, Items.IRON_CHESTPLATE, "Issued Iron Chestplate");
			equipIfEmpty(player, EquipmentSlot.LEGS, Items.IRON_LEGGINGS, "Issued Iron Leggings");
			equipIfEmpty(player, EquipmentSlot.FEET, Items.IRON_BOOTS, "Issued Iron Boots");
			giveStarterItem(player, Items.IRON_AXE, "Issued Iron Axe");
			giveStarterItem(player, Items.IRON_PICKAXE, "Issued Iron Pickaxe");
			giveStarterItem(player, Items.IRON_SHOVEL, "Issued Iron Shovel");
		}

		/**
		 * Moves the hunter to the flattest safe surface within 128 blocks, then picks the
		 * cheater's spawn near a point 32 blocks east of that spot.
		 */
		private void prepareStableStart(ServerPlayer player) {
			ServerLevel level = player.level();
			BlockPos start = findStableSurface(level, player.blockPosition(), 128);
			player.teleportTo(start.getX() + 0.5, start.getY(), start.getZ() + 0.5);
			// Clears momentum so the hunter does not keep sliding after the teleport.
			player.setDeltaMovement(Vec3.ZERO);
			BlockPos desiredCheater = start.offset(32, 0, 0);
			cheaterStartPos = findStableSurface(level, desiredCheater, 24);
			player.sendSystemMessage(Component.literal("START AREA READY  |  Safe natural terrain located").withStyle(ChatFormatting.GREEN));
		}

		/**
		 * Searches square rings at 8-block steps around center and keeps the safe spot with the
		 * lowest score, where score = slope*1000 + dx^2 + dz^2, so flatness outweighs distance.
		 * For example, slope 0 at dx=16 scores 256 and beats slope 1 at the centre, which scores
		 * 1000. If no candidate passes, the unchecked surface at center is returned.
		 */
		private BlockPos findStableSurface(ServerLevel level, BlockPos center, int radius) {
			BlockPos best = surfaceAt(level, center.getX(), center.getZ());
			int bestScore = Integer.MAX_VALUE;
			for (int distance = 0; distance <= radius; distance += 8) {
				for (int dx = -distance; dx <= distance; dx += 8) {
					for (int dz = -distance; dz <= distance; dz += 8) {
						// Keeps only points on the current ring's perimeter, because the inner
						// points were tested on earlier rings. Ring 0 is just the centre.
						if (distance > 0 && Math.abs(dx) != distance && Math.abs(dz) != distance) {
							continue;
						}
						BlockPos candidate = surfaceAt(level, center.getX() + dx, center.getZ() + dz);
						int slope = surfaceSlope(level, candidate);
						if (!isSafeSurface(level, candidate) || slope > 2) {
							continue;
						}
						// Slopes above 2 were already skipped, so scores fall between 0 and 2000
						// plus squared distance.
						int score = slope * 1000 + dx * dx + dz * dz;
						if (score < bestScore) {
							best = candidate;
							bestScore = score;
						}
					}
				}
				// Once a spot is found and the 32-block ring has been searched, the search stops;
				// otherwise it continues out to radius.
				if (bestScore < Integer.MAX_VALUE && distance >= 32) {
					break;
				}
			}
			return best;
		}

		private BlockPos surfaceAt(ServerLevel level, int x, int z) {
			// Heightmap height gives the y just above the highest motion-blocking block, ignoring
			// leaves, so the result works as a feet position.
			int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			return new BlockPos(x, y, z);
		}

		/**
		 * Returns the height range over a 3x3 grid of points spaced 3 blocks apart. Surface
		 * heights from 64 to 66 give 2, which findStableSurface still accepts.
		 */
		private int surfaceSlope(ServerLevel level, BlockPos center) {
			int min = center.getY();
			int max = center.getY();
			for (int dx : new int[]{-3, 0, 3}) {
				for (int dz : new int[]{-3, 0, 3}) {
					int y = surfaceAt(level, center.getX() + dx, center.getZ() + dz).getY();
					min = Math.min(min, y);
					max = Math.max(max, y);
				}
			}
			return max - min;
		}

		/**
		 * Requires air at feet and head height, no fluid in the feet or ground block, and ground
		 * that is not leaves, magma, cactus or powder snow.
		 */
		private boolean isSafeSurface(ServerLevel level, BlockPos feet) {
			BlockPos ground = feet.below();
			BlockState groundState = level.getBlockState(ground);
			return level.getBlockState(feet).isAir()
					&& level.getBlockState(feet.above()).isAir()
					&& level.getFluidState(ground).isEmpty()
					&& level.getFluidState(feet).isEmpty()
					&& !groundState.is(BlockTags.LEAVES)
					&& !groundState.is(Blocks.MAGMA_BLOCK)
					&& !groundState.is(Blocks.CACTUS)
					&& !groundState.is(Blocks.POWDER_SNOW);
		}

		/**
		 * Bonus kit for EASY and NORMAL. A base max health of 20 becomes 80 on EASY and 40 on
		 * NORMAL, and health is refilled to the new maximum.
		 */
		private void giveDifficultyKit(ServerPlayer player) {
			if (player.getAttribute(Attributes.MAX_HEALTH) != null) {
				double multiplier = difficulty == HuntDifficulty.EASY ? 4.0 : 2.0;
				player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(originalPlayerMaxHealth * multiplier);
				player.setHealth(player.getMaxHealth());
			}
			ItemStack dirt = starterStack(Items.DIRT, "Issued Dirt", 64);
			// Dirt goes into an empty offhand slot; if the offhand is in use, it goes into the
			// main inventory instead.
			if (player.getItemBySlot(EquipmentSlot.OFFHAND).isEmpty()) {
				player.setItemSlot(EquipmentSlot.OFFHAND, dirt);
			} else {
				player.getInventory().add(dirt);
			}
			// Flint and steel is given on both EASY and NORMAL; beef and the diamond are EASY
			// only.
			player.getInventory().add(starterStack(Items.FLINT_AND_STEEL, "Issued Flint and Steel"));
			if (difficulty == HuntDifficulty.EASY) {
				player.getInventory().add(starterStack(Items.COOKED_BEEF, "Issued Cooked Beef", 64));
				player.getInventory().add(starterStack(Items.DIAMOND, "Issued Diamond"));
			}
		}

		/**
		 * Never replaces armor the player already wears, so only empty slots get the named iron
		 * pieces.
		 */
		private void equipIfEmpty(ServerPlayer player, EquipmentSlot slot, Item item, String name) {
			if (!player.getItemBySlot(slot).isEmpty()) {
				return;
			}
			player.setItemSlot(slot, starterStack(item, name));
		}

		private void giveStarterItem(ServerPlayer player, Item item, String name) {
			player.getInventory().add(starterStack(item, name));
		}

		private ItemStack starterStack(Item item, String name) {
			return starterStack(item, name, 1);
		}

		/**
		 * The "[CHEATER HUNT]" custom-name prefix is the only marker isStarterItem uses to find
		 * kit items during cleanup.
		 */
		private ItemStack starterStack(Item item, String name, int count) {
			ItemStack stack = new ItemStack(item, count);
			stack.set(DataComponents.CUSTOM_NAME, Component.literal("[CHEATER HUNT] " + name).withStyle(ChatFormatting.GRAY));
			return stack;
		}

		/**
		 * Any stack whose custom name starts with the prefix counts, whatever item it is.
		 */
		private boolean isStarterItem(ItemStack stack) {
			Component name = stack.get(DataComponents.CUSTOM_NAME);
			return name != null && name.getString().startsWith("[CHEATER HUNT]");
		}

		/**
		 * Handles only the owner's death during a run. Run items are removed inside the
		 * allow-death callback, before the death proceeds, and the run is then lost.
		 */
		void onPlayerDeath(ServerPlayer player, DamageSource source) {
			if (phase == Phase.IDLE || ownerId == null || !ownerId.equals(player.getUUID())) {
				return;
			}
			Entity direct = source.getDirectEntity();
			// Deaths from rain arrows are not counted here, because allowDamage already counted
			// that hit.
			if (!debugInvulnerable && (direct == null || !direct.entityTags().contains("minecraft_cheaters_arrow_rain"))) {
				hitsTaken++;
			}
			// Clears kit items, fragments and decoys from every inventory slot so they do not
			// carry over from the run.
			for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
				ItemStack stack = player.getInventory().getItem(slot);
				if (isStarterItem(stack) || stack.is(CODE_FRAGMENT) || stack.is(DECOY)) {
					player.getInventory().setItem(slot, ItemStack.EMPTY);
				}
			}
			MinecraftServer server = player.level().getServer();
			if (server != null) {
				// lose resets the phase to IDLE, so the dead-player check in tick does not end the
				// run a second time.
				lose(server, "You died. SURVIVAL TIME: " + formatTime(server.getTickCount() - startedAt));
			}
		}

		/**
		 * Records rain-arrow hits on the hunter, then decides whether damage may proceed. It
		 * returns false only while the aura is active and the direct attacker is the cheater
		 * itself. The cheater's shots use an arrow as the direct entity, so they still land.
		 */
		boolean allowDamage(LivingEntity target, DamageSource source, float amount) {
			Entity directAttacker = source.getDirectEntity();
			if (phase != Phase.IDLE
					&& ownerId != null
					&& ownerId.equals(target.getUUID())
					&& directAttacker != null
					&& directAttacker.entityTags().contains("minecraft_cheaters_arrow_rain")) {
				// Marks the rain as having hit, which cancels the perfect-dodge reward for this
				// rain even in debug mode.
				arrowRainHitPlayer = true;
				if (!debugInvulnerable) {
					hitsTaken++;
				}
			}
			if (phase == Phase.IDLE || auraDisabled || cheaterId == null) {
				return true;
			}
			// Blocks only hits whose direct entity is the cheater, meaning its melee; after three
			// misfires this check no longer runs.
			return directAttacker == null || !cheaterId.equals(directAttacker.getUUID());
		}

		/**
		 * Delivery of the queued result is attempted every tick, before any phase check, so it is
		 * retried until the player is online and able to receive it.
		 */
		void tick(MinecraftServer server) {
			if (pendingResult != null && server.getTickCount() >= pendingResultAt) {
				ServerPlayer resultPlayer = server.getPlayerList().getPlayer(pendingResultPlayer);
				if (resultPlayer != null && ServerPlayNetworking.canSend(resultPlayer, ResultPayload.TYPE)) {
					ServerPlayNetworking.send(resultPlayer, pendingResult);
					pendingResult = null;
					pendingResultPlayer = null;
				}
			}
			// All game logic below runs every 5 ticks, so every tick difference it compares is a
			// multiple of 5.
			if (phase == Phase.IDLE || server.getTickCount() % 5 != 0) {
				return;
			}
			ServerPlayer player = server.getPlayerList().getPlayer(ownerId);
			// An offline owner pauses the game; the disconnect handler normally stops the run
			// first.
			if (player == null) {
				return;
			}
			// Catches a dead owner even when the death callback did not end the run.
			if (!player.isAlive() || player.getHealth() <= 0.0F) {
				lose(server, "You died. SURVIVAL TIME: " + formatTime(Math.max(0L, server.getTickCount() - startedAt)));
				return;
			}
			if (debugInvulnerable) {
				// Reapplied every cycle while debug mode is on.
				player.setInvulnerable(true);
			}
			refreshNightVision(player);
			updateObjectiveHud(server, player);
			// Shields are taken from the hunter on every cycle.
			removeShields(player);
			Zombie cheater = getCheater(server);

			// During the countdown the cheater stays frozen. If it cannot be found in any loaded
			// level, the countdown is not shown and does not finish.
			if (!countdownFinished) {
				if (cheater == null) {
					return;
				}
				long remaining = startedAt - server.getTickCount();
				if (remaining > 0) {
					updateCountdownDisplay(player, cheater, remaining);
					return;
				}
				// The cheater's AI is switched on only once, when the countdown first reaches
				// zero.
				countdownFinished = true;
				cheater.setNoAi(false);
				broadcast(server, "HUNT START! Destroy the Aimbot as fast as possible.", ChatFormatting.RED);
				player.sendSystemMessage(Component.literal("HUNT START")
						.withStyle(ChatFormatting.RED, ChatFormatting.BOLD), true);
			}

			if (cheater != null) {
				updateCheater(server, player, cheater);
			}
			updateFragmentDrops(server);
			// A multiple of 100 is also a multiple of 5, so the status line appears on the action
			// bar every 100 ticks.
			if (server.getTickCount() % 100 == 0) {
				player.sendSystemMessage(statusText(server), true);
			}
		}

		/**
		 * Creates the boss bar on first use; updateBossBar later reuses the same bar. With 45
		 * ticks left, the seconds shown are (45+19)/20 = 3 and the progress is 45/60 = 0.75.
		 */
		private void updateCountdownDisplay(ServerPlayer player, Zombie cheater, long remainingTicks) {
			if (bossBar == null) {
				bossBar = new ServerBossEvent(
						UUID.randomUUID(),
						Component.literal("CHEATER HUNT"),
						BossEvent.BossBarColor.YELLOW,
						BossEvent.BossBarOverlay.PROGRESS
				);
				bossBar.setDarkenScreen(true);
			}
			long seconds = Math.max(1, (remainingTicks + 19) / 20);
			bossBar.addPlayer(player);
			bossBar.setVisible(true);
			bossBar.setColor(BossEvent.BossBarColor.YELLOW);
			bossBar.setName(Component.literal("HUNT STARTS IN " + seconds).withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD));
			bossBar.setProgress(remainingTicks / 60.0F);
			player.sendSystemMessage(Component.literal(Long.toString(seconds)).withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD), true);
		}

		private void removeShields(ServerPlayer player) {
			for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
				if (player.getInventory().getItem(slot).is(Items.SHIELD)) {
					player.getInventory().setItem(slot, ItemStack.EMPTY);
				}
			}
		}

		private void refreshNightVision(ServerPlayer player) {
			// Lasts 300 ticks but is renewed every 5 ticks, so it never runs out during a hunt.
			// Particles are hidden and the icon is shown.
			player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 300, 0, false, false, true));
		}

		private void clearNightVision(MinecraftServer server) {
			if (ownerId == null) {
				return;
			}
			ServerPlayer player = server.getPlayerList().getPlayer(ownerId);
			if (player != null) {
				player.removeEffect(MobEffects.NIGHT_VISION);
			}
		}

		/**
		 * Any existing "cheater_hud" objective is removed first, so adding one with the same name
		 * does not clash. The sidebar slot is server-wide, so every player sees this HUD.
		 */
		private void createObjectiveHud(MinecraftServer server) {
			Scoreboard scoreboard = server.getScoreboard();
			Objective old = scoreboard.getObjective("cheater_hud");
			if (old != null) {
				scoreboard.removeObjective(old);
			}
			hudObjective = scoreboard.addObjective(
					"cheater_hud",
					ObjectiveCriteria.DUMMY,
					Component.literal("CHEATER HUNT").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),
					ObjectiveCriteria.RenderType.INTEGER,
					false,
					BlankFormat.INSTANCE
			);
			scoreboard.setDisplayObjective(DisplaySlot.SIDEBAR, hudObjective);
		}

		private void updateObjectiveHud(MinecraftServer server, ServerPlayer player) {
			if (hudObjective == null) {
				return;
			}
			long now = server.getTickCount();
			long elapsed = Math.max(0L, now - startedAt);
			// Seconds until the next ability, rounded up and floored at 0. After 590 elapsed ticks
			// it shows (10+19)/20 = 1. Before lastAbilityAt is reached the value exceeds 30: on
			// EASY right after start, elapsed is -660, giving (1260+19)/20 = 63.
			long abilitySeconds = Math.max(0L, (600L - (now - lastAbilityAt) + 19L) / 20L);
			// An overdrive in progress takes priority over arrow rain, which takes priority over
			// the countdown to the next ability.
			String ability = burstShotsRemaining > 0
					? "OVERDRIVE ACTIVE"
					: arrowRainWarningEndsAt > 0L
					? "ARROW RAIN ACTIVE"
					: (nextAbilityIsArrowRain ? "ARROW RAIN " : "OVERDRIVE ") + abilitySeconds + "s";
			int fragments = countInventory(player, stack -> stack.is(CODE_FRAGMENT));
			int decoys = countInventory(player, stack -> stack.is(DECOY));
			int wool = countInventory(player, stack -> stack.is(ItemTags.WOOL));
			int redstone = countInventory(player, stack -> stack.is(Items.REDSTONE));
			int diamonds = countInventory(player, stack -> stack.is(Items.DIAMOND));
			int stands = countInventory(player, stack -> stack.is(Items.ARMOR_STAND));

			// Each line is a fake score holder whose score sets its sidebar position (9 at the
			// top). The literal display text replaces the number, which the blank format hides.
			// The § codes are legacy color codes.
			setHudLine(server, 9, "§6DIFFICULTY: §f" + difficulty.name());
			setHudLine(server, 8, "§eTIME: §f" + formatTime(elapsed));
			setHudLine(server, 7, "§dCODE LEAK: §f" + codeLeak + "/3");
			setHudLine(server, 6, "§5FRAGMENTS: §f" + fragments + "/3");
			setHudLine(server, 5, "§bDECOYS: §f" + decoys);
			setHudLine(server, 4, "§cMISFIRES: §f" + auraMisfires + "/3");
			setHudLine(server, 3, "§eNEXT: §f" + ability);
			setHudLine(server, 2, "§7WOOL " + wool + "/2  REDSTONE " + redstone + "/2");
			setHudLine(server, 1, "§7DIAMOND " + diamonds + "/1  STAND " + stands + "/1");
		}

		/**
		 * Sums stack sizes, not stacks: two stacks of 32 wool count as 64.
		 */
		private int countInventory(ServerPlayer player, Predicate<ItemStack> predicate) {
			int count = 0;
			for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
				ItemStack stack = player.getInventory().getItem(slot);
				if (predicate.test(stack)) {
					count += stack.getCount();
				}
			}
			return count;
		}

		private void setHudLine(MinecraftServer server, int score, String text) {
			// The holder name depends only on the score, so each call overwrites the same sidebar
			// entry instead of adding a new one.
			ScoreHolder holder = ScoreHolder.forNameOnly("ch_hud_line_" + score);
			ScoreAccess access = server.getScoreboard().getOrCreatePlayerScore(holder, hudObjective);
			access.set(score);
			access.display(Component.literal(text));
		}

		/**
		 * Removing the objective also clears its sidebar display and every score line created for
		 * it.
		 */
		private void clearObjectiveHud(MinecraftServer server) {
			if (hudObjective == null) {
				return;
			}
			server.getScoreboard().removeObjective(hudObjective);
			hudObjective = null;
		}

		/**
		 * Per-cycle cheater logic once the countdown has ended. A dead cheater means victory only
		 * after the aura is disabled; any earlier death spawns a fresh invulnerable cheater at the
		 * stored start point.
		 */
		private void updateCheater(MinecraftServer server, ServerPlayer player, Zombie cheater) {
			if (!cheater.isAlive()) {
				if (auraDisabled) {
					win(server);
				} else {
					spawnCheater(player);
					broadcast(server, "Kill Aura restored the CHEATER. Disable it with decoys first.", ChatFormatting.RED);
				}
				return;
			}
			// Keeps the zombie from counting time in water toward converting into a drowned, and
			// keeps its air full so it cannot drown.
			cheater.setInWaterTime(-1);
			cheater.setConversionTime(-1);
			cheater.setAirSupply(cheater.getMaxAirSupply());
			// The boss bar must exist before the misfire code below recolors it; updateBossBar
			// creates it if needed.
			updateBossBar(server, player, cheater);
			updateEscapePrevention(server, player, cheater);
			updateTerrainPursuit(server, player, cheater);

			// After the 100-tick stun, AI is restored once. The NoAi check keeps the message from
			// repeating on later cycles.
			if (auraDisabled && cheater.isNoAi() && server.getTickCount() >= stunnedUntil) {
				cheater.setNoAi(false);
				broadcast(server, "The CHEATER recovered from the stun.", ChatFormatting.RED);
			}
			// The cheater glows only while its aura is active.
			cheater.setGlowingTag(!auraDisabled);
			if (auraDisabled) {
				// Once disabled, the cheater attacks like a normal zombie (allowDamage now lets
				// its hits through) and fires no more shots or abilities.
				cheater.setTarget(player);
				return;
			}

			// While the aura is active, the target is cleared and the cheater only paths toward
			// the player; all damage comes from updateAimbotShot.
			cheater.setTarget(null);
			cheater.getNavigation().moveTo(player, 1.0);
			updateAimbotShot(server, player, cheater);
		}

		/**
		 * Leash: when the cheater is more than 48 blocks away or in another dimension, the player
		 * is warned, and after 60 ticks the cheater is teleported 16 blocks behind the player's
		 * horizontal facing and 1 block up. Coming back within range at any point cancels the
		 * warning.
		 */
		private void updateEscapePrevention(MinecraftServer server, ServerPlayer player, Zombie cheater) {
			boolean differentDimension = cheater.level() != player.level();
			boolean tooFar = differentDimension || cheater.distanceToSqr(player) > ESCAPE_RANGE_SQR;
			if (!tooFar) {
				escapeWarningStartedAt = -1L;
				return;
			}
			long now = server.getTickCount();
			if (escapeWarningStartedAt < 0L) {
				escapeWarningStartedAt = now;
				player.sendSystemMessage(Component.literal("⚠ TRACE RECONNECTING: Return within 48 blocks in 3 seconds.")
						.withStyle(ChatFormatting.RED));
				return;
			}
			long remainingTicks = 60L - (now - escapeWarningStartedAt);
			if (remainingTicks > 0L) {
				// Rounds up remaining ticks to seconds: 55 ticks left shows 3, 5 ticks left shows
				// 1.
				long seconds = (remainingTicks + 19L) / 20L;
				player.sendSystemMessage(Component.literal("AIMBOT RECONNECT: " + seconds).withStyle(ChatFormatting.DARK_RED), true);
				return;
			}

			Vec3 look = player.getLookAngle();
			Vec3 horizontal = new Vec3(look.x, 0.0, look.z);
			// Looking straight up or down leaves no horizontal direction, so +X is used instead.
			if (horizontal.lengthSqr() < 0.001) {
				horizontal = new Vec3(1.0, 0.0, 0.0);
			}
			horizontal = horizontal.normalize();
			double x = player.getX() - horizontal.x * 16.0;
			double y = player.getY() + 1.0;
			double z = player.getZ() - horizontal.z * 16.0;
			if (differentDimension) {
				// The dimension-changing overload is needed when the cheater is in a different
				// level from the player.
				cheater.teleportTo(player.level(), x, y, z, Set.of(), player.getYRot(), 0.0F, false);
			} else {
				cheater.teleportTo(x, y, z);
			}
			cheater.getNavigation().stop();
			player.level().sendParticles(ParticleTypes.PORTAL, x, y + 1.0, z, 80, 0.8, 1.0, 0.8, 0.2);
			broadcast(server, "TRACE RECONNECTED! Aimbot has re-entered pursuit range.", ChatFormatting.DARK_RED);
			escapeWarningStartedAt = -1L;
		}

		/**
		 * Runs every 10 ticks and is skipped while the cheater is frozen. A move under 0.2 blocks
		 * (0.04 squared) while the player is more than 4 blocks away (16 squared) adds 10 stuck
		 * ticks. The cheater bridges gaps every run; after 20 stuck ticks it pillars up or digs,
		 * and after 40 it may phase through walls.
		 */
		private void updateTerrainPursuit(MinecraftServer server, ServerPlayer player, Zombie cheater) {
			if (server.getTickCount() % 10 != 0 || cheater.isNoAi()) {
				return;
			}
			ServerLevel level = player.level();
			double moved = cheater.distanceToSqr(lastCheaterX, lastCheaterY, lastCheaterZ);
			if (moved < 0.04 && cheater.distanceToSqr(player) > 16.0) {
				stuckTicks += 10;
			} else {
				stuckTicks = 0;
			}
			lastCheaterX = cheater.getX();
			lastCheaterY = cheater.getY();
			lastCheaterZ = cheater.getZ();

			BlockPos feet = cheater.blockPosition();
			// signum gives a step of -1, 0 or 1 on each axis, so forward is the neighbouring block
			// toward the player, diagonal when both axes differ.
			int stepX = Integer.signum(player.getBlockX() - feet.getX());
			int stepZ = Integer.signum(player.getBlockZ() - feet.getZ());
			BlockPos forward = feet.offset(stepX, 0, stepZ);

			// Bridges only when both the forward block and the block beneath it are air, placing
			// cobblestone beneath so the cheater can walk across.
			if (level.getBlockState(forward).isAir() && level.getBlockState(forward.below()).isAir()) {
				level.setBlockAndUpdate(forward.below(), Blocks.COBBLESTONE.defaultBlockState());
			}
			if (stuckTicks < 20) {
				return;
			}

			// The player is more than 1.5 blocks higher: the cheater places cobblestone at its own
			// feet and is lifted 1.05 blocks onto it.
			if (player.getY() > cheater.getY() + 1.5 && level.getBlockState(feet).isAir()) {
				level.setBlockAndUpdate(feet, Blocks.COBBLESTONE.defaultBlockState());
				cheater.teleportTo(cheater.getX(), cheater.getY() + 1.05, cheater.getZ());
				stuckTicks = 0;
				return;
			}

			boolean changedTerrain = false;
			if (player.getY() < cheater.getY() - 1.5) {
				changedTerrain |= breakForPursuit(level, feet.below(), cheater);
			}
			// Digging forward clears a two-high gap; the block below is dug only when the player
			// is more than 1.5 blocks lower.
			changedTerrain |= breakForPursuit(level, forward, cheater);
			changedTerrain |= breakForPursuit(level, forward.above(), cheater);

			if (changedTerrain) {
				stuckTicks = 0;
				return;
			}
			// Phasing needs at least 40 stuck ticks and 300 ticks (15 seconds) since the last
			// phase.
			if (stuckTicks < 40 || server.getTickCount() - lastEmergencyPhaseAt < 300L) {
				return;
			}
			if (emergencyPhaseEscape(server, level, player, cheater)) {
				stuckTicks = 0;
			}
		}

		/**
		 * Returns whether a block was destroyed. Air, blocks with block entities, unbreakable
		 * blocks (negative destroy speed), bedrock, barriers and end portal frames are left alone.
		 * Broken blocks drop items and are credited to the cheater.
		 */
		private boolean breakForPursuit(ServerLevel level, BlockPos pos, Zombie cheater) {
			BlockState state = level.getBlockState(pos);
			if (state.isAir()
					|| state.hasBlockEntity()
					|| state.getDestroySpeed(level, pos) < 0.0F
					|| state.is(Blocks.BEDROCK)
					|| state.is(Blocks.BARRIER)
					|| state.is(Blocks.END_PORTAL_FRAME)) {
				return false;
			}
			return level.destroyBlock(pos, true, cheater, 512);
		}

		/**
		 * Tries distances from 8 down to 2 blocks along the full 3D direction toward the player
		 * and teleports to the first offset where the cheater's bounding box fits. Returns false
		 * if none of the seven distances fit.
		 */
		private boolean emergencyPhaseEscape(MinecraftServer server, ServerLevel level, ServerPlayer player, Zombie cheater) {
			Vec3 direction = player.position().subtract(cheater.position());
			if (direction.lengthSqr() < 0.01) {
				direction = new Vec3(1.0, 0.0, 0.0);
			}
			direction = direction.normalize();

			for (double distance = 8.0; distance >= 2.0; distance -= 1.0) {
				Vec3 offset = direction.scale(distance);
				if (!level.noCollision(cheater, cheater.getBoundingBox().move(offset))) {
					continue;
				}
				double oldX = cheater.getX();
				double oldY = cheater.getY();
				double oldZ = cheater.getZ();
				level.sendParticles(ParticleTypes.PORTAL, oldX, oldY + 1.0, oldZ, 60, 0.6, 0.9, 0.6, 0.25);
				cheater.teleportTo(oldX + offset.x, oldY + offset.y, oldZ + offset.z);
				level.sendParticles(ParticleTypes.PORTAL, cheater.getX(), cheater.getY() + 1.0, cheater.getZ(), 80, 0.7, 1.0, 0.7, 0.3);
				lastEmergencyPhaseAt = server.getTickCount();
				broadcast(server, "PHASE ESCAPE! Aimbot escaped the enclosed space.", ChatFormatting.DARK_PURPLE);
				return true;
			}
			return false;
		}

		/**
		 * Chooses between an ability and the normal aimed shot. An ability starts only when none
		 * is running and 600 ticks have passed since lastAbilityAt. While one is running, normal
		 * shots are suspended.
		 */
		private void updateAimbotShot(MinecraftServer server, ServerPlayer player, Zombie cheater) {
			long now = server.getTickCount();
			if (burstShotsRemaining == 0 && arrowRainWarningEndsAt == 0L && now - lastAbilityAt >= 600L) {
				startNextAbility(server, player, cheater, now);
			}

			if (burstShotsRemaining > 0) {
				// Slows pursuit during the burst. Each shot fires 5 ticks after the previous one,
				// the first 20 ticks after the burst begins.
				cheater.getNavigation().setSpeedModifier(0.3);
				drawBurstLaser(player.level(), cheater, player);
				if (now >= nextBurstShotAt) {
					// fireHitscanArrow returns false only when the cheater has no line of sight,
					// so a shot counts as blocked only if it was broken by cover.
					boolean hit = fireHitscanArrow(player.level(), cheater, player, 2.5F, true);
					if (!hit) {
						burstShotsBlocked++;
					}
					burstShotsRemaining--;
					nextBurstShotAt = now + 5;
					if (burstShotsRemaining == 0) {
						// The normal-shot cooldown restarts from the end of the burst.
						lastAuraAt = now;
						finishBurstReward(server, player, cheater);
					}
				}
				return;
			}

			if (arrowRainWarningEndsAt > 0L) {
				updateArrowRain(server, player, cheater, now);
				return;
			}

			// The nearest decoy is looked up again every cycle, so a decoy placed mid-aim takes
			// over the shot. The aim starts once the 80-tick cooldown passes, and the shot fires
			// 35 ticks later.
			ArmorStand decoy = findDecoy(player.level(), cheater);
			if (aimStartedAt < 0) {
				if (now - lastAuraAt < NORMAL_SHOT_COOLDOWN_TICKS) {
					return;
				}
				aimStartedAt = now;
				// Records whether the aim locked onto a visible player within 24 blocks. Only a
				// locked aim can earn the dodge reward.
				normalAimLocked = decoy == null
						&& cheater.hasLineOfSight(player)
						&& cheater.distanceToSqr(player) <= CODE_LEAK_RANGE_SQR;
				if (decoy == null) {
					player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
							SoundEvents.NOTE_BLOCK_HAT, SoundSource.HOSTILE, 1.1F, 1.7F);
				}
			}
			Entity target = decoy != null ? decoy : player;
			drawAimLaser(player.level(), cheater, target);
			if (decoy == null) {
				drawFirstPersonLockWarning(player.level(), player);
				showNormalArrowWarning(player);
			}
			if (now - aimStartedAt < NORMAL_AIM_TICKS) {
				return;
			}
			boolean hit = fireHitscanArrow(player.level(), cheater, target, 3.0F, false);
			aimStartedAt = -1;
			lastAuraAt = now;
			// A dodge means the shot was at the player, lost line of sight when it fired, and had
			// been locked. For example, a player in range who steps behind a wall during the
			// 35-tick aim earns 1 leak.
			if (decoy == null && !hit && normalAimLocked && !debugInvulnerable) {
				dodges++;
				addCodeLeak(server, player, cheater, 1, "PERFECT DODGE");
			}
			normalAimLocked = false;
			// Only a shot that actually hit a decoy continues to the misfire handling.
			if (decoy == null || !hit) {
				return;
			}

			decoysUsed++;
			auraMisfires++;
			playDecoyBreakEffects(player.level(), player, decoy, auraMisfires);
			decoy.discard();
			broadcast(server, "Aimbot MISFIRE: " + auraMisfires + "/3", ChatFormatting.YELLOW);
			// The third misfire ends all abilities, makes the cheater vulnerable, stuns it for 100
			// ticks, strips its chest and leg armor and swaps its bow for a netherite sword.
			if (auraMisfires >= 3) {
				auraDisabled = true;
				burstShotsRemaining = 0;
				arrowRainWarningEndsAt = 0L;
				arrowRainEndsAt = 0L;
				cheater.setInvulnerable(false);
				cheater.setNoAi(true);
				stunnedUntil = server.getTickCount() + 100L;
				cheater.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
				cheater.setItemSlot(EquipmentSlot.LEGS, ItemStack.EMPTY);
				cheater.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.NETHERITE_SWORD));
				// bossBar is non-null here because updateCheater calls updateBossBar before this
				// method.
				bossBar.setColor(BossEvent.BossBarColor.RED);
				broadcast(server, "AIMBOT DESTROYED! Armor damaged. CHEATER stunned for 5 seconds.", ChatFormatting.GREEN);
			}
		}

		/**
		 * The explosion burst grows from 2 to 5 particles on the third misfire, and a purple ring
		 * of 20 points at 1.2-block radius surrounds the broken stand.
		 */
		private void playDecoyBreakEffects(ServerLevel level, ServerPlayer player, ArmorStand decoy, int misfireCount) {
			double x = decoy.getX();
			double y = decoy.getY() + 1.0;
			double z = decoy.getZ();
			level.sendParticles(ParticleTypes.EXPLOSION, x, y, z, misfireCount >= 3 ? 5 : 2, 0.35, 0.55, 0.35, 0.05);
			level.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, y, z, 35, 0.55, 0.8, 0.55, 0.22);
			level.sendParticles(ParticleTypes.WITCH, x, y, z, 45, 0.6, 0.9, 0.6, 0.18);
			level.sendParticles(ParticleTypes.POOF, x, y, z, 25, 0.45, 0.75, 0.45, 0.08);
			for (int i = 0; i < 20; i++) {
				double angle = Math.PI * 2.0 * i / 20.0;
				level.sendParticles(new DustParticleOptions(0xAA00FF, 1.6F), x + Math.cos(angle) * 1.2, y, z + Math.sin(angle) * 1.2, 2, 0.04, 0.12, 0.04, 0.02);
			}
			level.playSound(null, x, y, z, SoundEvents.ARMOR_STAND_BREAK, SoundSource.HOSTILE, 1.5F, 0.75F);
			level.playSound(null, x, y, z, SoundEvents.GLASS_BREAK, SoundSource.HOSTILE, 1.2F, 1.35F);
			player.sendSystemMessage(Component.literal("DECOY DESTROYED  |  AIMBOT ERROR " + misfireCount + "/3")
					.withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD), true);
		}

		/**
		 * Alternates abilities, starting with overdrive because nextAbilityIsArrowRain begins
		 * false. Arrow rain runs 40 warning ticks, 60 falling ticks and a 20-tick tail, so it ends
		 * 120 ticks after it starts. A reward is possible only if the player was alive, within 24
		 * blocks and not in debug mode when the ability began.
		 */
		private void startNextAbility(MinecraftServer server, ServerPlayer player, Zombie cheater, long now) {
			lastAbilityAt = now;
			// Cancels any normal aim in progress, so the ability replaces it.
			aimStartedAt = -1;
			if (nextAbilityIsArrowRain) {
				arrowRainWarningEndsAt = now + 40L;
				arrowRainEndsAt = arrowRainWarningEndsAt + ARROW_RAIN_FALL_TICKS + 20L;
				arrowRainArrowsSpawned = 0;
				arrowRainPositionLocked = false;
				arrowRainHitPlayer = false;
				arrowRainRewardEligible = !debugInvulnerable && player.isAlive()
						&& cheater.distanceToSqr(player) <= CODE_LEAK_RANGE_SQR;
				arrowRainX = player.getX();
				arrowRainY = player.getY();
				arrowRainZ = player.getZ();
				broadcast(server, "⚠ ARROW RAIN DETECTED ⚠ Impact in 2 seconds!", ChatFormatting.DARK_RED);
				player.level().sendParticles(ParticleTypes.EXPLOSION, player.getX(), player.getY() + 18.0, player.getZ(), 12, 3.0, 1.0, 3.0, 0.12);
				player.level().sendParticles(ParticleTypes.FLAME, player.getX(), player.getY() + 16.0, player.getZ(), 100, 3.5, 1.5, 3.5, 0.08);
				player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.DRAGON_FIREBALL_EXPLODE, SoundSource.HOSTILE, 2.0F, 0.65F);
				nextAbilityIsArrowRain = false;
			} else {
				burstShotsRemaining = 5;
				burstShotsBlocked = 0;
				burstRewardEligible = !debugInvulnerable && player.isAlive()
						&& cheater.distanceToSqr(player) <= CODE_LEAK_RANGE_SQR;
				burstEffectiveDamage = 0.0F;
				burstHitsBlockedByIFrames = 0;
				nextBurstShotAt = now + 20;
				broadcast(server, "⚠ AIMBOT OVERDRIVE ⚠ Preparing a five-shot burst!", ChatFormatting.DARK_RED);
				player.level().sendParticles(ParticleTypes.FLAME, cheater.getX(), cheater.getEyeY(), cheater.getZ(), 40, 0.6, 0.8, 0.6, 0.05);
				player.level().playSound(null, cheater.getX(), cheater.getY(), cheater.getZ(), SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 1.8F, 0.65F);
				nextAbilityIsArrowRain = true;
			}
		}

		/**
		 * The cheater stands still. For the first 20 warning ticks the rain centre follows the
		 * player; for the last 20 it stays fixed. Arrows are then spawned in proportion to elapsed
		 * time: targetCount = min(48, (elapsed+5)*48/60), which gives 4 at elapsed 0, 24 at 25 and
		 * 48 from 55 onward.
		 */
		private void updateArrowRain(MinecraftServer server, ServerPlayer player, Zombie cheater, long now) {
			cheater.getNavigation().stop();
			if (now < arrowRainWarningEndsAt) {
				if (now < arrowRainWarningEndsAt - 20L) {
					arrowRainX = player.getX();
					arrowRainY = player.getY();
					arrowRainZ = player.getZ();
				} else {
					arrowRainPositionLocked = true;
				}
				drawArrowRainWarning(player.level());
				return;
			}
			arrowRainPositionLocked = true;
			int targetCount = Math.min(ARROW_RAIN_ARROW_COUNT, (int) ((now - arrowRainWarningEndsAt + 5L) * ARROW_RAIN_ARROW_COUNT / ARROW_RAIN_FALL_TICKS));
			while (arrowRainArrowsSpawned < targetCount) {
				spawnRainArrow(player.level(), cheater);
				arrowRainArrowsSpawned++;
				// One crossbow sound for every 8 arrows, six in total.
				if (arrowRainArrowsSpawned % 8 == 0) {
					player.level().playSound(null, arrowRainX, arrowRainY + 8.0, arrowRainZ, SoundEvents.CROSSBOW_SHOOT, SoundSource.HOSTILE, 1.4F, 1.45F);
				}
			}
			drawArrowRainWarning(player.level());
			// The rain stays active through the 20 ticks after the last arrow, so late hits can
			// still cancel the reward.
			if (now < arrowRainEndsAt) {
				return;
			}
			// A rain with no recorded hit on the hunter earns 2 leak.
			if (arrowRainRewardEligible && player.isAlive() && !arrowRainHitPlayer && !debugInvulnerable) {
				dodges++;
				addCodeLeak(server, player, cheater, 2, "PERFECT ARROW RAIN DODGE");
			}
			arrowRainWarningEndsAt = 0L;
			arrowRainEndsAt = 0L;
			arrowRainArrowsSpawned = 0;
			arrowRainPositionLocked = false;
			arrowRainHitPlayer = false;
			arrowRainRewardEligible = false;
			// After the rain, the normal-shot cooldown starts again.
			lastAuraAt = now;
			broadcast(server, "ARROW RAIN ended. Aimbot is resuming pursuit.", ChatFormatting.YELLOW);
		}

		private void drawArrowRainWarning(ServerLevel level) {
			for (int i = 0; i < 36; i++) {
				double angle = Math.PI * 2.0 * i / 36.0;
				double x = arrowRainX + Math.cos(angle) * ARROW_RAIN_RADIUS;
				double z = arrowRainZ + Math.sin(angle) * ARROW_RAIN_RADIUS;
				level.sendParticles(DustParticleOptions.REDSTONE, x, arrowRainY + 0.15, z, 3, 0.06, 0.03, 0.06, 0.0);
			}
			level.sendParticles(ParticleTypes.FLAME, arrowRainX, arrowRainY + 14.0, arrowRainZ, 12, 2.5, 0.6, 2.5, 0.05);
		}

		/**
		 * Taking the square root of a uniform random value spreads arrows evenly over the disc's
		 * area instead of bunching them at the centre. Each arrow starts 18 blocks up and is fired
		 * straight down at speed 3.2 with no spread.
		 */
		private void spawnRainArrow(ServerLevel level, Zombie cheater) {
			double angle = cheater.getRandom().nextDouble() * Math.PI * 2.0;
			double radius = Math.sqrt(cheater.getRandom().nextDouble()) * ARROW_RAIN_RADIUS;
			double x = arrowRainX + Math.cos(angle) * radius;
			double z = arrowRainZ + Math.sin(angle) * radius;
			Arrow arrow = new Arrow(level, x, arrowRainY + 18.0, z, new ItemStack(Items.ARROW), new ItemStack(Items.BOW));
			arrow.setOwner(cheater);
			// The tag lets allowDamage and onPlayerDeath recognise rain hits.
			arrow.addTag("minecraft_cheaters_arrow_rain");
			arrow.setBaseDamage(2.0);
			arrow.pickup = AbstractArrow.Pickup.DISALLOWED;
			arrow.shoot(0.0, -1.0, 0.0, 3.2F, 0.0F);
			level.addFreshEntity(arrow);
		}

		/**
		 * A burst earns 2 leak only if all five shots were blocked by cover, and only if it was
		 * eligible when it began.
		 */
		private void finishBurstReward(MinecraftServer server, ServerPlayer player, Zombie cheater) {
			if (!burstRewardEligible || !player.isAlive() || debugInvulnerable) {
				return;
			}
			if (burstShotsBlocked == 5) {
				dodges++;
				addCodeLeak(server, player, cheater, 2, "PERFECT OVERDRIVE DODGE");
			}
		}

		/**
		 * Adds leak and drops at most one fragment per call, keeping the remainder. With leak 2,
		 * adding 2 gives 4, drops a fragment and leaves 1. The message caps the shown value at 3.
		 * Returns whether a fragment dropped.
		 */
		private boolean addCodeLeak(MinecraftServer server, ServerPlayer player, Zombie cheater, int amount, String reason) {
			codeLeak += amount;
			player.sendSystemMessage(Component.literal(reason + "  |  CODE LEAK " + Math.min(codeLeak, 3) + "/3")
					.withStyle(ChatFormatting.LIGHT_PURPLE));
			if (codeLeak < 3) {
				return false;
			}
			codeLeak -= 3;
			dropCodeFragment(server, cheater);
			return true;
		}

		/**
		 * The beam color matches the effect of the upcoming normal shot. It uses 2 points per
		 * block, clamped to 2..48, with the endpoints skipped: a 10-block line gets 20 points and
		 * draws 19.
		 */
		private void drawAimLaser(ServerLevel level, Zombie cheater, Entity target) {
			Vec3 start = cheater.getEyePosition();
			Vec3 end = target.getEyePosition();
			Vec3 line = end.subtract(start);
			int color = switch (normalArrowEffectIndex) {
				case 0 -> 0xFF2020;
				case 1 -> 0x31D7FF;
				default -> 0xFFD21F;
			};
			DustParticleOptions laserParticle = new DustParticleOptions(color, 1.35F);
			int points = Math.max(2, Math.min(48, (int) (line.length() * 2.0)));
			for (int i = 1; i < points; i++) {
				Vec3 point = start.add(line.scale((double) i / points));
				level.sendParticles(laserParticle, point.x, point.y, point.z, 2, 0.015, 0.015, 0.015, 0.0);
			}
		}

		/**
		 * Draws a ring of radius 0.18 and a 7-point cross 1.15 blocks in front of the player's
		 * eyes, in the plane facing the camera. The right and up axes come from cross products,
		 * with +X used when the player looks straight up or down.
		 */
		private void drawFirstPersonLockWarning(ServerLevel level, ServerPlayer player) {
			Vec3 forward = player.getLookAngle().normalize();
			Vec3 right = forward.cross(new Vec3(0.0, 1.0, 0.0));
			if (right.lengthSqr() < 0.001) {
				right = new Vec3(1.0, 0.0, 0.0);
			}
			right = right.normalize();
			Vec3 up = right.cross(forward).normalize();
			Vec3 center = player.getEyePosition().add(forward.scale(1.15));
			DustParticleOptions particle = normalArrowParticle(1.5F);

			for (int i = 0; i < 20; i++) {
				double angle = Math.PI * 2.0 * i / 20.0;
				Vec3 point = center
						.add(right.scale(Math.cos(angle) * 0.18))
						.add(up.scale(Math.sin(angle) * 0.18));
				level.sendParticles(particle, point.x, point.y, point.z, 1, 0.0, 0.0, 0.0, 0.0);
			}
			for (int i = -3; i <= 3; i++) {
				Vec3 horizontal = center.add(right.scale(i * 0.035));
				Vec3 vertical = center.add(up.scale(i * 0.035));
				level.sendParticles(particle, horizontal.x, horizontal.y, horizontal.z, 1, 0.0, 0.0, 0.0, 0.0);
				level.sendParticles(particle, vertical.x, vertical.y, vertical.z, 1, 0.0, 0.0, 0.0, 0.0);
			}
		}

		private DustParticleOptions normalArrowParticle(float scale) {
			int color = switch (normalArrowEffectIndex) {
				case 0 -> 0xFF2020;
				case 1 -> 0x31D7FF;
				default -> 0xFFD21F;
			};
			return new DustParticleOptions(color, scale);
		}

		private void showNormalArrowWarning(ServerPlayer player) {
			Component warning = switch (normalArrowEffectIndex) {
				case 0 -> Component.literal("⚠ EXPLOSIVE ARROW ⚠").withStyle(ChatFormatting.RED, ChatFormatting.BOLD);
				case 1 -> Component.literal("❄ SLOW ARROW ❄").withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD);
				default -> Component.literal("⛏ JAMMER ARROW ⛏").withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD);
			};
			player.sendSystemMessage(warning, true);
		}

		/**
		 * Denser than the normal beam: 3 points per block, clamped to 4..64.
		 */
		private void drawBurstLaser(ServerLevel level, Zombie cheater, Entity target) {
			Vec3 start = cheater.getEyePosition();
			Vec3 end = target.getEyePosition();
			Vec3 line = end.subtract(start);
			int points = Math.max(4, Math.min(64, (int) (line.length() * 3.0)));
			for (int i = 1; i < points; i++) {
				Vec3 point = start.add(line.scale((double) i / points));
				level.sendParticles(DustParticleOptions.REDSTONE, point.x, point.y, point.z, 4, 0.035, 0.035, 0.035, 0.0);
			}
		}

		/**
		 * Hitscan: the arrow is never added to the world and exists only as the damage source.
		 * Damage is applied straight away if the cheater can see the target. Returns true on line
		 * of sight even when no health was lost, and decoys never take damage, although a decoy
		 * hit still counts as a hit.
		 */
		private boolean fireHitscanArrow(ServerLevel level, Zombie cheater, Entity target, float damage, boolean overdrive) {
			if (!cheater.hasLineOfSight(target)) {
				return false;
			}
			Arrow arrow = new Arrow(level, cheater, new ItemStack(Items.ARROW), new ItemStack(Items.BOW));
			Vec3 origin = cheater.getEyePosition();
			Vec3 shotDirection = target.getEyePosition().subtract(origin).normalize();
			arrow.setPos(origin);
			arrow.setDeltaMovement(shotDirection.scale(4.0));
			Vec3 previousVelocity = target.getDeltaMovement();
			if (overdrive && target instanceof LivingEntity livingTarget) {
				// hurtTime is cleared before each overdrive shot; shots that still deal no damage
				// are made up for below.
				livingTarget.hurtTime = 0;
			}
			float healthBefore = target instanceof LivingEntity living ? living.getHealth() : 0.0F;
			boolean isDecoy = target.entityTags().contains("minecraft_cheaters_decoy");
			if (!isDecoy) {
				target.hurtServer(level, level.damageSources().arrow(arrow, cheater), damage);
			}
			if (overdrive) {
				// Burst shots swallowed by invulnerability frames are applied manually using the first real damage dealt.
				if (target instanceof LivingEntity living && !debugInvulnerable) {
					// The first shot that actually lowers health sets the per-hit amount, which
					// then covers earlier and later zero-damage shots. If shot 1 deals 0, the
					// counter is 1; if shot 2 deals 2.0, 2.0 more is taken for shot 1; a
					// zero-damage shot 3 then takes 2.0 directly. Health never goes below 0.
					float effectiveDamage = Math.max(0.0F, healthBefore - living.getHealth());
					if (effectiveDamage > 0.0F) {
						if (burstEffectiveDamage <= 0.0F) {
							burstEffectiveDamage = effectiveDamage;
						}
						if (burstHitsBlockedByIFrames > 0) {
							living.setHealth(Math.max(0.0F, living.getHealth() - burstEffectiveDamage * burstHitsBlockedByIFrames));
							burstHitsBlockedByIFrames = 0;
						}
					} else if (burstEffectiveDamage > 0.0F) {
						living.setHealth(Math.max(0.0F, living.getHealth() - burstEffectiveDamage));
					} else {
						burstHitsBlockedByIFrames++;
					}
				}
				// Restoring the pre-shot velocity cancels knockback from the burst; hurtMarked
				// makes the server resend the velocity.
				target.setDeltaMovement(previousVelocity);
				target.hurtMarked = true;
				drawBurstLaser(level, cheater, target);
				level.sendParticles(ParticleTypes.ELECTRIC_SPARK, target.getX(), target.getEyeY(), target.getZ(), 20, 0.35, 0.5, 0.35, 0.2);
				level.sendParticles(ParticleTypes.CRIT, target.getX(), target.getEyeY(), target.getZ(), 15, 0.3, 0.4, 0.3, 0.15);
				level.playSound(null, cheater.getX(), cheater.getY(), cheater.getZ(), SoundEvents.CROSSBOW_SHOOT, SoundSource.HOSTILE, 1.5F, 1.25F);
			} else {
				drawAimLaser(level, cheater, target);
				applyNormalArrowEffects(level, target, isDecoy);
				level.playSound(null, cheater.getX(), cheater.getY(), cheater.getZ(), SoundEvents.ARROW_SHOOT, SoundSource.HOSTILE, 1.0F, 1.0F);
			}
			// A hit is counted only if the player's health actually dropped, including health
			// taken by the manual overdrive top-up.
			if (!isDecoy && target instanceof ServerPlayer livingPlayer && !debugInvulnerable && healthBefore > livingPlayer.getHealth()) {
				hitsTaken++;
			}
			return true;
		}

		/**
		 * The index advances on every normal shot that fires, including decoy hits, before the
		 * early return. The explosive effect adds only particles, sound and a message on top of
		 * the 3.0 shot damage. Slowness and mining fatigue are shorter, and slowness weaker, on
		 * EASY.
		 */
		private void applyNormalArrowEffects(ServerLevel level, Entity target, boolean isDecoy) {
			int effect = normalArrowEffectIndex;
			normalArrowEffectIndex = (normalArrowEffectIndex + 1) % 3;
			if (isDecoy || !(target instanceof ServerPlayer hitPlayer) || debugInvulnerable) {
				return;
			}
			double x = target.getX();
			double y = target.getEyeY();
			double z = target.getZ();
			if (effect == 0) {
				level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
				level.sendParticles(ParticleTypes.FLAME, x, y, z, 28, 0.45, 0.55, 0.45, 0.12);
				level.sendParticles(ParticleTypes.SMOKE, x, y, z, 35, 0.5, 0.6, 0.5, 0.08);
				level.playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE, SoundSource.HOSTILE, 1.2F, 1.15F);
				hitPlayer.sendSystemMessage(Component.literal("EXPLOSIVE ARROW").withStyle(ChatFormatting.RED, ChatFormatting.BOLD), true);
			} else if (effect == 1) {
				int duration = difficulty == HuntDifficulty.EASY ? 60 : 80;
				int amplifier = difficulty == HuntDifficulty.EASY ? 0 : 1;
				hitPlayer.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, duration, amplifier, false, true, true));
				level.sendParticles(ParticleTypes.SNOWFLAKE, x, y, z, 32, 0.45, 0.55, 0.45, 0.08);
				hitPlayer.sendSystemMessage(Component.literal("SLOW ARROW  |  SLOWNESS II").withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD), true);
			} else {
				int duration = difficulty == HuntDifficulty.EASY ? 80 : 160;
				hitPlayer.addEffect(new MobEffectInstance(MobEffects.MINING_FATIGUE, duration, 0, false, true, true));
				level.sendParticles(ParticleTypes.ANGRY_VILLAGER, x, y, z, 22, 0.45, 0.55, 0.45, 0.08);
				hitPlayer.sendSystemMessage(Component.literal("JAMMER ARROW  |  MINING FATIGUE I").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD), true);
			}
		}

		/**
		 * Creates a purple bar if none exists, then names and colors it by aura state. Progress is
		 * the cheater's health fraction clamped to 0..1, so 30 of 60 health shows half.
		 */
		private void updateBossBar(MinecraftServer server, ServerPlayer player, Zombie cheater) {
			if (bossBar == null) {
				bossBar = new ServerBossEvent(
						UUID.randomUUID(),
						Component.literal("AIMBOT CHEATER [AIM ASSIST ONLINE]")
								.withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD),
						BossEvent.BossBarColor.PURPLE,
						BossEvent.BossBarOverlay.NOTCHED_10
				);
				bossBar.setDarkenScreen(true);
			}
			bossBar.addPlayer(player);
			bossBar.setVisible(true);
			String timer = formatTime(server.getTickCount() - startedAt);
			bossBar.setOverlay(BossEvent.BossBarOverlay.NOTCHED_10);
			if (auraDisabled) {
				bossBar.setColor(BossEvent.BossBarColor.RED);
				bossBar.setName(Component.literal("AIMBOT CHEATER  |  TIME " + timer)
						.withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
			} else {
				bossBar.setColor(BossEvent.BossBarColor.PURPLE);
				bossBar.setName(Component.literal("AIMBOT CHEATER [AIM ASSIST ONLINE]  |  TIME " + timer)
						.withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
			}
			bossBar.setProgress(Math.max(0.0F, Math.min(1.0F, cheater.getHealth() / cheater.getMaxHealth())));
		}

		/**
		 * Searches a 32-block box around the cheater in the player's level and returns the tagged
		 * stand nearest the cheater, or null.
		 */
		private ArmorStand findDecoy(ServerLevel level, Zombie cheater) {
			return level.getEntitiesOfClass(
					ArmorStand.class,
					cheater.getBoundingBox().inflate(32.0),
					stand -> stand.entityTags().contains("minecraft_cheaters_decoy")
			).stream().min(Comparator.comparingDouble(cheater::distanceToSqr)).orElse(null);
		}

		/**
		 * The fragment drops at the cheater, glows and is tracked with an expiry 1200 ticks later.
		 */
		private void dropCodeFragment(MinecraftServer server, Zombie cheater) {
			ServerLevel level = (ServerLevel) cheater.level();
			ItemEntity fragment = new ItemEntity(level, cheater.getX(), cheater.getY() + 0.5, cheater.getZ(),
					new ItemStack(CODE_FRAGMENT));
			fragment.setGlowingTag(true);
			level.addFreshEntity(fragment);
			fragmentExpirations.put(fragment.getUUID(), server.getTickCount() + CODE_FRAGMENT_LIFETIME_TICKS);
			broadcast(server, "CODE FRAGMENT LEAKED! Collect it within 60 seconds.", ChatFormatting.LIGHT_PURPLE);
		}

		/**
		 * Entries are dropped when their entity is gone or dead (for example, picked up).
		 * Fragments that reach their expiry are removed from the world. In the last 200 ticks (10
		 * seconds) they emit 5 particles per update instead of 2.
		 */
		private void updateFragmentDrops(MinecraftServer server) {
			Iterator<Map.Entry<UUID, Long>> iterator = fragmentExpirations.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<UUID, Long> entry = iterator.next();
				Entity entity = findEntity(server, entry.getKey());
				if (!(entity instanceof ItemEntity fragment) || !fragment.isAlive()) {
					iterator.remove();
					continue;
				}
				long remaining = entry.getValue() - server.getTickCount();
				if (remaining <= 0) {
					fragment.discard();
					iterator.remove();
					continue;
				}
				int particles = remaining <= 200 ? 5 : 2;
				((ServerLevel) fragment.level()).sendParticles(new DustParticleOptions(0xAA00FF, 1.3F),
						fragment.getX(), fragment.getY() + 0.35, fragment.getZ(), particles, 0.18, 0.3, 0.18, 0.01);
			}
		}

		/**
		 * Checks every loaded level and returns the first match, or null.
		 */
		private Entity findEntity(MinecraftServer server, UUID id) {
			for (ServerLevel level : server.getAllLevels()) {
				Entity entity = level.getEntity(id);
				if (entity != null) {
					return entity;
				}
			}
			return null;
		}

		/**
		 * Only the owner of an active hunt can toggle this. While it is on, dodges, leak rewards,
		 * hit counts and arrow effects are all suppressed.
		 */
		boolean setDebugInvulnerable(ServerPlayer player, boolean enabled) {
			if (phase == Phase.IDLE || !player.getUUID().equals(ownerId)) {
				player.sendSystemMessage(Component.literal("This can only be used during your active hunt.")
						.withStyle(ChatFormatting.RED));
				return false;
			}
			debugInvulnerable = enabled;
			player.setInvulnerable(enabled);
			player.sendSystemMessage(Component.literal("DEBUG INVULNERABILITY: " + (enabled ? "ON" : "OFF"))
					.withStyle(enabled ? ChatFormatting.GREEN : ChatFormatting.GRAY));
			return true;
		}

		/**
		 * Spawns a new cheater and makes it the tracked one. Its state follows the current run:
		 * invulnerable until the aura is disabled, AI off until the countdown ends, 50 health in
		 * quick mode and 60 otherwise.
		 */
		private void spawnCheater(ServerPlayer player) {
			ServerLevel level = player.level();
			Zombie zombie = new Zombie(level);
			// A fresh search runs only when no start position was stored.
			BlockPos spawn = cheaterStartPos != null
					? cheaterStartPos
					: findStableSurface(level, player.blockPosition().offset(32, 0, 0), 24);
			double x = spawn.getX() + 0.5;
			double y = spawn.getY();
			double z = spawn.getZ() + 0.5;
			zombie.snapTo(x, y, z, player.getYRot(), 0.0F);
			zombie.setCustomName(Component.literal(cheaterType.displayName).withStyle(cheaterType.color, ChatFormatting.BOLD));
			zombie.setCustomNameVisible(true);
			zombie.setPersistenceRequired();
			zombie.setInvulnerable(!auraDisabled);
			zombie.setNoAi(!countdownFinished);
			zombie.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.NETHERITE_HELMET));
			zombie.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.NETHERITE_CHESTPLATE));
			zombie.setItemSlot(EquipmentSlot.LEGS, new ItemStack(Items.NETHERITE_LEGGINGS));
			zombie.setItemSlot(EquipmentSlot.FEET, new ItemStack(Items.NETHERITE_BOOTS));
			zombie.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
			if (zombie.getAttribute(Attributes.MAX_HEALTH) != null) {
				float health = quick ? 50.0F : 60.0F;
				zombie.getAttribute(Attributes.MAX_HEALTH).setBaseValue(health);
				zombie.setHealth(health);
			}
			if (zombie.getAttribute(Attributes.MOVEMENT_SPEED) != null) {
				zombie.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.24);
			}
			level.addFreshEntity(zombie);
			// Replacing the UUID means getCheater and allowDamage track only this new zombie from
			// now on.
			cheaterId = zombie.getUUID();
			// Resetting the last position stops the spawn teleport from counting as movement or as
			// being stuck.
			lastCheaterX = zombie.getX();
			lastCheaterY = zombie.getY();
			lastCheaterZ = zombie.getZ();
			stuckTicks = 0;
		}

		/**
		 * Searches every loaded level; returns null if the cheater is unloaded or gone.
		 */
		private Zombie getCheater(MinecraftServer server) {
			if (cheaterId == null) {
				return null;
			}
			for (ServerLevel level : server.getAllLevels()) {
				Entity entity = level.getEntity(cheaterId);
				if (entity instanceof Zombie zombie) {
					return zombie;
				}
			}
			return null;
		}

		Component statusText(MinecraftServer server) {
			if (phase == Phase.IDLE) {
				return Component.literal("CHEATER HUNT: IDLE");
			}
			return Component.literal("[" + cheaterType.displayName + "] TIME " + formatTime(Math.max(0L, server.getTickCount() - startedAt))
					+ " | CODE LEAK " + codeLeak + "/3"
					+ " | AIM MISFIRES: " + auraMisfires + "/3"
					+ " | " + difficulty.name()
					+ (auraDisabled ? " | VULNERABLE" : "")
					+ (debugInvulnerable ? " | DEBUG GOD MODE" : ""))
					.withStyle(ChatFormatting.GOLD);
		}

		private Component helpText() {
			return Component.literal("Craft 3 decoys with 2 wool, 3 code fragments, 2 redstone, 1 diamond, and 1 armor stand.")
					.withStyle(ChatFormatting.AQUA);
		}

		/**
		 * Truncates to whole seconds: 1234 ticks is 61 seconds, shown as "01:01". Negative input
		 * would give negative fields, so some callers clamp to 0 first.
		 */
		private String formatTime(long ticks) {
			long totalSeconds = ticks / 20L;
			return String.format("%02d:%02d", totalSeconds / 60L, totalSeconds % 60L);
		}

		/**
		 * The result is queued before cleanup, and reset comes last, because cleanup and
		 * queueResult need ownerId and difficulty, which reset clears.
		 */
		private void win(MinecraftServer server) {
			String clearTime = formatTime(server.getTickCount() - startedAt);
			queueResult(server, true, clearTime);
			Zombie cheater = getCheater(server);
			if (cheater != null) {
				cheater.discard();
			}
			hideBossBar();
			clearObjectiveHud(server);
			clearNightVision(server);
			clearDebugInvulnerability(server);
			clearFragmentDrops(server);
			clearRunInventory(server);
			restorePlayerMaxHealth(server);
			broadcast(server, "[ANTI-CHEAT] AIMBOT detected. AIMBOT CHEATER was permanently banned.", ChatFormatting.GREEN);
			broadcast(server, "CLEAR TIME: " + clearTime, ChatFormatting.GOLD);
			reset();
		}

		/**
		 * Same teardown order as win, with a failure result that includes survival time.
		 */
		private void lose(MinecraftServer server, String reason) {
			queueResult(server, false, formatTime(Math.max(0L, server.getTickCount() - startedAt)));
			broadcast(server, "GAME OVER: " + reason, ChatFormatting.DARK_RED);
			Zombie cheater = getCheater(server);
			if (cheater != null) {
				cheater.discard();
			}
			hideBossBar();
			clearObjectiveHud(server);
			clearNightVision(server);
			clearDebugInvulnerability(server);
			clearFragmentDrops(server);
			clearRunInventory(server);
			restorePlayerMaxHealth(server);
			reset();
		}

		/**
		 * Unlike win and lose, no result is queued; it only cleans up and broadcasts the reason.
		 */
		void stop(MinecraftServer server, String reason) {
			if (phase == Phase.IDLE) {
				return;
			}
			Zombie cheater = getCheater(server);
			if (cheater != null) {
				cheater.discard();
			}
			hideBossBar();
			clearObjectiveHud(server);
			clearNightVision(server);
			clearDebugInvulnerability(server);
			clearFragmentDrops(server);
			clearRunInventory(server);
			restorePlayerMaxHealth(server);
			broadcast(server, reason, ChatFormatting.GRAY);
			reset();
		}

		/**
		 * Only the owner's disconnect ends the run.
		 */
		void onDisconnect(MinecraftServer server, ServerPlayer player) {
			if (player.getUUID().equals(ownerId)) {
				stop(server, "The hunt was stopped because the hunter left.");
			}
		}

		/**
		 * Any queued result is dropped because the server is shutting down, then the usual
		 * teardown runs if a hunt is active.
		 */
		void onServerStopping(MinecraftServer server) {
			pendingResult = null;
			pendingResultPlayer = null;
			if (phase == Phase.IDLE) {
				return;
			}
			Zombie cheater = getCheater(server);
			if (cheater != null) {
				cheater.discard();
			}
			hideBossBar();
			clearObjectiveHud(server);
			clearNightVision(server);
			clearDebugInvulnerability(server);
			clearFragmentDrops(server);
			clearRunInventory(server);
			restorePlayerMaxHealth(server);
			reset();
		}

		/**
		 * Returns state to its idle defaults. Dodges, hits and decoys used are reset only in
		 * start, so queueResult can read them first. Fragment tracking is cleared by
		 * clearFragmentDrops, and the pending result is left untouched.
		 */
		private void reset() {
			phase = Phase.IDLE;
			countdownFinished = false;
			cheaterType = null;
			ownerId = null;
			cheaterId = null;
			auraMisfires = 0;
			auraDisabled = false;
			codeLeak = 0;
			normalAimLocked = false;
			normalArrowEffectIndex = 0;
			aimStartedAt = -1;
			stunnedUntil = 0;
			// The boss bar reference is dropped after hideBossBar has removed its players; the
			// next hunt creates a new bar.
			bossBar = null;
			hudObjective = null;
			cheaterStartPos = null;
			debugInvulnerable = false;
			difficulty = HuntDifficulty.NORMAL;
			originalPlayerMaxHealth = 20.0;
			stuckTicks = 0;
			escapeWarningStartedAt = -1;
			lastEmergencyPhaseAt = 0;
			burstShotsRemaining = 0;
			lastAbilityAt = 0;
			nextAbilityIsArrowRain = false;
			burstEffectiveDamage = 0.0F;
			burstHitsBlockedByIFrames = 0;
			burstShotsBlocked = 0;
			burstRewardEligible = false;
			arrowRainWarningEndsAt = 0;
			arrowRainEndsAt = 0;
			arrowRainArrowsSpawned = 0;
			arrowRainPositionLocked = false;
			arrowRainHitPlayer = false;
			arrowRainRewardEligible = false;
		}

		/**
		 * Snapshot of the run statistics, sent no earlier than 5 ticks later after a win or 15
		 * after a loss; tick retries until delivery succeeds.
		 */
		private void queueResult(MinecraftServer server, boolean victory, String time) {
			if (ownerId == null) {
				return;
			}
			pendingResult = new ResultPayload(victory, time, difficulty.name(), dodges, hitsTaken, decoysUsed);
			pendingResultPlayer = ownerId;
			pendingResultAt = server.getTickCount() + (victory ? 5L : 15L);
		}

		/**
		 * Removes every tracked fragment still in a loaded level, then forgets them all.
		 */
		private void clearFragmentDrops(MinecraftServer server) {
			for (UUID id : fragmentExpirations.keySet()) {
				Entity entity = findEntity(server, id);
				if (entity != null) {
					entity.discard();
				}
			}
			fragmentExpirations.clear();
		}

		/**
		 * Same sweep as on death, used when the hunter is still online at the end of the run.
		 */
		private void clearRunInventory(MinecraftServer server) {
			if (ownerId == null) {
				return;
			}
			ServerPlayer player = server.getPlayerList().getPlayer(ownerId);
			if (player == null) {
				return;
			}
			for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
				ItemStack stack = player.getInventory().getItem(slot);
				if (isStarterItem(stack) || stack.is(CODE_FRAGMENT) || stack.is(DECOY)) {
					player.getInventory().setItem(slot, ItemStack.EMPTY);
				}
			}
		}

		/**
		 * HARD never changed max health, so it is skipped. Health is capped to the restored
		 * maximum: 70 of 80 drops to 20.
		 */
		private void restorePlayerMaxHealth(MinecraftServer server) {
			if (difficulty == HuntDifficulty.HARD || ownerId == null) {
				return;
			}
			ServerPlayer player = server.getPlayerList().getPlayer(ownerId);
			if (player == null || player.getAttribute(Attributes.MAX_HEALTH) == null) {
				return;
			}
			player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(originalPlayerMaxHealth);
			if (player.isAlive()) {
				player.setHealth(Math.min(player.getHealth(), player.getMaxHealth()));
			}
		}

		/**
		 * Turns off the invulnerable flag only when debug mode was used, and leaves creative and
		 * spectator players as they are.
		 */
		private void clearDebugInvulnerability(MinecraftServer server) {
			if (!debugInvulnerable || ownerId == null) {
				return;
			}
			ServerPlayer player = server.getPlayerList().getPlayer(ownerId);
			if (player != null && !player.isCreative() && !player.isSpectator()) {
				player.setInvulnerable(false);
			}
		}

		private void hideBossBar() {
			if (bossBar != null) {
				bossBar.setVisible(false);
				bossBar.removeAllPlayers();
			}
		}

		/**
		 * Sent to every online player as chat, not to the action bar.
		 */
		private void broadcast(MinecraftServer server, String message, ChatFormatting color) {
			server.getPlayerList().broadcastSystemMessage(Component.literal(message).withStyle(color), false);
		}
	}
}
