/*
 * Plays whole hunts through the console and checks the printed lines. It covers the HARD arrow
 * cycle up to game over and respawn, and code fragments leaked by perfect dodges, with their
 * pickup, expiry and the debug exception. It also covers overdrive damage, arrow rain, the
 * cheater's reconnect and wall breaking, a win through three decoy misfires, and a round trip of
 * the result payload's codec. Each test starts a new world through hunt, and the tick counts in
 * its wait lines decide what state each check sees.
 */
package com.zenteria;

import static com.zenteria.Console.cheaterX;
import static com.zenteria.Console.health;
import static com.zenteria.Console.hunt;
import static com.zenteria.Console.play;
import static com.zenteria.Console.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;

import org.junit.jupiter.api.Test;

import net.minecraft.network.RegistryFriendlyByteBuf;

class HuntTest {
	/** A barrier keeps the cheater 3.5 blocks east in sight; a stone at eye level between them goes up during each of three aims. */
	private static final String[] THREE_DODGES = {"setblock 3 64 0 minecraft:barrier", "wait 140",
			"setblock 2 65 0 minecraft:stone", "wait 35", "setblock 2 65 0 minecraft:air", "wait 80",
			"setblock 2 65 0 minecraft:stone", "wait 35", "setblock 2 65 0 minecraft:air", "wait 80",
			"setblock 2 65 0 minecraft:stone", "wait 35"};

	@Test
	void aHardHuntInTheOpenShootsItsThreeArrowsUntilGameOverAndRespawnBringsThePlayerBack() {
		hunt("HARD");
		// waitFor polls five ticks at a time for up to 2000 ticks; the extra 20 ticks give the
		// result screen time to print.
		String hunted = waitFor("GAME OVER", 2000) + play("wait 20");
		for (String expected : new String[]{"[chat] HUNT START!", "[actionbar] ⚠ EXPLOSIVE ARROW ⚠", "[actionbar] EXPLOSIVE ARROW\n",
				"[actionbar] ❄ SLOW ARROW ❄", "[actionbar] SLOW ARROW  |  SLOWNESS II", "[actionbar] ⛏ JAMMER ARROW ⛏",
				"[actionbar] JAMMER ARROW  |  MINING FATIGUE I", "[chat] GAME OVER: You died. SURVIVAL TIME: 00:",
				"[screen] CHEATER HUNT RESULT\n[text] GAME OVER\n[text] CLEAR / SURVIVAL TIME  00:", "[text] DIFFICULTY  HARD",
				"[text] PERFECT DODGES  0", "[text] DECOY MISFIRES  0", "[button] Respawn"}) {
			assertTrue(hunted.contains(expected), expected + " not in:\n" + hunted);
		}
		// After a death in the open, HITS TAKEN must not read 0.
		assertFalse(hunted.contains("[text] HITS TAKEN  0"), hunted);
		String back = play("click Respawn", "wait 1", "hud");
		// Respawn restores 20 health, leaves the effect list empty and shows no hunt sidebar.
		assertTrue(back.contains("health 20.0/20.0") && back.contains("effects []") && !back.contains("sidebar"), back);
	}

	@Test
	void perfectDodgesLeakAGlowingCodeFragmentThatThePlayerPicksUp() {
		hunt("NORMAL");
		// Each stone blocks the line between cheater and player for 35 ticks during an aim. The
		// third dodge brings the leak to 3/3 and drops a glowing fragment.
		String dodged = play(THREE_DODGES) + play("hud");
		assertTrue(dodged.contains("[chat] PERFECT DODGE  |  CODE LEAK 1/3\n") && dodged.contains("[chat] PERFECT DODGE  |  CODE LEAK 3/3\n")
				&& dodged.contains("[chat] CODE FRAGMENT LEAKED!"), dodged);
		assertTrue(dodged.matches("(?s).*entity item at .* glowing item 1 minecraft_cheaters:code_fragment.*"), dodged);
		// Teleporting to x 4, beside the barrier at x 3, picks the fragment up within 15 ticks:
		// the HUD counts 1/3 and no item entity remains.
		String picked = play("tp 4 64 0.5", "wait 15", "hud");
		assertTrue(picked.contains("[hud]   FRAGMENTS: 1/3") && !picked.contains("entity item"), picked);
	}

	@Test
	void anUnpickedFragmentIsGoneAfterSixtySeconds() {
		hunt("NORMAL");
		play(THREE_DODGES);
		// Debug invulnerability keeps the hunt from ending the test during the long wait. The item
		// is still there 1180 ticks later and gone 20 ticks after that, which brackets the 1200
		// ticks of sixty seconds.
		String later = play("/cheatergame debug invulnerable true", "wait 1180", "hud");
		assertTrue(later.contains("entity item"), later);
		assertFalse(play("wait 20", "hud").contains("entity item"));
	}

	@Test
	void noDodgeIsCreditedUnderDebugInvulnerability() {
		hunt("NORMAL");
		String dodged = play("/cheatergame debug invulnerable true") + play(THREE_DODGES);
		// Because invulnerability is on before the stones go up, none of the three blocked aims
		// earns a dodge or a fragment.
		assertFalse(dodged.contains("PERFECT DODGE") || dodged.contains("CODE FRAGMENT"), dodged);
	}

	@Test
	void overdriveCostsFiveShotsInsideInvulnerabilityTicksThenArrowRainFalls() {
		hunt("NORMAL");
		waitFor("AIMBOT OVERDRIVE", 800);
		double before = health(play("hud"));
		double after = health(play("wait 45", "hud"));
		// Health must drop by exactly 12.5 over those 45 ticks, within 1e-6.
		assertEquals(12.5, before - after, 1.0E-6);

		// Turned on so that the player survives until the rain falls.
		play("/cheatergame debug invulnerable true");
		String rain = waitFor("ARROW RAIN DETECTED", 700) + play("wait 45", "hud");
		assertTrue(rain.contains("entity arrow at ") && rain.contains("tags [minecraft_cheaters_arrow_rain]"), rain);
		assertTrue(waitFor("ARROW RAIN ended", 100).contains("ARROW RAIN ended. Aimbot is resuming pursuit."));
	}

	@Test
	void anEscapingPlayerGetsTheCheaterBackWithinRange() {
		hunt("NORMAL");
		// After 100 ticks the player jumps to x -60, beyond the 48-block range the warning names;
		// the trace must reconnect within the next 100 ticks.
		String escaped = play("wait 100", "tp -60 64 0.5") + waitFor("TRACE RECONNECTED!", 100) + play("hud");
		assertTrue(escaped.contains("[chat] ⚠ TRACE RECONNECTING: Return within 48 blocks in 3 seconds.")
				&& escaped.contains("[actionbar] AIMBOT RECONNECT: 1"), escaped);
		// After reconnecting, the cheater stands at the player's x of -60, within one block.
		assertEquals(-60.0, cheaterX(escaped), 1.0);
	}

	@Test
	void aWallInThePathIsBrokenThrough() {
		hunt("NORMAL");
		String through = play("setblock 10 64 0 minecraft:stone", "setblock 10 65 0 minecraft:stone", "wait 300", "hud");
		// The two-high stone wall at x 10 lies on the cheater's way west from its start at x 32.5.
		// An x below 10 after 300 ticks means the cheater got through.
		assertTrue(cheaterX(through) < 10.0, through);
	}

	@Test
	void threeDecoyMisfiresLeaveTheCheaterToBeKilledAndBanned() {
		hunt("NORMAL");
		String quick = play("/cheatergame stop", "/cheatergame start aimbot true", "use minecraft_cheaters:decoy 10 63 3",
				"use minecraft_cheaters:decoy 12 63 3", "use minecraft_cheaters:decoy 14 63 3", "hud");
		assertTrue(quick.contains("[chat] DEBUG KIT: 3 decoys supplied.") && quick.contains("[chat] Decoy deployed. Redirecting Kill Aura.")
				&& quick.contains("armor_stand \"PLAYER DECOY\" at 14.50 64.00 3.50 tags [minecraft_cheaters_decoy]"), quick);
		String misfired = waitFor("AIMBOT DESTROYED!", 600);
		// Misfires are counted from 1/3 to 3/3 before AIMBOT DESTROYED! prints, which is polled
		// for up to 600 ticks.
		assertTrue(misfired.contains("[chat] Aimbot MISFIRE: 1/3") && misfired.contains("[chat] Aimbot MISFIRE: 3/3"), misfired);

		// Six attacks 11 ticks apart end in the ban, and the final 20 ticks let the result screen
		// print.
		String won = play("attack", "wait 11", "attack", "wait 11", "attack", "wait 11", "attack", "wait 11", "attack", "wait 11", "attack", "wait 20");
		for (String expected : new String[]{"[chat] [ANTI-CHEAT] AIMBOT detected. AIMBOT CHEATER was permanently banned.", "[chat] CLEAR TIME: 00:",
				"[screen] CHEATER HUNT RESULT\n[text] CHEATER BANNED", "[text] DIFFICULTY  NORMAL", "[text] HITS TAKEN  0",
				"[text] DECOY MISFIRES  3\n[button] Return to Game"}) {
			assertTrue(won.contains(expected), expected + " not in:\n" + won);
		}
		// The first click closes the result screen, so the second finds none open and prints an
		// error.
		assertTrue(play("click Return to Game", "click Return to Game").contains("[error] no screen is open"));
	}

	@Test
	void theCheatersOwnMeleeDoesNoDamageWhileTheAuraIsOn() {
		hunt("NORMAL");
		String first = play("wait 195", "hud");
		// 195 ticks in, the cheater has come west past x 2. Over the next 75 ticks, with it that
		// close, health must stay exactly the same.
		assertTrue(cheaterX(first) < 2.0, first);
		assertEquals(health(first), health(play("wait 75", "hud")));
	}

	@Test
	void theResultPayloadsBytesRoundTrip() {
		ResultPayload result = new ResultPayload(false, "12:34", "HARD", 7, 300, 2);
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
		ResultPayload.CODEC.encode(buffer, result);
		// Record equality compares all six components, so every field must survive the encode and
		// decode.
		assertEquals(result, ResultPayload.CODEC.decode(buffer));
	}
}
