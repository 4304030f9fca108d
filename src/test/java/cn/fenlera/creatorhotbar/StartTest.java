/*
 * Checks what the mod sets up at start. In the running client it looks for the key mappings, the
 * HUD layer directly after the food bar, the page icon command and every network payload type sent
 * once each way. A second test builds a class loader from the test classpath that refuses
 * Minecraft and NeoForge client packages. It marks the environment as a dedicated server and
 * constructs the mod's entry class there with a fresh event bus, so constructing the mod must not
 * touch client classes.
 */
package cn.fenlera.creatorhotbar;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.fenlera.creatorhotbar.example.ExampleHost;
import cn.fenlera.creatorhotbar.keymapping.ModKeyMappings;
import cn.fenlera.creatorhotbar.network.AddPresetPagePacket;
import cn.fenlera.creatorhotbar.network.PresetActionPacket;
import cn.fenlera.creatorhotbar.network.PresetPagePacket;
import cn.fenlera.creatorhotbar.network.PresetPageRowsPacket;
import cn.fenlera.creatorhotbar.network.PresetSyncPacket;
import cn.fenlera.creatorhotbar.network.SettingsUpdatePacket;
import cn.fenlera.creatorhotbar.network.SlotUpdatePacket;
import cn.fenlera.creatorhotbar.network.SurvivalSwapConfirmPacket;
import cn.fenlera.creatorhotbar.network.SwapPresetRowPacket;
import cn.fenlera.creatorhotbar.preset.PresetOverlayMode;
import cn.fenlera.creatorhotbar.preset.PresetPage;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** Job 1: what the mod registers when the game starts it. */
class StartTest extends HostTestBase {

    @Test
    void startRegistersPayloadsKeysHudLayerAndCommand() {
        assertTrue(mc.options.keyMappings.containsAll(ModKeyMappings.ALL));
        List<ResourceLocation> layers = mc.gui.layerOrder;
        // The HUD layer is registered directly after the vanilla food level layer.
        assertEquals(layers.indexOf(VanillaGuiLayers.FOOD_LEVEL) + 1,
                layers.indexOf(ResourceLocation.fromNamespaceAndPath("creatorhotbar", "hud")));
        // The command runs through the server dispatcher, and its feedback text is returned.
        assertEquals("Page icon set to row 1, column 1", ExampleHost.command("creatorhotbar pageicon 1 1"));

        // Nine empty stacks, one hotbar-sized row for each list the survival swap packet takes.
        List<ItemStack> row = Collections.nCopies(9, ItemStack.EMPTY);
        // This passes only if sending each payload, from client to server and for the sync packet
        // from server to client, completes without an exception.
        assertDoesNotThrow(() -> {
            PacketDistributor.sendToServer(new PresetActionPacket(8, PresetActionPacket.Action.CYCLE_MODE));
            PacketDistributor.sendToServer(new PresetPagePacket(0, PresetPagePacket.Action.SWITCH));
            PacketDistributor.sendToServer(new PresetPageRowsPacket(5));
            PacketDistributor.sendToServer(new SwapPresetRowPacket(7, 8));
            PacketDistributor.sendToServer(new SettingsUpdatePacket(PresetOverlayMode.EMPTY_ONLY));
            PacketDistributor.sendToServer(new SlotUpdatePacket(0, 8, 0, ItemStack.EMPTY));
            PacketDistributor.sendToServer(new SurvivalSwapConfirmPacket(0, row, row, row, row));
            PacketDistributor.sendToServer(new AddPresetPagePacket(PresetPage.EMPTY));
            PacketDistributor.sendToPlayer(ExampleHost.serverPlayer, new PresetSyncPacket(serverData()));
        });
    }

    /** A dedicated server has no client classes: the mod is constructed there in a loader that refuses them. */
    @Test
    void onADedicatedServerTheModIsConstructedWithoutClientClasses() throws Exception {
        List<URL> urls = new ArrayList<>();
        // Each classpath entry becomes a URL, so the new loader can see every class the test can.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) urls.add(new File(entry).toURI().toURL());
        // With the platform loader as parent, mod and game classes are defined by this loader
        // rather than delegated to the test's loader, so the override below sees every request.
        try (URLClassLoader server = new URLClassLoader(urls.toArray(URL[]::new), ClassLoader.getPlatformClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("net.minecraft.client.") || name.startsWith("net.neoforged.neoforge.client.")) {
                    throw new ClassNotFoundException(name + " is client-only");
                }
                return super.loadClass(name, resolve);
            }
        }) {
            Class<?> dist = server.loadClass("net.neoforged.api.distmarker.Dist");
            // Sets FMLEnvironment.dist to Dist's second constant, the dedicated server, inside the
            // isolated loader.
            server.loadClass("net.neoforged.fml.loading.FMLEnvironment").getField("dist").set(null, dist.getEnumConstants()[1]);
            // The bus is built by reflection from the isolated loader's own classes, since the
            // test's IEventBus type belongs to another loader and would not match the constructor.
            Object builder = server.loadClass("net.neoforged.bus.api.BusBuilder").getMethod("builder").invoke(null);
            Object bus = builder.getClass().getMethod("build").invoke(builder);
            Class<?> busType = server.loadClass("net.neoforged.bus.api.IEventBus");
            // The entry class is constructed through its IEventBus constructor. Any client class
            // it reaches would throw ClassNotFoundException.
            assertDoesNotThrow(() -> server.loadClass(CreatorHotbar.class.getName()).getConstructor(busType).newInstance(bus));
        }
    }
}
