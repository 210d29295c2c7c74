// Stand-in for the bank's server, which can't be had: what it offers. Bill companies, mobile
// operators and their bundles, savings (gulak) plans, insurance products, subscription packages,
// lifestyle pages, other banks, cities and the pick lists of the sign-up forms; and the JSON
// shapes the app's model classes read them in.
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static bankserver.Bank.fmt;
import static bankserver.Bank.money;
import static bankserver.Bank.plain;
import static bankserver.Json.obj;

final class Catalog {
    private Catalog() {
    }

    // ---------------------------------------------------------------- pick lists

    static final List<String> CITIES = Arrays.asList("Karachi", "Lahore", "Islamabad", "Rawalpindi", "Faisalabad",
            "Multan", "Peshawar", "Quetta", "Hyderabad", "Sialkot", "Gujranwala", "Sukkur", "Abbottabad", "Bahawalpur");
    static final List<String> ACCOUNT_PURPOSES = Arrays.asList("Savings", "Salary", "Business payments",
            "Receiving remittances", "Bill payments");
    static final List<String> BENEFICIAL_OWNERS = Arrays.asList("I am the beneficial owner of this account",
            "Another person is the beneficial owner");
    /** Purposes of a transfer; the second value marks those allowed for Raast. */
    static final String[][] PURPOSES = {{"Family support", "RAAST"}, {"Payment for goods", "RAAST"},
            {"Payment for services", "RAAST"}, {"Rent", ""}, {"Education fee", ""}, {"Loan repayment", ""}, {"Gift", "RAAST"}};
    static final String FATCA_QUESTION = "Are you a US citizen, US resident or US tax payer?";

    /** Other banks: name, acronym, account format, IMD, min and max account length. */
    static final String[][] BANKS = {{"First National Bank", "FNB", "NNNNNNNNNNNNNN", "589001", "10", "14"},
            {"City Commerce Bank", "CCB", "NNNNNNNNNNNN", "589002", "10", "12"},
            {"Union Savings Bank", "USB", "NNNNNNNNNNNNNNNN", "589003", "10", "16"},
            {"Metro Islamic Bank", "MIB", "NNNNNNNNNNNNNN", "589004", "10", "14"}};

    static String bankName(String acronym) {
        for (String[] b : BANKS) if (b[1].equals(acronym)) return b[0];
        return null;
    }

    static JsonArray banksJson() {
        List<Object> list = new ArrayList<>();
        for (String[] b : BANKS) {
            list.add(obj("NAME", b[0], "BANK_ACCRONYM", b[1], "ACCOUNT_FORMAT", b[2], "IMD", b[3],
                    "MIN_LENGTH", Integer.parseInt(b[4]), "MAX_LENGTH", Integer.parseInt(b[5]), "REGEX", "^[0-9]{" + b[4] + "," + b[5] + "}$"));
        }
        return Json.arr(list);
    }

    static JsonArray items(List<String> names) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) list.add(Json.item(names.get(i), i + 1, names.get(i)));
        return Json.arr(list);
    }

    static JsonArray purposesJson() {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < PURPOSES.length; i++) {
            JsonObject o = Json.item(PURPOSES[i][0], i + 1, PURPOSES[i][0]);
            o.addProperty("Attr1", PURPOSES[i][1]);
            list.add(o);
        }
        return Json.arr(list);
    }

    static String purpose(int id) {
        return id >= 1 && id <= PURPOSES.length ? PURPOSES[id - 1][0] : null;
    }

    // ---------------------------------------------------------------- mobile operators and bundles

    /** Operators by the prefix of their numbers: code, name, prefix. */
    static final String[][] OPERATORS = {{"ORBIT", "Orbit Mobile", "030"}, {"ZING", "Zing Telecom", "031"},
            {"WAVE", "Wave Cellular", "032"}, {"NOVA", "Nova Mobile", "033"}, {"PULSE", "Pulse Telecom", "034"}};

    static String[] operatorOf(String mobile) {
        if (mobile != null) for (String[] o : OPERATORS) if (mobile.startsWith(o[2])) return o;
        return null;
    }

    static final class Bundle {
        String id;
        String operator;
        String title;
        String type;
        String validity;
        BigDecimal amount;
        int dataMb;
        int minutes;
        int sms;

        String description() {
            return (dataMb >= 1024 ? dataMb / 1024 + " GB" : dataMb + " MB") + " data, " + minutes + " on-net minutes, "
                    + sms + " SMS, valid for " + validity;
        }
    }

    static final List<Bundle> BUNDLES = new ArrayList<>();

    static {
        String[][] kinds = {{"DAILY", "Daily", "1 day", "1", "300", "100", "100"}, {"WEEKLY", "Weekly", "7 days", "7", "2048", "500", "500"},
                {"MONTHLY", "Monthly", "30 days", "30", "10240", "2000", "2000"}};
        int n = 0;
        for (String[] op : OPERATORS) {
            for (String[] k : kinds) {
                Bundle b = new Bundle();
                b.id = op[0] + "_" + k[0];
                b.operator = op[0];
                b.title = op[1] + " " + k[1];
                b.type = k[1];
                b.validity = k[2];
                b.dataMb = Integer.parseInt(k[4]);
                b.minutes = Integer.parseInt(k[5]);
                b.sms = Integer.parseInt(k[6]);
                b.amount = money(String.valueOf(Integer.parseInt(k[3]) * (20 + 2 * n)));
                BUNDLES.add(b);
            }
            n++;
        }
    }

    static Bundle bundle(String id) {
        for (Bundle b : BUNDLES) if (b.id.equals(id)) return b;
        return null;
    }

    /** BundleCompany list of the operators given (all when null), the monthly ones marked default. */
    static JsonArray bundleCompanies(String onlyOperator, boolean featuredOnly) {
        List<Object> companies = new ArrayList<>();
        for (String[] op : OPERATORS) {
            if (onlyOperator != null && !onlyOperator.equals(op[0])) continue;
            List<Object> list = new ArrayList<>();
            for (Bundle b : BUNDLES) {
                if (!b.operator.equals(op[0]) || (featuredOnly && !b.type.equals("Monthly"))) continue;
                list.add(obj("bundlID", b.id, "title", b.title, "description", b.description(), "amount", plain(b.amount),
                        "bannerText", b.type, "networkOperator", op[1], "isDefault", b.type.equals("Monthly") ? "1" : "0",
                        "bundleType", b.type, "iconURL", "", "companyCode", op[0], "validity", b.validity,
                        "billCompany_SUB_CATEGORY_NAME", "BUNDLES",
                        "GenericDataHolder", Json.arr(Arrays.asList(Json.row("Data", b.dataMb >= 1024 ? b.dataMb / 1024 + " GB" : b.dataMb + " MB"),
                                Json.row("On-net minutes", String.valueOf(b.minutes)), Json.row("SMS", String.valueOf(b.sms))))));
            }
            companies.add(obj("companyCode", op[0], "networkOperator", op[1], "icon", "",
                    "filters", Json.arr(Arrays.asList("Daily", "Weekly", "Monthly")), "MobileBundles", Json.arr(list)));
        }
        return Json.arr(companies);
    }

    // ---------------------------------------------------------------- bill companies

    static final class BillCompany {
        String code;
        String name;
        String sub;             // category shown to the user
        String paymentType;     // PAY_BILLS, MAKE_PAYMENT, MOBILE_RECHARGE
        boolean billBased;
        BigDecimal min;
        BigDecimal max;
        String label;
        int minLength;
        int maxLength;
    }

    static final List<BillCompany> COMPANIES = new ArrayList<>();

    private static void company(String code, String name, String sub, String type, boolean billBased, String min, String max,
                                String label, int minLength, int maxLength) {
        BillCompany b = new BillCompany();
        b.code = code;
        b.name = name;
        b.sub = sub;
        b.paymentType = type;
        b.billBased = billBased;
        b.min = money(min);
        b.max = money(max);
        b.label = label;
        b.minLength = minLength;
        b.maxLength = maxLength;
        COMPANIES.add(b);
    }

    static {
        company("CITY_ELECTRIC", "City Electric Supply", "ELECTRICITY", "PAY_BILLS", true, "1", "500000", "Consumer Number", 10, 13);
        company("NORTH_POWER", "Northern Power Company", "ELECTRICITY", "PAY_BILLS", true, "1", "500000", "Reference Number", 10, 14);
        company("NATIONAL_GAS", "National Gas Company", "GAS", "PAY_BILLS", true, "1", "200000", "Consumer Number", 8, 11);
        company("METRO_WATER", "Metro Water Board", "WATER", "PAY_BILLS", true, "1", "100000", "Consumer Number", 8, 12);
        company("FIBERNET", "FiberNet Broadband", "INTERNET", "PAY_BILLS", true, "1", "50000", "Customer ID", 6, 10);
        company("SUNRISE_SCHOOL", "Sunrise School System", "EDUCATION", "MAKE_PAYMENT", true, "1", "300000", "Student ID", 5, 10);
        company("RELIEF_TRUST", "Relief Trust Donations", "DONATIONS", "MAKE_PAYMENT", false, "10", "100000", "Donor Mobile Number", 11, 11);
        // the mobile recharge home opens its bundle cards (BUNDLE_PURCHASE) for the company named BUNDLE
        company("BUNDLE", "BUNDLE", "Mobile Bundles", "MOBILE_RECHARGE", false, "1", "5000", "Mobile Number", 11, 11);
        for (String[] op : OPERATORS) {
            company(op[0], op[1] + " Prepaid", "PREPAID", "MOBILE_RECHARGE", false, "20", "5000", "Mobile Number", 11, 11);
            company(op[0] + "_POSTPAID", op[1] + " Postpaid", "POSTPAID", "MOBILE_RECHARGE", true, "1", "50000", "Mobile Number", 11, 11);
        }
    }

    static BillCompany company(String code) {
        for (BillCompany b : COMPANIES) if (b.code.equals(code)) return b;
        return null;
    }

    /** BillComp list for a payment type (PAY_BILLS also lists MAKE_PAYMENT; null: all). */
    static JsonArray companiesJson(String paymentType) {
        List<Object> list = new ArrayList<>();
        for (BillCompany b : COMPANIES) {
            if (paymentType != null && !paymentType.equals(b.paymentType)
                    && !(paymentType.equals("PAY_BILLS") && b.paymentType.equals("MAKE_PAYMENT"))) continue;
            list.add(companyJson(b));
        }
        return Json.arr(list);
    }

    static JsonObject companyJson(BillCompany b) {
        boolean prepaid = b.sub.equals("PREPAID");
        return obj("COMPANY_CODE", b.code, "COMPANY_NAME", b.name, "SUB_CATEGORY_NAME", b.sub,
                "CATEGORY_CODE", b.billBased ? "BILL_BASED" : "NON_BILL_BASED",
                "IS_PARTIAL_PAYMENT_ALLOWED", !b.billBased || b.sub.equals("POSTPAID"),
                "IS_EXTRA_PAYMENT_ALLOWED", false, "ALLOW_BULK_BILLING", false, "IS_PWD_REQUIRED", true, "IS_OTP_REQUIRED", false,
                "IS_RECURRING_PAYMENT", false, "AMOUNT_IN_MULTIPLES", 1, "AMOUNT_TYPE", "1", "AMOUNT_DENOMINATION", 0,
                "AMOUNT_DENOMINATION_ARRAY", prepaid ? Json.arr(Arrays.asList("100", "200", "500", "1000")) : null,
                "MIN_BILL_AMOUNT", b.min.doubleValue(), "MAX_BILL_AMOUNT", b.max.doubleValue(),
                "CONSUMER_NO_LABEL", b.label, "CONSUMER_NO_MIN_LENGTH", b.minLength, "CONSUMER_NO_MAX_LENGTH", b.maxLength,
                "CONSUMER_NO_DATA_TYPE", "NUMBER", "CONSUMER_NO_REGEX", "^[0-9]{" + b.minLength + "," + b.maxLength + "}$",
                "HELP_TEXT", "Enter the " + b.label.toLowerCase() + " as printed on your " + (b.billBased ? "bill" : "receipt") + ".",
                "ICON_URL", "");
    }

    // ---------------------------------------------------------------- savings (gulak)

    static final class GulakPlan {
        int id;
        String name;
        BigDecimal amount;
        boolean featured;

        BigDecimal reward(int months) {
            BigDecimal rate = months >= 12 ? new BigDecimal("0.08") : months >= 6 ? new BigDecimal("0.035") : new BigDecimal("0.015");
            return amount.multiply(rate).setScale(0, RoundingMode.HALF_UP);
        }
    }

    static final int[] TENURE_MONTHS = {3, 6, 12};
    static final List<GulakPlan> GULAKS = new ArrayList<>();

    static {
        String[][] plans = {{"Starter Gulak", "2500"}, {"Classic Gulak", "5000"}, {"Golden Gulak", "10000"}};
        for (int i = 0; i < plans.length; i++) {
            GulakPlan g = new GulakPlan();
            g.id = i + 1;
            g.name = plans[i][0];
            g.amount = money(plans[i][1]);
            g.featured = i == 1;
            GULAKS.add(g);
        }
    }

    static GulakPlan gulak(String id) {
        for (GulakPlan g : GULAKS) if (String.valueOf(g.id).equals(id)) return g;
        return null;
    }

    static String tenureId(GulakPlan g, int months) {
        return g.id + "-" + months;
    }

    static JsonObject tenureJson(GulakPlan g, int months, LocalDate start, LocalDate today) {
        LocalDate end = start.plusMonths(months);
        long total = ChronoUnit.DAYS.between(start, end);
        long elapsed = Math.max(0, Math.min(total, ChronoUnit.DAYS.between(start, today)));
        return obj("TENURE_ID", tenureId(g, months), "DURATION", months + " Months", "PRINCIPAL", g.amount.toBigInteger().toString(),
                "REWARD_AMOUNT", g.reward(months).toBigInteger().toString(), "TENURE_START_DATE", start.format(Bank.DATE),
                "TENURE_MATURITY_DATE", end.format(Bank.DATE), "STATE", today.isBefore(end) ? "ACTIVE" : "MATURED",
                "ELAPSED_TIME", (double) elapsed, "TOTAL_TIME", (double) total);
    }

    /** A plan as offered: all tenures, from today. */
    static JsonObject gulakJson(GulakPlan g, LocalDate today, int onlyMonths) {
        List<Object> tenures = new ArrayList<>();
        for (int m : TENURE_MONTHS) if (onlyMonths == 0 || m == onlyMonths) tenures.add(tenureJson(g, m, today, today));
        return obj("GULAK_ID", g.id, "GULAK_NAME", g.name, "GULAK_AMOUNT", g.amount.toBigInteger().toString(),
                "DISPLAY_ORDER", g.id, "IS_FEATURED", g.featured ? 1 : 0, "GULAK_CUSTOMER_ID", 0,
                "TENURES", obj("TENURE", Json.arr(tenures)));
    }

    /** The start of an owned gulak, as the app parses it. */
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

    static JsonObject ownedGulakJson(Bank.OwnedGulak o, LocalDate today) {
        JsonObject j = obj("GULAK_ID", o.plan.id, "GULAK_NAME", o.plan.name, "GULAK_AMOUNT", o.plan.amount.toBigInteger().toString(),
                "DISPLAY_ORDER", o.plan.id, "IS_FEATURED", o.plan.featured ? 1 : 0, "GULAK_CUSTOMER_ID", o.id,
                "TENURES", obj("TENURE", Json.arr(Arrays.asList(tenureJson(o.plan, o.months, o.start, today)))));
        long total = ChronoUnit.DAYS.between(o.start, o.maturity);
        long elapsed = Math.max(0, Math.min(total, ChronoUnit.DAYS.between(o.start, today)));
        boolean matured = !today.isBefore(o.maturity);
        j.add("Claim", obj("IS_MATURED", matured ? "YES" : "NO", "GULAK_MATURITY_DATE", o.maturity.format(Bank.DATE),
                "TENURE", o.months + " Months", "REWARD_AMOUNT", matured ? o.reward.toBigInteger().toString() : "0",
                "GULAK_START_DATE", o.start.atStartOfDay().format(STAMP), "ELAPSED_TIME", (double) elapsed, "TOTAL_TIME", (double) total));
        return j;
    }

    // ---------------------------------------------------------------- subscriptions

    /** Packages: id, group, name, short description, price a month. */
    static final String[][] PACKAGES = {{"MUSIC_PLUS", "Entertainment", "Music Plus", "Ad-free music streaming", "99"},
            {"MOVIE_PASS", "Entertainment", "Movie Pass", "Two cinema tickets every month", "499"},
            {"DOCTOR_CALL", "Health", "Doctor on Call", "Unlimited calls to a general physician", "149"},
            {"LEARN_ENGLISH", "Education", "Learn English", "Daily spoken English lessons", "199"}};
    static final String[][] PACKAGE_GROUPS = {{"Entertainment", "Music and movies"}, {"Health", "Care at a call's distance"},
            {"Education", "Learn something new"}};

    static String[] pack(String id) {
        for (String[] p : PACKAGES) if (p[0].equals(id)) return p;
        return null;
    }

    // ---------------------------------------------------------------- insurance

    static final class InsuranceProduct {
        String category;
        String sub;
        String provider;
        String name;
        double factor;
    }

    static final class InsurancePlan {
        long inquiryId;
        InsuranceProduct product;
        BigDecimal premium;
        LocalDate start;
        LocalDate end;
        String coverage;
        String destination;
    }

    /** Category, subcategory, description, and its form fields: label, control, values. */
    static final String[][][] INSURANCE = {
            {{"Health", "Hospital Cash", "Daily cash while you are in hospital"}, {"Age", "TEXTBOX", ""}, {"Cover", "DROPDOWN", "100000,250000,500000"}},
            {{"Travel", "Travel Cover", "Medical and baggage cover abroad"}, {"Destination", "DROPDOWN", "Asia,Europe,Americas"},
                    {"Start Date", "CALENDER", ""}, {"End Date", "CALENDER", ""}},
            {{"Life", "Term Life", "A lump sum for your family"}, {"Age", "TEXTBOX", ""}, {"Sum Assured", "DROPDOWN", "500000,1000000,2000000"}}};
    static final String[][] PROVIDERS = {{"Shield Insurance", "Basic", "1.0"}, {"Crescent Takaful", "Plus", "1.15"}};

    static String[][] insurance(String sub) {
        for (String[][] i : INSURANCE) if (i[0][1].equals(sub)) return i;
        return null;
    }

    static JsonArray categoriesJson() {
        List<Object> list = new ArrayList<>();
        for (String[][] i : INSURANCE) {
            list.add(obj("CategoryName", i[0][0], "CategoryDescription", i[0][2], "SubCategoryName", i[0][1],
                    "SubCategories", Json.arr(Arrays.asList(obj("SubCategoryName", i[0][1], "CategoryName", i[0][0],
                            "SubCategoryDescription", i[0][2])))));
        }
        return Json.arr(list);
    }

    static JsonArray parametersJson(String[][] ins) {
        List<Object> list = new ArrayList<>();
        for (int k = 1; k < ins.length; k++) {
            String[] p = ins[k];
            boolean age = p[0].equals("Age");
            list.add(obj("LABEL", p[0], "CONTROLTYPE", p[1], "MULTIPLEVALUES", p[2], "IS_REQUIRED", "1",
                    "DATATYPE", age ? "NUMBER" : p[1].equals("CALENDER") ? "DATE" : "TEXT",
                    "CONTROL_MIN_LENGTH", age ? 2 : 0, "CONTROL_MAX_LENGTH", age ? 2 : 0, "REGEX", age ? "^[0-9]{2}$" : "",
                    "ERR_MSG", "Please enter a valid " + p[0].toLowerCase(), "HELP_TEXT", age ? "Your age in years (18 to 65)" : p[0]));
        }
        return Json.arr(list);
    }

    /** The plans that fit the form values (LABEL -> value); none when they fit no plan. */
    static List<InsurancePlan> quote(String sub, Map<String, String> values, LocalDate today) {
        List<InsurancePlan> plans = new ArrayList<>();
        String[][] ins = insurance(sub);
        if (ins == null) return plans;
        for (String[] pr : PROVIDERS) {
            InsuranceProduct p = new InsuranceProduct();
            p.category = ins[0][0];
            p.sub = sub;
            p.provider = pr[0];
            p.name = sub + " " + pr[1];
            p.factor = Double.parseDouble(pr[2]);
            InsurancePlan plan = new InsurancePlan();
            plan.product = p;
            plan.start = today;
            plan.end = today.plusYears(1);
            double premium;
            if (sub.equals("Travel Cover")) {
                LocalDate from = Bank.parseDate(values.get("Start Date"));
                LocalDate to = Bank.parseDate(values.get("End Date"));
                String dest = values.get("Destination");
                if (from == null || to == null || to.isBefore(from) || from.isBefore(today) || dest == null) return new ArrayList<>();
                long days = ChronoUnit.DAYS.between(from, to) + 1;
                double rate = dest.equals("Europe") ? 250 : dest.equals("Americas") ? 300 : 120;
                premium = days * rate * p.factor;
                plan.start = from;
                plan.end = to;
                plan.destination = dest;
                plan.coverage = "Medical cover up to Rs. 5,000,000 in " + dest + " for " + days + " day(s)";
            } else {
                int age;
                try {
                    age = Integer.parseInt(values.getOrDefault("Age", ""));
                } catch (NumberFormatException e) {
                    return new ArrayList<>();
                }
                if (age < 18 || age > 65) return new ArrayList<>();
                String key = sub.equals("Term Life") ? "Sum Assured" : "Cover";
                BigDecimal cover = money(values.get(key));
                if (cover == null) return new ArrayList<>();
                double rate = sub.equals("Term Life") ? 0.002 + age * 0.00005 : 0.004 + age * 0.0001;
                premium = cover.doubleValue() * rate * p.factor;
                plan.coverage = key + " Rs. " + fmt(cover) + " for one year";
            }
            plan.premium = BigDecimal.valueOf(premium).setScale(0, RoundingMode.HALF_UP).setScale(2);
            plans.add(plan);
        }
        return plans;
    }

    static JsonObject productJson(InsuranceProduct p) {
        return obj("ProviderName", p.provider, "ProductName", p.name, "SubCategoryName", p.sub,
                "ProductDescription", p.category + " insurance by " + p.provider, "Coverage", p.name + " cover",
                "TermsNCondition", "The policy starts on the start date and ends on the end date. Cancel within 14 days for a full refund.",
                "Disclaimer", "Underwritten by " + p.provider + "; the bank only collects the premium.",
                "Exclusion", "Conditions that existed before the policy starts are not covered.",
                "GlAccount", "", "BbAccount", "", "ProductLogoUrl", "");
    }

    static JsonObject planJson(InsurancePlan plan, Bank.Customer c) {
        return obj("InsuranceProduct", productJson(plan.product), "PremiumAmount", plain(plan.premium),
                "StartDate", plan.start.format(Bank.SLASHED), "EndDate", plan.end.format(Bank.SLASHED),
                "CustomerDateofBirth", c.dateOfBirth, "InquiryId", String.valueOf(plan.inquiryId),
                "SurchargeAmount", "0.00", "SurchargePercentage", "0", "CustomTNC", plan.coverage);
    }

    // ---------------------------------------------------------------- lifestyle

    /** Category code, name, description; then its pages: code, name. */
    static final String[][][] LIFESTYLE = {
            {{"FOOD", "Food", "Deals at restaurants near you"}, {"FOOD_DEALS", "Restaurant deals"}, {"FOOD_DELIVERY", "Food delivery"}},
            {{"TRAVEL", "Travel", "Tickets and stays"}, {"BUS_TICKETS", "Bus tickets"}, {"HOTELS", "Hotels"}},
            {{"EVENTS", "Events", "Cricket, concerts and more"}, {"CRICKET_TICKETS", "Cricket tickets"}}};

    static String lifestylePage(String code) {
        for (String[][] cat : LIFESTYLE) for (int i = 1; i < cat.length; i++) if (cat[i][0].equals(code)) return cat[i][1];
        return null;
    }

    static JsonArray lifestyleJson() {
        List<Object> cats = new ArrayList<>();
        int order = 1;
        for (String[][] cat : LIFESTYLE) {
            List<Object> subs = new ArrayList<>();
            for (int i = 1; i < cat.length; i++) {
                subs.add(obj("CATEGORY_CODE", cat[i][0], "CATEGORY_DISPLAY_NAME", cat[i][1], "CATEGORY_ICON_URL", "",
                        "DESCRIPTION", cat[i][1] + " in your city", "DISPLAY_ORDER", String.valueOf(i),
                        "WIDGET", Json.arr(Arrays.asList(obj("WIDGET_CODE", cat[i][0], "WIDGET_DISPLAY_NAME", cat[i][1],
                                "WIDGET_ICON_URL", "", "PROTOCOL", "WEB")))));
            }
            cats.add(obj("CATEGORY_CODE", cat[0][0], "CATEGORY_DISPLAY_NAME", cat[0][1], "CATEGORY_ICON_URL", "",
                    "DESCRIPTION", cat[0][2], "DISPLAY_ORDER", String.valueOf(order++), "SUB_CATEGORY", Json.arr(subs)));
        }
        return Json.arr(cats);
    }

    // ---------------------------------------------------------------- pages

    /** The HTML of a page that an answer links to, or null. */
    static String page(String path) {
        String[] p = path.split("/");
        if (p.length < 3) return null;
        String title;
        String text;
        switch (p[1]) {
            case "terms":
                title = p[2].equals("BIOMETRIC") ? "Fingerprint login terms" : "Terms and conditions";
                text = p[2].equals("BIOMETRIC")
                        ? "Fingerprint login uses the fingerprints stored on this device. Anyone whose fingerprint is stored on it can log in."
                        : "Keep your password and PIN secret. Transactions made with them are yours. Limits: Rs. "
                        + fmt(Bank.DEBIT_LIMITS[0]) + " a day, Rs. " + fmt(Bank.DEBIT_LIMITS[1]) + " a month.";
                break;
            case "package":
                String[] pk = pack(p[2]);
                if (pk == null) return null;
                title = pk[2];
                text = pk[3] + " for Rs. " + pk[4] + " a month, renewed each month unless you cancel.";
                break;
            case "lifestyle":
                title = lifestylePage(p[2]);
                if (title == null) return null;
                text = title + ": offers for wallet customers, paid from your wallet.";
                break;
            default:
                return null;
        }
        return "<html><head><title>" + title + "</title></head><body><h2>" + title + "</h2><p>" + text + "</p></body></html>";
    }
}
