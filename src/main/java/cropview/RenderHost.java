/*
 * Declares what a rendering host provides: start and stop, redraw requests, a content-pane Layer,
 * and touch filters.
 */
package cropview;

import texture.Renderer;

public interface RenderHost {

    void start();

    void addTouchFilter(TouchFilter filter);

    void stop();

    void invalidate();

    void requestRender();

    void setContentPane(Layer layer);

    interface TouchFilter {
        boolean filter(Renderer renderer, boolean consumed);
    }
}
