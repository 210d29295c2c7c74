/*
 * Checks the account statement screens against the bank server, which each test first seeds with
 * deposits and moves through days. The list is read back by counting its "Cash deposit" texts and
 * by matching dates printed as dd MMM yyyy; the credit total is read from its own view. Downloads
 * are judged by the CSV file that lands in external storage and by the PDF viewer's intent. The
 * subscription test reopens the sheet to find its plan still checked.
 */
package com.eltadex.bbcustomerapp.jobs;

import static com.eltadex.bbcustomerapp.JobSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.RadioButton;

import com.eltadex.bbcustomerapp.JobTest;
import com.eltadex.bbcustomerapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The account statement from Account services: the transactions of the last 30 days, filtered
 * to the last seven days or to a date range; and the statement subscription.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountStatementTest extends JobTest {

    @Test
    @Config(qualifiers = "w411dp-h1200dp")   // tall enough for the statement's list under its totals
    public void statementFiltersToLastSevenDaysAndToDateRange() throws Exception {
        // The bank clock moves ten days between the deposits, so the 200 carries today's date and
        // the 300 the date ten days on, while the test's own today stays at the real date.
        Activity home = services(server, "1500");
        LocalDate today = LocalDate.now();
        server.bank().deposit(MOBILE, "200");
        server.bank().passDays(10);
        server.bank().deposit(MOBILE, "300");

        tapRow(home, R.id.accountService_rv, "Account Statement");
        waitFor("both transactions", () -> deposits(home) == 2);

        tap(home, "Filter");
        tap(home, "Apply");
        // Apply with neither a period nor both dates picked is refused with this message.
        assertEquals("Please select a period or both dates", message(home));

        tap(home, "Last 7 days");
        tap(home, "Apply");
        // Only the later deposit falls in the last seven days: the 300 one, dated ten days after
        // the 200 one, which is also why the credit total reads 300.00.
        waitFor("the last seven days", () -> deposits(home) == 1);
        assertTrue(texts(home).contains(shown(today.plusDays(10))));
        assertFalse(texts(home).contains(shown(today)));
        assertEquals("300.00", text(home, R.id.tx_total_credit));

        tap(home, "Filter");
        // The range from two days before the real today up to today holds the 200 deposit alone
        // and leaves out the one dated ten days on.
        pickDate(home, R.id.asf_fromDate, today.minusDays(2));
        pickDate(home, R.id.asf_toDate, today);
        tap(home, "Apply");
        waitFor("the date range", () -> texts(home).contains(shown(today)));
        assertEquals(1, deposits(home));
        assertFalse(texts(home).contains(shown(today.plusDays(10))));
        assertEquals("200.00", text(home, R.id.tx_total_credit));
    }

    @Test
    @Config(qualifiers = "w411dp-h1200dp")
    public void csvDownloadHoldsThePickedDateRange() throws Exception {
        Activity home = services(server, "1500");
        LocalDate today = LocalDate.now();
        // Moving the clock back five days, depositing, then forward five puts the 200 five days
        // before today and the 300 on today, so the two-day range below keeps only the 300.
        server.bank().passDays(-5);
        server.bank().deposit(MOBILE, "200");                  // five days ago
        server.bank().passDays(5);
        server.bank().deposit(MOBILE, "300");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        tapRow(home, R.id.accountService_rv, "Account Statement");
        waitFor("both transactions", () -> deposits(home) == 2);
        tap(home, "Filter");
        pickDate(home, R.id.asf_fromDate, today.minusDays(2));
        pickDate(home, R.id.asf_toDate, today);
        tap(home, "Apply");
        waitFor("the date range", () -> deposits(home) == 1);
        tap(home, R.id.as_download);
        // Picks the CSV item of the download button's popup menu, as a tap on that item would.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_csv, 0);

        File csv = waitFor("the statement file", () -> {
            // listFiles answers null when the folder is absent and an empty array when no .csv is
            // there yet; both give null here, so the wait does not end on them.
            File[] files = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".csv"));
            return files == null || files.length == 0 ? null : files[0];
        });
        List<String> rows = Files.readAllLines(csv.toPath());
        // Two lines, the second holding the 300.00 amount between commas; the failure message
        // prints every row.
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.get(1), rows.get(1).contains(",300.00,"));
    }

    @Test
    public void pdfDownloadOpensThroughTheAppsFileProvider() throws Exception {
        Activity home = services(server, "1500");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        tapRow(home, R.id.accountService_rv, "Account Statement");
        see(home, "Filter");
        tap(home, R.id.as_download);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_pdf, 0);

        Intent open = waitFor("the PDF viewer", () -> shadowOf(home).getNextStartedActivity());
        assertEquals("application/pdf", open.getType());
        // Everything from "external/" on is cut off, so only the provider authority is compared
        // and the file's own path does not matter.
        assertEquals("content://com.eltadex.bbcustomerapp.provider/", open.getData().toString().replaceAll("external/.*", ""));
    }

    @Test
    public void statementSubscriptionMonthlyByEmail() throws Exception {
        Activity home = services(server, "1500");
        server.bank().customer(MOBILE).email = "ali@example.com";

        tapRow(home, R.id.accountService_rv, "Statement Subscription Facility");
        see(home, "How often do you want your statement?");
        tap(home, "Monthly statement by email");
        tap(home, R.id.accountStatementBSOkBtn);

        assertEquals("You will receive your monthly statement at ali@example.com.",
                text(home, R.id.accountStatementStatusErrorResponseTextTVTwo));
        assertTrue(texts(home).contains("Statement Subscription"));
        tap(home, R.id.accountStatementStatusOKBtn);
        tapRow(home, R.id.accountService_rv, "Statement Subscription Facility");
        // withText can match views other than the radio button, so the first RadioButton among the
        // matches is the one checked.
        RadioButton monthly = waitFor("the plans", () -> {
            for (View v : withText(home, "Monthly statement by email")) if (v instanceof RadioButton) return (RadioButton) v;
            return null;
        });
        assertTrue(monthly.isChecked());
    }

    /** How many transactions the statement lists. */
    private static int deposits(Activity home) {
        // Every transaction in these tests is a cash deposit, so counting the "Cash deposit" texts
        // on screen counts the listed rows.
        return Collections.frequency(texts(home), "Cash deposit");
    }

    private static String shown(LocalDate date) {
        // Two-digit day, English short month, four-digit year; Locale.ENGLISH keeps the month name
        // independent of the JVM's default locale.
        return date.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
    }

    /** Taps the date field and picks the date in the calendar dialog. */
    private static void pickDate(Activity home, int field, LocalDate date) throws InterruptedException {
        tap(home, field);
        DatePickerDialog dialog = waitFor("the calendar", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Requiring a showing dialog keeps a calendar already closed by an earlier pick from
            // being taken as the latest one.
            return d instanceof DatePickerDialog && d.isShowing() ? (DatePickerDialog) d : null;
        });
        // DatePickerDialog counts months from zero, while getMonthValue counts from one.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(200);
    }
}
