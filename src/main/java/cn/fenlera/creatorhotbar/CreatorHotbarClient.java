/*
 * Client entry point that wires this mod into Fabric's client events. It registers the key
 * mappings and GUI, three packet receivers and an end-of-tick listener. It also resets
 * PresetSyncPacket's active-row flag on every disconnect and draws the HUD overlay on each HUD
 * render pass.
 */
package cn.fenlera.creatorhotbar;

import cn.fenlera.creatorhotbar.event.ClientEventHandler;
import cn.fenlera.creatorhotbar.gui.HudOverlay;
import cn.fenlera.creatorhotbar.gui.ModGuiRegistry;
import cn.fenlera.creatorhotbar.keymapping.ModKeyMappings;
import cn.fenlera.creatorhotbar.network.PresetSyncPacket;
import cn.fenlera.creatorhotbar.network.SlotUpdatePacket;
import cn.fenlera.creatorhotbar.network.SurvivalSwapConfirmPacket;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class CreatorHotbarClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // 注册按键绑定
        ModKeyMappings.register();

        // 注册 GUI
        ModGuiRegistry.register();

        // 注册网络客户端接收器
        PresetSyncPacket.registerClientReceiver();
        // Receivers are registered during client initialisation, so they are in place before any
        // server can send these packets.
        SlotUpdatePacket.registerClientReceiver();
        SurvivalSwapConfirmPacket.registerClientReceiver();

        // 注册 Tick 事件监听
        ClientTickEvents.END_CLIENT_TICK.register(ClientEventHandler::onClientTick);

        // 断开连接时重置
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Runs on every disconnect, so the next connection starts with this flag cleared
            // rather than inheriting it from the previous session.
            PresetSyncPacket.resetLastActiveRowInitialized();
        });

        // 注册 HUD 渲染
        HudRenderCallback.EVENT.register(HudOverlay::render);
    }
}
