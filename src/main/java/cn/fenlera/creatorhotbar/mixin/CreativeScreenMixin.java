/*
 * Intercepts creative inventory mouse input so the preset panel owns its own area. Clicks,
 * releases and scrolls inside the panel rectangle return true, which cancels vanilla handling.
 * That rectangle is recomputed from PanelLayout and the saved offsets on every event. Scrolls are
 * then passed to ModGuiRegistry.onPanelScroll. While ModGuiRegistry marks a drag, mouse motion
 * moves and saves the panel offset, and closing the screen notifies ClientEventHandler.
 */
package cn.fenlera.creatorhotbar.mixin;

import cn.fenlera.creatorhotbar.CreatorHotbar;
import cn.fenlera.creatorhotbar.data.ModClientData;
import cn.fenlera.creatorhotbar.event.ClientEventHandler;
import cn.fenlera.creatorhotbar.gui.ModGuiRegistry;
import cn.fenlera.creatorhotbar.gui.PanelLayout;
import cn.fenlera.creatorhotbar.preset.LocalSettings;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CreativeModeInventoryScreen.class)
public class CreativeScreenMixin {

    // ========== 鼠标点击屏蔽：面板区域内的点击不交给原版处理 ==========

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void onMouseClicked(
    	double mouseX, double mouseY, int button,
        CallbackInfoReturnable<Boolean> cir)
    {
        Minecraft mc = Minecraft.getInstance();
        // With no player or game mode, or with the UI hidden, the click goes to vanilla untouched.
        if (mc.player == null || mc.gameMode == null) return;
        if (!LocalSettings.getInstance().showUI) return;

        PanelLayout layout = PanelLayout.compute(
                (CreativeModeInventoryScreen)(Object) this,
                LocalSettings.getInstance().panelOffsetX, LocalSettings.getInstance().panelOffsetY);
        int mx = (int) mouseX, my = (int) mouseY;
        // The hit box runs from one pixel left of panelLeft to tabStartX+36, exclusive. For
        // example, panelLeft 100 and tabStartX 150 give x 99 to 185.
        int x0 = layout.panelLeft() - 1;
        int x1 = layout.tabStartX() + 36;
        int y0 = layout.panelTop() - 1;
        int y1 = layout.btnAreaY() + 20;
        // Vertically the box runs from one pixel above panelTop to btnAreaY+20, exclusive. Clicks
        // outside it reach vanilla slots and tabs.
        if (mx >= x0 && mx < x1 && my >= y0 && my < y1) {
            CreatorHotbar.LOGGER.info("[MixinCancel] mouseClicked at ({},{})", mx, my);
            // Setting a return value on this cancellable injection stops the rest of mouseClicked,
            // so slots under the panel never see the click.
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "mouseReleased", at = @At("HEAD"), cancellable = true)
    private void onMouseReleased(
    	double mouseX, double mouseY, int button,
        CallbackInfoReturnable<Boolean> cir)
    {
        if (!((Object) this instanceof CreativeModeInventoryScreen)) return;
        if (!LocalSettings.getInstance().showUI) return;
        PanelLayout layout = PanelLayout.compute(
            (CreativeModeInventoryScreen)(Object) this, LocalSettings.getInstance().panelOffsetX, LocalSettings.getInstance().panelOffsetY);
        int mx = (int)mouseX, my = (int)mouseY;
        int x0 = layout.panelLeft() - 1;
        int x1 = layout.tabStartX() + 36;
        int y0 = layout.panelTop() - 1;
        int y1 = layout.btnAreaY() + 20;
        // Uses the same rectangle as mouseClicked, so a release inside the panel is withheld from
        // vanilla just like its press.
        if (mx >= x0 && mx < x1 && my >= y0 && my < y1) {
            CreatorHotbar.LOGGER.info("[MixinCancelRelease] at ({},{})", mx, my);
            cir.setReturnValue(true);
        }
    }

    // ========== 关闭时清理 GUI 状态 ==========

    /** 关闭时通知 ClientEventHandler */
    @Inject(method = "removed", at = @At("HEAD"))
    private void onRemoved(CallbackInfo ci) {
        // Runs at the start of removed, whenever this screen is closed or replaced.
        ClientEventHandler.onScreenClosed((CreativeModeInventoryScreen)(Object) this);
    }

    // ========== 拖拽逻辑 ==========

    /** 拖拽逻辑：跟随鼠标移动面板偏移 */
    @Inject(method = "mouseDragged", at = @At("HEAD"), cancellable = true)
    private void onMouseDragged(
        double mouseX, double mouseY, int button,
        double deltaX, double deltaY,
        CallbackInfoReturnable<Boolean> cir)
    {
        // Dragging only proceeds once ModGuiRegistry has set isDragging along with the start mouse
        // and offset values; otherwise vanilla drag handling runs.
        if (!ModGuiRegistry.isDragging) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        if (!LocalSettings.getInstance().showUI) return;

        // The offset is measured from the drag start, not summed from per-event deltas, so it
        // cannot drift. For example, a start mouse x of 200 with offset 10 and a current x of 230
        // gives an offset of 40.
        int dx = (int) mouseX - ModGuiRegistry.dragStartMouseX;
        int dy = (int) mouseY - ModGuiRegistry.dragStartMouseY;

        LocalSettings s = LocalSettings.getInstance();
        // Each axis is clamped to plus or minus 500, so a computed 620 is stored as 500.
        s.panelOffsetX = Math.max(-500, Math.min(500, ModGuiRegistry.dragStartOffsetX + dx));
        s.panelOffsetY = Math.max(-500, Math.min(500, ModGuiRegistry.dragStartOffsetY + dy));
        // Saved on every drag event, so the new position is persisted even if the drag ends
        // abruptly.
        s.save();

        // The drag is consumed, so vanilla does not also drag items or the scrollbar.
        cir.setReturnValue(true);
    }

    // ========== 滚轮事件 —— 拦截在面板区域内的滚轮，防止物品栏滚动 ==========

    /**
     * 拦截创造模式物品栏的滚轮事件。
     * 当鼠标在面板区域内（按钮/标签/gap）滚动时取消事件，防止物品栏滚动。
     */
    @Inject(method = "mouseScrolled", at = @At("HEAD"), cancellable = true)
    private void onMouseScrolled(double mouseX, double mouseY,
                                 double horizontalAmount, double delta,
                                 CallbackInfoReturnable<Boolean> cir) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        ModClientData.get();
        if (!LocalSettings.getInstance().showUI) return;

        // 在面板矩形内拦截滚轮（包括标签区域，防止标签区域滚动物品栏）
        PanelLayout layout = PanelLayout.compute(
            (CreativeModeInventoryScreen)(Object) this, LocalSettings.getInstance().panelOffsetX, LocalSettings.getInstance().panelOffsetY);
        int x0 = layout.panelLeft() - 1;
        int x1 = layout.tabStartX() + 36;
        int y0 = layout.panelTop() - 1;
        int y1 = layout.btnAreaY() + 20;
        // Double mouse values are compared against the integer box; a scroll outside it scrolls
        // the item grid as usual.
        if (mouseX < x0 || mouseX >= x1 || mouseY < y0 || mouseY >= y1) return;

        // 在面板区域内（包括标签/gap），取消事件
        cir.setReturnValue(true);
        CreativeModeInventoryScreen screen = (CreativeModeInventoryScreen)(Object) this;
        // Only the vertical amount is forwarded; the horizontal amount is ignored.
        ModGuiRegistry.onPanelScroll(screen, mouseX, mouseY, delta);
    }
}
