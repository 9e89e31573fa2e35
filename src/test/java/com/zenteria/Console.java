package com.zenteria;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.impl.launch.knot.KnotClient;
import net.minecraft.client.Minecraft;

/** Plays console lines as a user types them, in this process, and returns what the console printed. */
final class Console {
	static String play(String... lines) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			KnotClient.launch();
			for (String line : lines) {
				Minecraft.getInstance().input(line);
			}
		} catch (Exception failure) {
			throw new IllegalStateException(failure);
		} finally {
			System.setOut(out);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	/** From the title screen, a new world whose hunt in that mode has just started (the command goes 40 ticks after joining). */
	static String hunt(String mode) {
		return play("title", "click HUNT " + mode, "wait 45");
	}

	/** Five ticks at a time until the text is printed. */
	static String waitFor(String text, int ticks) {
		StringBuilder printed = new StringBuilder();
		for (int waited = 0; waited < ticks && printed.indexOf(text) < 0; waited += 5) {
			printed.append(play("wait 5"));
		}
		assertTrue(printed.indexOf(text) >= 0, "no \"" + text + "\" within " + ticks + " ticks:\n" + printed);
		return printed.toString();
	}

	static double health(String hud) {
		return Double.parseDouble(find("you: .* health ([0-9.]+)/", hud));
	}

	static double cheaterX(String hud) {
		return Double.parseDouble(find("zombie \"AIMBOT CHEATER\" at (-?[0-9.]+)", hud));
	}

	private static String find(String pattern, String text) {
		Matcher matcher = Pattern.compile(pattern).matcher(text);
		assertTrue(matcher.find(), pattern + " not in:\n" + text);
		return matcher.group(1);
	}
}
