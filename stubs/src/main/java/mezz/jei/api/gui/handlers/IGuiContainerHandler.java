// Stand-in for JEI's IGuiContainerHandler: tells JEI about a container screen, such as areas it must keep clear of.
package mezz.jei.api.gui.handlers;

import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;

public interface IGuiContainerHandler<T extends AbstractContainerScreen<?>> {

    /** Screen areas, beyond the container itself, that JEI must not cover. */
    default List<Rect2i> getGuiExtraAreas(T containerScreen) {
        return List.of();
    }
}
