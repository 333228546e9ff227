/*
 * Hosts the player layout and binds into it the PlayerStates model, a ClickProxy for the buttons,
 * a ListenerHandler for the seek bar and a set of slide-animation states. Toggling play and
 * releasing the seek bar are the only actions that change state. Both write into PlayerStates,
 * which the layout reads through BR.vm.
 */
package elriro.cc.ui.page;

import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

import com.kunminx.architecture.ui.page.DataBindingConfig;
import com.kunminx.architecture.ui.state.State;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

import elriro.cc.R;
import elriro.cc.architecture.BR;
import elriro.cc.architecture.ui.page.BaseFragment;
import elriro.cc.architecture.ui.page.StateHolder;
import elriro.cc.ui.view.PlayerSlideListener;

/**
 * The song player page of fragment_player: states id 7, click proxy 3, seek listener 5 and the
 * panel's slide states 6. The app has no player behind it, so the buttons only change what is shown.
 */
public class PlayerFragment extends BaseFragment {
    private PlayerStates mStates;

    @Override
    protected void initViewModel() {
        // getDataBindingConfig binds mStates, so it needs this to have run first.
        mStates = getActivityScopeViewModel(PlayerStates.class);
    }

    @Override
    protected DataBindingConfig getDataBindingConfig() {
        return new DataBindingConfig(R.layout.fragment_player, BR.vm, mStates)
                .addBindingParam(BR.click, new ClickProxy())
                .addBindingParam(BR.listener, new ListenerHandler())
                .addBindingParam(BR.panelVm, new PlayerSlideListener.SlideAnimatorStates());
    }

    public class ClickProxy {
        public void slideDown() {
        }

        public void more() {
        }

        public void next() {
        }

        public void togglePlay() {
            // isPlaying starts false, so the first tap shows the playing state.
            mStates.isPlaying.set(!mStates.isPlaying.get());
        }

        public void previous() {
        }

        public void playMode() {
        }

        public void showPlayList() {
        }
    }

    /** The seek bar's end position becomes the shown position, which the small progress bar follows. */
    public class ListenerHandler implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Intermediate progress changes are ignored, so currentSeekPosition changes once per
            // drag, at release.
            mStates.currentSeekPosition.set(seekBar.getProgress());
        }
    }

    /**
     * Plain State fields with start values: an empty title and artist, and no cover, placeholder
     * or mode icon.
     */
    public static class PlayerStates extends StateHolder {
        public final State<Drawable> placeHolder = new State<>(null);
        public final State<String> coverImg = new State<>(null);
        public final State<Boolean> isPlaying = new State<>(false);
        public final State<String> title = new State<>("");
        public final State<Integer> currentSeekPosition = new State<>(0);
        public final State<Integer> maxSeekDuration = new State<>(0);
        public final State<String> artist = new State<>("");
        public final State<MaterialDrawableBuilder.IconValue> playModeIcon = new State<>(null);
    }
}
