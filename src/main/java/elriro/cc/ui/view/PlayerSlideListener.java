/*
 * Holds, in a nested class, one State per animated property of the player panel, each created with
 * a start value.
 */
package elriro.cc.ui.view;

import android.util.Pair;

import com.kunminx.architecture.ui.state.State;

/** The player panel's slide animation; only its states, which fragment_player binds as panelVm. */
public class PlayerSlideListener {

    /** Sizes, positions, alphas and visibilities of the player's views along the panel's slide. */
    public static class SlideAnimatorStates {
        /**
         * A null pair is what CommonBindingAdapter.size treats as no change to the laid-out size.
         */
        public final State<Pair<Integer, Integer>> albumArtSize = new State<>(null);
        public final State<Float> artistTranslationY = new State<>(0f);
        public final State<Float> artistTranslationX = new State<>(0f);
        /**
         * Alphas start at 1f, fully opaque; View alpha runs from 0 to 1.
         */
        public final State<Float> previousAlpha = new State<>(1f);
        public final State<Float> titleTranslationX = new State<>(0f);
        public final State<Float> modeAlpha = new State<>(1f);
        public final State<Float> summaryTranslationY = new State<>(0f);
        public final State<Boolean> modeVisibility = new State<>(true);
        public final State<Boolean> customToolbarVisibility = new State<>(true);
        public final State<Boolean> songProgressNormalVisibility = new State<>(true);
        public final State<Boolean> previousVisibility = new State<>(true);
        public final State<Integer> iconContainerY = new State<>(0);
        public final State<Integer> modeX = new State<>(0);
        /**
         * Opaque white, the same as PlayPauseView's own default icon colour.
         */
        public final State<Integer> playPauseDrawableColor = new State<>(0xFFFFFFFF);
        public final State<Integer> icPlayListX = new State<>(0);
        public final State<Integer> previousX = new State<>(0);
        public final State<Integer> nextX = new State<>(0);
        public final State<Integer> playPauseX = new State<>(0);
        /**
         * 255 is full opacity on the 0 to 255 Paint scale that PlayPauseView.setCircleAlpha takes.
         */
        public final State<Integer> playCircleAlpha = new State<>(255);
    }
}
