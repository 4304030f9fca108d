/*
 * The host keeps a single named player across sessions. logout stores its attachments as JSON and
 * keeps the player object itself, for its inventory and game mode. login builds a fresh server
 * player from both, and reset forgets them. All entry points share Minecraft.getInstance(),
 * serverPlayer and NetworkRegistry.serverPlayer. start must run before login, and most inputs need
 * a logged-in player, since serverPlayer is null between logout and login. The client player's
 * inventory is copied from the server's whenever a client player is created, and give keeps the
 * two in step.
 */
package cn.fenlera.creatorhotbar.example;

import cn.fenlera.creatorhotbar.CreatorHotbar;
import cn.fenlera.creatorhotbar.attachment.ModAttachments;
import cn.fenlera.creatorhotbar.compat.jei.CreatorHotbarJeiPlugin;
import cn.fenlera.creatorhotbar.preset.PlayerPresetData;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import mezz.jei.library.GuiHandlerRegistry;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * Plays the game's part: starts the mod as the game does, logs a player in (a server player and a
 * client player joined by the stand-in network), then answers the player's inputs read from
 * standard input, one a line. The tests drive the mod through the same methods.
 */
public class ExampleHost {

    /**
     * Events are posted on this bus only in start, after the mod has registered its listeners on
     * it.
     */
    public static final IEventBus MOD_BUS = BusBuilder.builder().build();
    /**
     * Filled when start posts RegisterCommandsEvent; command() runs text against it.
     */
    public static final CommandDispatcher<CommandSourceStack> COMMANDS = new CommandDispatcher<>();
    /**
     * Filled by the JEI plugin in start; the "jei" input reads the extra screen areas back from
     * it.
     */
    public static final GuiHandlerRegistry JEI = new GuiHandlerRegistry();
    /**
     * Saved attachments by player name. logout writes them and login reads them; only NAME is ever
     * used.
     */
    private static final Map<String, JsonObject> SAVED_PLAYERS = new HashMap<>();
    /** The player as it left: the game keeps its inventory and game mode beside the attachments. */
    private static final Map<String, ServerPlayer> LEFT_PLAYERS = new HashMap<>();
    /**
     * Codes pressed down and not yet released, so that reset can release them.
     */
    private static final Set<Integer> HELD_KEYS = new HashSet<>();
    private static final String NAME = "Dev";
    /**
     * Guards start, so repeated calls post the registration events only once.
     */
    private static boolean started;
    /**
     * Null between logout and login; methods that use it assume a player is logged in.
     */
    public static ServerPlayer serverPlayer;

    public static void main(String[] args) throws IOException {
        // The player must exist before the first input is read.
        start();
        login();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // Blank and '#' lines are neither echoed nor followed by a frame.
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                // Tokens are split on runs of whitespace: "give 0 minecraft:stone 64" becomes
                // give, 0, minecraft:stone, 64.
                for (String out : input(line.trim().split("\\s+"))) System.out.println("  " + out);
                // The game draws a frame after every input; this one prints nothing.
                frame();
            } catch (RuntimeException e) {
                // A missing word, a bad number or an unknown name surfaces here as a runtime
                // exception. The line's frame is skipped, and the loop goes on to the next line.
                System.out.println("  error: " + e);
            }
        }
    }

    /** Constructs the mod with the mod bus and posts what the game posts at start, once. */
    public static void start() {
        if (started) return;
        started = true;
        Minecraft mc = Minecraft.getInstance();
        // Constructing the mod with MOD_BUS registers its listeners, which must come before the
        // events below are posted.
        new CreatorHotbar(MOD_BUS);
        MOD_BUS.post(new RegisterPayloadHandlersEvent());
        MOD_BUS.post(new RegisterKeyMappingsEvent(mc.options));
        MOD_BUS.post(new RegisterGuiLayersEvent(mc.gui.layerOrder, mc.gui.layers));
        MOD_BUS.post(new FMLClientSetupEvent());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(COMMANDS));
        new CreatorHotbarJeiPlugin().registerGuiHandlers(JEI);
    }

    /** Joins a new server player and client player, creative at first, and posts the login. */
    public static void login() {
        Minecraft mc = Minecraft.getInstance();
        // A returning player gets the game mode it left with; otherwise it starts in creative.
        serverPlayer = new ServerPlayer();
        ServerPlayer left = LEFT_PLAYERS.get(NAME);
        serverPlayer.setGameMode(left == null ? GameType.CREATIVE : left.getGameMode());
        if (left != null) {
            // Copies slots 0–35, so the new player shares no stacks with the old one.
            for (int i = 0; i < 36; i++) serverPlayer.getInventory().setItem(i, left.getInventory().getItem(i).copy());
        }
        JsonObject saved = SAVED_PLAYERS.get(NAME);
        // Attachments are loaded before the login event, so its handlers see the saved data.
        if (saved != null) serverPlayer.loadAttachments(saved);
        NetworkRegistry.serverPlayer = serverPlayer;
        // newClientPlayer copies from serverPlayer, so it must come after the inventory is set.
        mc.player = newClientPlayer();
        mc.gameMode = new MultiPlayerGameMode();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(serverPlayer));
    }

    public static void logout() {
        Minecraft mc = Minecraft.getInstance();
        // The screen is closed before the logging-out event and before the players are dropped.
        mc.setScreen(null);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(mc.player));
        // Saved while serverPlayer is still set; the object itself is kept for its inventory and
        // game mode.
        SAVED_PLAYERS.put(NAME, serverPlayer.saveAttachments());
        LEFT_PLAYERS.put(NAME, serverPlayer);
        mc.player = null;
        mc.gameMode = null;
        serverPlayer = null;
        NetworkRegistry.serverPlayer = null;
    }

    /** Logs out, forgets the saved player, the keys held and the game folder, for a fresh start. */
    public static void reset() throws IOException {
        // Logs out only if someone is logged in, so reset also works on a fresh host.
        if (serverPlayer != null) logout();
        SAVED_PLAYERS.clear();
        LEFT_PLAYERS.clear();
        // Iterates over a copy, because key(code, false) removes from HELD_KEYS and would
        // otherwise modify the set mid-loop.
        for (Integer key : new ArrayList<>(HELD_KEYS)) key(key, false);
        for (KeyMapping mapping : Minecraft.getInstance().options.keyMappings) {
            // Drains clicks still queued on each mapping, so a press left from before does not
            // fire after the reset.
            while (mapping.consumeClick()) { }
        }
        Path gameDir = FMLPaths.GAMEDIR.get();
        if (Files.exists(gameDir)) {
            try (Stream<Path> files = Files.walk(gameDir)) {
                // Reverse order puts children before their folders, so each folder is empty when
                // it is deleted, and the game folder itself is deleted last.
                for (Path path : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(path);
            }
        }
    }

    /** The client player of a new connection or world: its inventory follows the server's. */
    private static LocalPlayer newClientPlayer() {
        LocalPlayer player = new LocalPlayer();
        player.setGameMode(serverPlayer.getGameMode());
        for (int i = 0; i < 36; i++) player.getInventory().setItem(i, serverPlayer.getInventory().getItem(i).copy());
        return player;
    }

    public static void changeDimension() {
        // Only the client player is replaced; the server player and its data stay the same.
        Minecraft.getInstance().player = newClientPlayer();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(serverPlayer));
    }

    /** Death: a new server player takes the old one's place, as the game makes it. */
    public static void dieAndRespawn() {
        Minecraft mc = Minecraft.getInstance();
        ServerPlayer original = serverPlayer;
        // The new server player gets the old game mode and, through copyAttachmentsOnDeath, the
        // old attachments, but its inventory is not copied.
        serverPlayer = new ServerPlayer();
        serverPlayer.setGameMode(original.getGameMode());
        serverPlayer.copyAttachmentsOnDeath(original);
        NetworkRegistry.serverPlayer = serverPlayer;
        // Posted in this order: the server clone with the death flag set, the client clone, then
        // the respawn.
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(serverPlayer, original, true));
        LocalPlayer oldClient = mc.player;
        mc.player = newClientPlayer();
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.Clone(oldClient, mc.player));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(serverPlayer));
    }

    public static void gameMode(GameType type) {
        serverPlayer.setGameMode(type);
        // Both sides are set, so client-side checks see the same mode as the server.
        Minecraft.getInstance().player.setGameMode(type);
    }

    /** Puts a stack into a slot of the server player's inventory; the client's copy follows. */
    public static void give(int slot, ItemStack stack) {
        serverPlayer.getInventory().setItem(slot, stack);
        // The client gets a copy, so the two sides never hold the same stack object.
        Minecraft.getInstance().player.getInventory().setItem(slot, stack.copy());
    }

    /** Presses (down) or releases a key by its GLFW code. */
    public static void key(int code, boolean down) {
        // The held set is updated before the key is dispatched to the handler.
        if (down) HELD_KEYS.add(code); else HELD_KEYS.remove(code);
        Minecraft.getInstance().keyboardHandler.keyPress(code, down);
    }

    public static KeyMapping mapping(String name) {
        for (KeyMapping mapping : Minecraft.getInstance().options.keyMappings) {
            // Matches a full name or the part after a dot: "attack" matches "key.attack". The
            // first match in options order wins.
            if (mapping.getName().equals(name) || mapping.getName().endsWith("." + name)) return mapping;
        }
        throw new IllegalArgumentException("no key mapping " + name);
    }

    public static void click(double x, double y, int button) {
        Minecraft mc = Minecraft.getInstance();
        // Moves first, so the press and release both happen at (x, y).
        mc.mouseHandler.onMove(x, y);
        mc.mouseHandler.onPress(button);
        mc.mouseHandler.onRelease(button);
    }

    public static void openCreativeInventory() {
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(new CreativeModeInventoryScreen(mc.player));
    }

    /** Runs a command as the player; the reply, or the error. */
    public static String command(String text) {
        // A new source per command, so its replies come from this command only; only the first
        // reply is returned.
        CommandSourceStack source = new CommandSourceStack(serverPlayer);
        try {
            COMMANDS.execute(text, source);
            return source.getReplies().isEmpty() ? "done" : source.getReplies().get(0).getString();
        } catch (CommandSyntaxException e) {
            return "error: " + e.getMessage();
        }
    }

    /** Draws one frame, the GUI layers then the open screen, and lists what was drawn. */
    public static List<String> frame() {
        Frame frame = new Frame();
        // Everything the frame draws goes into the recording Frame instead of a screen.
        Minecraft.getInstance().renderFrame(frame);
        return frame.drawn;
    }

    public static String hotbar(Player player) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            // Lists slots 0–8, with "-" for an empty slot.
            items.add(stack.isEmpty() ? "-" : stack.toString());
        }
        return String.join(", ", items);
    }

    /** Answers one input line. */
    public static List<String> input(String[] w) {
        Minecraft mc = Minecraft.getInstance();
        List<String> out = new ArrayList<>();
        // w[0] names the input; the rest are its operands.
        switch (w[0]) {
            case "press" -> {
                int code = keyCode(w[1]);
                key(code, true);
                key(code, false);
            }
            case "hold" -> key(keyCode(w[1]), true);
            case "release" -> key(keyCode(w[1]), false);
            case "move" -> mc.mouseHandler.onMove(num(w[1]), num(w[2]));
            // The button defaults to 0 when it is not given.
            case "click" -> click(num(w[1]), num(w[2]), w.length > 3 ? (int) num(w[3]) : 0);
            case "mousedown" -> {
                mc.mouseHandler.onMove(num(w[1]), num(w[2]));
                mc.mouseHandler.onPress(w.length > 3 ? (int) num(w[3]) : 0);
            }
            case "mouseup" -> {
                mc.mouseHandler.onMove(num(w[1]), num(w[2]));
                mc.mouseHandler.onRelease(w.length > 3 ? (int) num(w[3]) : 0);
            }
            // A drag always uses button 0.
            case "drag" -> mc.mouseHandler.onDrag(num(w[1]), num(w[2]), 0);
            case "wheel" -> {
                mc.mouseHandler.onMove(num(w[1]), num(w[2]));
                mc.mouseHandler.onScroll(num(w[3]));
            }
            case "type" -> {
                // Words are rejoined with single spaces, so runs of spaces collapse; each
                // character is then typed separately.
                for (char c : String.join(" ", List.of(w).subList(1, w.length)).toCharArray()) mc.keyboardHandler.charTyped(c);
            }
            case "inventory" -> openCreativeInventory();
            case "close" -> mc.setScreen(null);
            case "tick" -> {
                // Runs one tick by default; a count of zero or below runs none.
                for (int i = w.length > 1 ? (int) num(w[1]) : 1; i > 0; i--) mc.tick();
            }
            // Fill entries are dropped from the printout. main draws another, unprinted frame
            // after the input.
            case "frame" -> out.addAll(frame().stream().filter(s -> !s.startsWith("fill")).toList());
            case "command" -> out.add(command(String.join(" ", List.of(w).subList(1, w.length))));
            // The name is upper-cased for valueOf, which throws for an unknown mode.
            case "gamemode" -> gameMode(GameType.valueOf(w[1].toUpperCase(Locale.ROOT)));
            // The count defaults to 1.
            case "give" -> give((int) num(w[1]), new ItemStack(Item.byId(ResourceLocation.parse(w[2])),
                    w.length > 3 ? (int) num(w[3]) : 1));
            case "dimension" -> changeDimension();
            case "respawn" -> dieAndRespawn();
            case "logout" -> logout();
            case "login" -> login();
            case "jei" -> {
                // Areas are listed only while a container screen is open.
                if (mc.screen instanceof AbstractContainerScreen<?> screen) {
                    JEI.getGuiExtraAreas(screen).forEach(r -> out.add("area " + r.getX() + "," + r.getY()
                            + " " + r.getWidth() + "x" + r.getHeight()));
                }
            }
            case "data" -> {
                PlayerPresetData data = serverPlayer.getData(ModAttachments.PRESET_DATA.get());
                // The page is shown counted from 1: current page 0 of 3 prints "page 1/3".
                out.add("server data: page " + (data.currentPage() + 1) + "/" + data.pageCount() + ", row "
                        + data.currentRow() + ", rows used " + data.currentRowsUsed() + ", mode " + data.overlayMode()
                        + ", survival slot " + data.survivalSlot() + ", icon slot " + data.iconSlot());
                // Only columns holding a stack are listed, and rows with none are left out.
                for (int row = 0; row < 9; row++) {
                    List<String> items = new ArrayList<>();
                    for (int col = 0; col < 9; col++) {
                        ItemStack stack = data.currentPresets().get(row).items().get(col);
                        if (!stack.isEmpty()) items.add(col + ": " + stack);
                    }
                    if (!items.isEmpty()) out.add("  row " + row + ": " + String.join(", ", items));
                }
                out.add("server hotbar: " + hotbar(serverPlayer));
                out.add("client hotbar: " + hotbar(mc.player) + " (selected " + mc.player.getInventory().selected + ")");
                // The carried stack is shown only while the creative inventory is open.
                if (mc.screen instanceof CreativeModeInventoryScreen screen) out.add("carried: " + screen.getMenu().getCarried());
            }
            default -> out.add("unknown input; see the README");
        }
        // Added after every input, unknown ones included.
        out.add("screen: " + (mc.screen == null ? "none" : mc.screen.getClass().getSimpleName()));
        return out;
    }

    private static int keyCode(String name) {
        // An all-digit name is used as the raw key code, e.g. "342". Anything else is looked up as
        // a mapping and yields its bound key.
        return name.matches("\\d+") ? Integer.parseInt(name) : mapping(name).getKey().getValue();
    }

    private static double num(String s) {
        return Double.parseDouble(s);
    }

    /** Records what is drawn, at its place on the screen. */
    public static class Frame extends GuiGraphics {
        public final List<String> drawn = new ArrayList<>();

        /**
         * Applies the current pose and rounds: after translate(10, 0) and scale(2, 2), x = 5 maps
         * to 10 + 5 × 2 = 20.
         */
        private String at(int x, int y) {
            PoseStack pose = pose();
            return " @ " + Math.round(pose.transformX(x)) + "," + Math.round(pose.transformY(y));
        }

        @Override
        public void fill(int x0, int y0, int x1, int y1, int color) {
            // The color is printed as eight hex digits, alpha first.
            drawn.add(String.format("fill %08X", color) + at(x0, y0));
        }

        @Override
        public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
            drawn.add("sprite " + sprite + at(x, y));
        }

        @Override
        public void renderItem(ItemStack stack, int x, int y) {
            drawn.add("item " + stack + at(x, y));
        }

        @Override
        public void renderItem(ItemStack stack, int x, int y, int seed) {
            // The seed is ignored; the stack is recorded as in the three-argument form.
            renderItem(stack, x, y);
        }

        @Override
        public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
            drawn.add("text '" + text.getString() + "'" + at(x, y));
            // Returns the x just past the text, as the drawn width allows.
            return x + font.width(text);
        }

        @Override
        public void drawCenteredString(Font font, Component text, int x, int y, int color) {
            // Shifts left by half the width, using integer division, and draws with shadow.
            drawString(font, text, x - font.width(text) / 2, y, color, true);
        }
    }
}
