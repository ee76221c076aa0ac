// Stand-in for Minecraft's MinecraftServer.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld;
    private final Path worldFolder;
    public MinecraftServer(Path worldFolder, long seed) { this.worldFolder = worldFolder; this.overworld = new ServerLevel(this, seed); }
    public PlayerList getPlayerList() { return playerList; }
    public ServerLevel overworld() { return overworld; }
    /**
     * Only the overworld is returned, while a Minecraft server also holds the Nether and the End.
     */
    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }
    public Path getWorldPath(LevelResource resource) { return worldFolder.resolve(resource.id()); }
}
