package elriro.cc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elriro.cc.ui.page.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void loginScreenShowsItsViews() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.ll_login_bywechat));
        android.widget.CheckBox box = activity.findViewById(R.id.cb_agreement);
        assertFalse(box.isChecked());
        ((android.view.View) box.getParent()).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(box.isChecked());
    }
}
