/*
 * Binds the song-playback layout to two state holders, a PlayerStates (vm) and a
 * SlideAnimatorStates (panelVm), plus a seek-bar listener and a click proxy. Each State read from
 * vm or panelVm is registered under a slot number from 0 to 26. When a State reports a
 * whole-object (BR._all) change, onFieldChange sets the bit for that slot in mDirtyFlags and
 * requests a rebind. executeBindings then re-reads, re-registers and re-applies only the views
 * behind the set bits. Bits 27–30 mark a replaced variable, and bit 31 marks a full invalidation
 * that reaches every branch. Clicks on seven views are routed by source id through
 * _internalCallbackOnClick to whatever ClickProxy is current when the click happens.
 */
package elriro.cc.databinding;

import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.kunminx.architecture.ui.state.State;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

import elriro.cc.architecture.BR;
import elriro.cc.generated.callback.OnClickListener;
import elriro.cc.ui.bind.CommonBindingAdapter;
import elriro.cc.ui.bind.IconBindingAdapter;
import elriro.cc.ui.page.PlayerFragment;
import elriro.cc.ui.view.PlayerSlideListener;

// 歌曲播放页面
public class FragmentPlayerBindingImpl extends FragmentPlayerBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both are null, so mapBindings has no include layouts or id-only views to resolve, and
        // all 16 entries of the bindings array come from the layout's binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // listeners
    private final android.view.View.OnClickListener mCallback15;
    /**
     * Each listener below wraps this binding with a fixed source id. This one uses id 6: the mode
     * view calls playMode, and mCallback15 (id 5) serves the previous button.
     */
    private final android.view.View.OnClickListener mCallback16;
    /**
     * Source id 3: the next view, routed to ClickProxy.next.
     */
    private final android.view.View.OnClickListener mCallback13;
    /**
     * Source id 4: the playPause view. It is attached through the debouncing adapter rather than
     * plain setOnClickListener, then routed to togglePlay.
     */
    private final android.view.View.OnClickListener mCallback14;
    /**
     * Source id 1: btnClose, routed to ClickProxy.slideDown.
     */
    private final android.view.View.OnClickListener mCallback11;
    /**
     * Source id 2: popupMenu, routed to ClickProxy.more.
     */
    private final android.view.View.OnClickListener mCallback12;
    /**
     * Source id 7: icPlayList, routed to ClickProxy.showPlayList.
     */
    private final android.view.View.OnClickListener mCallback17;

    /**
     * mapBindings walks the root view and fills a 16-slot array (indices 0–15) with the tagged
     * views; the private constructor then casts those slots into the typed fields.
     */
    public FragmentPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 27 is the number of observable slots, matching the localFieldId cases 0–26 in
        // onFieldChange. Each cast picks a view out of the mapped array by index, for example
        // index 15 is the SeekBar and index 0 the CoordinatorLayout, so the order must agree with
        // the layout's tags.
        super(bindingComponent, root, 27
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (net.steamcrafted.materialiconlib.MaterialIconView) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (net.steamcrafted.materialiconlib.MaterialIconView) bindings[14]
            , (android.widget.RelativeLayout) bindings[9]
            , (net.steamcrafted.materialiconlib.MaterialIconView) bindings[13]
            , (net.steamcrafted.materialiconlib.MaterialIconView) bindings[10]
            , (elriro.cc.ui.view.PlayPauseView) bindings[11]
            , (net.steamcrafted.materialiconlib.MaterialIconView) bindings[4]
            , (net.steamcrafted.materialiconlib.MaterialIconView) bindings[12]
            , (android.widget.SeekBar) bindings[15]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            );
        // Clears the tags that mapBindings used to locate each view, now that the views are held
        // in typed fields.
        this.albumArt.setTag(null);
        this.artist.setTag(null);
        this.btnClose.setTag(null);
        this.customToolbar.setTag(null);
        this.icPlayList.setTag(null);
        this.iconContainer.setTag(null);
        this.mode.setTag(null);
        this.next.setTag(null);
        this.playPause.setTag(null);
        this.popupMenu.setTag(null);
        this.previous.setTag(null);
        this.seekBottom.setTag(null);
        this.songProgressNormal.setTag(null);
        this.summary.setTag(null);
        this.title.setTag(null);
        this.topContainer.setTag(null);
        // Registers this binding on the root view so the root can be mapped back to its binding.
        setRootTag(root);
        // listeners
        mCallback15 = new OnClickListener(this, 5);
        // Each wrapper carries a fixed source id from 1 to 7 and calls back into
        // _internalCallbackOnClick on this binding. These ids must match the case labels there, or
        // a click reaches the wrong ClickProxy method.
        mCallback16 = new OnClickListener(this, 6);
        mCallback13 = new OnClickListener(this, 3);
        mCallback14 = new OnClickListener(this, 4);
        mCallback11 = new OnClickListener(this, 1);
        mCallback12 = new OnClickListener(this, 2);
        mCallback17 = new OnClickListener(this, 7);
        // Runs last, after every view field and callback is assigned, so the first pass finds them
        // all set. It replaces the all-ones initial flags with bit 31 alone. Every mask in
        // executeBindings contains bit 31, so the first pass still reads every State and attaches
        // every listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than |= is enough: bit 31 already reaches every branch, so any
                // per-slot bits it overwrites would have been redundant.
                mDirtyFlags = 0x80000000L;
        }
        // Schedules a pass instead of binding immediately, so several invalidations in a row
        // collapse into one executeBindings run.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, whether from a State change, a setter or invalidateAll, means
        // executeBindings has not yet consumed it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a generic variable assignment by its BR id to the typed setter. A cast failure here
     * means the caller passed the wrong type for that id.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((elriro.cc.ui.page.PlayerFragment.PlayerStates) variable);
        }
        else if (BR.listener == variableId) {
            setListener((elriro.cc.ui.page.PlayerFragment.ListenerHandler) variable);
        }
        else if (BR.click == variableId) {
            setClick((elriro.cc.ui.page.PlayerFragment.ClickProxy) variable);
        }
        else if (BR.panelVm == variableId) {
            setPanelVm((elriro.cc.ui.view.PlayerSlideListener.SlideAnimatorStates) variable);
        }
        else {
            // An id this layout does not declare returns false, so the caller can tell the
            // variable was not used instead of silently losing it.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 27 (0x8000000). Every vm read block tests 0x88000000 plus its own bit, so the next
     * pass re-reads and re-registers all eight vm States from the new object. A null vm leaves
     * every vm local at null, zero or false, and those values are pushed to the title, artist,
     * cover image, play state, mode icon and both progress bars.
     */
    public void setVm(@Nullable elriro.cc.ui.page.PlayerFragment.PlayerStates Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // The flag is set under the same monitor that executeBindings uses to snapshot and
            // clear mDirtyFlags. Otherwise an unlocked |= could land between that read and clear
            // and be lost.
            mDirtyFlags |= 0x8000000L;
        }
        // notifyPropertyChanged informs observers of this binding's own vm property; requestRebind
        // then queues the view update.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    /**
     * Sets bit 28 (0x10000000). Only the 0x90000000 block tests it, and that block attaches the
     * listener to seekBottom as its seek-bar change listener; no State is read for it.
     */
    public void setListener(@Nullable elriro.cc.ui.page.PlayerFragment.ListenerHandler Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x10000000L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    /**
     * Sets bit 29 (0x20000000). No mask in executeBindings contains this bit, so the pass changes
     * no view. The click handlers read mClick at click time, so the new proxy takes effect from
     * the next click.
     */
    public void setClick(@Nullable elriro.cc.ui.page.PlayerFragment.ClickProxy Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x20000000L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }
    /**
     * Sets bit 30 (0x40000000). Every one of the 19 panelVm read blocks tests 0xc0000000 plus its
     * own bit, so a new or null panelVm re-reads and re-registers all of its States. With a null
     * panelVm, each positional value falls back to 0 and each boolean to false.
     */
    public void setPanelVm(@Nullable elriro.cc.ui.view.PlayerSlideListener.SlideAnimatorStates PanelVm) {
        this.mPanelVm = PanelVm;
        synchronized(this) {
            mDirtyFlags |= 0x40000000L;
        }
        notifyPropertyChanged(BR.panelVm);
        super.requestRebind();
    }

    /**
     * Dispatches on the slot number that executeBindings passed to updateRegistration. Each cast
     * relies on that slot always being registered with a State of the listed type. Slot n sets bit
     * 1<<n: for example, slot 12 sets 0x1000.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePanelVmAlbumArtSize((State<android.util.Pair<java.lang.Integer,java.lang.Integer>>) object, fieldId);
            case 1 :
                return onChangePanelVmArtistTranslationY((State<java.lang.Float>) object, fieldId);
            case 2 :
                return onChangeVmPlaceHolder((State<android.graphics.drawable.Drawable>) object, fieldId);
            case 3 :
                return onChangeVmIsPlaying((State<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangePanelVmModeVisibility((State<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangePanelVmPreviousAlpha((State<java.lang.Float>) object, fieldId);
            case 6 :
                return onChangeVmTitle((State<java.lang.String>) object, fieldId);
            case 7 :
                return onChangePanelVmArtistTranslationX((State<java.lang.Float>) object, fieldId);
            case 8 :
                return onChangePanelVmIconContainerY((State<java.lang.Integer>) object, fieldId);
            case 9 :
                return onChangePanelVmModeX((State<java.lang.Integer>) object, fieldId);
            case 10 :
                return onChangePanelVmPlayPauseDrawableColor((State<java.lang.Integer>) object, fieldId);
            case 11 :
                return onChangePanelVmIcPlayListX((State<java.lang.Integer>) object, fieldId);
            case 12 :
                return onChangeVmCurrentSeekPosition((State<java.lang.Integer>) object, fieldId);
            case 13 :
                return onChangeVmCoverImg((State<java.lang.String>) object, fieldId);
            case 14 :
                return onChangePanelVmCustomToolbarVisibility((State<java.lang.Boolean>) object, fieldId);
            case 15 :
                return onChangeVmMaxSeekDuration((State<java.lang.Integer>) object, fieldId);
            case 16 :
                return onChangePanelVmPreviousX((State<java.lang.Integer>) object, fieldId);
            case 17 :
                return onChangeVmArtist((State<java.lang.String>) object, fieldId);
            case 18 :
                return onChangeVmPlayModeIcon((State<net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue>) object, fieldId);
            case 19 :
                return onChangePanelVmTitleTranslationX((State<java.lang.Float>) object, fieldId);
            case 20 :
                return onChangePanelVmModeAlpha((State<java.lang.Float>) object, fieldId);
            case 21 :
                return onChangePanelVmNextX((State<java.lang.Integer>) object, fieldId);
            case 22 :
                return onChangePanelVmPlayPauseX((State<java.lang.Integer>) object, fieldId);
            case 23 :
                return onChangePanelVmPlayCircleAlpha((State<java.lang.Integer>) object, fieldId);
            case 24 :
                return onChangePanelVmSummaryTranslationY((State<java.lang.Float>) object, fieldId);
            case 25 :
                return onChangePanelVmSongProgressNormalVisibility((State<java.lang.Boolean>) object, fieldId);
            case 26 :
                return onChangePanelVmPreviousVisibility((State<java.lang.Boolean>) object, fieldId);
        }
        // A slot outside 0–26 returns false, telling the caller that nothing was marked and no
        // rebind is needed.
        return false;
    }
    /**
     * Slot 0 sets bit 0 (0x1), which drives the 0xc0000001 size update on albumArt. Only a BR._all
     * notification marks the bit; any other field id returns false and the view is left alone.
     */
    private boolean onChangePanelVmAlbumArtSize(State<android.util.Pair<java.lang.Integer,java.lang.Integer>> PanelVmAlbumArtSize, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 sets bit 1 (0x2), which drives translationY on the artist view through the 0xc0000002
     * block.
     */
    private boolean onChangePanelVmArtistTranslationY(State<java.lang.Float> PanelVmArtistTranslationY, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 sets bit 2 (0x4). The shared 0x88002004 block then re-reads both placeHolder and
     * coverImg and reloads albumArt.
     */
    private boolean onChangeVmPlaceHolder(State<android.graphics.drawable.Drawable> VmPlaceHolder, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 sets bit 3 (0x8), which drives the isPlaying state of playPause through the
     * 0x88000008 block.
     */
    private boolean onChangeVmIsPlaying(State<java.lang.Boolean> VmIsPlaying, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 sets bit 4 (0x10), which drives the visible adapter on the mode view.
     */
    private boolean onChangePanelVmModeVisibility(State<java.lang.Boolean> PanelVmModeVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 sets bit 5 (0x20), which drives the alpha of the previous view.
     */
    private boolean onChangePanelVmPreviousAlpha(State<java.lang.Float> PanelVmPreviousAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 sets bit 6 (0x40), which drives the title text through the 0x88000040 block.
     */
    private boolean onChangeVmTitle(State<java.lang.String> VmTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 sets bit 7 (0x80), which drives translationX on the artist view.
     */
    private boolean onChangePanelVmArtistTranslationX(State<java.lang.Float> PanelVmArtistTranslationX, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 sets bit 8 (0x100), which drives the y position of iconContainer.
     */
    private boolean onChangePanelVmIconContainerY(State<java.lang.Integer> PanelVmIconContainerY, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 sets bit 9 (0x200), which drives the x position of the mode view.
     */
    private boolean onChangePanelVmModeX(State<java.lang.Integer> PanelVmModeX, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10 sets bit 10 (0x400), which drives the drawable color of playPause.
     */
    private boolean onChangePanelVmPlayPauseDrawableColor(State<java.lang.Integer> PanelVmPlayPauseDrawableColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11 sets bit 11 (0x800), which drives the x position of icPlayList.
     */
    private boolean onChangePanelVmIcPlayListX(State<java.lang.Integer> PanelVmIcPlayListX, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12 sets bit 12 (0x1000). The 0x88001000 block then sets the same progress on both
     * seekBottom and songProgressNormal.
     */
    private boolean onChangeVmCurrentSeekPosition(State<java.lang.Integer> VmCurrentSeekPosition, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13 sets bit 13 (0x2000). Like slot 2, it goes through the shared 0x88002004 block, so
     * both image inputs are re-read.
     */
    private boolean onChangeVmCoverImg(State<java.lang.String> VmCoverImg, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14 sets bit 14 (0x4000), which drives the invisible adapter on customToolbar.
     */
    private boolean onChangePanelVmCustomToolbarVisibility(State<java.lang.Boolean> PanelVmCustomToolbarVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 15 sets bit 15 (0x8000), which updates the max of both progress views from one value.
     */
    private boolean onChangeVmMaxSeekDuration(State<java.lang.Integer> VmMaxSeekDuration, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 16 sets bit 16 (0x10000), which drives the x position of the previous view.
     */
    private boolean onChangePanelVmPreviousX(State<java.lang.Integer> PanelVmPreviousX, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 17 sets bit 17 (0x20000), which drives the artist text through the 0x88020000 block.
     */
    private boolean onChangeVmArtist(State<java.lang.String> VmArtist, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 18 sets bit 18 (0x40000), which drives the icon of the mode view.
     */
    private boolean onChangeVmPlayModeIcon(State<net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue> VmPlayModeIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 19 sets bit 19 (0x80000), which drives translationX on the title view.
     */
    private boolean onChangePanelVmTitleTranslationX(State<java.lang.Float> PanelVmTitleTranslationX, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 20 sets bit 20 (0x100000), which drives the alpha of the mode view.
     */
    private boolean onChangePanelVmModeAlpha(State<java.lang.Float> PanelVmModeAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 21 sets bit 21 (0x200000), which drives the x position of the next view.
     */
    private boolean onChangePanelVmNextX(State<java.lang.Integer> PanelVmNextX, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 22 sets bit 22 (0x400000), which drives the x position of playPause.
     */
    private boolean onChangePanelVmPlayPauseX(State<java.lang.Integer> PanelVmPlayPauseX, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 23 sets bit 23 (0x800000), which drives circleAlpha on playPause as an int.
     */
    private boolean onChangePanelVmPlayCircleAlpha(State<java.lang.Integer> PanelVmPlayCircleAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 24 sets bit 24 (0x1000000), which drives translationY on the summary view.
     */
    private boolean onChangePanelVmSummaryTranslationY(State<java.lang.Float> PanelVmSummaryTranslationY, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 25 sets bit 25 (0x2000000), which drives the invisible adapter on songProgressNormal.
     */
    private boolean onChangePanelVmSongProgressNormalVisibility(State<java.lang.Boolean> PanelVmSongProgressNormalVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 26 sets bit 26 (0x4000000), which drives the visible adapter on the previous view.
     */
    private boolean onChangePanelVmPreviousVisibility(State<java.lang.Boolean> PanelVmPreviousVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes a snapshot of the dirty bits. For each State whose own bit, variable bit or bit 31 is
     * set, it reads, re-registers and unboxes the value, then applies it under the same mask. For
     * example, a BR._all on panelVm.modeX sets 0x200, which misses the vm gate 0x8806b04c, hits
     * the panelVm gate 0xc7f94fb3 and block 0xc0000200, and only CommonBindingAdapter.x on mode
     * runs.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and clear happen together under the lock. A State change that arrives
            // during this pass then sets fresh bits for a later pass instead of being wiped by the
            // clear.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable field is read once into a local, so a setter running mid-pass cannot make
        // one pass mix values from two different objects.
        PlayerFragment.PlayerStates vm = mVm;
        PlayerFragment.ListenerHandler listener = mListener;
        PlayerSlideListener.SlideAnimatorStates panelVm = mPanelVm;

        // Locals start at null, 0 or false. Each apply step below tests the same mask as the block
        // that fills its locals, so a default reaches a view only when that block ran and found a
        // null variable, State or value.
        State<Drawable> vmPlaceHolder = null;
        Drawable vmPlaceHolderGet = null;
        State<String> vmCoverImg = null;
        String vmCoverImgGet = null;
        State<Boolean> vmIsPlaying = null;
        Boolean vmIsPlayingGet = null;
        boolean vmIsPlayingValue = false;
        State<String> vmTitle = null;
        String vmTitleGet = null;
        State<Integer> vmCurrentSeekPosition = null;
        Integer vmCurrentSeekPositionGet = null;
        int vmCurrentSeekPositionValue = 0;
        State<Integer> vmMaxSeekDuration = null;
        Integer vmMaxSeekDurationGet = null;
        int vmMaxSeekDurationValue = 0;
        State<String> vmArtist = null;
        String vmArtistGet = null;
        State<MaterialDrawableBuilder.IconValue> vmPlayModeIcon = null;
        MaterialDrawableBuilder.IconValue vmPlayModeIconGet = null;

        State<Pair<Integer, Integer>> panelVmAlbumArtSize = null;
        Pair<Integer, Integer> panelVmAlbumArtSizeGet = null;
        State<Float> panelVmArtistTranslationY = null;
        Float panelVmArtistTranslationYGet = null;
        float panelVmArtistTranslationYValue = 0.0F;
        State<Boolean> panelVmModeVisibility = null;
        Boolean panelVmModeVisibilityGet = null;
        boolean panelVmModeVisibilityValue = false;
        State<Float> panelVmPreviousAlpha = null;
        Float panelVmPreviousAlphaGet = null;
        float panelVmPreviousAlphaValue = 0.0F;
        State<Float> panelVmArtistTranslationX = null;
        Float panelVmArtistTranslationXGet = null;
        float panelVmArtistTranslationXValue = 0.0F;
        State<Integer> panelVmIconContainerY = null;
        Integer panelVmIconContainerYGet = null;
        int panelVmIconContainerYValue = 0;
        State<Integer> panelVmModeX = null;
        Integer panelVmModeXGet = null;
        int panelVmModeXValue = 0;
        State<Integer> panelVmPlayPauseDrawableColor = null;
        Integer panelVmPlayPauseDrawableColorGet = null;
        int panelVmPlayPauseDrawableColorValue = 0;
        State<Integer> panelVmIcPlayListX = null;
        Integer panelVmIcPlayListXGet = null;
        int panelVmIcPlayListXValue = 0;
        State<Boolean> panelVmCustomToolbarVisibility = null;
        Boolean panelVmCustomToolbarVisibilityGet = null;
        boolean panelVmCustomToolbarVisibilityValue = false;
        State<Integer> panelVmPreviousX = null;
        Integer panelVmPreviousXGet = null;
        int panelVmPreviousXValue = 0;
        State<Float> panelVmTitleTranslationX = null;
        Float panelVmTitleTranslationXGet = null;
        float panelVmTitleTranslationXValue = 0.0F;
        State<Float> panelVmModeAlpha = null;
        Float panelVmModeAlphaGet = null;
        float panelVmModeAlphaValue = 0.0F;
        State<Integer> panelVmNextX = null;
        Integer panelVmNextXGet = null;
        int panelVmNextXValue = 0;
        State<Integer> panelVmPlayPauseX = null;
        Integer panelVmPlayPauseXGet = null;
        int panelVmPlayPauseXValue = 0;
        State<Integer> panelVmPlayCircleAlpha = null;
        Integer panelVmPlayCircleAlphaGet = null;
        int panelVmPlayCircleAlphaValue = 0;
        State<Float> panelVmSummaryTranslationY = null;
        Float panelVmSummaryTranslationYGet = null;
        float panelVmSummaryTranslationYValue = 0.0F;
        State<Boolean> panelVmSongProgressNormalVisibility = null;
        Boolean panelVmSongProgressNormalVisibilityGet = null;
        boolean panelVmSongProgressNormalVisibilityValue = false;
        State<Boolean> panelVmPreviousVisibility = null;
        Boolean panelVmPreviousVisibilityGet = null;
        boolean panelVmPreviousVisibilityValue = false;

        // This mask is the union of the vm slot bits 2, 3, 6, 12, 13, 15, 17 and 18 with bits 27
        // and 31. When none of them is set, every vm read is skipped.
        if ((dirtyFlags & 0x8806b04cL) != 0) {
                // placeHolder and coverImg are read together because imageUrl takes both. If only
                // one were re-read, the other would stay at its null default in this pass.
                if ((dirtyFlags & 0x88002004L) != 0) {
                        if (vm != null) {
                            // read vm.placeHolder
                            vmPlaceHolder = vm.placeHolder;
                            // read vm.coverImg
                            vmCoverImg = vm.coverImg;
                        }
                        // Registration runs each time this block runs, whether or not vm was null.
                        // This keeps slots 2 and 13 attached to the States of the current vm.
                        updateRegistration(2, vmPlaceHolder);
                        updateRegistration(13, vmCoverImg);

                        if (vmPlaceHolder != null) {
                            // read vm.placeHolder.get()
                            vmPlaceHolderGet = vmPlaceHolder.get();
                        }
                        if (vmCoverImg != null) {
                            // read vm.coverImg.get()
                            vmCoverImgGet = vmCoverImg.get();
                        }
                }
                // A null vm, State or value becomes false after safeUnbox, so playPause is shown
                // as not playing.
                if ((dirtyFlags & 0x88000008L) != 0) {
                        if (vm != null) {
                            // read vm.isPlaying
                            vmIsPlaying = vm.isPlaying;
                        }
                        updateRegistration(3, vmIsPlaying);

                        if (vmIsPlaying != null) {
                            // read vm.isPlaying.get()
                            vmIsPlayingGet = vmIsPlaying.get();
                        }
                    // read safeUnbox(vm.isPlaying.get())
                    vmIsPlayingValue = ViewDataBinding.safeUnbox(vmIsPlayingGet);
                }
                // Title text is passed through as a possibly null String with no unboxing.
                if ((dirtyFlags & 0x88000040L) != 0) {
                        if (vm != null) {
                            // read vm.title
                            vmTitle = vm.title;
                        }
                        updateRegistration(6, vmTitle);

                        if (vmTitle != null) {
                            // read vm.title.get()
                            vmTitleGet = vmTitle.get();
                        }
                }
                // The position is unboxed to int, with null becoming 0, and feeds both progress
                // views below.
                if ((dirtyFlags & 0x88001000L) != 0) {
                        if (vm != null) {
                            // read vm.currentSeekPosition
                            vmCurrentSeekPosition = vm.currentSeekPosition;
                        }
                        updateRegistration(12, vmCurrentSeekPosition);

                        if (vmCurrentSeekPosition != null) {
                            // read vm.currentSeekPosition.get()
                            vmCurrentSeekPositionGet = vmCurrentSeekPosition.get();
                        }
                    // read safeUnbox(vm.currentSeekPosition.get())
                    vmCurrentSeekPositionValue = ViewDataBinding.safeUnbox(vmCurrentSeekPositionGet);
                }
                // The duration is unboxed to int, with null becoming 0, and is used as the max of
                // both progress views.
                if ((dirtyFlags & 0x88008000L) != 0) {
                        if (vm != null) {
                            // read vm.maxSeekDuration
                            vmMaxSeekDuration = vm.maxSeekDuration;
                        }
                        updateRegistration(15, vmMaxSeekDuration);

                        if (vmMaxSeekDuration != null) {
                            // read vm.maxSeekDuration.get()
                            vmMaxSeekDurationGet = vmMaxSeekDuration.get();
                        }
                    // read safeUnbox(vm.maxSeekDuration.get())
                    vmMaxSeekDurationValue = ViewDataBinding.safeUnbox(vmMaxSeekDurationGet);
                }
                // Artist text, like the title, stays a nullable String.
                if ((dirtyFlags & 0x88020000L) != 0) {
                        if (vm != null) {
                            // read vm.artist
                            vmArtist = vm.artist;
                        }
                        updateRegistration(17, vmArtist);

                        if (vmArtist != null) {
                            // read vm.artist.get()
                            vmArtistGet = vmArtist.get();
                        }
                }
                // The play-mode icon value is passed to IconBindingAdapter.setIcon as read,
                // including null.
                if ((dirtyFlags & 0x88040000L) != 0) {
                        if (vm != null) {
                            // read vm.playModeIcon
                            vmPlayModeIcon = vm.playModeIcon;
                        }
                        updateRegistration(18, vmPlayModeIcon);

                        if (vmPlayModeIcon != null) {
                            // read vm.playModeIcon.get()
                            vmPlayModeIconGet = vmPlayModeIcon.get();
                        }
                }
        }
        // This mask is the union of the 19 panelVm slot bits with bits 30 and 31. It gates every
        // layout and animation value that comes from panelVm.
        if ((dirtyFlags & 0xc7f94fb3L) != 0) {
                // The album-art size is a Pair of Integers and is handed over unboxed, so a
                // missing panelVm or State passes null to the size adapter.
                if ((dirtyFlags & 0xc0000001L) != 0) {
                        if (panelVm != null) {
                            // read panelVm.albumArtSize
                            panelVmAlbumArtSize = panelVm.albumArtSize;
                        }
                        updateRegistration(0, panelVmAlbumArtSize);

                        if (panelVmAlbumArtSize != null) {
                            // read panelVm.albumArtSize.get()
                            panelVmAlbumArtSizeGet = panelVmAlbumArtSize.get();
                        }
                }
                if ((dirtyFlags & 0xc0000002L) != 0) {
                        if (panelVm != null) {
                            // read panelVm.artistTranslationY
                            panelVmArtistTranslationY = panelVm.artistTranslationY;
                        }
                        updateRegistration(1, panelVmArtistTranslationY);

                        if (panelVmArtistTranslationY != null) {
                            // read panelVm.artistTranslationY.get()
                            panelVmArtistTranslationYGet = panelVmArtistTranslationY.get();
                        }
                    // safeUnbox turns a null Float into 0.0f, so a missing panelVm or State moves
                    // the artist back to translationY 0.
                    panelVmArtistTranslationYValue = ViewDataBinding.safeUnbox(panelVmArtistTranslationYGet);
                }
                if ((dirtyFlags & 0xc0000010L) != 0) {
                        if (panelVm != null) {
                            // read panelVm.modeVisibility
                            panelVmModeVisibility = panelVm.modeVisibility;
                        }
                        updateRegistration(4, panelVmModeVisibility);

                        if (panelVmModeVisibility != null) {
                            // read panelVm.modeVisibility.get()
                            panelVmModeVisibilityGet = panelVmModeVisibility.get();
                        }
                    // A null visibility flag unboxes to false before it reaches the visible
                    // adapter on mode.
                    panelVmModeVisibilityValue = ViewDataBinding.safeUnbox(panelVmModeVisibilityGet);
                }
                if ((dirtyFlags & 0xc0000020L) != 0) {
                        if (panelVm != null) {
                            // read panelVm.previousAlpha
                            panelVmPreviousAlpha = panelVm.previousAlpha;
                        }
                        updateRegistration(5, panelVmPreviousAlpha);

                        if (panelVmPreviousAlpha != null) {
                            // read panelVm.previousAlpha.get()
                            panelVmPreviousAlphaGet = panelVmPreviousAlpha.get();
                        }
                    panelVmPreviousAlphaValue = ViewDataBinding.safeUnbox(panelVmPreviousAlphaGet);
                }
                if ((dirtyFlags & 0xc0000080L) != 0) {
                        if (panelVm != null) {
                            // read panelVm.artistTranslationX
                            panelVmArtistTranslationX = panelVm.artistTranslationX;
                        }
                        updateRegistration(7, panelVmArtistTranslationX);

                        if (panelVmArtistTranslationX != null) {
                            // read panelVm.artistTranslationX.get()
                            panelVmArtistTranslationXGet = panelVmArtistTranslationX.get();
                        }
                    panelVmArtistTranslationXValue = ViewDataBinding.safeUnbox(panelVmArtistTranslationXGet);
                }
                if ((dirtyFlags & 0xc0000100L) != 0) {
                        if (panelVm != null) {
                            // read panelVm.iconContainerY
                            panelVmIconContainerY = panelVm.iconContainerY;
                        }
                        updateRegistration(8, panelVmIconContainerY);

                        if (panelVmIconContainerY != null) {
                            // read panelVm.iconContainerY.get()
                            panelVmIconContainerYGet = panelVmIconContainerY.get();
                        }
                    // The y position is unboxed to int, so a null value places iconContainer at y
                    // 0.
                    panelVmIconContainerYValue = ViewDataBinding.safeUnbox(panelVmIconContainerYGet);
                }
                if ((dirtyFlags & 0xc0000200L) != 0) {
                        if (panelVm != null) {
                            // read panelVm.modeX
                            panelVmModeX = panelVm.modeX;
                        }
                        updateRegistration(9, panelVmModeX);

                        if (panelVmModeX != null) {
                            // read panelVm.modeX.get()
                            panelVmModeXGet = panelVmModeX.get();
                        }
                    panelVmModeXValue = ViewDataBinding.safeUnbox(panelVmModeXGet);
                }
                if ((dirtyFlags & 0xc0000400L) != 0) {
                        if (panelVm != null) {
                            // read panelVm.playPauseDrawableColor
                            panelVmPlayPauseDrawableColor = panelVm.playPauseDrawableColor;
                        }
                        updateRegistration(10, panelVmPlayPauseDrawableColor);

                        if (panelVmPlayPauseDrawableColor != null) {
                            // read panelVm.playPauseDrawableColor.get()
                            panelVmPlayPauseDrawableColorGet = panelVmPlayPauseDrawableColor.get();
                        }
                    // A missing color unboxes to 0 and is still passed to drawableColor.
                    panelVmPlayPauseDrawableColorValue = ViewDataBinding.safeUnbox(panelVmPlayPauseDrawableColorGet);
                }
                if ((dirtyFlags & 0xc0000800L) != 0) {
                        if (panelVm != null) {
                            // read panelVm.icPlayListX
                            panelVmIcPlayListX = panelVm.icPlayListX;
                        }
                        updateRegistration(11, panelVmIcPlayListX);

                        if (panelVmIcPlayListX != null) {
                            // read panelVm.icPlayListX.get()
                            panelVmIcPlayListXGet = panelVmIcPlayListX.get();
                        }
                    panelVmIcPlayListXValue = ViewDataBinding.safeUnbox(panelVmIcPlayListXGet);
                }
                if ((dirtyFlags & 0xc0004000L) != 0) {
                        if (panelVm != null) {
                            // read panelVm.customToolbarVisibility
                            panelVmCustomToolbarVisibility = panelVm.customToolbarVisibility;
                        }
                        updateRegistration(14, panelVmCustomToolbarVisibility);

                        if (panelVmCustomToolbarVisibility != null) {
                            // read panelVm.customToolbarVisibility.get()
                            panelVmCustomToolbarVisibilityGet = panelVmCustomToolbarVisibility.get();
                        }
                    // A null toolbar flag becomes false before the invisible adapter sees it.
                    panelVmCustomToolbarVisibilityValue = ViewDataBinding.safeUnbox(panelVmCustomToolbarVisibilityGet);
                }
                if ((dirtyFlags & 0xc0010000L) != 0) {
                        if (panelVm != null) {
                            // read panelVm.previousX
                            panelVmPreviousX = panelVm.previousX;
                        }
                        updateRegistration(16, panelVmPreviousX);

                        if (panelVmPreviousX != null) {
                            // read panelVm.previousX.get()
                            panelVmPreviousXGet = panelVmPreviousX.get();
                        }
                    panelVmPreviousXValue = ViewDataBinding.safeUnbox(panelVmPreviousXGet);
                }
                if ((dirtyFlags & 0xc0080000L) != 0) {
                        if (panelVm != null) {
                            // read panelVm.titleTranslationX
                            panelVmTitleTranslationX = panelVm.titleTranslationX;
                        }
                        updateRegistration(19, panelVmTitleTranslationX);

                        if (panelVmTitleTranslationX != null) {
                            // read panelVm.titleTranslationX.get()
                            panelVmTitleTranslationXGet = panelVmTitleTranslationX.get();
                        }
                    panelVmTitleTranslationXValue = ViewDataBinding.safeUnbox(panelVmTitleTranslationXGet);
                }
                if ((dirtyFlags & 0xc0100000L) != 0) {
                        if (panelVm != null) {
                            // read panelVm.modeAlpha
                            panelVmModeAlpha = panelVm.modeAlpha;
                        }
                        updateRegistration(20, panelVmModeAlpha);

                        if (panelVmModeAlpha != null) {
                            // read panelVm.modeAlpha.get()
                            panelVmModeAlphaGet = panelVmModeAlpha.get();
                        }
                    panelVmModeAlphaValue = ViewDataBinding.safeUnbox(panelVmModeAlphaGet);
                }
                if ((dirtyFlags & 0xc0200000L) != 0) {
                        if (panelVm != null) {
                            // read panelVm.nextX
                            panelVmNextX = panelVm.nextX;
                        }
                        updateRegistration(21, panelVmNextX);

                        if (panelVmNextX != null) {
                            // read panelVm.nextX.get()
                            panelVmNextXGet = panelVmNextX.get();
                        }
                    panelVmNextXValue = ViewDataBinding.safeUnbox(panelVmNextXGet);
                }
                if ((0xc0400000L & dirtyFlags) != 0) {
                        if (panelVm != null) {
                            // read panelVm.playPauseX
                            panelVmPlayPauseX = panelVm.playPauseX;
                        }
                        updateRegistration(22, panelVmPlayPauseX);

                        if (panelVmPlayPauseX != null) {
                            // read panelVm.playPauseX.get()
                            panelVmPlayPauseXGet = panelVmPlayPauseX.get();
                        }
                    panelVmPlayPauseXValue = ViewDataBinding.safeUnbox(panelVmPlayPauseXGet);
                }
                if ((0xc0800000L & dirtyFlags) != 0) {
                        if (panelVm != null) {
                            // read panelVm.playCircleAlpha
                            panelVmPlayCircleAlpha = panelVm.playCircleAlpha;
                        }
                        updateRegistration(23, panelVmPlayCircleAlpha);

                        if (panelVmPlayCircleAlpha != null) {
                            // read panelVm.playCircleAlpha.get()
                            panelVmPlayCircleAlphaGet = panelVmPlayCircleAlpha.get();
                        }
                    // circleAlpha is an Integer State, unlike the Float alphas of mode and
                    // previous, and a null value becomes 0.
                    panelVmPlayCircleAlphaValue = ViewDataBinding.safeUnbox(panelVmPlayCircleAlphaGet);
                }
                if ((0xc1000000L & dirtyFlags) != 0) {
                        if (panelVm != null) {
                            // read panelVm.summaryTranslationY
                            panelVmSummaryTranslationY = panelVm.summaryTranslationY;
                        }
                        updateRegistration(24, panelVmSummaryTranslationY);

                        if (panelVmSummaryTranslationY != null) {
                            // read panelVm.summaryTranslationY.get()
                            panelVmSummaryTranslationYGet = panelVmSummaryTranslationY.get();
                        }
                    panelVmSummaryTranslationYValue = ViewDataBinding.safeUnbox(panelVmSummaryTranslationYGet);
                }
                if ((0xc2000000L & dirtyFlags) != 0) {
                        if (panelVm != null) {
                            // read panelVm.songProgressNormalVisibility
                            panelVmSongProgressNormalVisibility = panelVm.songProgressNormalVisibility;
                        }
                        updateRegistration(25, panelVmSongProgressNormalVisibility);

                        if (panelVmSongProgressNormalVisibility != null) {
                            // read panelVm.songProgressNormalVisibility.get()
                            panelVmSongProgressNormalVisibilityGet = panelVmSongProgressNormalVisibility.get();
                        }
                    // A null flag for the normal progress bar becomes false before the invisible
                    // adapter sees it.
                    panelVmSongProgressNormalVisibilityValue = ViewDataBinding.safeUnbox(panelVmSongProgressNormalVisibilityGet);
                }
                if ((0xc4000000L & dirtyFlags) != 0) {
                        if (panelVm != null) {
                            // read panelVm.previousVisibility
                            panelVmPreviousVisibility = panelVm.previousVisibility;
                        }
                        updateRegistration(26, panelVmPreviousVisibility);

                        if (panelVmPreviousVisibility != null) {
                            // read panelVm.previousVisibility.get()
                            panelVmPreviousVisibilityGet = panelVmPreviousVisibility.get();
                        }
                    panelVmPreviousVisibilityValue = ViewDataBinding.safeUnbox(panelVmPreviousVisibilityGet);
                }
        }
        // batch finished
        if ((dirtyFlags & 0xc0000001L) != 0) {
            // Both albumArt steps can run in one pass, for example on bit 31. In that case the
            // size is applied before the image request, in source order.
            CommonBindingAdapter.size(this.albumArt, panelVmAlbumArtSizeGet);
        }
        if ((dirtyFlags & 0x88002004L) != 0) {
            // Runs when the cover URL, the placeholder, vm or bit 31 is dirty, and always passes
            // both image values read together above.
            CommonBindingAdapter.imageUrl(this.albumArt, vmCoverImgGet, vmPlaceHolderGet);
        }
        if ((dirtyFlags & 0xc0000080L) != 0) {
            CommonBindingAdapter.translationX(this.artist, panelVmArtistTranslationXValue);
        }
        if ((dirtyFlags & 0xc0000002L) != 0) {
            // translationX and translationY on artist have separate bits, so a slide step that
            // moves only one axis leaves the other untouched.
            CommonBindingAdapter.translationY(this.artist, panelVmArtistTranslationYValue);
        }
        if ((dirtyFlags & 0x88020000L) != 0) {
            TextViewBindingAdapter.setText(this.artist, vmArtistGet);
        }
        // Only bit 31 attaches the click listeners. The wrappers are final and do not depend on
        // any variable, so setClick never needs to reattach them.
        if ((dirtyFlags & 0x80000000L) != 0) {
            this.btnClose.setOnClickListener(mCallback11);
            this.icPlayList.setOnClickListener(mCallback17);
            this.mode.setOnClickListener(mCallback16);
            this.next.setOnClickListener(mCallback13);
            // Only playPause goes through the debouncing adapter; the other six buttons use plain
            // setOnClickListener.
            CommonBindingAdapter.onClickWithDebouncing(this.playPause, mCallback14);
            this.popupMenu.setOnClickListener(mCallback12);
            this.previous.setOnClickListener(mCallback15);
        }
        if ((dirtyFlags & 0xc0004000L) != 0) {
            // customToolbar uses the invisible adapter with the toolbar flag, while mode and
            // previous use the visible adapter.
            CommonBindingAdapter.invisible(this.customToolbar, panelVmCustomToolbarVisibilityValue);
        }
        if ((dirtyFlags & 0xc0000800L) != 0) {
            CommonBindingAdapter.x(this.icPlayList, panelVmIcPlayListXValue);
        }
        if ((dirtyFlags & 0xc0000100L) != 0) {
            // iconContainer is positioned on y, while the individual buttons below are positioned
            // on x.
            CommonBindingAdapter.y(this.iconContainer, panelVmIconContainerYValue);
        }
        if ((dirtyFlags & 0xc0100000L) != 0) {
            CommonBindingAdapter.alpha(this.mode, panelVmModeAlphaValue);
        }
        if ((dirtyFlags & 0x88040000L) != 0) {
            IconBindingAdapter.setIcon(this.mode, vmPlayModeIconGet);
        }
        if ((dirtyFlags & 0xc0000010L) != 0) {
            // The mode view receives four separate adapters (alpha, icon, visible and x), each
            // gated on its own bit. A change to modeX alone therefore does not re-apply the icon.
            CommonBindingAdapter.visible(this.mode, panelVmModeVisibilityValue);
        }
        if ((dirtyFlags & 0xc0000200L) != 0) {
            CommonBindingAdapter.x(this.mode, panelVmModeXValue);
        }
        if ((dirtyFlags & 0xc0200000L) != 0) {
            CommonBindingAdapter.x(this.next, panelVmNextXValue);
        }
        if ((dirtyFlags & 0x88000008L) != 0) {
            // The play state comes from vm, while the x position, circle alpha and drawable color
            // of playPause come from panelVm.
            IconBindingAdapter.isPlaying(this.playPause, vmIsPlayingValue);
        }
        if ((dirtyFlags & 0xc0400000L) != 0) {
            CommonBindingAdapter.x(this.playPause, panelVmPlayPauseXValue);
        }
        if ((dirtyFlags & 0xc0800000L) != 0) {
            IconBindingAdapter.circleAlpha(this.playPause, panelVmPlayCircleAlphaValue);
        }
        if ((dirtyFlags & 0xc0000400L) != 0) {
            IconBindingAdapter.drawableColor(this.playPause, panelVmPlayPauseDrawableColorValue);
        }
        if ((dirtyFlags & 0xc0000020L) != 0) {
            CommonBindingAdapter.alpha(this.previous, panelVmPreviousAlphaValue);
        }
        if ((dirtyFlags & 0xc4000000L) != 0) {
            CommonBindingAdapter.visible(this.previous, panelVmPreviousVisibilityValue);
        }
        if ((dirtyFlags & 0xc0010000L) != 0) {
            CommonBindingAdapter.x(this.previous, panelVmPreviousXValue);
        }
        if ((dirtyFlags & 0x88008000L) != 0) {
            // The max is set on both bars from one value, so the expanded seekBottom and the
            // collapsed songProgressNormal share the same scale.
            this.seekBottom.setMax(vmMaxSeekDurationValue);
            this.songProgressNormal.setMax(vmMaxSeekDurationValue);
        }
        if ((dirtyFlags & 0x88001000L) != 0) {
            // The max block runs before the progress block. If both change in one pass, say the
            // max goes from 100 to 300 and the position is 250, progress is not clamped to the old
            // max of 100.
            SeekBarBindingAdapter.setProgress(this.seekBottom, vmCurrentSeekPositionValue);
            this.songProgressNormal.setProgress(vmCurrentSeekPositionValue);
        }
        if ((dirtyFlags & 0x90000000L) != 0) {
            // Runs on bit 28 or bit 31. A null listener is passed straight through to seekBottom.
            this.seekBottom.setOnSeekBarChangeListener(listener);
        }
        if ((dirtyFlags & 0xc2000000L) != 0) {
            CommonBindingAdapter.invisible(this.songProgressNormal, panelVmSongProgressNormalVisibilityValue);
        }
        if ((dirtyFlags & 0xc1000000L) != 0) {
            // summary only moves on y, and its text is not bound in this pass.
            CommonBindingAdapter.translationY(this.summary, panelVmSummaryTranslationYValue);
        }
        if ((dirtyFlags & 0xc0080000L) != 0) {
            CommonBindingAdapter.translationX(this.title, panelVmTitleTranslationXValue);
        }
        if ((dirtyFlags & 0x88000040L) != 0) {
            // The title text is applied last. Its gate 0x88000040 is independent of the title's
            // translationX gate above.
            TextViewBindingAdapter.setText(this.title, vmTitleGet);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids come from the wrappers built in the constructor: 1 is btnClose, 2 popupMenu,
        // 3 next, 4 playPause, 5 previous, 6 mode and 7 icPlayList. The clicked view argument is
        // not used.
        switch(sourceId) {
            case 5: {
                // localize variables for thread safety
                // click
                elriro.cc.ui.page.PlayerFragment.ClickProxy click = mClick;
                // click != null
                boolean clickJavaLangObjectNull = false;



                // mClick is copied to a local and null-checked. A click before setClick, or after
                // it has been set to null, does nothing.
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {



                    // The previous button calls ClickProxy.previous.
                    click.previous();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // click
                elriro.cc.ui.page.PlayerFragment.ClickProxy click = mClick;
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {



                    // The mode button calls ClickProxy.playMode. The resulting icon change reaches
                    // this view only through vm.playModeIcon, not through this handler.
                    click.playMode();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // click
                elriro.cc.ui.page.PlayerFragment.ClickProxy click = mClick;
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {



                    // The next button calls ClickProxy.next.
                    click.next();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // click
                elriro.cc.ui.page.PlayerFragment.ClickProxy click = mClick;
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {



                    // Reached only through the debounced listener attached to playPause.
                    click.togglePlay();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // click
                elriro.cc.ui.page.PlayerFragment.ClickProxy click = mClick;
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {



                    // The close button calls ClickProxy.slideDown.
                    click.slideDown();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // click
                elriro.cc.ui.page.PlayerFragment.ClickProxy click = mClick;
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {



                    // popupMenu calls ClickProxy.more.
                    click.more();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // click
                elriro.cc.ui.page.PlayerFragment.ClickProxy click = mClick;
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {



                    // icPlayList calls ClickProxy.showPlayList.
                    click.showPlayList();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): panelVm.albumArtSize
        flag 1 (0x2L): panelVm.artistTranslationY
        flag 2 (0x4L): vm.placeHolder
        flag 3 (0x8L): vm.isPlaying
        flag 4 (0x10L): panelVm.modeVisibility
        flag 5 (0x20L): panelVm.previousAlpha
        flag 6 (0x40L): vm.title
        flag 7 (0x80L): panelVm.artistTranslationX
        flag 8 (0x100L): panelVm.iconContainerY
        flag 9 (0x200L): panelVm.modeX
        flag 10 (0x400L): panelVm.playPauseDrawableColor
        flag 11 (0x800L): panelVm.icPlayListX
        flag 12 (0x1000L): vm.currentSeekPosition
        flag 13 (0x2000L): vm.coverImg
        flag 14 (0x4000L): panelVm.customToolbarVisibility
        flag 15 (0x8000L): vm.maxSeekDuration
        flag 16 (0x10000L): panelVm.previousX
        flag 17 (0x20000L): vm.artist
        flag 18 (0x40000L): vm.playModeIcon
        flag 19 (0x80000L): panelVm.titleTranslationX
        flag 20 (0x100000L): panelVm.modeAlpha
        flag 21 (0x200000L): panelVm.nextX
        flag 22 (0x400000L): panelVm.playPauseX
        flag 23 (0x800000L): panelVm.playCircleAlpha
        flag 24 (0x1000000L): panelVm.summaryTranslationY
        flag 25 (0x2000000L): panelVm.songProgressNormalVisibility
        flag 26 (0x4000000L): panelVm.previousVisibility
        flag 27 (0x8000000L): vm
        flag 28 (0x10000000L): listener
        flag 29 (0x20000000L): click
        flag 30 (0x40000000L): panelVm
        flag 31 (0x80000000L): null
    flag mapping end*/
}
