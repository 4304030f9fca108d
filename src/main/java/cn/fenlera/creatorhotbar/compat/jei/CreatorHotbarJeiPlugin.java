/*
 * Tells JEI which parts of the creative inventory screen the hotbar panel covers, so JEI keeps its
 * own widgets out of them. The areas are built fresh on each call from PanelLayout.compute and the
 * local panel offsets. When there is no player or the UI is hidden, an empty list is returned and
 * JEI is left free to use the whole screen.
 */
package cn.fenlera.creatorhotbar.compat.jei;

import cn.fenlera.creatorhotbar.gui.PanelLayout;
import cn.fenlera.creatorhotbar.preset.LocalSettings;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.registration.IGuiHandlerRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.resources.ResourceLocation;

@JeiPlugin
public class CreatorHotbarJeiPlugin implements IModPlugin {

    /**
     * A fixed id that JEI uses to tell this plugin apart from others.
     */
    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("creatorhotbar", "jei_plugin");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        registration.addGuiContainerHandler(CreativeModeInventoryScreen.class, new IGuiContainerHandler<CreativeModeInventoryScreen>() {
            @Override
            public List<Rect2i> getGuiExtraAreas(CreativeModeInventoryScreen screen) {
                LocalPlayer player = Minecraft.getInstance().player;
                // An empty list means JEI keeps out of no areas at all.
                if (player == null) return List.of();

                if (!LocalSettings.getInstance().showUI) {
                    return List.of();
                }

                // The stored offsets are passed in so that a panel the user has moved is reported
                // at its moved position.
                PanelLayout layout = PanelLayout.compute(screen, LocalSettings.getInstance().panelOffsetX, LocalSettings.getInstance().panelOffsetY);
                List<Rect2i> ret = new ArrayList<>();

                // Panel area, extended 18 pixels in height
                ret.add(new Rect2i(
                        layout.panelLeft(),
                        layout.panelTop(),
                        layout.panelWidth(),
                        layout.panelHeight() + 18
                ));

                // A second fixed strip, 36 wide and 180 tall, starting at tabStartX and one pixel
                // above the panel top.
                ret.add(new Rect2i(
                        layout.tabStartX(),
                        layout.panelTop() - 1,
                        36,
                        180
                ));
                return ret;
            }
        });
    }
}
