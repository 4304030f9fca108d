/*
 * Runs before vanilla's scroll handling. When a player exists, it passes the vertical amount to
 * ClientEventHandler.onScroll and cancels vanilla only when that call reports the event consumed.
 * The horizontal amount is never passed on.
 */
package cn.fenlera.creatorhotbar.mixin;

import cn.fenlera.creatorhotbar.CreatorHotbar;
import cn.fenlera.creatorhotbar.event.ClientEventHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 阻止 Minecraft 内置的滚轮处理。
 * <p>
 * 本 Mixin 注入到 {@code onScroll} 的头部，
 * 当 {@link ClientEventHandler#onScroll} 返回 false（事件已被本 Mod 消费）时，
 * 取消后续的原版滚轮逻辑。
 *
 * @see ClientEventHandler#onScroll(Minecraft, double)
 */
@Mixin(MouseHandler.class)
public class MouseHandlerMixin {

    @Inject(method = "onScroll", at = @At("HEAD"), cancellable = true)
    private void onOnScroll(long window, double horizontal, double vertical, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        // With no player loaded, scrolling always goes to vanilla.
        if (mc.player == null) return;
        // onScroll returns false to mean it consumed the event, hence the negation.
        boolean handled = !ClientEventHandler.onScroll(mc, vertical);
        if (handled) {
            CreatorHotbar.LOGGER.debug("Scroll consumed by CreatorHotbar");
            ci.cancel();
        }
    }
}
