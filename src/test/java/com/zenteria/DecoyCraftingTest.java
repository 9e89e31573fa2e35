/*
 * Checks the decoy recipe through the console on a fresh HARD hunt. With every ingredient plus the
 * armor stand, crafting yields three decoys and empties each HUD ingredient counter. Without the
 * stand, crafting is refused with an error naming the stand, and every counter keeps its count.
 */
package com.zenteria;

import static com.zenteria.Console.hunt;
import static com.zenteria.Console.play;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DecoyCraftingTest {
	/**
	 * Counts match the recipe: 2 wool, 3 fragments, 2 redstone and 1 diamond. A give without a
	 * count gives one, as the DIAMOND 1/1 line shows, so the stand alone decides whether the craft
	 * can go ahead.
	 */
	private static final String[] INGREDIENTS_BUT_THE_STAND = {"give minecraft:white_wool 2", "give minecraft_cheaters:code_fragment 3",
			"give minecraft:redstone 2", "give minecraft:diamond"};

	@Test
	void theShippedRecipeTurnsTheIngredientsIntoThreeDecoys() {
		hunt("HARD");
		play(INGREDIENTS_BUT_THE_STAND);
		String crafted = play("give minecraft:armor_stand", "craft minecraft_cheaters:decoy", "wait 5", "hud");
		assertTrue(crafted.contains("[hud]   DECOYS: 3") && crafted.contains("[hud]   FRAGMENTS: 0/3") && crafted.contains("[hud]   WOOL 0/2  REDSTONE 0/2")
				&& crafted.contains("[hud]   DIAMOND 0/1  STAND 0/1") && crafted.contains(": 3 minecraft_cheaters:decoy"), crafted);
		assertFalse(crafted.contains("[error]"), crafted);
	}

	@Test
	void aMissingIngredientTakesNothing() {
		hunt("HARD");
		play(INGREDIENTS_BUT_THE_STAND);
		String refused = play("craft minecraft_cheaters:decoy", "wait 5", "hud");
		assertTrue(refused.contains("[error] missing minecraft:armor_stand") && refused.contains("[hud]   FRAGMENTS: 3/3")
				&& refused.contains("[hud]   WOOL 2/2  REDSTONE 2/2") && refused.contains("[hud]   DIAMOND 1/1  STAND 0/1"), refused);
		assertFalse(refused.contains("DECOYS: 3"), refused);
	}
}
