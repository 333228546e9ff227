/*
 * Checks the data-binding layouts of the player fragment and the library row. Values written into
 * PlayerStates and into the binding's panel view model must appear in the bound views after the
 * main looper idles. Taps on the play button must reach the click handler and flip isPlaying, with
 * a second tap right after the first ignored.
 */
package elriro.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import elriro.cc.data.bean.LibraryInfo;
import elriro.cc.databinding.AdapterLibraryBinding;
import elriro.cc.databinding.FragmentPlayerBinding;
import elriro.cc.ui.page.PlayerFragment;

@RunWith(RobolectricTestRunner.class)
public class PlayerBindingTest {
    @Test
    public void playerViewsFollowTheirStatesAndTapsReachTheClickProxy() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlayerFragment fragment = new PlayerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The states come from the activity's provider, and the test expects the fragment's
        // binding to follow this same instance.
        PlayerFragment.PlayerStates states = new ViewModelProvider(activity).get(PlayerFragment.PlayerStates.class);
        FragmentPlayerBinding binding = DataBindingUtil.getBinding(fragment.requireView());
        states.title.set("Song");
        // One value of currentSeekPosition is expected to move both the bottom seek bar and
        // songProgressNormal.
        states.maxSeekDuration.set(240000);
        states.currentSeekPosition.set(1000);
        binding.getPanelVm().summaryTranslationY.set(30f);
        // Observable changes are applied to the views on the main looper, so the test idles before
        // reading them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Song", binding.title.getText().toString());
        assertEquals(240000, binding.seekBottom.getMax());
        assertEquals(1000, binding.seekBottom.getProgress());
        assertEquals(1000, binding.songProgressNormal.getProgress());
        assertEquals(30f, binding.summary.getTranslationY(), 0f);
        assertFalse(binding.playPause.isPlaying());

        binding.playPause.performClick();
        binding.playPause.performClick(); // too soon after the first: dropped
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(states.isPlaying.get());
        assertTrue(binding.playPause.isPlaying());
        // Moving the main looper clock on by one second is enough for the third tap to be taken
        // again, and it pauses playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        binding.playPause.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(binding.playPause.isPlaying());
    }

    @Test
    public void libraryRowShowsItsInfo() {
        AdapterLibraryBinding row = AdapterLibraryBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        row.setInfo(new LibraryInfo("Glide", "Image loading"));
        // executePendingBindings applies setInfo at once, so no looper idle is needed.
        row.executePendingBindings();
        assertEquals("Glide", row.tvTitle.getText().toString());
        assertEquals("Image loading", row.tvSummary.getText().toString());
    }
}
