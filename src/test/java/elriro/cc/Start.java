/*
 * A runnable test that opens the app the way a device would and records what it shows. start
 * launches a StandInServer, points elriro.base_url at it, follows every activity started from the
 * entry intent, optionally logs in as a WeChat user, then writes the top screen and any showing
 * dialog to a PNG and prints their texts. open keeps one ActivityController per activity class in
 * running, which decides whether a later intent reaches an existing activity and which finished
 * activities get destroyed. LoginFlowTest reuses open and entryIntent with its own Start instance.
 */
package elriro.cc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.WeChatApp;

/**
 * The app's start (README): Robolectric launches the manifest's launcher entry as Android would,
 * or the entry named by -Dentry (an activity class, with -Dextras=key=value;key=value), follows
 * the activities it starts (-Dwechat=<user>: then logs in as that user through the WeChat stand-in),
 * saves the screen to target/screens/<activity>.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keyed by class name, so only the latest instance of each class is tracked; a new build of
     * the same class replaces the entry.
     */
    private final Map<String, ActivityController<? extends Activity>> running = new HashMap<>();

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty("elriro.base_url", server.url());
        // The entry property defaults to empty, which means the launcher activity.
        Activity activity = follow(entryIntent(app, System.getProperty("entry", "")));
        String user = System.getProperty("wechat", "");
        if (!user.isEmpty()) {
            // -Dwechat=<user>: the user ticks the agreement, taps the WeChat login and grants access in WeChat
            server.addUser(user, user, true);
            ((View) activity.findViewById(R.id.cb_agreement).getParent()).performClick();
            activity.findViewById(R.id.ll_login_bywechat).performClick();
            WeChatApp.grant(app, server, user);
            // The grant opens WXEntryActivity, and follow carries on through whatever that starts.
            activity = follow(shadowOf(app).getNextStartedActivity());
        }
        show(activity);
        server.stop();
    }

    Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        // Opens at most 10 intents in a row and stops when nothing new was started. It returns the
        // last activity opened, or null if the first intent was null.
        for (int step = 0; intent != null && step < 10; step++) {
            activity = open(intent);
            intent = shadowOf(app).getNextStartedActivity();
        }
        return activity;
    }

    /** Starts the intent as Android would: a running activity with a launch mode other than standard gets it in onNewIntent. */
    Activity open(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        ActivityController<? extends Activity> controller = running.get(name);
        // An existing, unfinished activity whose manifest launch mode is not standard gets the
        // intent through newIntent. A standard activity, or a finishing one, is built anew.
        if (controller != null && !controller.get().isFinishing()
            && app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode != ActivityInfo.LAUNCH_MULTIPLE) {
            controller.newIntent(intent);
        } else {
            controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
            running.put(name, controller);
        }
        // Lets posted work and background replies run first, so an activity that finished itself
        // during this step is seen as finishing below.
        settle();
        for (ActivityController<? extends Activity> each : running.values()) {
            if (each.get().isFinishing() && !each.get().isDestroyed()) {
                // Robolectric keeps a finished activity alive until its controller destroys it, so
                // the full pause, stop and destroy is run here once.
                each.pause().stop().destroy();
            }
        }
        return controller.get();
    }

    static Intent entryIntent(Application app, String entry) {
        if (entry.equals("tool")) { // the tool's entry, called from a host screen as the host app does
            // For "tool", a plain host activity is built and TemplateToolApplication starts the
            // tool from it; the intent it started is returned.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            com.huawei.hms.videoeditor.templatetool.TemplateToolApplication.getInstance().launchToolActivity(host);
            return shadowOf(app).getNextStartedActivity();
        }
        if (entry.isEmpty()) {
            // An empty entry resolves the manifest's MAIN and LAUNCHER activity inside this
            // package.
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
            return launcher.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        Intent intent = new Intent().setClassName(app, entry);
        // Extras split on ';' and then at the first '=', so "a=1;b=x=y" gives a as "1" and b as
        // "x=y". Pairs with no key are skipped, and every extra is a string.
        for (String pair : System.getProperty("extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return intent;
    }

    static void settle() throws InterruptedException {
        // 20 rounds of idle and a 50 ms sleep, about one second, followed by a last idle for
        // anything posted during the final sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View shown = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : decor;
        // At least 1 by 1, because Bitmap.createBitmap throws on a zero width or height when
        // nothing has been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
            Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (shown != decor) {
            // Dims the screen with black at alpha 150, then centres the dialog. For example, a
            // 1080-wide screen with an 800-wide dialog gives an offset of 140.
            canvas.drawARGB(150, 0, 0, 0);
            canvas.translate((decor.getWidth() - shown.getWidth()) / 2f, (decor.getHeight() - shown.getHeight()) / 2f);
            shown.draw(canvas);
        }
        // Named by the activity's simple name, so a later run on the same screen overwrites the
        // file.
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        // Texts are gathered depth first, the activity's first and then the dialog's.
        collectTexts(decor, texts);
        if (shown != decor) {
            collectTexts(shown, texts);
        }
        System.out.println("screen: " + activity.getClass().getName() + " -> " + file.getPath());
        for (String text : texts) {
            System.out.println("  text: " + text);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
