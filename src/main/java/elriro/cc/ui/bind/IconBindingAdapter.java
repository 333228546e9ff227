/*
 * Forwards bound values to icon views: an icon choice to MaterialIconView, and the playing state,
 * circle alpha and icon colour to PlayPauseView, whose setters each redraw the view.
 */
package elriro.cc.ui.bind;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

import elriro.cc.ui.view.PlayPauseView;

/** Binding adapters for the icon views: a material icon, and the play/pause button's state and colours. */
public class IconBindingAdapter {
    public static void setIcon(MaterialIconView view, MaterialDrawableBuilder.IconValue icon) {
        view.setIcon(icon);
    }

    public static void isPlaying(PlayPauseView view, boolean playing) {
        view.setPlaying(playing);
    }

    public static void circleAlpha(PlayPauseView view, int alpha) {
        // Paint alpha, 0 to 255.
        view.setCircleAlpha(alpha);
    }

    public static void drawableColor(PlayPauseView view, int color) {
        view.setDrawableColor(color);
    }
}
