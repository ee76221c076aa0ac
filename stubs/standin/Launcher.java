// Stand-in for the game itself: loads the mod as Forge does, runs one world and takes verbs from stdin.
package standin;

import com.example.chocobowhistles.entity.ChocoboEntity;
import com.google.gson.*;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.*;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.*;
import java.util.*;
import java.util.function.Supplier;
import java.util.regex.*;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.*;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.*;
import net.minecraftforge.client.event.*;
import net.minecraftforge.event.*;
import net.minecraftforge.event.entity.*;
import net.minecraftforge.event.server.*;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.*;

public final class Launcher {
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYERS = new HashMap<>();
    private static final Map<EntityType<?>, EntityRendererProvider<?>> RENDERERS = new HashMap<>();
    private static String modId;
    public final MinecraftServer server = new MinecraftServer(FMLPaths.GAMEDIR.get().resolve("world"), 42L);
    public final ServerLevel level = server.overworld();
    public final ServerPlayer player;
    private final Minecraft minecraft = Minecraft.reset();
    private final CommandDispatcher<CommandSourceStack> clientCommands = new CommandDispatcher<>();
    private CommandDispatcher<CommandSourceStack> serverCommands;
    private final Set<BlockPos> usedBlocks = new LinkedHashSet<>();

    // The mod loads once a process, as in the game; each launcher is a new world of the game folder with one player.
    public Launcher() {
        if (modId == null) loadMod();
        player = new ServerPlayer(level);
        player.snapTo(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        server.getPlayerList().getPlayers().add(player);
        level.addFreshEntity(player);
        minecraft.player = player;
        RegisterClientCommandsEvent.BUS.post(new RegisterClientCommandsEvent(clientCommands));
        startServer();
    }

    public static void main(String[] args) throws IOException {
        Launcher launcher = new Launcher();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.print("> ");
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            launcher.run(line);
            System.out.print("> ");
        }
        launcher.stopServer();
    }

    private static void loadMod() {
        try {
            for (Class<?> vanilla : List.of(Blocks.class, Items.class, EntityTypes.class)) MethodHandles.lookup().ensureInitialized(vanilla);
            BusGroup modBusGroup = new BusGroup();
            findModClass().getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(modBusGroup));
            modBusGroup.fireRegistration();
            EntityAttributeCreationEvent.BUS.post(new EntityAttributeCreationEvent());
            SpawnPlacementRegisterEvent.BUS.post(new SpawnPlacementRegisterEvent());
            for (IForgeRegistry<?> registry : List.of(ForgeRegistries.SOUND_EVENTS, ForgeRegistries.ENTITY_TYPES, ForgeRegistries.BLOCKS,
                    ForgeRegistries.ITEMS, ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS)) {
                List<Identifier> ids = registry.getKeys().stream().filter(id -> id.namespace().equals(modId)).toList();
                System.out.println("[registry] " + ids.size() + " " + registry.getRegistryName().path() + ": " + ids);
                ids.stream().map(registry::getValue).filter(value -> value instanceof EntityType<?>).forEach(type -> System.out.println("[entity] " + type
                        + " attributes " + DefaultAttributes.getSupplier((EntityType<?>) type).getBaseValues() + ", spawn placement "
                        + (SpawnPlacements.DATA_BY_TYPE.get(type).placement() == SpawnPlacementTypes.ON_GROUND ? "on ground" : "other")));
            }
            for (Field field : CreativeModeTabs.class.getFields()) {
                @SuppressWarnings("unchecked") ResourceKey<CreativeModeTab> tab = (ResourceKey<CreativeModeTab>) field.get(null);
                System.out.println("[tab] " + tab.location() + ": " + BuildCreativeModeTabContentsEvent.BUS.post(new BuildCreativeModeTabContentsEvent(tab, new ArrayList<>())).entries());
            }
        } catch (ReflectiveOperationException | IOException exception) {
            throw new IllegalStateException("The mod could not be loaded", exception);
        }
        // Forge's global loot modifier list: each entry decoded through the codec its "type" names.
        for (JsonElement entry : readJson("/data/forge/loot_modifiers/global_loot_modifiers.json").getAsJsonArray("entries")) {
            Identifier id = Identifier.parse(entry.getAsString());
            // Read once from the classpath when the mod loads, where Forge reads global loot
            // modifiers from the data packs each time the server loads or reloads its data.
            try {
                JsonObject json = readJson("/data/" + id.namespace() + "/loot_modifiers/" + id.path() + ".json");
                LootTable.GLOBAL_MODIFIERS.add(ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(Identifier.parse(json.get("type").getAsString())).decode(json));
                System.out.println("[loot] global loot modifier " + id);
            } catch (RuntimeException exception) {
                System.out.println("[loot] global loot modifier " + id + " could not be loaded: " + exception.getMessage());
            }
        }
        EntityRenderersEvent.RegisterLayerDefinitions.BUS.post(new EntityRenderersEvent.RegisterLayerDefinitions(LAYERS));
        EntityRenderersEvent.RegisterRenderers.BUS.post(new EntityRenderersEvent.RegisterRenderers(RENDERERS));
    }

    // As Forge does: mods.toml names the mod id, and the @Mod class of that id beside it is constructed.
    private static Class<?> findModClass() throws IOException, ReflectiveOperationException {
        // The class is found by loading every .class file under the folder that holds META-INF,
        // without initializing it, rather than from Forge's annotation scan; Path.of on the
        // resource URI works only when that folder is a plain directory, not a jar.
        Path toml = Path.of(URI.create(Launcher.class.getResource("/META-INF/mods.toml").toString()));
        Matcher id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(toml));
        modId = id.find() ? id.group(1) : null;
        Path root = toml.getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                Class<?> type = Class.forName(root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", ""), false, Launcher.class.getClassLoader());
                if (type.isAnnotationPresent(Mod.class) && type.getAnnotation(Mod.class).value().equals(modId)) return type;
            }
        }
        throw new ClassNotFoundException("No @Mod class for " + modId);
    }

    private static JsonObject readJson(String resource) {
        InputStream in = Launcher.class.getResourceAsStream(resource);
        return JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject();
    }

    private void startServer() {
        serverCommands = new CommandDispatcher<>();
        RegisterCommandsEvent.BUS.post(new RegisterCommandsEvent(serverCommands));
        ServerStartedEvent.BUS.post(new ServerStartedEvent(server));
    }

    public void stopServer() { ServerStoppingEvent.BUS.post(new ServerStoppingEvent(server)); }

    // One line typed at the prompt.
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        Inventory inventory = player.getInventory();
        InteractionHand hand = InteractionHand.MAIN_HAND;
        try {
            switch (words[0]) {
                case "" -> { }
                case "give" -> inventory.add(stack(words));
                case "hold" -> {
                    ItemStack previous = inventory.getSelectedItem();
                    inventory.setItem(inventory.selected, stack(words));
                    inventory.add(previous);
                }
                case "use" -> System.out.println("[use] " + player.getItemInHand(hand).getItem().use(level, player, hand));
                case "useon" -> {
                    // The block's useItemOn first, then the item's useOn if the block let it pass.
                    BlockPos pos = pos(words);
                    BlockHitResult hit = new BlockHitResult(new Vec3(pos.x() + 0.5D, pos.y() + 0.5D, pos.z() + 0.5D),
                            words.length > 4 ? Direction.valueOf(words[4].toUpperCase()) : Direction.UP, pos, false);
                    // Any result but PASS ends the use here, so TRY_WITH_EMPTY_HAND neither runs
                    // the block's empty-hand use nor reaches the item's useOn as it would in the
                    // game, and sneaking never skips the block's use either.
                    InteractionResult result = level.getBlockState(pos).useItemOn(player.getItemInHand(hand), level, player, hand, hit);
                    usedBlocks.addAll(List.of(pos, pos.above()));
                    System.out.println("[useon] " + (result != InteractionResult.PASS ? result : player.getItemInHand(hand).getItem().useOn(new UseOnContext(player, hand, hit))));
                }
                case "break" -> {
                    BlockState state = level.getBlockState(pos(words));
                    // Unlike the game, playerDestroy runs before the block is removed, always with
                    // a null block entity and whatever the held tool, and playerWillDestroy is
                    // never called.
                    state.getBlock().playerDestroy(level, player, pos(words), state, null, player.getItemInHand(hand));
                    level.removeBlock(pos(words), false);
                    usedBlocks.add(pos(words));
                    System.out.println("[break] " + state);
                }
                case "setblock" -> {
                    level.setBlock(pos(words), lookup(ForgeRegistries.BLOCKS, words[4]).defaultBlockState(), Block.UPDATE_ALL);
                    usedBlocks.add(pos(words));
                }
                case "light" -> level.light = Integer.parseInt(words[1]);
                case "biome" -> {
                    @SuppressWarnings("unchecked") ResourceKey<Biome> biome = (ResourceKey<Biome>) Biomes.class.getField(words[1].toUpperCase()).get(null);
                    level.biome = biome;
                }
                case "spawn" -> spawn(lookup(ForgeRegistries.ENTITY_TYPES, words[1]), player.getX() + (words.length > 3 ? Double.parseDouble(words[2]) : 0.0D),
                        player.getZ() + (words.length > 3 ? Double.parseDouble(words[3]) : 0.0D));
                // Picks the nearest chocobo within 16 blocks of the player's box, not the entity
                // under the crosshair as in the game; with none in range, orElseThrow lands in the
                // error line.
                case "interact" -> System.out.println("[interact] " + level.getEntitiesOfClass(ChocoboEntity.class, player.getBoundingBox().inflate(16.0D), c -> true)
                        .stream().min(Comparator.comparingDouble(player::distanceToSqr)).orElseThrow().interact(player, hand));
                case "move" -> {
                    player.zza = Float.parseFloat(words[1]);
                    player.xxa = Float.parseFloat(words[2]);
                    player.setSprinting(words.length > 3 && (player.getVehicle() == null || player.getVehicle().canSprintAsVehicle()));
                }
                case "look" -> {
                    player.setYRot(Float.parseFloat(words[1]));
                    player.setXRot(Float.parseFloat(words[2]));
                }
                case "jump" -> minecraft.options.keyJump.setDown(true);
                // Sneaking only dismounts here; the player never takes a crouching pose.
                case "sneak" -> player.stopRiding();
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "status" -> status();
                case "render" -> render();
                case "restart" -> restart();
                default -> {
                    if (!words[0].startsWith("/")) throw new IllegalArgumentException("unknown verb " + words[0]);
                    command(line.trim().substring(1));
                }
            }
        } catch (RuntimeException | ReflectiveOperationException exception) {
            System.out.println("[error] " + exception);
        }
    }

    private ItemStack stack(String[] words) {
        Item item = lookup(ForgeRegistries.ITEMS, words[1]);
        // Counts are clamped to one stack: a count of 100 for an item stacking to 64 gives 64,
        // where the game's /give spreads larger counts over several stacks.
        return new ItemStack(item, Math.min(item.getDefaultMaxStackSize(), words.length > 2 ? Integer.parseInt(words[2]) : 1));
    }

    private static BlockPos pos(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    // An id without namespace means the mod's, then Minecraft's.
    private static <V> V lookup(IForgeRegistry<V> registry, String name) {
        // So a mod entry shadows a vanilla one of the same path, which the game's own commands
        // never do for a bare id.
        V value = name.contains(":") ? null : registry.getValue(Identifier.fromNamespaceAndPath(modId, name));
        value = value != null ? value : registry.getValue(Identifier.parse(name));
        if (value == null) throw new IllegalArgumentException("unknown id " + name);
        return value;
    }

    // Typed commands try the client's dispatcher first, then the server's.
    private void command(String command) {
        CommandSourceStack source = new CommandSourceStack(server, Permissions.COMMANDS_GAMEMASTER);
        try {
            clientCommands.execute(command, source);
        } catch (CommandSyntaxException clientError) {
            try {
                serverCommands.execute(command, source);
            } catch (CommandSyntaxException serverError) {
                System.out.println("[cmd] " + (clientError.getCursor() > serverError.getCursor() ? clientError : serverError).getMessage());
            }
        }
    }

    // A creature is a natural spawn attempt: placement and spawn rule, then finalizeSpawn. Anything else is summoned.
    private void spawn(EntityType<?> type, double x, double z) {
        // A creature tries this one column only, with no mob cap or group size, unlike the game's
        // natural spawner.
        int y = level.getMaxY();
        while (y > level.getMinY() && !level.getBlockState(BlockPos.containing(x, y - 1, z)).blocksMotion()) y--;
        boolean natural = type.getCategory() == MobCategory.CREATURE;
        if (natural && !SpawnPlacements.checkSpawnRules(type, level, EntitySpawnReason.NATURAL, BlockPos.containing(x, y, z), level.getRandom())) {
            System.out.println("[spawn] no " + type + " spawns here");
            return;
        }
        Entity entity = type.create(level, natural ? EntitySpawnReason.NATURAL : EntitySpawnReason.COMMAND);
        entity.snapTo(x, y, z, natural ? level.getRandom().nextFloat() * 360.0F : 0.0F, 0.0F);
        if (natural) ((Mob) entity).finalizeSpawn(level, new DifficultyInstance(), EntitySpawnReason.NATURAL, null);
        level.addFreshEntity(entity);
        System.out.println("[spawn] " + describe(entity));
    }

    // A game tick: the server's, then the client's. A jump press lasts one tick.
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
            TickEvent.ServerTickEvent.Post.BUS.post(new TickEvent.ServerTickEvent.Post(server));
            minecraft.getSoundManager().tick();
            TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
            minecraft.options.keyJump.setDown(false);
        }
    }

    private void status() {
        System.out.println("[status] player " + describe(player) + ", vehicle " + (player.getVehicle() == null ? "none" : player.getVehicle().getType())
                + ", exhaustion " + player.exhaustion + ", stats " + player.stats);
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (!stack.isEmpty()) System.out.println("[status] slot " + slot + (slot == player.getInventory().selected ? " (hand): " : ": ") + stack);
        }
        level.getAllEntities().stream().filter(entity -> entity != player).forEach(entity -> System.out.println("[status] " + describe(entity)));
        usedBlocks.forEach(pos -> System.out.println("[status] block " + pos.x() + " " + pos.y() + " " + pos.z() + ": " + level.getBlockState(pos)));
    }

    private String describe(Entity entity) {
        String text = entity.getType().toString();
        if (entity instanceof ChocoboEntity chocobo) {
            Object owner = chocobo.getOwnerUuid() == null ? "none" : chocobo.getOwnerUuid().equals(player.getUUID()) ? "player" : chocobo.getOwnerUuid();
            text += " " + chocobo.getVariant() + ", owner " + owner + ", airborne " + chocobo.isAirborne() + ", dismissing " + chocobo.isDismissing()
                    + ", combat " + chocobo.isCombatCompanion();
        }
        text += String.format(", at %.2f %.2f %.2f, motion %s", entity.getX(), entity.getY(), entity.getZ(), entity.getDeltaMovement());
        if (entity instanceof LivingEntity living) {
            text += ", health " + living.getHealth() + "/" + living.getMaxHealth() + ", effects " + living.getActiveEffects() + ", fire " + living.getRemainingFireTicks();
        }
        return text;
    }

    // Each chocobo through its registered renderer: the render state filled from it, then the model posed from that.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void render() {
        for (ChocoboEntity chocobo : level.getEntitiesOfClass(ChocoboEntity.class, player.getBoundingBox().inflate(1.0E4D), c -> true)) {
            MobRenderer renderer = (MobRenderer) RENDERERS.get(chocobo.getType()).create(new EntityRendererProvider.Context(LAYERS));
            LivingEntityRenderState state = (LivingEntityRenderState) renderer.createRenderState();
            renderer.extractRenderState(chocobo, state, 1.0F);
            renderer.getModel().setupAnim(state);
            StringBuilder parts = new StringBuilder();
            describeParts(renderer.getModel().root(), parts);
            System.out.println("[render] " + chocobo.getVariant() + " chocobo, texture " + renderer.getTextureLocation(state) + ", part rotations:" + parts);
        }
    }

    private static void describeParts(ModelPart part, StringBuilder text) {
        part.getChildren().forEach((name, child) -> {
            text.append(String.format(" %s %.2f %.2f %.2f;", name, child.xRot, child.yRot, child.zRot));
            describeParts(child, text);
        });
    }

    // Saves every entity but the player, stops and starts the server, and loads them back as new objects; a ridden mount is ridden again.
    private void restart() {
        List<Entity> entities = level.getAllEntities().stream().filter(entity -> entity != player).toList();
        List<ValueOutput> saved = new ArrayList<>();
        for (Entity entity : entities) {
            saved.add(new ValueOutput());
            entity.saveWithoutId(saved.get(saved.size() - 1));
        }
        Entity vehicle = player.getVehicle();
        // The same server, level and player objects stay across the restart, and entities are kept
        // in memory only, unlike the game, which saves to disk and rebuilds the world and the
        // player on the next start.
        stopServer();
        entities.forEach(Entity::discard);
        startServer();
        for (int i = 0; i < entities.size(); i++) {
            Entity loaded = entities.get(i).getType().create(level, EntitySpawnReason.LOAD);
            loaded.load(new ValueInput(saved.get(i)));
            level.addFreshEntity(loaded);
            if (entities.get(i) == vehicle) player.startRiding(loaded, true, true);
        }
        System.out.println("[restart] " + entities.size() + " entities saved and loaded");
    }
}
