package unnamed;

/** Paints over an area: a component's background, a form's glass pane or a spinner's overlay. */
public interface ResultCallback {

    /**
     * Paints the area
     *
     * @param g    the graphics to paint with
     * @param rect the area, in the coordinates of g
     */
    void paint(Request g, Response rect);
}
