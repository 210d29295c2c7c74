package com.eltadex.bbcustomerapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.eltadex.bbcustomerapp.custom.MaterialEditText;

import com.eltadex.bbcustomerapp.ui.activities.SplashActivity;
import com.eltadex.bbcustomerapp.util.Applog;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import bankserver.BankServer;
import start.AppStart;

/**
 * The steps that the job tests share, as a person takes them: start the app against the bank
 * server stand-in, log in, read what the screen (and any dialog or sheet over it) shows, tap a
 * text, type, receive the OTP SMS, enter the PIN.
 */
public final class JobSteps {

    public static final String MOBILE = "03001234567";
    public static final String PASSWORD = "Secret#12";
    public static final String PIN = "135790";

    private JobSteps() {
    }

    /** Starts the bank stand-in, points the app at it and clears what an earlier test left. */
    public static BankServer startBank() throws Exception {
        AppStart.deviceLikeRetrofit();
        BankServer server = BankServer.start(0);
        System.setProperty("bank.server", server.url());
        Field showing = Applog.class.getDeclaredField("isDialogShowing");
        showing.setAccessible(true);
        showing.setBoolean(Applog.INSTANCE, false);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        return server;
    }

    public static void stopBank(BankServer server) {
        server.stop();
        System.clearProperty("bank.server");
    }

    /** Launches the app: the screen that the splash opens. */
    public static Activity start() throws Exception {
        return AppStart.nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** From the login screen: the menu's "Log in", the number, the password, "Log in". */
    public static Activity logIn(String mobile, String password) throws Exception {
        Activity auth = start();
        auth.findViewById(R.id.menuIV).performClick();
        auth.findViewById(R.id.authDrawerMenu_loginView).performClick();
        idle(100);
        ((TextView) auth.findViewById(R.id.login_usernameET)).setText(mobile);
        ((TextView) auth.findViewById(R.id.login_passwordET)).setText(password);
        auth.findViewById(R.id.login_LoginBtnTV).performClick();
        return auth;
    }

    /** Registers the customer (PIN, password and balance given) and logs in: the home screen. */
    public static Activity home(BankServer server, String balance) throws Exception {
        server.bank().registerCustomer(MOBILE, "Ali Raza", PASSWORD, PIN, balance);
        return AppStart.nextScreen(logIn(MOBILE, PASSWORD));
    }

    /** Registers the customer as asked about offers already ("NO") and logs in: Home, the PIN reminder dismissed. */
    public static Activity loggedIn(BankServer server, String balance) throws Exception {
        server.bank().registerCustomer(MOBILE, "Ali Raza", PASSWORD, PIN, balance).remarketing = "NO";
        return loggedIn();
    }

    /** Logs in the customer that the bank holds already: Home, the PIN reminder dismissed. */
    public static Activity loggedIn() throws Exception {
        Activity home = nextScreen(logIn(MOBILE, PASSWORD));
        tap(home, "Dismiss");
        return home;
    }

    /** home(server, balance) with the first login's prompts answered: offers "No", the change-PIN suggestion dismissed. */
    public static Activity homeAnswered(BankServer server, String balance) throws Exception {
        Activity home = home(server, balance);
        see(home, "Rs. ");
        tap(home, "No");
        tap(home, "Dismiss");
        return home;
    }

    /** homeAnswered(server, balance), then Home's profile button: the Account services list. */
    public static Activity services(BankServer server, String balance) throws Exception {
        Activity home = homeAnswered(server, balance);
        tap(home, R.id.bottomMenu_profileIV);
        see(home, "Account services");
        return home;
    }

    /** Runs the main looper for about this many milliseconds of real time (the bank answers on other threads). */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the supplier gives a value (not null, not false), at most 20 s. */
    public static <T> T waitFor(String what, Supplier<T> check) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            T value = check.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(30);
        }
        throw new AssertionError("not seen in 20 s: " + what);
    }

    /** The windows that show now, topmost first: open dialogs and sheets, then the activity. */
    public static List<View> windows(Activity activity) {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.isShowing() && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        }
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    /** Every text that shows, dialogs first. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View root : windows(activity)) texts.addAll(AppStart.visibleTexts(root));
        return texts;
    }

    /** Waits until a text containing this shows; the whole text. */
    public static String see(Activity activity, String part) throws InterruptedException {
        return waitFor("a text with \"" + part + "\" in " + activity.getClass().getSimpleName(), () -> {
            for (String t : texts(activity)) if (t.contains(part)) return t;
            return null;
        });
    }

    /** The shown view with this id, topmost window first (null when none shows). */
    @SuppressWarnings("unchecked")
    public static <V extends View> V view(Activity activity, int id) {
        for (View root : windows(activity)) {
            V v = (V) find(root, candidate -> candidate.getId() == id);
            if (v != null) return v;
        }
        return null;
    }

    /** Waits for the view with this id to show. */
    public static <V extends View> V waitView(Activity activity, int id) throws InterruptedException {
        return waitFor("view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id),
                () -> JobSteps.<V>view(activity, id));
    }

    /** Taps what shows this text (exactly), or its nearest clickable parent. */
    public static void tap(Activity activity, String text) throws InterruptedException {
        View v = waitFor("\"" + text + "\" to tap", () -> {
            for (View root : windows(activity)) {
                View found = find(root, c -> c instanceof TextView && text.contentEquals(((TextView) c).getText()));
                if (found != null) return found;
            }
            return null;
        });
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        (target.isClickable() ? target : v).performClick();
        idle(200);
    }

    /** The text of the view with this id once it shows (usable in waitFor's conditions). */
    public static String text(Activity activity, int id) {
        try {
            return JobSteps.<TextView>waitView(activity, id).getText().toString();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /** The views of all windows that show this text (or contain it: View.findViewsWithText). */
    public static List<View> withText(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        for (View root : windows(activity)) {
            ArrayList<View> some = new ArrayList<>();
            root.findViewsWithText(some, text, View.FIND_VIEWS_WITH_TEXT);
            found.addAll(some);
        }
        return found;
    }

    /** The last shown view under root with this id (Integer) or exact text: the screen added last wins. */
    public static View last(View root, Object what) {
        if (!root.isShown()) return null;
        View found = what instanceof Integer ? (root.getId() == (Integer) what ? root : null)
                : root instanceof TextView && what.toString().contentEquals(((TextView) root).getText()) ? root : null;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = last(((ViewGroup) root).getChildAt(i), what);
                if (v != null) found = v;
            }
        }
        return found;
    }

    /** The topmost shown view with this id (Integer) or exact text: dialogs first, then the last-added screen. */
    public static View top(Activity activity, Object what) {
        for (View root : windows(activity)) {
            View found = last(root, what);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the topmost view with this id or text (or its clickable parent): screens under it keep theirs. */
    public static void press(Activity activity, Object what) throws InterruptedException {
        View v = waitFor("\"" + what + "\" to tap", () -> top(activity, what));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle(300);
    }

    /** Types into the topmost field with this id (a MaterialEditText's own field). */
    public static void fill(Activity activity, int id, String text) throws InterruptedException {
        View v = waitFor("field to fill", () -> top(activity, id));
        if (v instanceof MaterialEditText) v = ((MaterialEditText) v).getEditText();
        ((TextView) v).setText(text);
        idle(100);
    }

    /**
     * Scrolls the list with this id row by row until a row shows this text, then taps it. A row
     * that the small screen leaves out (none shows it) is tapped as the list's own adapter binds it.
     */
    public static void tapRow(Activity activity, int list, String text) throws InterruptedException {
        RecyclerView rows = waitFor("the list's rows", () -> {
            RecyclerView rv = view(activity, list);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 ? rv : null;
        });
        for (int i = 0; i < rows.getAdapter().getItemCount() && !texts(activity).contains(text); i++) {
            rows.scrollToPosition(i);
            idle(100);
        }
        for (int i = 0; i < rows.getAdapter().getItemCount() && !texts(activity).contains(text); i++) {
            View row = row(rows, i);
            if (rowTexts(row).contains(text)) {
                row.performClick();
                idle(200);
                return;
            }
        }
        tap(activity, text);
    }

    /** A list row as the list's own adapter binds it (also one that the small screen leaves out). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The texts of the visible views in a row that the adapter bound (it is not on screen). */
    public static List<String> rowTexts(View row) {
        List<String> texts = new ArrayList<>();
        if (row.getVisibility() != View.VISIBLE) return texts;
        if (row instanceof TextView) texts.add(((TextView) row).getText().toString());
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) texts.addAll(rowTexts(((ViewGroup) row).getChildAt(i)));
        }
        return texts;
    }

    /** The side menu (menu button), opened and shut by drawn frames, and its entry (text or R.id) tapped. */
    public static void drawer(Activity activity, Object entry) throws InterruptedException {
        tap(activity, R.id.menuIV);
        settle(activity, true);
        if (entry instanceof Integer) tap(activity, (int) (Integer) entry);
        else tap(activity, entry.toString());
        settle(activity, false);
    }

    /**
     * Lets the side menu slide open or shut. It moves as frames are drawn, which Robolectric does
     * not do by itself: draw the window while the looper runs.
     */
    public static void settle(Activity activity, boolean open) throws InterruptedException {
        View window = activity.getWindow().getDecorView();
        DrawerLayout menu = (DrawerLayout) find(window, v -> v instanceof DrawerLayout);
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        waitFor("the side menu " + (open ? "open" : "shut"), () -> {
            window.draw(canvas);
            return open ? menu.isDrawerOpen(Gravity.START) : !menu.isDrawerVisible(Gravity.START);
        });
    }

    /** The person answers the app's pending permission request with "Allow". */
    public static void allowPermissions(Activity activity) throws InterruptedException {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request == null) return;
        Shadows.shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        shadow.clearNextStartedActivities();
        idle(200);
    }

    /** The rating screen after a receipt skipped with its back arrow: Home. */
    public static void skipRating(Activity home) throws InterruptedException {
        tap(home, R.id.backFromCustomerRating);
        see(home, "Available balance");
    }

    /** Taps the view with this id once it shows. */
    public static void tap(Activity activity, int id) throws InterruptedException {
        waitView(activity, id).performClick();
        idle(200);
    }

    /** Types into the field with this id. */
    public static void type(Activity activity, int id, String text) throws InterruptedException {
        TextView field = waitView(activity, id);
        field.setText(text);
        idle(50);
    }

    /** Waits for the app's message dialog, taps OK (or Yes) and returns its message. */
    public static String message(Activity activity) throws InterruptedException {
        Dialog dialog = waitFor("the app's message dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.dialog_msgTV) != null ? d : null;
        });
        String message = ((TextView) dialog.findViewById(R.id.dialog_msgTV)).getText().toString();
        View ok = dialog.findViewById(R.id.dialog_okTV);
        (ok.getVisibility() == View.VISIBLE ? ok : dialog.findViewById(R.id.dialog_yesTV)).performClick();
        idle(200);
        return message;
    }

    /** The SMS that the bank sent to the number, delivered as Google's SMS retriever does. */
    public static void sms(BankServer server, String mobile) throws InterruptedException {
        String text = server.bank().lastSms(mobile);
        if (text == null) throw new AssertionError("the bank sent no SMS to " + mobile);
        Bundle extras = new Bundle();
        extras.putParcelable(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        extras.putString(SmsRetriever.EXTRA_SMS_MESSAGE, text);
        Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(extras);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle(300);
    }

    /** Enters the PIN on the PIN screen or sheet that shows (it submits at six digits). */
    public static void pin(Activity activity, String pin) throws InterruptedException {
        TextView field = waitView(activity, R.id.pin_hidden_edittext);
        field.setText("");
        field.setText(pin);
        idle(300);
    }

    /** The activity that the app started last from this one, started (e.g. the SDK's screens). */
    public static Activity nextScreen(Activity from) throws Exception {
        return AppStart.nextScreen(from);
    }

    /** Turns the device to landscape, as a person does; returns the screen's controller (its activity stays when it handles the turn). */
    public static ActivityController<?> rotate(Activity activity) {
        ActivityController<?> screen = ReflectionHelpers.getField(Shadows.shadowOf(activity), "controller");
        Configuration now = ReflectionHelpers.getField(activity, "mCurrentConfig");   // the device's, as the activity last got it
        Configuration turned = new Configuration(now);
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = now.screenHeightDp;
        turned.screenHeightDp = now.screenWidthDp;
        return screen.configurationChange(turned);
    }

    /** Clears what the app started so far, so that the next nextScreen waits for a new one. */
    public static void forgetStarted(Activity from) {
        while (Shadows.shadowOf(from).getNextStartedActivity() != null) {
            // drained
        }
    }

    /** The phone's contacts, each {name, number} (ids from 1), which the person has let the app read. */
    public static void phoneContacts(String[]... people) {
        Contacts.people = people;
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /** The contacts provider (no contacts app here): a contact by id, and the phone numbers (of a contact id). */
    public static class Contacts extends ContentProvider {
        static String[][] people = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            boolean phones = uri.getPath().startsWith("/data/phones");
            MatrixCursor cursor = new MatrixCursor(phones
                    ? new String[] {"_id", "contact_id", "display_name", "data1"}
                    : new String[] {"_id", "display_name", "has_phone_number"});
            for (int i = 0; i < people.length; i++) {
                String id = String.valueOf(i + 1);
                if (phones && (args == null || args[0].equals(id))) cursor.addRow(new Object[] {id, id, people[i][0], people[i][1]});
                if (!phones && uri.getLastPathSegment().equals(id)) cursor.addRow(new Object[] {id, people[i][0], "1"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private interface Match {
        boolean test(View v);
    }

    private static View find(View view, Match match) {
        if (!view.isShown()) return null;
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }
}
