/*
 * Base class for the Robolectric UI tests. Each test starts a fresh MainActivity and drives it
 * through helpers that tap views, pick menu items, type text and open the activity that was
 * started last. Two shadows replace Toast and Canvas so tests can read a toast's message view and
 * every string drawn. Most helpers end with idle(), so posted work has run before the next
 * assertion. Actions that start background threads go through joinNewThreads, followed by another
 * idle to run what those threads posted back.
 */
package garbetec.drinkasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Starts MainActivity under Robolectric and drives it as a user does: taps, menu items, typed
 * text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTest.TextToast.class, AppTest.TextCanvas.class})
public abstract class AppTest {

    // The controller is kept so subclasses can pause, resume or destroy the activity and then call
    // start again.
    ActivityController<MainActivity> main;
    MainActivity activity;

    /** A toast made for this target SDK holds its message view, as on a device. */
    @Implements(Toast.class)
    public static class TextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // Builds the toast as ShadowToast does, then gives it a TextView with id
            // android.R.id.message so code that looks up that view finds it.
            Toast toast = ShadowToast.makeText(context, text, duration);
            TextView message = new TextView(context);
            message.setId(android.R.id.message);
            toast.setView(message);
            return toast;
        }
    }

    /** Keeps the text drawn on any canvas, since LEGACY graphics draw no glyphs. */
    @Implements(Canvas.class)
    public static class TextCanvas extends ShadowLegacyCanvas {
        /**
         * This list is static, so it collects text from every canvas in every activity. start
         * clears it, and tests clear it again just before the drawing they check.
         */
        static List<String> texts = new ArrayList<>();

        @Implementation
        protected void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            // Still forwards to the legacy shadow so its own recording continues.
            super.drawText(text, x, y, paint);
        }
    }

    @Before
    public void start() throws ReflectiveOperationException {
        TextCanvas.texts.clear();
        // FileProvider keeps its paths in a static cache, but each test has a new files folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // setup runs create, start, postCreate, resume and visible, so all three tab pages exist
        // before tests look up their views.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        idle();
    }

    static void idle() {
        // Runs the tasks due within the next 50 ms on the paused main looper. Work delayed longer
        // than that needs another call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    void tab(int position) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(position).select();
        idle();
    }

    void menu(int id) {
        // Goes through the activity's shadow, which calls onOptionsItemSelected as a tap on the
        // item would.
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    static void click(Activity a, int id) {
        // performClick calls the listener synchronously, and idle then runs whatever it posted.
        a.findViewById(id).performClick();
        idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the activity that was started last, with its intent. */
    static <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started activity is
        // consumed once. A later call returns the next intent or null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails at once if an activity other than the expected one was started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the captured intent so extras such as POSITION or WHAT reach
        // it.
        T opened = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return opened;
    }

    /** Runs the action and waits for the threads that it starts. */
    static void joinNewThreads(Runnable action) throws InterruptedException {
        // Snapshot of the live threads. Any thread found afterwards whose name has the default
        // Thread- prefix is taken as started by the action.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        action.run();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Waits up to 10 s for each such thread. Threads with other names are not joined.
            if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(10000);
        }
    }

    View row(int recyclerId, int position) {
        // Idles first so posted layout has run and the row is bound; an unbound position would
        // give a null holder.
        idle();
        return ((RecyclerView) activity.findViewById(recyclerId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row and picks the item of its popup menu. */
    void popup(int recyclerId, int position, int item) {
        row(recyclerId, position).performClick();
        // The shadow records the last popup shown, which is the one the row tap just opened.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener directly with the item, as tapping that item would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        idle();
    }

    String rowText(int recyclerId, int position, int textId) {
        return ((TextView) row(recyclerId, position).findViewById(textId)).getText().toString();
    }

    void addIngredient(String name, int radioButton) {
        // fab_add sits on the Ingredients page, tab 0. The name and category are then saved by
        // IngredientActivity's own button.
        tab(0);
        click(activity, R.id.fab_add);
        IngredientActivity add = next(IngredientActivity.class);
        type(add, R.id.editText_name, name);
        click(add, radioButton);
        click(add, R.id.button_save);
    }

    /** Taps the glass and waits for the drink to be mixed and drawn. */
    void mix() throws InterruptedException {
        tab(1);
        // Clicking the glass starts a thread. Joining it before idle lets the drawing it posts
        // back run during that idle.
        joinNewThreads(() -> click(activity, R.id.imageView_fuellung));
        idle();
    }

    void saveDrink(String name) {
        // Opens the name field, types the name and confirms. An empty name is allowed here so
        // tests can check that it is refused.
        click(activity, R.id.fab_save);
        type(activity, R.id.editText_givename, name);
        click(activity, R.id.fab_mixer_check);
    }

    /** Taps the row and waits for ViewDrinkActivity to draw the drink. */
    ViewDrinkActivity view(int position) throws Exception {
        row(R.id.recycler_view_drinks, position).performClick();
        ViewDrinkActivity[] opened = new ViewDrinkActivity[1];
        joinNewThreads(() -> opened[0] = next(ViewDrinkActivity.class));
        idle();
        // Confirms the adapter passed the tapped row's position to the viewer.
        assertEquals(position, opened[0].getIntent().getIntExtra("POSITION", -1));
        return opened[0];
    }

    /** The picture was written to files/shared and offered through the FileProvider in a chooser. */
    static void assertSharedPicture(Activity a) {
        // A length above 0 shows the PNG was written and is not empty.
        assertTrue(new File(a.getFilesDir(), "shared/drinkasino.png").length() > 0);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content URI joins the provider authority with the shared path, so a change to either
        // fails here.
        assertEquals("content://garbetec.drinkasino.myfileprovider/shared/drinkasino.png", uri.toString());
        // Without the read grant, the app receiving the intent could not open the URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** The unit setting and the four maxima, as the Mixer holds them. */
    static String limits() {
        // Reads the Mixer's static fields in the order unit flag, then the sp, li, na and ex
        // maxima, for example "true 1 1 1 1" after a first start.
        return TabFragment_Mixer.metric_setting + " " + TabFragment_Mixer.max_anz_sp + " " + TabFragment_Mixer.max_anz_li
                + " " + TabFragment_Mixer.max_anz_na + " " + TabFragment_Mixer.max_anz_ex;
    }
}
