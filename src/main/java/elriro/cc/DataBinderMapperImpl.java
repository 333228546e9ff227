/*
 * Maps layout ids to binding classes in both directions. getDataBinder checks the root view's tag
 * against "layout/<name>_0", built from the layout id, before choosing the binding class.
 * getLayoutId goes back from such a tag to the id. Both resolve names through App's resources, so
 * they need App.onCreate to have run. convertBrIdToString turns a variable id into its name by
 * array index.
 */
package elriro.cc;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import elriro.cc.databinding.ActivityLoginBindingImpl;
import elriro.cc.databinding.ActivityMainBinding;
import elriro.cc.databinding.AdapterLibraryBindingImpl;
import elriro.cc.databinding.AdapterPlayItemBindingImpl;
import elriro.cc.databinding.DialogSingleOperateBinding;
import elriro.cc.databinding.FragmentGetTemplateBindingImpl;
import elriro.cc.databinding.FragmentMineBindingImpl;
import elriro.cc.databinding.FragmentMyTemplateBindingImpl;
import elriro.cc.databinding.FragmentPlayerBindingImpl;

/** What the data-binding compiler would generate: each layout's root tag to its binding class. */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Indexed by variable id, so convertBrIdToString(3) gives "click" and convertBrIdToString(7)
     * gives "vm".
     */
    private static final String[] BR_NAMES = {"_all", "adapter", "album", "click", "info", "listener", "panelVm", "vm"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // A missing tag throws, while a tag for another layout only yields null.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Example: for activity_main the expected tag is "layout/activity_main_0". A view tagged
        // for any other layout gets null rather than a binding of the wrong type.
        if (!tag.equals(getTag(layoutId))) {
            return null;
        }
        if (layoutId == R.layout.activity_login) {
            return new ActivityLoginBindingImpl(component, view);
        } else if (layoutId == R.layout.dialog_single_operate) {
            return new DialogSingleOperateBinding(component, view);
        } else if (layoutId == R.layout.activity_main) {
            return new ActivityMainBinding(component, view);
        } else if (layoutId == R.layout.fragment_my_template) {
            return new FragmentMyTemplateBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_player) {
            return new FragmentPlayerBindingImpl(component, view);
        } else if (layoutId == R.layout.adapter_play_item) {
            return new AdapterPlayItemBindingImpl(component, view);
        } else if (layoutId == R.layout.adapter_library) {
            return new AdapterLibraryBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_get_template) {
            return new FragmentGetTemplateBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_mine) {
            return new FragmentMineBindingImpl(component, view);
        }
        // Any layout id not listed above yields no binding.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Only tags shaped "layout/<name>_0" are accepted. Anything else, null included, gives 0,
        // which is never a valid resource id.
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        // Strips the prefix and the two-character "_0" suffix, so "layout/fragment_mine_0" becomes
        // "fragment_mine".
        String name = tag.substring("layout/".length(), tag.length() - 2);
        // getIdentifier returns 0 when the package has no layout of that name.
        return App.getInstance().getResources().getIdentifier(name, "layout", "elriro.cc");
    }

    @Override
    public String convertBrIdToString(int id) {
        // Negative ids and ids past the end of the array both give null.
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }

    /**
     * Builds the expected tag from the resource entry name, for example
     * "layout/adapter_library_0". getResourceEntryName throws Resources.NotFoundException for an
     * id that is not a resource.
     */
    private static String getTag(int layoutId) {
        return "layout/" + App.getInstance().getResources().getResourceEntryName(layoutId) + "_0";
    }
}
