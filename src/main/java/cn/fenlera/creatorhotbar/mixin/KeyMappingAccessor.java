/*
 * Mixin accessor interface; casting a KeyMapping to it reads the private key field directly.
 */
package cn.fenlera.creatorhotbar.mixin;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(KeyMapping.class)
public interface KeyMappingAccessor {
    /** 访问字段 {@code key}，即当前绑定的按键 */
    @Accessor("key")
    InputConstants.Key getCurrentKey();
}
