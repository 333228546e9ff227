/*
 * Feeds a ViewPager one page per entry in COLUMNS and uses each entry as its tab title. Every page
 * is a newly created, centred TextView with fixed text, added to the container and returned as its
 * own key.
 */
package elriro.cc.ui.page.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/** The columns of "my templates": one page each, empty until templates are loaded into them. */
public class ColumnTabAdapter extends PagerAdapter {
    private static final String[] COLUMNS = {"全部", "已发布"};

    @Override
    public int getCount() {
        return COLUMNS.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return COLUMNS[position];
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TextView empty = new TextView(container.getContext());
        empty.setGravity(Gravity.CENTER);
        empty.setText("暂无模板");
        container.addView(empty);
        // Returning the view as the key is why isViewFromObject compares by identity and
        // destroyItem can cast it back to a View.
        return empty;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
