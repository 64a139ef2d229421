/*
 * Drives the app under Robolectric as a scripted session: run launches the launcher activity,
 * waits out the splash screens, then executes each input line through act and reports what changed
 * through settle. A list of ActivityControllers plays the system's back stack. launch pauses the
 * old top and pushes the new activity, while follow starts pending intents and pops finishing
 * activities, resuming the one beneath. The fields remember what was last printed (screen, views,
 * dialogs, toast count, menu, vibration), so only changes are reported.
 */
package com.dalnezo.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.PopupMenu;

import com.dalnezo.activity.GameActivity;
import com.dalnezo.activity.YMBridgeActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * One run of the app: the launcher intent from the manifest, then each line of standard input:
 * a static method of YMBridgeActivity with its arguments, "press LABEL", "back" or "wait N".
 * After each it prints the screen on top, the return value, and the dialogs, toasts and views
 * that appeared; the scripts sent to the game print themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSession {
    /**
     * The last element is the top activity; top() assumes the list is not empty.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Insertion-ordered, so "gone" lines come out in the order the views first appeared; cleared
     * whenever the top screen changes.
     */
    private final Set<String> shown = new LinkedHashSet<>();
    private String lastScreen = "";
    /**
     * Number of toasts already reported, compared with ShadowToast's running count.
     */
    private int toasts;
    /**
     * A dialog is printed once, the first time it is seen showing, even if it later hides and
     * shows again.
     */
    private final Set<Dialog> dialogs = new HashSet<>();
    private PopupMenu lastMenu;
    /**
     * The vibration length last printed, so an unchanged value is not repeated.
     */
    private long lastVibration;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(launcher);
        settle();
        // Lets the splash screens run their course, as a person waiting would.
        for (int i = 0; i < 15 && !(top() instanceof GameActivity) && !isConsent(); i++) {
            wait(1);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            // An exception from one line is printed, and the session goes on with settle and then
            // the next line.
            try {
                act(line);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            settle();
        }
    }

    private void act(String line) throws Exception {
        // Splits off only the first word, so "press Start Game" keeps "Start Game" as one label;
        // for calls the remainder is split again below. A bare "press" leaves the label null, and
        // the exception it causes is printed by run.
        String[] words = line.split("\\s+", 2);
        String arg = words.length > 1 ? words[1] : null;
        if (words[0].equals("press")) {
            // An open popup menu is searched first: the matching item's menu is dismissed and its
            // click listener called directly, as a tap on the item would.
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            if (menu != null && shadowOf(menu).isShowing()) {
                for (int i = 0; i < menu.getMenu().size(); i++) {
                    if (arg.contentEquals(menu.getMenu().getItem(i).getTitle())) {
                        menu.dismiss();
                        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
                        return;
                    }
                }
            }
            View button = null;
            // Dialogs are searched latest first and the first match wins; the top activity is
            // searched only when no dialog has the label.
            for (Dialog dialog : showingDialogs()) {
                button = button != null ? button : find(dialog.getWindow().getDecorView(), arg);
            }
            button = button != null ? button : find(top().getWindow().getDecorView(), arg);
            if (button == null) {
                System.out.println("no button: " + arg);
            } else {
                button.performClick();
            }
        } else if (words[0].equals("back")) {
            // Back goes to the latest showing dialog; otherwise a key-down and key-up pair is sent
            // to the top activity, as a real key press delivers both.
            if (!showingDialogs().isEmpty()) {
                showingDialogs().get(0).onBackPressed();
            } else {
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        } else if (words[0].equals("wait")) {
            wait(Integer.parseInt(arg));
        } else {
            // Any other first word is taken as a bridge method name, and a line without arguments
            // looks for a method with no parameters.
            call(words[0], arg == null ? new String[0] : arg.split("\\s+"));
        }
    }

    /**
     * Calls the static bridge method the game's scripts would, by name and argument count; an int
     * parameter takes only a number, and "" is the empty string.
     */
    private void call(String name, String[] args) throws Exception {
        for (Method method : YMBridgeActivity.class.getDeclaredMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(name) || !Modifier.isPublic(method.getModifiers())
                    || !Modifier.isStatic(method.getModifiers()) || types.length != args.length) {
                continue;
            }
            Object[] values = new Object[args.length];
            boolean fits = true;
            for (int i = 0; i < args.length; i++) {
                // A word made of two double quotes stands for the empty string, since splitting on
                // whitespace can never yield one.
                String arg = args[i].equals("\"\"") ? "" : args[i];
                // Once a non-number meets an int parameter, fits stays false and this method is
                // skipped, so another overload with the same name and count can still match. Every
                // non-int parameter receives the String itself, so a parameter of any other type
                // makes invoke throw, and run prints the error.
                fits &= types[i] != int.class || arg.matches("-?\\d+");
                values[i] = types[i] == int.class && fits ? Integer.valueOf(arg) : arg;
            }
            if (!fits) {
                continue;
            }
            // The receiver is null because the method is static; an exception thrown inside it
            // arrives wrapped in InvocationTargetException.
            Object result = method.invoke(null, values);
            if (method.getReturnType() != void.class) {
                System.out.println("returned: " + result);
            }
            return;
        }
        // Reached when no public static method has this name, this parameter count and a number
        // for every int parameter.
        System.out.println("no such call: " + name + " with " + args.length + " arguments");
    }

    /** Moves both clocks: the main looper's and the wall clock the SDK's timers run on. */
    private void wait(int seconds) throws InterruptedException {
        // Steps in tenths of a second: "wait 3" makes 30 steps, each advancing the looper and the
        // wall clock by 100 ms. follow runs after each step, so activities started during the wait
        // appear at once.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            follow();
        }
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        // A top that is already finishing is not paused here, because follow destroys finishing
        // activities.
        if (!stack.isEmpty() && !top().isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        // Only intents naming a component class work; a class that cannot be loaded surfaces as
        // ClassNotFoundException, which follow prints.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume, so it is resumed and visible
        // when pushed.
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** Starts what the app started and closes what it finished, as the system would. */
    private void follow() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Drains every started intent, idling after each launch so activities started from
        // onCreate are caught by the same loop.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            try {
                launch(next);
            } catch (ClassNotFoundException e) {
                System.out.println("no activity: " + next);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Walks from the top down, so removing an entry never shifts the ones still to be checked.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                stack.remove(i);
                controller.pause().stop().destroy();
                // i equals the new size only when the removed entry was the top. For example, with
                // three activities the top at index 2 finishes, the size drops to 2, and index 1
                // is restarted and resumed.
                if (i == stack.size() && i > 0) {
                    stack.get(i - 1).restart().resume();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        String screen = stack.isEmpty() ? "(none)" : top().getClass().getSimpleName();
        if (!screen.equals(lastScreen)) {
            System.out.println("screen: " + screen);
            lastScreen = screen;
            // On a new screen every view counts as new and is printed again.
            shown.clear();
        }
        if (!stack.isEmpty()) {
            List<String> now = new ArrayList<>();
            views(top().getWindow().getDecorView(), now);
            for (String view : now) {
                // Views are keyed by class and text, so two identical labels count as one entry,
                // and only entries not printed before are shown.
                if (shown.add(view)) {
                    System.out.println("view: " + view);
                }
            }
            for (String view : shown) {
                if (!now.contains(view)) {
                    System.out.println("gone: " + view);
                }
            }
            // Keeps only what is still on screen, so a view that vanishes and comes back is
            // printed again.
            shown.retainAll(now);
        }
    }

    private void settle() {
        follow();
        for (Dialog dialog : showingDialogs()) {
            if (dialogs.add(dialog)) {
                System.out.println("dialog: " + texts(dialog.getWindow().getDecorView(), new StringBuilder()));
            }
        }
        // Only the latest toast's text is available, so if several toasts appear between two
        // settles only the last is printed.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // A menu is printed once, when it is first seen showing; its items are pressed through
        // act.
        if (menu != null && menu != lastMenu && shadowOf(menu).isShowing()) {
            lastMenu = menu;
            StringBuilder items = new StringBuilder();
            for (int i = 0; i < menu.getMenu().size(); i++) {
                items.append(i > 0 ? " | " : "").append(menu.getMenu().getItem(i).getTitle());
            }
            System.out.println("menu: " + items);
        }
        // The total read from the shadow vibrator is printed only when it differs from the last
        // one printed.
        long vibrated = shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
        if (vibrated != lastVibration) {
            lastVibration = vibrated;
            System.out.println("vibrator: " + vibrated + " ms");
        }
    }

    /** The app's and the SDK's own views, and every text shown, by what they are. */
    private void views(View view, List<String> out) {
        // Views that are not VISIBLE are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String type = view.getClass().getName();
        // Text views are listed by class and text, for example TextView "OK". Other views are
        // listed only when their class lies outside the android. and com.android. packages, which
        // keeps framework layouts out of the output.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        } else if (!type.startsWith("android.") && !type.startsWith("com.android.")) {
            out.add(view.getClass().getSimpleName());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                views(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Depth-first, joining non-empty texts with " | ", so a title and two buttons give "Title | OK
     * | Cancel"; visibility is not checked here.
     */
    private StringBuilder texts(View view, StringBuilder out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private View find(View view, String label) {
        // Needs the exact text and isShown, which also requires every ancestor to be visible; the
        // first match in depth-first order wins.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialogs on screen, the latest first. */
    private List<Dialog> showingDialogs() {
        List<Dialog> showing = new ArrayList<>();
        // Each showing dialog is put at the front, so the result runs in the reverse of
        // ShadowDialog's order, and dismissed dialogs are left out.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing.add(0, dialog);
            }
        }
        return showing;
    }

    private boolean isConsent() {
        // Compares only the simple class name of the top activity.
        return top().getClass().getSimpleName().equals("ProtocolActivity");
    }

    /**
     * Throws IndexOutOfBoundsException when the stack is empty.
     */
    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }
}
