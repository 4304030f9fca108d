/*
 * Hooks container screen rendering right after the labels are drawn, but acts only on the creative
 * inventory. There it builds a fresh PresetPanelWidget each frame and renders it. A static
 * reference to the last rendered screen detects when a new screen instance appears. In that case
 * it resets the widget's static highlighted row, so a highlight from an earlier opening is not
 * carried over.
 */
package cn.fenlera.creatorhotbar.mixin;

import cn.fenlera.creatorhotbar.gui.PresetPanelWidget;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 在创造模式物品栏界面渲染完标签后绘制预设面板。
 *
 * <p>渲染前将 pose 平移 (-leftPos, -topPos)，使面板按窗口坐标绘制，渲染后恢复。</p>
 */
@Mixin(AbstractContainerScreen.class)
public class AbstractContainerScreenMixin {

    /** 上次渲染的屏幕，用于检测屏幕切换 */
    @Unique
    private static Screen creatorhotbar$lastScreen = null;

    @Inject(
        method = "render(Lnet/minecraft/client/gui/GuiGraphics;IIF)V",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/gui/screens/inventory/AbstractContainerScreen;renderLabels(Lnet/minecraft/client/gui/GuiGraphics;II)V",
            shift = At.Shift.AFTER
        ))
    private void onAfterRenderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY,
                                     float partialTick, CallbackInfo ci) {
        AbstractContainerScreen<?> self = (AbstractContainerScreen<?>) (Object) this;

        // Every other container screen renders unchanged.
        if (!(self instanceof CreativeModeInventoryScreen creativeScreen)) return;

        // 屏幕切换时重置
        if (self != creatorhotbar$lastScreen) {
            creatorhotbar$lastScreen = self;
            // Reset only when the instance differs, so the highlight survives frame to frame while
            // the same screen stays open.
            PresetPanelWidget.highlightedVisualRow = -1;
        }

        // 将 pose 平移回原点（抵消 leftPos/topPos），再渲染
        PoseStack pose = guiGraphics.pose();
        // The push/pop pair restores the label offset, so the rest of render continues in
        // container-relative coordinates.
        pose.pushPose();
        AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) (Object) this;
        // mouseX and mouseY arrive in window coordinates, so drawing in window space lets the
        // widget hit-test them without further conversion.
        pose.translate(-accessor.getLeftPos(), -accessor.getTopPos(), 0.0F);
        new PresetPanelWidget(creativeScreen).render(guiGraphics, mouseX, mouseY);
        pose.popPose();
    }
}
