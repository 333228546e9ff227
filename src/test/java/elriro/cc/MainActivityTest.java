/*
 * Robolectric tests of the home screen reached through a stored login. openHome writes the login
 * id to Hawk, builds LoginActivity, takes the MainActivity intent it starts and builds
 * MainActivity from that intent. StandInServer provides one user added with true and one with
 * false, and the tests expect only the first to be let into the template tool. The system property
 * is saved and restored around each test.
 */
package elriro.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.huawei.hms.videoeditor.ui.mediahome.LauncherActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import elriro.cc.ui.page.LoginActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StandInServer server;
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        baseUrl = System.getProperty("elriro.base_url");
        System.setProperty("elriro.base_url", server.url());
        // Both users exist before any activity starts, so either one can be chosen by openHome.
        server.addUser("author", "A", true);
        server.addUser("reader", "R", false);
    }

    @After
    public void tearDown() {
        server.stop();
        System.setProperty("elriro.base_url", baseUrl);
    }

    private MainActivity openHome(String userId) {
        // The stored id makes LoginActivity start MainActivity at once. The assertion fails early
        // if the login screen started something else.
        Hawk.put("key_login_id", userId);
        Robolectric.buildActivity(LoginActivity.class).setup();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Built from the started intent, so MainActivity gets the same extras the login screen put
        // in.
        return Robolectric.buildActivity(MainActivity.class, home).setup().get();
    }

    private static void waitForNetwork() throws InterruptedException {
        // A fixed wait of 40 rounds of 50 ms, about two seconds, with no condition. Each round
        // idles the main looper so server replies posted back to it are handled.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void homeAfterLoginShowsBothPages() {
        MainActivity home = openHome("author");
        Fragment templates = home.getSupportFragmentManager().findFragmentByTag("templates");
        Fragment mine = home.getSupportFragmentManager().findFragmentByTag("mine");
        // The templates page shows first and the mine page stays hidden until its tab is tapped.
        assertTrue(templates.isVisible());
        assertFalse(mine.isVisible());
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        ViewPager pager = home.findViewById(R.id.view_pager);
        // The tab layout and the pager are expected to agree on the number of pages.
        assertEquals(pager.getAdapter().getCount(), tabs.getTabCount());
        home.findViewById(R.id.tab_mine).performClick();
        assertTrue(mine.isVisible());
        assertFalse(templates.isVisible());
    }

    @Test
    public void createTemplateOpensTheToolOnlyForAnAuthor() throws Exception {
        MainActivity home = openHome("reader");
        home.findViewById(R.id.tab_create).performClick();
        waitForNetwork();
        // The user added with false gets the no-permission toast and no activity is started.
        assertEquals("没有模板创作权限", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // openHome consumes its own MainActivity intent, so the next started activity read below
        // is the tool's.
        home = openHome("author");
        home.findViewById(R.id.tab_create).performClick();
        waitForNetwork();
        Intent tool = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), tool.getComponent().getClassName());
    }
}
