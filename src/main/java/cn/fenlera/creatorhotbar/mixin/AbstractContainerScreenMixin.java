package cn.fenlera.creatorhotbar.mixin;

import cn.fenlera.creatorhotbar.gui.PresetPanelWidget;

import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_465;
import net.minecraft.class_481;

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
@Mixin(class_465.class)
public class AbstractContainerScreenMixin {

    /** 上次渲染的屏幕，用于检测屏幕切换 */
    @Unique
    private static class_437 creatorhotbar$lastScreen = null;

    /**
     * Runs after the labels are drawn, with the pose already translated by leftPos/topPos, which
     * is why the translation is undone below.
     */
    @Inject(
        method = "render(Lnet/minecraft/client/gui/GuiGraphics;IIF)V",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/gui/screens/inventory/AbstractContainerScreen;renderLabels(Lnet/minecraft/client/gui/GuiGraphics;II)V",
            shift = At.Shift.AFTER
        ))
    private void onAfterRenderLabels(class_332 guiGraphics, int mouseX, int mouseY,
                                     float partialTick, CallbackInfo ci) {
        class_465<?> self = (class_465<?>) (Object) this;

        // Only the creative inventory gets the panel. Other container screens pass through
        // untouched.
        if (!(self instanceof class_481 creativeScreen)) return;

        // 屏幕切换时重置
        if (self != creatorhotbar$lastScreen) {
            creatorhotbar$lastScreen = self;
            PresetPanelWidget.highlightedVisualRow = -1;
        }

        // 将 pose 平移回原点（抵消 leftPos/topPos），再渲染
        class_4587 pose = guiGraphics.method_51448();
        // The push and pop must stay paired. Without the pop, the offset would leak into the
        // rendering that follows.
        pose.method_22903();
        AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) (Object) this;
        // Example: with leftPos=100 and topPos=50, the panel drawn at window position (120,60)
        // lands at (120,60), not (220,110).
        pose.method_46416(-accessor.getLeftPos(), -accessor.getTopPos(), 0.0F);
        new PresetPanelWidget(creativeScreen).render(guiGraphics, mouseX, mouseY);
        pose.method_22909();
    }
}
