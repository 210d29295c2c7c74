// Stand-in for the bank's server, which can't be had: its memory. Customers by mobile number
// (wallet, PIN and password, beneficiaries, savings, policies, subscriptions, notifications), the
// sessions, the OTPs it "sends" (printed to the log, since no SMS can be sent), the transaction
// log, bills, agents, other banks' accounts and remittances. The public methods are the hooks
// that tests and the start launcher use to seed it.
package bankserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Bank {

    // Answer codes (ISO 8583 style where one fits; 9000/9001 are the ones the app checks).
    static final String OK = "00";
    static final String INVALID = "12";
    static final String NOT_FOUND = "14";
    static final String WRONG_OTP = "19";
    static final String DUPLICATE = "94";
    static final String INSUFFICIENT = "51";
    static final String WRONG_PIN = "55";
    static final String LIMIT = "61";
    static final String LOCKED = "75";
    static final String SESSION = "98";
    static final String ALREADY_REGISTERED = "9000";
    static final String HAS_ACCOUNT = "9001";
    /** Codes the app shows its "sad face" screen for (sent at login as Transaction.Attr10). */
    static final String SAD_FACE_CODES = INSUFFICIENT + "," + LIMIT;

    static final int OTP_SECONDS = 60;
    static final long SESSION_IDLE_MILLIS = 10 * 60 * 1000;
    static final String SMS_SENDER = "5550";

    /** Raised by a handler to answer with an error header. */
    static final class BankError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        final String message2;

        BankError(String code, String message) {
            this(code, message, null);
        }

        BankError(String code, String message, String message2) {
            super(message);
            this.code = code;
            this.message2 = message2;
        }
    }

    public static final class Customer {
        public String mobile;
        public String name;
        public String cnic;
        public String dateOfBirth;      // dd/MM/yyyy, when known
        public String cnicIssueDate;    // dd/MM/yyyy, when known
        public String motherName;
        public String fatherName;
        public String placeOfBirth;
        public String city;
        public String email;
        public String address;
        public String gender = "M";
        public String password;
        public String pin;
        public String deviceId;
        public boolean tncAccepted = true;
        public boolean passwordChangeRequired;
        public boolean locked;
        public String remarketing;      // YES / NO, null until asked
        public String pep;              // account opening's answers: PEP and FATCA (T / F), owner, purpose
        public String fatca;
        public String beneficialOwner;
        public String accountPurpose;
        public BigDecimal balance = BigDecimal.ZERO.setScale(2);
        String biometricGuid;
        String referrer;
        int wrongTries;
        boolean raastLinked;
        int statementPlan = 3;
        String linkedAccount;
        String lastLogin;
        final List<CoreAccount> coreAccounts = new ArrayList<>();
        final List<Nick> nicks = new ArrayList<>();
        final List<Notification> notifications = new ArrayList<>();
        final List<String[]> logins = new ArrayList<>();          // device, date, time
        final List<OwnedGulak> gulaks = new ArrayList<>();
        final List<Policy> policies = new ArrayList<>();
        final Map<String, LocalDate> subscriptions = new LinkedHashMap<>(); // package -> paid until
        final Set<String> autoRenew = new HashSet<>();
        final List<String[]> invites = new ArrayList<>();         // name, mobile, date
        int gulaksEver;

        public String title() {
            return name == null ? mobile : name;
        }
    }

    public static final class CoreAccount {
        public final String number;
        public final String title;
        public BigDecimal balance;

        CoreAccount(String number, String title, BigDecimal balance) {
            this.number = number;
            this.title = title;
            this.balance = balance;
        }
    }

    static final class Nick {
        int id;
        String type;            // KONNECT_HBL, CNIC, OTHER_BANK, RAAST, BILL
        String title;           // the customer's name for it
        String accountTitle;    // the holder's name at the bank
        String account;         // account number, CNIC, alias or consumer number
        String bank;            // bank acronym (OTHER_BANK) or company code (BILL)
        String bankName;
        String mobile;
        String email;
        String cnic;
        String updated;
    }

    static final class Txn {
        String id;
        String mobile;
        LocalDateTime time;
        String type;
        BigDecimal signed;      // credit > 0, debit < 0 (fee included)
        BigDecimal fee = BigDecimal.ZERO;
        BigDecimal balanceAfter;
        String narration;
        String counterparty;
        int nickId;
        String companyCode;
    }

    static final class Bill {
        String company;
        String consumer;
        String name;
        BigDecimal amount;
        String dueDate;
        String month;
        BigDecimal paid = BigDecimal.ZERO;
    }

    static final class Agent {
        String id;
        String name;
        String type;
        double lat;
        double lng;
        String address;
        String mobile;
    }

    static final class Remittance {
        String id;
        String passcode;
        BigDecimal amount;
        String sender;
        String receiverCnic;
        String receiverMobile;
        boolean collected;
    }

    static final class OwnedGulak {
        int id;
        Catalog.GulakPlan plan;
        int months;
        BigDecimal reward;
        LocalDate start;
        LocalDate maturity;
    }

    static final class Policy {
        String tranId;
        Catalog.InsurancePlan plan;
        BigDecimal premium;
        LocalDate start;
        LocalDate end;
        String status = "ACTIVE";
        String details;
    }

    static final class Notification {
        int id;
        String title;
        String html;
        String date;
        boolean read;
    }

    static final class Session {
        String token;
        String mobile;
        String deviceId;
        boolean bound;
        String bindId;
        long lastUsed;
        final Map<String, JsonObject> pending = new HashMap<>();
    }

    private static final class Otp {
        String code;
        long expires;
    }

    final Map<String, Customer> customers = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, JsonObject> registrations = new HashMap<>();   // mobile -> details sent
    final Set<String> verifiedMobiles = new HashSet<>();
    final List<Txn> txns = new ArrayList<>();
    final Map<String, Bill> bills = new LinkedHashMap<>();
    final List<Agent> agents = new ArrayList<>();
    final Map<String, String> externalAccounts = new HashMap<>();    // bank:account -> title
    final Map<String, Remittance> remittances = new LinkedHashMap<>();
    final Map<Long, JsonObject> quickPayInquiries = new HashMap<>();
    final Map<Long, Catalog.InsurancePlan> insuranceQuotes = new HashMap<>();
    final List<String> feedback = new ArrayList<>();
    private final Map<String, Otp> otps = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private String fixedOtp;
    private long nextId = 100001;
    private int dayOffset;
    String latestVersion;
    boolean hardUpdate;
    String promoText;
    String promoLink;
    String url = "";

    // ---------------------------------------------------------------- hooks for tests

    /** Registers a customer who has finished sign-up: the mobile number is the wallet account. */
    public synchronized Customer registerCustomer(String mobile, String name, String password, String pin, String balance) {
        Customer c = new Customer();
        c.mobile = mobile;
        c.name = name;
        c.password = password;
        c.pin = pin;
        c.balance = money(balance);
        customers.put(mobile, c);
        return c;
    }

    public synchronized Customer customer(String mobile) {
        return customers.get(mobile);
    }

    /** What customers told the bank in ratings and feedback, oldest first. */
    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The balance of the wallet as the app shows it, e.g. "1,500.00". */
    public synchronized String balance(String mobile) {
        return fmt(find(mobile).balance);
    }

    /** Money put into the wallet from outside the app (an agent's cash deposit). */
    public synchronized void deposit(String mobile, String amount) {
        credit(find(mobile), "CASH_DEPOSIT", money(amount), "Cash deposit", "Agent");
    }

    /** The last OTP sent to the number, or null. */
    public synchronized String otp(String mobile) {
        Otp o = otps.get(mobile);
        return o == null ? null : o.code;
    }

    /** The last SMS sent to the number (the text the app reads the OTP from), or null. */
    public synchronized String lastSms(String mobile) {
        return sms.get(mobile);
    }

    /** Makes every OTP from now on this code (null: random again). */
    public synchronized void fixOtp(String code) {
        fixedOtp = code;
    }

    /** An app update is due for versions other than latestVersion (null: none due). */
    public synchronized void setAppUpdate(String latestVersion, boolean hard) {
        this.latestVersion = latestVersion;
        this.hardUpdate = hard;
    }

    public synchronized void setPromotion(String text, String link) {
        promoText = text;
        promoLink = link;
    }

    public synchronized void addBill(String companyCode, String consumerNumber, String consumerName, String amount, String dueDate) {
        Bill b = new Bill();
        b.company = companyCode;
        b.consumer = consumerNumber;
        b.name = consumerName;
        b.amount = money(amount);
        b.dueDate = dueDate;
        b.month = today().format(DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH));
        bills.put(companyCode + ":" + consumerNumber, b);
    }

    /** An agent, ATM or branch (type AGENT, ATM); agents also take retail payments by id. */
    public synchronized void addAgent(String id, String name, String type, double lat, double lng, String address) {
        Agent a = new Agent();
        a.id = id;
        a.name = name;
        a.type = type;
        a.lat = lat;
        a.lng = lng;
        a.address = address;
        a.mobile = "0300" + String.format("%07d", Math.abs(id.hashCode()) % 10000000);
        agents.add(a);
    }

    /** An account at another bank (bank acronym from the bank list, or "RAAST" for an alias). */
    public synchronized void addExternalAccount(String bank, String account, String title) {
        externalAccounts.put(bank + ":" + account, title);
    }

    /** An account of the customer at the bank itself, which the wallet can be linked to. */
    public synchronized void addCoreAccount(String mobile, String accountNumber, String balance) {
        Customer c = find(mobile);
        c.coreAccounts.add(new CoreAccount(accountNumber, c.title(), money(balance)));
    }

    /** A remittance waiting to be received by the holder of the CNIC. */
    public synchronized void addRemittance(String id, String passcode, String amount, String sender, String receiverCnic) {
        Remittance r = new Remittance();
        r.id = id;
        r.passcode = passcode;
        r.amount = money(amount);
        r.sender = sender;
        r.receiverCnic = receiverCnic;
        remittances.put(id, r);
    }

    /** The customer's saved beneficiaries, each as "nickname, type, account, mobile". */
    public synchronized List<String> beneficiaries(String mobile) {
        List<String> list = new ArrayList<>();
        for (Nick n : find(mobile).nicks) {
            if (!n.type.equals("BILL")) list.add(n.title + ", " + n.type + ", " + n.account + ", " + n.mobile);
        }
        return list;
    }

    /** Lets days pass for savings and policies (the bank's calendar runs this much ahead). */
    public synchronized void passDays(int days) {
        dayOffset += days;
    }

    /** Ends every session, as an idle timeout would. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    // ---------------------------------------------------------------- sessions, OTPs, PINs

    Customer find(String mobile) {
        Customer c = mobile == null ? null : customers.get(mobile);
        if (c == null) throw new BankError(NOT_FOUND, "No account is registered with mobile number " + mobile + ".");
        return c;
    }

    Session openSession(Customer c, String deviceId, boolean bound) {
        Session s = new Session();
        s.token = UUID.randomUUID().toString().replace("-", "");
        s.mobile = c.mobile;
        s.deviceId = deviceId;
        s.bound = bound;
        s.lastUsed = System.currentTimeMillis();
        sessions.values().removeIf(old -> old.mobile.equals(c.mobile));
        sessions.put(s.token, s);
        return s;
    }

    /** The live session of the token (its idle time restarts), or null. */
    Session session(String token) {
        if (token == null) return null;
        Session s = sessions.get(token);
        if (s == null) return null;
        long now = System.currentTimeMillis();
        if (now - s.lastUsed > SESSION_IDLE_MILLIS || !customers.containsKey(s.mobile)) {
            sessions.remove(token);
            return null;
        }
        s.lastUsed = now;
        return s;
    }

    String sendOtp(String mobile, String purpose) {
        Otp o = new Otp();
        o.code = fixedOtp != null ? fixedOtp : String.format("%04d", random.nextInt(10000));
        o.expires = System.currentTimeMillis() + OTP_SECONDS * 1000L;
        otps.put(mobile, o);
        sendSms(mobile, "OTP: " + o.code + " is your one-time password to " + purpose + ". It expires in "
                + OTP_SECONDS + " seconds.");
        return o.code;
    }

    void sendSms(String mobile, String text) {
        sms.put(mobile, text);
        System.out.println("[bank] SMS from " + SMS_SENDER + " to " + mobile + ": " + text);
    }

    void checkOtp(String mobile, String code) {
        Otp o = otps.get(mobile);
        if (code == null) throw new BankError(WRONG_OTP, "Please enter the OTP sent to " + mask(mobile) + ".");
        if (o == null || System.currentTimeMillis() > o.expires) {
            throw new BankError(WRONG_OTP, "The OTP has expired. Please request a new one.");
        }
        if (!o.code.equals(code)) throw new BankError(WRONG_OTP, "The OTP " + code + " is incorrect.");
        otps.remove(mobile);
    }

    /** Checks a transaction PIN (or the biometric key that stands for it); three misses lock. */
    void checkPin(Customer c, String pin) {
        if (pin == null) throw new BankError(WRONG_PIN, "Please enter your PIN.");
        if (pin.equals(c.pin) || pin.equals(c.biometricGuid)) {
            c.wrongTries = 0;
            return;
        }
        wrongSecret(c, "PIN");
    }

    void wrongSecret(Customer c, String what) {
        c.wrongTries++;
        if (c.wrongTries >= 3) {
            c.locked = true;
            sessions.values().removeIf(s -> s.mobile.equals(c.mobile));
            throw new BankError(LOCKED, "Your account is locked after 3 wrong attempts. Use Forgot Password to unlock it.",
                    "ACCOUNT_LOCKED");
        }
        throw new BankError(WRONG_PIN, "Incorrect " + what + ". " + (3 - c.wrongTries) + " attempt(s) left.");
    }

    // ---------------------------------------------------------------- money

    static final BigDecimal[] DEBIT_LIMITS = {money("100000"), money("500000"), money("2400000")};
    static final BigDecimal[] CREDIT_LIMITS = {money("200000"), money("1000000"), money("4800000")};
    static final String[] LIMIT_PERIODS = {"Daily", "Monthly", "Yearly"};

    /** Takes amount + fee from the wallet; checks balance and limits; logs and notifies. */
    Txn debit(Customer c, String type, BigDecimal amount, BigDecimal fee, String narration, String counterparty) {
        if (amount == null || amount.signum() <= 0) throw new BankError(INVALID, "Please enter a valid amount.");
        BigDecimal total = amount.add(fee);
        if (total.compareTo(c.balance) > 0) {
            throw insufficient("Your balance is Rs. " + fmt(c.balance) + " and this needs Rs. " + fmt(total) + ".");
        }
        BigDecimal[] used = used(c, false);
        for (int i = 0; i < 3; i++) {
            if (used[i].add(total).compareTo(DEBIT_LIMITS[i]) > 0) {
                throw new BankError(LIMIT, LIMIT_PERIODS[i] + " limit exceeded",
                        "You can still spend Rs. " + fmt(DEBIT_LIMITS[i].subtract(used[i])) + " " + LIMIT_PERIODS[i].toLowerCase() + ".");
            }
        }
        c.balance = c.balance.subtract(total);
        Txn t = log(c, type, total.negate(), narration, counterparty);
        t.fee = fee;
        notify(c, narration, "Rs. " + fmt(total) + " was debited from your account " + c.mobile + " for " + narration
                + ". Your balance is Rs. " + fmt(c.balance) + ".");
        return t;
    }

    /** The app's insufficient-balance sheet shows the text after the message's first "-". */
    static BankError insufficient(String detail) {
        return new BankError(INSUFFICIENT, "E" + INSUFFICIENT + "-Insufficient balance. " + detail, detail);
    }

    Txn credit(Customer c, String type, BigDecimal amount, String narration, String counterparty) {
        if (amount == null || amount.signum() <= 0) throw new BankError(INVALID, "Please enter a valid amount.");
        c.balance = c.balance.add(amount);
        Txn t = log(c, type, amount, narration, counterparty);
        notify(c, narration, "Rs. " + fmt(amount) + " was credited to your account " + c.mobile + " (" + narration
                + "). Your balance is Rs. " + fmt(c.balance) + ".");
        return t;
    }

    /** Credits that the customer starts (transfer in, remittance) are checked against limits. */
    void checkCreditLimit(Customer c, BigDecimal amount) {
        BigDecimal[] used = used(c, true);
        for (int i = 0; i < 3; i++) {
            if (used[i].add(amount).compareTo(CREDIT_LIMITS[i]) > 0) {
                throw new BankError(LIMIT, LIMIT_PERIODS[i] + " credit limit exceeded",
                        "You can still receive Rs. " + fmt(CREDIT_LIMITS[i].subtract(used[i])) + " " + LIMIT_PERIODS[i].toLowerCase() + ".");
            }
        }
    }

    /** Amounts debited (or credited) today, this month and this year. */
    BigDecimal[] used(Customer c, boolean credits) {
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        LocalDate today = today();
        for (Txn t : txns) {
            if (!t.mobile.equals(c.mobile) || (t.signed.signum() > 0) != credits) continue;
            LocalDate d = t.time.toLocalDate();
            BigDecimal a = t.signed.abs();
            if (d.getYear() == today.getYear()) {
                sums[2] = sums[2].add(a);
                if (d.getMonth() == today.getMonth()) {
                    sums[1] = sums[1].add(a);
                    if (d.equals(today)) sums[0] = sums[0].add(a);
                }
            }
        }
        return sums;
    }

    Txn log(Customer c, String type, BigDecimal signed, String narration, String counterparty) {
        Txn t = new Txn();
        t.id = nextId();
        t.mobile = c.mobile;
        t.time = now();
        t.type = type;
        t.signed = signed;
        t.balanceAfter = c.balance;
        t.narration = narration;
        t.counterparty = counterparty;
        txns.add(t);
        return t;
    }

    List<Txn> txnsOf(Customer c) {
        List<Txn> list = new ArrayList<>();
        for (Txn t : txns) if (t.mobile.equals(c.mobile)) list.add(t);
        return list;
    }

    void notify(Customer c, String title, String text) {
        Notification n = new Notification();
        n.id = c.notifications.size() + 1;
        n.title = title;
        n.html = "<p>" + text + "</p>";
        n.date = now().format(DATE_TIME);
        c.notifications.add(0, n);
    }

    String randomDigits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    String nextId() {
        return String.valueOf(nextId++);
    }

    long nextNumber() {
        return nextId++;
    }

    // ---------------------------------------------------------------- dates and formats

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.ENGLISH);
    static final DateTimeFormatter SLASHED = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH);

    LocalDateTime now() {
        return LocalDateTime.now().plusDays(dayOffset);
    }

    LocalDate today() {
        return now().toLocalDate();
    }

    /** A dd/MM/yyyy (or d/M/yyyy, dd-MM-yyyy) date, or null when it isn't one. */
    static LocalDate parseDate(String s) {
        if (s == null) return null;
        String[] p = s.trim().split("[/-]");
        try {
            return LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[1]), Integer.parseInt(p[0]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** An amount as sent ("1,500", "Rs. 99", "250.5"), or null when it isn't one. */
    static BigDecimal money(String s) {
        if (s == null) return null;
        try {
            return new BigDecimal(s.replace(",", "").replace("Rs.", "").trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** "1,500.00", as the app shows balances. */
    static String fmt(BigDecimal a) {
        DecimalFormat f = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        return f.format(a);
    }

    /** "1500.00", for fields that the app reads as numbers. */
    static String plain(BigDecimal a) {
        return a.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String mask(String mobile) {
        if (mobile == null || mobile.length() < 6) return mobile;
        return mobile.substring(0, 4) + "*****" + mobile.substring(mobile.length() - 2);
    }

    /** The IBAN of a wallet or account number, with real check digits. */
    static String iban(String account) {
        String bban = "BANK" + String.format("%16s", account.replaceAll("\\D", "")).replace(' ', '0');
        String digits = toDigits(bban + "PK00");
        int check = 98 - new java.math.BigInteger(digits).mod(java.math.BigInteger.valueOf(97)).intValue();
        return "PK" + String.format("%02d", check) + bban;
    }

    private static String toDigits(String s) {
        StringBuilder b = new StringBuilder();
        for (char ch : s.toCharArray()) b.append(Character.isLetter(ch) ? String.valueOf(ch - 'A' + 10) : String.valueOf(ch));
        return b.toString();
    }
}
