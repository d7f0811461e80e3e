package com.samsung.android.modenplugin.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setupwizard.SetupWizardTutorialActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start on a phone of 360 by 740 dp, drawn with native graphics, walked by touch: each control that a screen
 * shows on the way has a size, lies on the screen and takes a touch at its centre, and each step is a tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

    /**
     * The plug-in binds its own host-manager service. Native graphics close decoded files through a field of
     * java.io.FileDescriptor that Java 17 keeps closed to the class path; the test opens that package for itself.
     */
    @BeforeClass
    public static void setUpProcess() throws Throwable {
        System.setProperty("robolectric.bindRealServices", "true");
        Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
        Field implLookup = MethodHandles.Lookup.class.getDeclaredField("IMPL_LOOKUP");
        MethodHandles.Lookup lookup = (MethodHandles.Lookup) unsafe.getObject(unsafe.staticFieldBase(implLookup),
                unsafe.staticFieldOffset(implLookup));
        lookup.findVirtual(Module.class, "implAddOpens", MethodType.methodType(void.class, String.class))
                .invoke(Object.class.getModule(), "java.io");
    }

    @AfterClass
    public static void tearDownProcess() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void eachScreenOnTheWayIsUsableByTouch() {
        Application app = RuntimeEnvironment.getApplication();
        HostSide.phone(app);
        String watch = HostSide.WATCH;

        ActivityController<HMLaunchActivity> wizardScreen = Robolectric.buildActivity(HMLaunchActivity.class,
                HostSide.wizardIntent(app)).setup();
        Activity wizard = wizardScreen.get();
        HostSide.idle(1);
        usable(wizard.getWindow().getDecorView());
        tap(wizard.findViewById(R.id.tutorial_btn));
        wizardScreen.pause();
        Activity tutorial = Robolectric.buildActivity(SetupWizardTutorialActivity.class,
                HostSide.started(app, SetupWizardTutorialActivity.class)).setup().get();
        for (int page = 0; page < 3; page++) {
            usable(tutorial.getWindow().getDecorView());
            tap(tutorial.findViewById(R.id.next_button_items_layout));
        }
        assertTrue("the tutorial ends on its last page", tutorial.isFinishing());
        wizardScreen.resume();
        HostSide.answerHandshake(true);
        HostSide.idle(25);
        usable(wizard.getWindow().getDecorView());
        HostSide.started(app, HMRootActivity.class);

        Intent rootIntent = new Intent(app, HMRootActivity.class).putExtra("deviceid", watch).putExtra("device_address", watch);
        Activity root = Robolectric.buildActivity(HMRootActivity.class, rootIntent).setup().get();
        HostSide.idle(5);
        Dialog terms = ShadowDialog.getLatestDialog();
        usable(terms.getWindow().getDecorView());
        tap(terms.findViewById(R.id.agree_button));
        assertFalse("the updated terms are agreed", terms.isShowing());
        usable(root.getWindow().getDecorView());

        // The tabs: a watch face's sample, then back to the cards.
        ViewGroup tabs = (ViewGroup) ((TabLayout) root.findViewById(R.id.tabLayout)).getChildAt(0);
        tap(tabs.getChildAt(1));
        settle(root);
        usable(root.getWindow().getDecorView());
        tap((View) root.findViewById(R.id.samplerImage).getParent());
        tap(tabs.getChildAt(0));
        settle(root);

        // A card's row opens a settings screen, and its rows open the next ones.
        tap(cardRow(root, app.getString(R.string.tt_about_band)));
        Activity about = next(app);
        tap(about.findViewById(R.id.settingLegalInformationLinear));
        next(app);
        tap(cardRow(root, app.getString(R.string.app_name_alarm)));
        Activity alarms = next(app);
        tap(alarms.findViewById(R.id.no_alarms_screen));
        next(app);

        // The drawer: its button opens it; Disconnect lets the watch go, and the banner's Connect asks for it again.
        DrawerLayout drawer = root.findViewById(R.id.drawer_layout);
        tap(root.findViewById(R.id.navigation_icon_layout));
        settle(root);
        assertTrue("the drawer opens", drawer.isDrawerOpen(Gravity.START));
        usable(drawer.getChildAt(1));
        tap(((ListView) root.findViewById(R.id.options_list)).getChildAt(0));
        HostSide.idle(3);
        settle(root);
        usable(root.getWindow().getDecorView());
        tap(root.findViewById(R.id.button_connect));
    }

    /** The plug-in's screen that the last tap started, shown; each of its controls is usable. */
    @SuppressWarnings("unchecked")
    private static Activity next(Application app) {
        HostSide.idle(1);
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
            assertNotNull("the tap opened a screen", intent);
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().startsWith("com.samsung.android.modenplugin"));
        Class<? extends Activity> screen;
        try {
            screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        HostSide.idle(2);
        usable(activity.getWindow().getDecorView());
        return activity;
    }

    /** Frames are drawn for a second, as on a screen, so that a page or the drawer ends its slide. */
    private static void settle(Activity activity) {
        View window = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            window.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The row of the home cards that shows this title, once a finger has dragged the list until it lies whole on the screen. */
    private static View cardRow(Activity root, String title) {
        RecyclerView cards = root.findViewById(R.id.listView);
        cards.scrollToPosition(0);
        settle(root);
        for (int drag = 0; drag < 20; drag++) {
            View text = withText(cards, title);
            if (text != null && bounds(cards).contains(bounds(text))) {
                View row = text;
                while (!row.isClickable()) {
                    row = (View) row.getParent();
                }
                return row;
            }
            Rect list = bounds(cards);
            float x = list.exactCenterX();
            float from = list.top + list.height() * 0.8f;
            long time = SystemClock.uptimeMillis();
            View window = root.getWindow().getDecorView();
            window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
            for (int step = 1; step <= 10; step++) {
                window.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 30, MotionEvent.ACTION_MOVE, x, from - step * 30, 0));
            }
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, x, from - 300, 0));
            settle(root);
        }
        throw new AssertionError("no card row " + title);
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap on the centre of the view, through its window; the view must be usable. */
    private static void tap(View view) {
        View window = view.getRootView();
        check(window, view);
        Rect at = bounds(view);
        float x = at.exactCenterX();
        float y = at.exactCenterY();
        long time = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each control that the view (a window, or a part of one) shows, a view that takes clicks, is usable. */
    private static void usable(View view) {
        controls(view.getRootView(), view);
    }

    private static void controls(View window, View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.isClickable() && view.isEnabled()) {
            check(window, view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                controls(window, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * The control has a size, lies on the screen, and a touch at its centre reaches it (or the list that it is a
     * row of): no other view that takes touches lies above it there. A row of a list, or a page beside the shown
     * one, may lie beyond the list's shown part, as they scroll; the list itself must show.
     */
    private static void check(View window, View control) {
        String name = name(control);
        if (control.getWidth() == 0 || control.getHeight() == 0) {
            fail(name + " is 0 px");
        }
        Rect shown = new Rect(0, 0, window.getWidth(), window.getHeight());
        List<View> lists = scrollingParents(control);
        for (int i = lists.size() - 1; i >= 0; i--) {
            if (!shown.intersect(bounds(lists.get(i)))) {
                if (i == lists.size() - 1) {
                    fail(name + " lies in " + name(lists.get(i)) + ", which lies off the screen at "
                            + bounds(lists.get(i)).toShortString());
                }
                return;
            }
        }
        Rect at = bounds(control);
        if (!shown.contains(at)) {
            if (!lists.isEmpty()) {
                return;
            }
            fail(name + " lies off the screen at " + at.toShortString());
        }
        View touched = touched(window, at.centerX(), at.centerY());
        boolean rowOfTouchedList = touched instanceof AbsListView && isWithin(control, touched);
        if (touched != control && !isWithin(touched, control) && !rowOfTouchedList) {
            fail(name + " at " + at.toShortString() + " is covered by " + name(touched));
        }
    }

    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The view that takes a touch at that point: the topmost one that takes clicks, as a touch is handed down. */
    private static View touched(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE || !bounds(view).contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View touched = touched(((ViewGroup) view).getChildAt(i), x, y);
                if (touched != null) {
                    return touched;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /** The lists, scrolling views and pagers that hold the view, the nearest first. */
    private static List<View> scrollingParents(View view) {
        List<View> lists = new ArrayList<>();
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof AbsListView || parent instanceof ScrollView || parent instanceof RecyclerView
                    || parent instanceof ViewPager) {
                lists.add((View) parent);
            }
        }
        return lists;
    }

    private static boolean isWithin(View view, View ancestor) {
        for (Object parent = view == null ? null : view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        if (view == null) {
            return "nothing";
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " " + view.getResources().getResourceEntryName(view.getId());
            } catch (android.content.res.Resources.NotFoundException e) {
                id = " #" + Integer.toHexString(view.getId());
            }
        }
        return view.getClass().getSimpleName() + id;
    }
}
