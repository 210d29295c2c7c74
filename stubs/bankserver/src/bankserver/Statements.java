// Stand-in for the bank's server, which can't be had: the account statement, from the server's
// transaction log, for the last 30 days, the last N days or a date range; and its download as a
// CSV or PDF file (base64 in Transaction.Attr1).
package bankserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static bankserver.Bank.fmt;
import static bankserver.Bank.plain;
import static bankserver.Json.obj;

final class Statements {
    private Statements() {
    }

    static Actions.Answer statement(Bank bank, Actions.Call c) {
        Bank.Customer cu = c.customer;
        LocalDate to = bank.today();
        LocalDate from = to.minusDays(30);
        String days = c.t("Attr1");
        LocalDate a = Bank.parseDate(c.t("Attr2"));
        LocalDate b = Bank.parseDate(c.t("Attr3"));
        if (days != null) {
            try {
                from = to.minusDays(Integer.parseInt(days));
            } catch (NumberFormatException e) {
                throw new Bank.BankError(Bank.INVALID, "Please pick a valid period.");
            }
        } else if (a != null && b != null) {
            from = a.isBefore(b) ? a : b;
            to = a.isBefore(b) ? b : a;
        }
        List<Bank.Txn> all = bank.txnsOf(cu);
        List<Bank.Txn> in = new ArrayList<>();
        BigDecimal opening = cu.balance;
        boolean openingSet = false;
        for (Bank.Txn t : all) {
            LocalDate d = t.time.toLocalDate();
            if (!openingSet && !d.isBefore(from)) {
                opening = t.balanceAfter.subtract(t.signed);
                openingSet = true;
            }
            if (!d.isBefore(from) && !d.isAfter(to)) in.add(t);
        }
        BigDecimal debit = BigDecimal.ZERO;
        BigDecimal credit = BigDecimal.ZERO;
        for (Bank.Txn t : in) {
            if (t.signed.signum() < 0) debit = debit.add(t.signed.negate());
            else credit = credit.add(t.signed);
        }
        BigDecimal closing = opening.add(credit).subtract(debit);
        String period = from.format(Bank.DATE) + " to " + to.format(Bank.DATE);

        String type = c.t("Attr4");
        if (type != null) {
            String file = type.equalsIgnoreCase("PDF") ? pdf(cu, period, in, opening, closing) : csv(in);
            return new Actions.Answer("Your statement for " + period).tx("Attr1", file).tx("Attr4", type.toUpperCase());
        }
        Map<String, List<Object>> byDate = new LinkedHashMap<>();
        for (int i = in.size() - 1; i >= 0; i--) {
            Bank.Txn t = in.get(i);
            String date = t.time.format(Bank.DATE);
            byDate.computeIfAbsent(date, k -> new ArrayList<>()).add(obj("TRAN_DATE", date, "TRAN_AMOUNT", plain(t.signed.abs()),
                    "TRAN_ID", t.id, "TRAN_TYPE", t.signed.signum() < 0 ? "DEBIT" : "CREDIT", "CHANNEL_ID", "MOBILE",
                    "ACTION", t.type, "NARRATION", t.narration, "AVAILABLE_BALANCE", fmt(t.balanceAfter),
                    "LAST_BALANCE", fmt(t.balanceAfter.subtract(t.signed))));
        }
        List<Object> records = new ArrayList<>();
        byDate.forEach((date, list) -> records.add(obj("TRAN_DATE", date, "RECORDS", Json.arr(list))));
        JsonObject st = obj("Title", cu.title(), "AccountNo", cu.mobile, "Balance", fmt(cu.balance), "TotalDebit", fmt(debit),
                "TotalCredit", fmt(credit), "Opening", fmt(opening), "Closing", fmt(closing), "StatementRecords", Json.arr(records));
        return new Actions.Answer("Your statement for " + period).put("AccountStatement", st);
    }

    private static String csv(List<Bank.Txn> txns) {
        StringBuilder b = new StringBuilder("Date,Transaction ID,Type,Narration,Debit,Credit,Balance\n");
        for (Bank.Txn t : txns) {
            boolean debit = t.signed.signum() < 0;
            b.append(t.time.format(Bank.DATE)).append(',').append(t.id).append(',').append(t.type).append(',')
                    .append('"').append(t.narration.replace("\"", "'")).append('"').append(',')
                    .append(debit ? plain(t.signed.negate()) : "").append(',').append(debit ? "" : plain(t.signed)).append(',')
                    .append(plain(t.balanceAfter)).append('\n');
        }
        return Base64.getEncoder().encodeToString(b.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A plain PDF: one text line per transaction, 50 lines a page. */
    private static String pdf(Bank.Customer cu, String period, List<Bank.Txn> txns, BigDecimal opening, BigDecimal closing) {
        List<String> lines = new ArrayList<>();
        lines.add("Account statement of " + cu.title() + ", account " + cu.mobile);
        lines.add("Period: " + period);
        lines.add("Opening balance: Rs. " + fmt(opening) + "    Closing balance: Rs. " + fmt(closing));
        lines.add("");
        for (Bank.Txn t : txns) {
            lines.add(t.time.format(Bank.DATE) + "  " + t.id + "  " + t.narration + "  "
                    + (t.signed.signum() < 0 ? "-" : "+") + fmt(t.signed.abs()) + "  balance " + fmt(t.balanceAfter));
        }
        List<String> objects = new ArrayList<>();
        int pages = Math.max(1, (lines.size() + 49) / 50);
        StringBuilder kids = new StringBuilder();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add(null);   // pages, filled below
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int p = 0; p < pages; p++) {
            StringBuilder text = new StringBuilder("BT /F1 9 Tf 40 800 Td 15 TL\n");
            for (String line : lines.subList(p * 50, Math.min(lines.size(), (p + 1) * 50))) {
                text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
            }
            text.append("ET");
            int pageObj = objects.size() + 1;
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (pageObj + 1) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
            kids.append(pageObj).append(" 0 R ");
        }
        objects.set(1, "<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int start = out.size();
        write(out, "xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n" + xref + "trailer\n<< /Size " + (objects.size() + 1)
                + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }
}
