// Stand-in for Minecraft's AbstractContainerEventHandler: holds the focused child and the dragging flag.
package net.minecraft.client.gui.components.events;

public abstract class AbstractContainerEventHandler implements ContainerEventHandler {
    private GuiEventListener focused;
    private boolean dragging;

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    public GuiEventListener getFocused() {
        return focused;
    }

    /** Unfocuses the old child (unless it is the same one) and focuses the new one. */
    @Override
    public void setFocused(GuiEventListener listener) {
        if (focused != null && focused != listener) {
            focused.setFocused(false);
        }
        focused = listener;
        if (listener != null) {
            listener.setFocused(true);
        }
    }

    /** Losing focus passes down: the focused child loses it too. */
    @Override
    public void setFocused(boolean focused) {
        if (!focused) {
            setFocused((GuiEventListener) null);
        }
    }

    @Override
    public boolean isFocused() {
        return focused != null;
    }
}
