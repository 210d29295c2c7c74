package com.eltadex.bbcustomerapp.jobs;

import static com.eltadex.bbcustomerapp.JobSteps.home;
import static com.eltadex.bbcustomerapp.JobSteps.idle;
import static com.eltadex.bbcustomerapp.JobSteps.tap;
import static com.eltadex.bbcustomerapp.JobSteps.view;
import static com.eltadex.bbcustomerapp.JobSteps.waitFor;
import static com.eltadex.bbcustomerapp.JobSteps.waitView;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltadex.bbcustomerapp.R;
import com.eltadex.bbcustomerapp.custom.MaterialEditText;

import java.util.ArrayList;
import java.util.List;

import bankserver.BankServer;

/**
 * Steps of the wallet's feature screens that JobSteps does not cover: Home's first questions, the
 * screen on top of the fragment stack and its shown pager page, the drawer, spinners, long lists,
 * the app's MaterialEditText fields and leaving a receipt.
 */
final class FeatureSteps {

    private FeatureSteps() {
    }

    /** Logs in and answers Home's first questions: no offers, dismiss the welcome. */
    static Activity openHome(BankServer server, String balance) throws Exception {
        Activity home = home(server, balance);
        tap(home, "No");
        tap(home, "Dismiss");
        return home;
    }

    /** The receipt's OK, then the rating screen's back arrow: Home again. */
    static void leaveReceipt(Activity home, int ok) throws Exception {
        tap(home, ok);
        tap(home, R.id.backFromCustomerRating);
        waitFor("the rating screen to close", () -> view(home, R.id.backFromCustomerRating) == null);
    }

    /** The screen on top of the home activity's fragment stack. */
    static View top(Activity a) {
        ViewGroup stack = a.findViewById(R.id.bank_activity_rootContainer);
        View last = stack.getChildAt(stack.getChildCount() - 1);
        if (last.getId() != R.id.home_rootContainer) return last;
        ViewGroup home = (ViewGroup) last;
        return home.getChildAt(home.getChildCount() - 1);
    }

    /** The page that the top screen's view pager shows. */
    static View page(Activity a) throws Exception {
        return waitFor("the shown page", () -> {
            ViewPager pager = top(a).findViewById(R.id.mr_bundle_ViewPager);
            if (pager == null) return null;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (child.getLeft() == pager.getScrollX() && child.getWidth() > 0) return child;
            }
            return null;
        });
    }

    static void typeIn(View root, int id, String text) throws Exception {
        ((MaterialEditText) root.findViewById(id)).setText(text);
        idle(50);
    }

    /** Taps the text (or its clickable parent) inside this part of the screen. */
    static void tapIn(View root, String text) throws Exception {
        View v = waitFor("\"" + text + "\" to tap", () -> findText(root, text));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle(200);
    }

    static View findText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks the spinner's item with this text. */
    static void select(Activity a, int spinnerId, String item) throws Exception {
        Spinner spinner = waitView(a, spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                idle(200);
                return;
            }
        }
        throw new AssertionError(item + " is not in the list");
    }

    /** Scrolls the list until a row with this text shows. */
    static void scrollTo(Activity a, int listId, String text) throws Exception {
        RecyclerView list = waitView(a, listId);
        waitFor("the list's rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(50);
            if (findText(list, text) != null) return;
        }
        throw new AssertionError(text + " is not in the list");
    }

    /** A list row as the list's own adapter binds it (for rows the small screen leaves out). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The texts of every row of the list, as its adapter binds them. */
    static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) collect(row(list, i), texts);
        return texts;
    }

    /** Taps the list's row that shows this text. */
    static void tapRow(RecyclerView list, String text) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            List<String> texts = new ArrayList<>();
            collect(row, texts);
            if (texts.contains(text)) {
                row.performClick();
                idle(200);
                return;
            }
        }
        throw new AssertionError(text + " is not in the list");
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    /** The menu button, then the drawer's entry. Robolectric does not draw, so the drawer's slide
     *  (run from draw) is finished without animation, as the button asked. */
    static void drawer(Activity home, String entry) throws Exception {
        tap(home, R.id.menuIV);
        DrawerLayout drawer = home.findViewById(R.id.home_drawerLayout);
        drawer.openDrawer(Gravity.START, false);
        idle(100);
        tap(home, entry);
        drawer.closeDrawer(Gravity.START, false);
        idle(100);
    }
}
