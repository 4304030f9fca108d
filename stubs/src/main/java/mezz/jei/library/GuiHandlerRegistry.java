// Stand-in for JEI's runtime handler registry: keeps plugins' screen handlers and asks them for the areas to keep clear.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;

public class GuiHandlerRegistry implements IGuiHandlerRegistration {

    private record Entry(Class<?> screenClass, IGuiContainerHandler<?> handler) {
    }

    private final List<Entry> entries = new ArrayList<>();

    @Override
    public <T extends AbstractContainerScreen<?>> void addGuiContainerHandler(Class<? extends T> screenClass, IGuiContainerHandler<T> handler) {
        entries.add(new Entry(screenClass, handler));
    }

    /** The areas from every handler registered for the screen's class or one of its superclasses. */
    public List<Rect2i> getGuiExtraAreas(AbstractContainerScreen<?> screen) {
        List<Rect2i> areas = new ArrayList<>();
        for (Entry entry : entries) {
            if (entry.screenClass().isInstance(screen)) {
                areas.addAll(ask(entry.handler(), screen));
            }
        }
        return areas;
    }

    @SuppressWarnings("unchecked")
    private static <T extends AbstractContainerScreen<?>> List<Rect2i> ask(IGuiContainerHandler<T> handler, AbstractContainerScreen<?> screen) {
        return handler.getGuiExtraAreas((T) screen);
    }
}
