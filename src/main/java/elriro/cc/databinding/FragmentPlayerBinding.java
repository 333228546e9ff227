/*
 * Abstract binding for the player layout. It exposes sixteen views as final fields and declares
 * four bindable variables: the player states, a listener handler, a click proxy and the slide
 * panel states. A concrete subclass passes the views in through the constructor and implements the
 * setters. The static inflate and bind helpers go through DataBindingUtil, which returns the
 * concrete binding.
 */
package elriro.cc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.steamcrafted.materialiconlib.MaterialIconView;

import elriro.cc.R;
import elriro.cc.ui.page.PlayerFragment;
import elriro.cc.ui.view.PlayPauseView;
import elriro.cc.ui.view.PlayerSlideListener;

public abstract class FragmentPlayerBinding extends ViewDataBinding {
    /**
     * View references filled once in the constructor. They are marked NonNull, so the subclass
     * must pass a view for each.
     */
    @NonNull public final AppCompatImageView albumArt;
    @NonNull public final TextView artist;
    @NonNull public final MaterialIconView btnClose;
    @NonNull public final RelativeLayout customToolbar;
    @NonNull public final MaterialIconView icPlayList;
    @NonNull public final RelativeLayout iconContainer;
    @NonNull public final MaterialIconView mode;
    @NonNull public final MaterialIconView next;
    @NonNull public final PlayPauseView playPause;
    @NonNull public final MaterialIconView popupMenu;
    @NonNull public final MaterialIconView previous;
    @NonNull public final SeekBar seekBottom;
    @NonNull public final ProgressBar songProgressNormal;
    @NonNull public final LinearLayout summary;
    @NonNull public final TextView title;
    @NonNull public final CoordinatorLayout topContainer;
    /**
     * Values of the four layout variables, returned by the getters below. They are protected so
     * the subclass can store into them from its setters.
     */
    @Bindable protected PlayerFragment.PlayerStates mVm;
    @Bindable protected PlayerFragment.ListenerHandler mListener;
    @Bindable protected PlayerFragment.ClickProxy mClick;
    @Bindable protected PlayerSlideListener.SlideAnimatorStates mPanelVm;

    /**
     * The view arguments must come in exactly this order. Several share a type, such as the six
     * MaterialIconView icons, the two RelativeLayouts and the two TextViews, so a swap would
     * compile but bind the wrong view.
     */
    protected FragmentPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView albumArt, TextView artist, MaterialIconView btnClose,
            RelativeLayout customToolbar, MaterialIconView icPlayList, RelativeLayout iconContainer,
            MaterialIconView mode, MaterialIconView next, PlayPauseView playPause,
            MaterialIconView popupMenu, MaterialIconView previous, SeekBar seekBottom,
            ProgressBar songProgressNormal, LinearLayout summary, TextView title,
            CoordinatorLayout topContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.albumArt = albumArt;
        this.artist = artist;
        this.btnClose = btnClose;
        this.customToolbar = customToolbar;
        this.icPlayList = icPlayList;
        this.iconContainer = iconContainer;
        this.mode = mode;
        this.next = next;
        this.playPause = playPause;
        this.popupMenu = popupMenu;
        this.previous = previous;
        this.seekBottom = seekBottom;
        this.songProgressNormal = songProgressNormal;
        this.summary = summary;
        this.title = title;
        this.topContainer = topContainer;
    }

    /**
     * Abstract: each concrete binding decides how a new value reaches the views.
     */
    public abstract void setVm(@Nullable PlayerFragment.PlayerStates vm);

    public abstract void setListener(@Nullable PlayerFragment.ListenerHandler listener);

    public abstract void setClick(@Nullable PlayerFragment.ClickProxy click);

    public abstract void setPanelVm(@Nullable PlayerSlideListener.SlideAnimatorStates panelVm);

    /**
     * Returns the field as it stands, which is null until a value has been stored.
     */
    @Nullable
    public PlayerFragment.PlayerStates getVm() {
        return mVm;
    }

    @Nullable
    public PlayerFragment.ListenerHandler getListener() {
        return mListener;
    }

    @Nullable
    public PlayerFragment.ClickProxy getClick() {
        return mClick;
    }

    @Nullable
    public PlayerSlideListener.SlideAnimatorStates getPanelVm() {
        return mPanelVm;
    }

    @NonNull
    public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the root is added to the given parent. With false the parent only
        // supplies layout parameters.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_player, root, attachToRoot);
    }

    public static FragmentPlayerBinding bind(@NonNull View view) {
        // The view must be the root of an inflated fragment_player layout. If it already has a
        // binding, DataBindingUtil returns that one.
        return DataBindingUtil.bind(view);
    }
}
