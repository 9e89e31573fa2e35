/*
 * Drives the title screen's hunt buttons and the cheatergame command through the console, then
 * checks the printed chat, HUD and screen lines. Game state carries over between play calls, so
 * each test first returns to the title screen, either directly or through hunt, which gives it a
 * new world. The tests cover start, stop, spawn on unsafe ground, difficulty kits, refused and
 * malformed commands, and the hunt ending when the player leaves or the input ends.
 */
package com.zenteria;

import static com.zenteria.Console.hunt;
import static com.zenteria.Console.play;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;

class HuntCommandsTest {
	@Test
	void huntButtonCreatesTheWorldAndStartsANormalHuntThatStopClearsAway() {
		String title = play("title");
		// The three buttons must appear in this order, right after the screen line.
		assertTrue(title.contains("[screen] Title Screen\n[button] HUNT EASY\n[button] HUNT NORMAL\n[button] HUNT HARD\n"), title);

		String started = play("click HUNT NORMAL", "wait 60", "/cheatergame status", "hud");
		// The world name carries a timestamp, so it is matched only by its shape; (?s) lets .*
		// span the lines around it.
		assertTrue(started.matches("(?s).*\\[world] created \"Cheater Hunt Normal \\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\": "
				+ "SURVIVAL, NORMAL, commands allowed, structures on, bonus chest off\n.*"), started);
		for (String expected : new String[]{"[chat] Preparing CHEATER HUNT against AIMBOT CHEATER.", "[chat] NORMAL MODE: 40 max health",
				"[chat] Craft 3 decoys with 2 wool, 3 code fragments, 2 redstone, 1 diamond, and 1 armor stand.",
				"[chat] [AIMBOT CHEATER] TIME 00:00 | CODE LEAK 0/3 | AIM MISFIRES: 0/3 | NORMAL\n", "[hud] sidebar CHEATER HUNT",
				"[hud]   DIFFICULTY: NORMAL", "[hud] bossbar HUNT STARTS IN 2", "health 40.0/40.0", "\"[CHEATER HUNT] Issued Iron Helmet\"",
				"64 minecraft:dirt", "[hud] entity zombie \"AIMBOT CHEATER\" at 32.50 64.00 0.50 invulnerable"}) {
			// Each fragment is checked on its own so that a failure names the one that is missing.
			assertTrue(started.contains(expected), expected + " not in:\n" + started);
		}

		String stopped = play("/cheatergame stop", "hud");
		assertTrue(stopped.contains("[chat] The hunt was stopped by an administrator.") && stopped.contains("health 20.0/20.0"), stopped);
		// Stopping removes the sidebar, bossbar, kit items and cheater, and health falls from
		// NORMAL's 40 back to 20.
		assertFalse(stopped.contains("sidebar") || stopped.contains("bossbar") || stopped.contains("Issued") || stopped.contains("zombie"), stopped);
	}

	@Test
	void theStartSpotAndTheCheaterAvoidUnsafeGround() {
		String started = play("title", "click HUNT NORMAL", "wait 1", "setblock 0 63 0 minecraft:magma_block", "wait 45", "hud");
		// The magma block under the origin is set one tick in, well before the hunt command at
		// tick 40. The player lands at x -7.5 and the cheater at 24.5, which is 24.5 - (-7.5) = 32
		// blocks apart. On safe ground, the first test shows the cheater at 32.5.
		assertTrue(started.contains("you: player at -7.50 64.00 0.50") && started.contains("zombie \"AIMBOT CHEATER\" at 24.50 64.00 0.50"), started);
	}

	@Test
	void kitsFollowTheDifficulty() {
		String easy = hunt("EASY") + play("hud");
		assertTrue(easy.contains("EASY MODE") && easy.contains("health 80.0/80.0") && easy.contains("64 minecraft:cooked_beef")
				&& easy.contains("minecraft:diamond"), easy);
		String hard = hunt("HARD") + play("hud");
		// Maximum health per difficulty is EASY 80, NORMAL 40 (from the first test) and HARD 20.
		// HARD keeps the iron helmet but gets none of the dirt or flint and steel.
		assertTrue(hard.contains("HARD MODE") && hard.contains("health 20.0/20.0") && hard.contains("Issued Iron Helmet"), hard);
		assertFalse(hard.contains("dirt") || hard.contains("flint_and_steel"), hard);
	}

	@Test
	void aSecondStartIsRefused() {
		hunt("NORMAL");
		String again = play("/cheatergame start aimbot hard", "/cheatergame status");
		assertTrue(again.contains("[chat] A hunt is already in progress.") && again.contains("| NORMAL"), again);
	}

	@Test
	void statusAndDebugInvulnerabilityFollowTheHuntAndBadCommandsAreRefused() {
		hunt("NORMAL");
		String on = play("/cheatergame debug invulnerable true", "/cheatergame status");
		assertTrue(on.contains("[chat] DEBUG INVULNERABILITY: ON") && on.contains("| DEBUG GOD MODE"), on);

		String idle = play("/cheatergame stop", "/cheatergame status", "/cheatergame debug invulnerable false",
				"/cheatergame start", "/cheatergame debug invulnerable yes", "/cheatergame");
		assertTrue(idle.contains("[chat] CHEATER HUNT: IDLE") && idle.contains("[chat] This can only be used during your active hunt."), idle);
		// Splitting with limit -1 keeps a trailing empty piece, so four pieces means exactly three
		// such lines.
		assertTrue(idle.split("\\[chat] Unknown or incomplete command", -1).length == 4, idle);
	}

	@Test
	void leavingTheWorldOrEndOfInputStopsAndCleansUpTheHunt() throws Exception {
		String left = hunt("NORMAL") + play("title");
		// Returning to the title screen mid-hunt stops the hunt before the screen opens.
		assertTrue(left.contains("[chat] The hunt was stopped because the hunter left.\n[screen] Title Screen"), left);

		hunt("NORMAL");
		// Runs a console input holding one status line. Once that input ends, the hunt must have
		// stopped; otherwise the HARD start below would be refused as already in progress.
		Minecraft.getInstance().run(new BufferedReader(new StringReader("/cheatergame status\n")));
		String next = play("title", "click HUNT HARD", "wait 45", "hud");
		assertTrue(next.contains("HARD MODE") && next.contains("health 20.0/20.0"), next);
		assertFalse(next.contains("already in progress"), next);
	}
}
