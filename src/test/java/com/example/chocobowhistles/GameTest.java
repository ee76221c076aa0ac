package com.example.chocobowhistles;

import com.example.chocobowhistles.entity.ChocoboEntity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

/** Each test plays in a new world of the launcher, in a game folder of its own. */
abstract class GameTest {
    @TempDir
    Path gameDir;
    Launcher game;

    @BeforeEach
    void startGame() {
        System.setProperty("standin.gameDir", gameDir.toString());
        game = new Launcher();
    }

    /** Runs the lines as typed at the launcher's prompt and returns what the game printed. */
    String run(String... lines) {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            for (String line : lines) game.run(line);
        } finally {
            System.setOut(console);
        }
        return printed.toString();
    }

    List<ChocoboEntity> chocobos() {
        return game.level.getEntitiesOfClass(ChocoboEntity.class, new AABB(-1e4, -1e4, -1e4, 1e4, 1e4, 1e4), chocobo -> true);
    }

    ChocoboEntity onlyChocobo() {
        List<ChocoboEntity> chocobos = chocobos();
        if (chocobos.size() != 1) throw new AssertionError("expected one chocobo, found " + chocobos.size());
        return chocobos.get(0);
    }
}
