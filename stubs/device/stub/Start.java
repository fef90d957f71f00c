/*
 * Stand-in for the Android device: runs the app under Robolectric, as Android would start it from
 * its launcher icon, against the web-service stand-in (WebServiceStub) on 127.0.0.1. It prints
 * what the screen shows and takes commands on standard input:
 *   type <id> <text>   fill a field          click <id or shown text>   press a view or a row
 *   menu <id>          choose a menu item    back                       press Back
 *   drawer             swipe the drawer open                            quit
 * Started with: mvn -q test-compile exec:exec@start [-Dstub.port=8765]
 */
package stub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevan.fr.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {
    private final List<Activity> stack = new ArrayList<>();
    private int toasts;

    public static void main(String[] args) {
        System.exit(new JUnitCore().run(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        WebServiceStub ws = WebServiceStub.start(Integer.getInteger("stub.port", 0));
        System.out.println("Web service stand-in on " + ws.url() + " (type it as the CE id)");
        stack.add(Robolectric.buildActivity(LoginActivity.class).setup().get());
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit") && !stack.isEmpty()) {
            String[] words = line.trim().split(" ", 3);
            try {
                command(words);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            settle();
        }
        ws.stop();
    }

    private Activity top() {
        return stack.get(stack.size() - 1);
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            return dialog.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    private void command(String[] words) {
        if (words[0].equals("type")) {
            ((TextView) find(root(), words[1])).setText(words.length > 2 ? words[2] : "");
        } else if (words[0].equals("click")) {
            click(find(root(), line(words)));
        } else if (words[0].equals("menu")) {
            shadowOf(top()).clickMenuItem(id(words[1]));
        } else if (words[0].equals("drawer")) {
            ((DrawerLayout) top().findViewById(id("drawer_layout"))).openDrawer(GravityCompat.START, false);
        } else if (words[0].equals("back")) {
            top().onBackPressed();
        } else {
            System.out.println("? type <id> <text> | click <id or text> | menu <id> | drawer | back | quit");
        }
    }

    private static String line(String[] words) {
        return words.length > 2 ? words[1] + " " + words[2] : words[1];
    }

    private int id(String name) {
        return top().getResources().getIdentifier(name, "id", top().getPackageName());
    }

    private View find(View view, String key) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if ((view.getId() > 0 && view.getId() == id(key))
                || (view instanceof TextView && ((TextView) view).getText().toString().equals(key)))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), key);
                if (found != null)
                    return found;
            }
        if (view == root())
            throw new IllegalArgumentException("nothing shown as " + key);
        return null;
    }

    /** Presses the view, or the row or clickable view that holds it. */
    private static void click(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.hasOnClickListeners() || v.isClickable()) {
                v.performClick();
                return;
            }
        }
    }

    /** Lets answers come back, follows the activities started and finished, and prints the screen. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(5);
            Intent next = shadowOf(top()).getNextStartedActivity();
            if (next != null)
                start(next);
            if (top().isFinishing())
                finish();
            if (stack.isEmpty())
                return;
        }
        View decor = top().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        System.out.println("==== " + top().getClass().getSimpleName() + " ====");
        print(root(), "");
        Menu menu = shadowOf(top()).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++)
            System.out.println("menu [" + name(menu.getItem(i).getItemId()) + "] " + menu.getItem(i).getTitle());
        for (; toasts < ShadowToast.shownToastCount(); toasts++)
            System.out.println("message: " + ShadowToast.getTextOfLatestToast());
        System.out.println("> ");
    }

    private void start(Intent intent) {
        // Here an intent without a component is only printed, whereas Android would resolve an
        // implicit intent such as ACTION_VIEW to another app and start it.
        if (intent.getComponent() == null) {
            System.out.println("-> another app: " + intent.getAction() + " " + intent.getData() + " " + intent.getType());
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0)
            stack.clear();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.add(Robolectric.buildActivity(type, intent).setup().get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void finish() {
        Activity done = stack.remove(stack.size() - 1);
        // Here a result reaches the activity below only when a result intent was set, whereas
        // Android calls onActivityResult for a request even without data, with the result code or
        // RESULT_CANCELED.
        if (!stack.isEmpty() && shadowOf(done).getResultIntent() != null)
            shadowOf(top()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private String name(int id) {
        try {
            return top().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        String id = view.getId() > 0 ? "[" + name(view.getId()) + "] " : "";
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println(indent + id + "_" + field.getText() + "_ (" + field.getHint() + ")");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + id + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println(indent + id + "<image>");
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), view instanceof AdapterView || view.getClass().getSimpleName().equals("RecyclerView") ? indent + "  - " : indent);
    }
}
