/*
 * Binding for one play-list row. A song set through setAlbum is marked dirty, and on the next
 * rebind its cover address, title and artist are pushed to the views. mapBindings collects the
 * views once into a five-slot array, which is handed to the base class in its constructor's order.
 * A long of dirty bits, guarded by synchronized blocks, records what changed between rebinds.
 */
package elriro.cc.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import net.steamcrafted.materialiconlib.MaterialIconView;

import elriro.cc.R;
import elriro.cc.architecture.BR;
import elriro.cc.data.bean.TestAlbum;
import elriro.cc.ui.bind.CommonBindingAdapter;

/** The binding of adapter_play_item: cover, title and artist of the row's song. */
public class AdapterPlayItemBindingImpl extends AdapterPlayItemBinding {
    /**
     * Views found by id rather than by binding tag. iv_play_status goes to slot 4, and mapBindings
     * fills the other slots from tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_play_status, 4);
    }
    // dirty flag: 0x1 album, 0x2 all
    private long mDirtyFlags = -1L;

    public AdapterPlayItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 root, 1 cover, 2 title, 3 artist and 4 play-status icon, matching the
        // casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private AdapterPlayItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (MaterialIconView) bindings[4]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        // Clears the binding tags mapBindings relied on, which frees the views' tags for other
        // use.
        this.ivCover.setTag(null);
        this.rootView.setTag(null);
        this.tvArtist.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags rather than ORing them, which drops a pending album bit. The
            // album is still rebound because executeBindings tests both bits with 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id, such as click, returns false and is ignored.
        if (BR.album == variableId) {
            setAlbum((TestAlbum.TestMusic) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setAlbum(@Nullable TestAlbum.TestMusic Album) {
        this.mAlbum = Album;
        synchronized(this) {
            // Example: flags are 0x2 after construction, setAlbum makes them 0x3, and one rebind
            // then binds the new song.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.album);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Read and cleared under the lock, so a setAlbum that arrives during binding sets its
            // bit again and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TestAlbum.TestMusic album = mAlbum;
        if ((dirtyFlags & 0x3L) != 0) {
            String albumTitle = null, albumArtist = null, albumCoverImg = null;
            // A null album leaves all three values null, which clears both texts and passes a null
            // address for the cover.
            if (album != null) {
                albumTitle = album.getTitle();
                albumArtist = album.getArtist();
                albumCoverImg = album.getCoverImg();
            }
            CommonBindingAdapter.imageUrl(this.ivCover, albumCoverImg, null);
            TextViewBindingAdapter.setText(this.tvArtist, albumArtist);
            TextViewBindingAdapter.setText(this.tvTitle, albumTitle);
        }
    }
}
