/*
 * Checks the texture and pose of each chocobo as the launcher's render line prints them, at rest,
 * walking, flying and after a combat act. The helper finds the first printed line for a colour and
 * reads one part's rotations from it. Each assertion is therefore on an x or z rotation the mod's
 * model set for that frame.
 */
package com.example.chocobowhistles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class RenderTest extends GameTest {
    /** The x and z rotations of a part, as the launcher's render verb printed them for the chocobo of that colour. */
    private static float[] rotation(String rendered, String colour, String part) {
        // The pattern runs to the end of the line because the dot matches no newline, and find
        // takes the first line for that colour.
        Matcher line = Pattern.compile("\\[render] " + colour + " chocobo.*").matcher(rendered);
        assertTrue(line.find(), rendered);
        // Expects " part a b c;" with three signed decimals; index 0 returns the first and index 1
        // the third, e.g. " left_leg 0.9 0.0 0.0;" gives 0.9 and 0.0. A value printed with an
        // exponent does not match.
        Matcher pose = Pattern.compile(" " + part + " (-?[\\d.]+) (-?[\\d.]+) (-?[\\d.]+);").matcher(line.group());
        assertTrue(pose.find(), line.group());
        return new float[] {Float.parseFloat(pose.group(1)), Float.parseFloat(pose.group(3))};
    }

    @Test
    void j11EachChocoboIsDrawnInItsColourAndPosedFromItsState() {
        // The desert spawn must come out red and the snowy plains spawn white.
        run("biome desert", "spawn chocobo 8 0", "biome snowy_plains", "spawn chocobo -8 0", "tick");
        String resting = run("render");
        assertTrue(resting.contains("RED chocobo, texture chocobowhistles:textures/entity/chocobo/red.png"));
        assertTrue(resting.contains("WHITE chocobo, texture chocobowhistles:textures/entity/chocobo/white.png"));
        assertEquals(0.0F, rotation(resting, "RED", "left_wing")[1]);
        assertEquals(0.0F, rotation(resting, "RED", "left_leg")[0]);

        // Seven walking ticks after the summon leave a leg mid-swing.
        run("hold black_chocobo_whistle", "use", "tick 20", "move 1 0", "tick 7");
        String walking = run("render");
        assertNotEquals(0.0F, rotation(walking, "BLACK", "left_leg")[0], "legs swing while walking");
        assertEquals(0.0F, rotation(walking, "BLACK", "left_wing")[1], "wings rest on the ground");

        run("jump", "tick 3");
        float flap = Math.abs(rotation(run("render"), "BLACK", "left_wing")[1]);
        run("tick 8");
        float glide = Math.abs(rotation(run("render"), "BLACK", "right_wing")[1]);
        assertTrue(flap > 0.2F && glide > 0.2F, "wings beat in flight");
        // A flat 0.9 on the leg's x rotation, to within 1e-6.
        assertEquals(0.9F, rotation(run("render"), "BLACK", "left_leg")[0], 1e-6, "legs fold in flight");

        run("give yellow_chocobo_whistle", "hold yellow_chocobo_feather", "use", "tick 60");
        assertNotEquals(0.0F, rotation(run("render"), "YELLOW", "neck")[0], "the gesture after a combat act");
    }
}
