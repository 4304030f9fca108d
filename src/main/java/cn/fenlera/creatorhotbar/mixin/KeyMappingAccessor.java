package cn.fenlera.creatorhotbar.mixin;

import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the bound key, which covers keys the player has rebound.
 */
@Mixin(class_304.class)
public interface KeyMappingAccessor {
    /** 访问字段 {@code key}，即当前绑定的按键 */
    @Accessor("key")
    class_3675.class_306 getCurrentKey();
}
