// Stand-in for the bank's server, which can't be had: the dispatcher on the request's
// RequestAction / SubAction, and the handlers for everything that moves no money (sign-up, login,
// device binding, profile, lists, beneficiaries, statements, catalogs). Payments go to Payments.
// Every answer is computed from the request's own values and the server's memory (Bank).
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static bankserver.Bank.BankError;
import static bankserver.Bank.fmt;
import static bankserver.Bank.mask;
import static bankserver.Bank.plain;
import static bankserver.Json.obj;
import static bankserver.Json.row;

final class Actions {

    /** Actions the app sends before login (no session token). */
    static final Set<String> PUBLIC = Set.of("HANDSHAKE", "LOGIN", "MSISDN_INQUIRY", "OTP_VERIFICATION", "SIGNUP",
            "ACCOUNT_REGISTRATION", "ACCOUNT_BENEFICIARY_OWNER", "REGISTRATION", "TNC", "BIOMETRIC_TEXT", "SET_PIN",
            "FORGOT_PASSWORD_PDATA", "QR_QUICK_PAY", "AGENT_LOCATOR");
    /** Actions a session may send before its device is bound. */
    static final Set<String> UNBOUND_OK = Set.of("PASS_CODE_AUTHENTICATION", "CHANGE_PASSWORD", "LOGOUT");

    /** One request: its header values and body parts. */
    static final class Call {
        final JsonObject header;
        final JsonObject body;
        final JsonObject txn;       // Body.Transaction as sent
        final String action;
        final String sub;
        final String token;
        final String deviceId;
        final String appVersion;
        final String device;
        Bank.Session session;
        Bank.Customer customer;
        JsonObject tx;              // Transaction, over the inquiry it confirms (PAYMENT)
        JsonObject pm;              // PayMerchant, likewise

        Call(JsonObject request) {
            header = Json.child(request, "Header");
            body = Json.child(request, "Body");
            txn = Json.child(body, "Transaction");
            action = String.valueOf(Json.str(header, "RequestAction"));
            sub = String.valueOf(Json.str(header, "SubAction"));
            token = Json.str(header, "Token");
            deviceId = Json.str(header, "DeviceId");
            appVersion = Json.str(header, "AppVersion");
            JsonObject info = Json.child(body, "DeviceInformation");
            String model = Json.str(info, "Model");
            String maker = Json.str(info, "Manufacturer");
            device = model == null ? "Unknown device" : (maker == null ? model : maker + " " + model);
            tx = txn;
            pm = Json.child(body, "PayMerchant");
        }

        String t(String key) {
            return Json.str(tx, key);
        }

        /** The PIN (or password) typed for this very request. */
        String secret() {
            return Json.str(txn, "Password");
        }
    }

    /** An answer: header (Code, isError, ResponseMessage...) and body. */
    static final class Answer {
        final JsonObject header = new JsonObject();
        final JsonObject body = new JsonObject();

        Answer(String message) {
            header.addProperty("Code", Bank.OK);
            header.addProperty("isError", false);
            header.addProperty("isFE", false);
            header.addProperty("ResponseMessage", message == null ? "Done" : message);
        }

        Answer put(String key, Object value) {
            Json.put(body, key, value);
            return this;
        }

        JsonObject tx() {
            if (!body.has("Transaction")) body.add("Transaction", new JsonObject());
            return body.getAsJsonObject("Transaction");
        }

        Answer tx(String key, Object value) {
            Json.put(tx(), key, value);
            return this;
        }

        Answer code(String code) {
            header.addProperty("Code", code);
            return this;
        }

        static Answer error(BankError e) {
            Answer a = new Answer(e.getMessage());
            a.header.addProperty("Code", e.code);
            a.header.addProperty("isError", true);
            if (e.message2 != null) a.header.addProperty("ResponseMessage2", e.message2);
            return a;
        }

        JsonObject json() {
            return obj("Header", header, "Body", body);
        }
    }

    private final Bank bank;
    private final Payments payments;

    Actions(Bank bank) {
        this.bank = bank;
        this.payments = new Payments(bank);
    }

    JsonObject handle(JsonObject request) {
        synchronized (bank) {
            Call c = new Call(request);
            Answer a;
            try {
                c.session = bank.session(c.token);
                if (c.session != null) c.customer = bank.customers.get(c.session.mobile);
                if (!PUBLIC.contains(c.action)
                        && (c.session == null || (!c.session.bound && !UNBOUND_OK.contains(c.action)))) {
                    throw new BankError(Bank.SESSION, "Your session has expired. Please log in again.", "SESSION_EXPIRED");
                }
                if ("PAYMENT".equals(c.sub) && c.session != null && c.session.pending.containsKey(c.action)) {
                    JsonObject inquiry = c.session.pending.get(c.action);
                    c.tx = Json.merge(Json.child(inquiry, "Transaction"), c.txn);
                    c.pm = Json.merge(Json.child(inquiry, "PayMerchant"), c.pm);
                }
                a = dispatch(c);
            } catch (BankError e) {
                a = Answer.error(e);
            }
            System.out.println("[bank] " + c.action + "/" + c.sub + (c.customer != null ? " " + c.customer.mobile : "")
                    + " -> " + a.header.get("Code").getAsString() + " " + a.header.get("ResponseMessage").getAsString());
            return a.json();
        }
    }

    private Answer dispatch(Call c) {
        String s = c.sub;
        switch (c.action) {
            case "HANDSHAKE": return handshake(c);
            case "LOGIN": return login(c);
            case "LOGOUT": return logout(c);
            case "MSISDN_INQUIRY": return s.equals("DATA_REQUEST") ? knownNumbers(c) : msisdnInquiry(c);
            case "OTP_VERIFICATION": return otpVerification(c);
            case "SIGNUP": return signup(c);
            case "ACCOUNT_REGISTRATION": return s.equals("DATA_REQUEST") ? referrers(c) : registration(c);
            case "ACCOUNT_BENEFICIARY_OWNER":
                return new Answer("Please pick one").put("Data1", Catalog.items("F".equals(c.t("Attr1"))
                        ? Catalog.BENEFICIAL_OWNERS : Catalog.ACCOUNT_PURPOSES));
            case "REGISTRATION": return new Answer("Please pick your city").put("Data1", Catalog.items(Catalog.CITIES));
            case "TNC": case "BIOMETRIC_TEXT": case "TNC_USER": return terms(c);
            case "SET_PIN": return setPin(c);
            case "FORGOT_PASSWORD_PDATA": return forgotPassword(c);
            case "PASS_CODE_AUTHENTICATION": return bindDevice(c);
            case "TOUCH_ID": return touchId(c);
            case "CHANGE_PASSWORD": return changePassword(c);
            case "QUICK_BALANCE":
                return new Answer("Your balance is Rs. " + fmt(c.customer.balance))
                        .put("UserDetail", obj("Balance", fmt(c.customer.balance), "FirstName", c.customer.title()));
            case "BALANCE_INQUIRY": return balanceInquiry(c);
            case "MINI_STATEMENT": return miniStatement(c);
            case "ACCOUNT_STATEMENT": return Statements.statement(bank, c);
            case "ACCOUNT_STATEMENT_SUBSCRIPTION": return statementSubscription(c);
            case "VIEW_LIMITS": return limits(c);
            case "MANAGE_PROFILE": return profile(c);
            case "UPDATE_EMAIL": return updateEmail(c);
            case "CNIC_EXPIRY_UPDATE": return cnicExpiry(c);
            case "REMARKETING": return remarketing(c);
            case "APP_RATING": return rating(c);
            case "CUSTOMER_FEEDBACK": return feedback(c);
            case "IN_APP_NOTIFICATION": return notifications(c);
            case "LOGIN_ACTIVITY": return loginActivity(c);
            case "REPEAT": return repeat(c);
            case "VIEW_BENEFICIARY":
                return new Answer("You have " + nicks(c.customer, false).size() + " beneficiaries")
                        .put("Nicks", nicks(c.customer, false)).put("BankList", Catalog.banksJson()).put("Data2", Catalog.purposesJson());
            case "ADD_BENEFICIARY": return addBeneficiary(c);
            case "UPDATE_BENEFICIARY": return updateBeneficiary(c);
            case "DELETE_BENEFICIARY": return deleteBeneficiary(c);
            case "AGENT_LOCATOR": return agents(c);
            case "INVITE_AND_EARN": return s.equals("INQUIRY") ? invite(c) : inviteStatus(c);
            case "LIFESTYLE": return lifestyle(c);
            case "SUBSCRIPTION": return s.equals("DATA_REQUEST") ? subscriptions(c) : payments.handle(c);
            case "AUTO_RESUBSCRIBTION": return autoRenew(c);
            case "INSURANCE_GETCATEGORY": return new Answer("Insurance products").put("ArrayOfCategory", Catalog.categoriesJson());
            case "INSURANCE_GETDATALIST": return insuranceForm(c);
            case "INSURANCE_INQUIRY": return insuranceQuote(c);
            case "INSURANCE_AVAIL": return policies(c);
            case "INSURANCE_CANCEL": case "INSURANCE_CLAIM": return cancelOrClaim(c);
            case "GET_GULAKS":
                return new Answer("Gulak savings plans").put("IsNewUser", c.customer.gulaksEver == 0 ? 1 : 0)
                        .put("GulakList", gulakPlans()).tx("Attr10", "1".equals(c.t("Attr10")) ? topGulakReward() : "0");
            case "GET_MY_GULAKS": return myGulaks(c);
            case "GULAK_CLAIM": return s.equals("DATA_REQUEST") ? myGulaks(c) : payments.handle(c);
            case "RAAST_ALIAS_REGISTRATION": case "ALIAS_MANAGEMENT": case "RAAST_DELETE_CUSTOMER": return raast(c);
            case "ACCOUNT_LINKING": case "LINK_ACCOUNT": case "LINK_ACCOUNTS": case "LINK_ACCOUNTS2": return linking(c);
            case "TRANSFER": return s.equals("PAYMENT") ? payments.handle(c) : linkedAccount(c);
            case "PAYMENT": case "MOBILE_RECHARGE":
                if (s.equals("DATA_REQUEST")) {
                    String type = c.action.equals("MOBILE_RECHARGE") ? "MOBILE_RECHARGE" : c.t("PaymentType");
                    return new Answer("Companies").put("BillCompanies2", Catalog.companiesJson(type));
                }
                return payments.handle(c);
            case "FEATURED_BUNDLES": return featuredBundles(c);
            case "BUNDLE_PURCHASE":
                return s.equals("DATA_REQUEST") ? new Answer("Bundles").put("BundleCompany", Catalog.bundleCompanies(null, false))
                        : payments.handle(c);
            default:
                return payments.handle(c);
        }
    }

    // ---------------------------------------------------------------- start, login, sessions

    private Answer handshake(Call c) {
        Answer a = new Answer("Connected to the bank").put("ShowWhatsappIcon", "0");
        a.header.addProperty("AppCache", "1");
        if (bank.promoText != null) a.put("Data1", Json.arr(List.of(row(bank.promoText, bank.promoLink))));
        if (bank.latestVersion != null && !bank.latestVersion.equals(c.appVersion)) {
            a.put("AppUpdate", obj("SOFT_UPDATE_COUNT", "3", "AppUpdateData", obj("ID", "1", "APP_VERSION", bank.latestVersion,
                    "DEVICE_MODEL", c.device, "UPDATE_ON_VERSION", c.appVersion, "IS_ACTIVE", "1",
                    "IS_HARD_UPDATE", bank.hardUpdate ? "1" : "0", "DEVICE_CHANNEL", Json.str(c.header, "Channel"),
                    "UPDATE_MESSAGE", "Version " + bank.latestVersion + " is available; you have " + c.appVersion + "."
                            + (bank.hardUpdate ? " Please update to continue." : ""),
                    "DOWNLOAD_LINK", "market://details?id=com.eltadex.bbcustomerapp")));
        }
        return a;
    }

    private Answer login(Call c) {
        String mobile = c.t("LoginId");
        Bank.Customer cu = bank.customers.get(mobile);
        if (cu == null) throw new BankError(Bank.NOT_FOUND, "No account is registered with mobile number " + mobile + ". Please sign up.");
        if (cu.password == null) throw new BankError(Bank.INVALID, "Please finish signing up: set your PIN for " + mobile + " first.");
        if (cu.locked) {
            throw new BankError(Bank.LOCKED, "Your account is locked. Use Forgot Password to unlock it.", "ACCOUNT_LOCKED");
        }
        String secret = c.t("Password");
        if ("Biometric".equals(c.t("Attr1"))) {
            if (cu.biometricGuid == null || !cu.biometricGuid.equals(secret)) {
                throw new BankError(Bank.WRONG_PIN, "Fingerprint login is no longer valid on this device. Please log in with your"
                        + " password and turn it on again.", "TOUCH_ID_EXPIRED");
            }
        } else if (secret == null || !secret.equals(cu.password)) {
            bank.wrongSecret(cu, "password");
        }
        cu.wrongTries = 0;
        boolean newDevice = cu.deviceId != null && !cu.deviceId.equals(c.deviceId);
        if (cu.deviceId == null) cu.deviceId = c.deviceId;
        Bank.Session s = bank.openSession(cu, c.deviceId, !newDevice);
        LocalDateTime now = bank.now();
        Answer a = new Answer(newDevice ? "This device is not registered for " + cu.mobile + ". Enter the OTP sent to "
                + mask(cu.mobile) + " to register it." : "Welcome, " + cu.title());
        a.put("UserDetail", obj("SessionToken", s.token, "Attr1", cu.mobile, "Attr3", cu.title(), "FirstName", cu.title(),
                "Gender", cu.gender, "Balance", fmt(cu.balance), "TNC_ID", "1", "IsTNCAccepted", cu.tncAccepted,
                "IsPasswordChangeRequired", cu.passwordChangeRequired, "PasscodeLength", 6, "AmountLength", 7,
                "CacheVersion", "1", "LatestAppVersion", bank.latestVersion != null ? bank.latestVersion : c.appVersion,
                "LastLogin", cu.lastLogin, "UserMessage", cu.lastLogin == null ? "Welcome to your new account"
                        : "Your last login was on " + cu.lastLogin,
                "Permissions", new JsonArray(), "isCnicExpired", cnicExpired(cu),
                "CNICExpiryMsg", cnicExpired(cu) ? "Your CNIC has expired. Please update its issuance date." : null,
                "RemarketingQuestion", cu.remarketing == null ? "May we send you offers about our products?" : null,
                "LinkingAccountShown", cu.linkedAccount != null || unlinkedCore(cu).isEmpty(), "LinkingFlag", "1"));
        a.put("CardDetail", obj("CARD_NUMBER_LAST_FOUR", cu.mobile.substring(cu.mobile.length() - 4), "CURRENCY_CODE", "586",
                "CARD_NICK_NAME", cu.title(), "NETWORK_NAME", "VISA"));
        boolean unread = cu.notifications.stream().anyMatch(n -> !n.read);
        a.put("Data2", Json.arr(List.of(obj("Attr1", unread ? "YES" : "NO", "DataKey", "notification"))));
        a.put("AccountLinkingEnabled", "1").put("AccountStatementSubscriptionEnabled", "T").put("RaastEnabled", "T");
        if (newDevice) {
            s.bindId = UUID.randomUUID().toString();
            bank.sendOtp(cu.mobile, "register a new device");
            a.tx("Attr4", "NEW_DEVICE").tx("Attr5", s.bindId).tx("Attr7", Bank.SMS_SENDER).tx("Attr8", String.valueOf(Bank.OTP_SECONDS));
        } else {
            a.tx("Attr10", Bank.SAD_FACE_CODES).tx("Email", cu.email);
            cu.logins.add(0, new String[]{c.device, now.format(Bank.DATE), now.format(Bank.TIME)});
            cu.lastLogin = now.format(Bank.DATE_TIME);
        }
        return a;
    }

    private Answer logout(Call c) {
        bank.sessions.remove(c.session.token);
        return new Answer("You have logged out");
    }

    /** The numbers registered on this device, to offer at sign-in. */
    private Answer knownNumbers(Call c) {
        List<Object> list = new ArrayList<>();
        if (c.deviceId != null) {
            for (Bank.Customer cu : bank.customers.values()) {
                if (c.deviceId.equals(cu.deviceId)) list.add(Json.item(cu.title(), list.size() + 1, cu.mobile));
            }
        }
        return new Answer(list.size() + " number(s) used on this device").put("Data1", Json.arr(list));
    }

    private Answer msisdnInquiry(Call c) {
        String m = mobile(c.t("Mobile"));
        Bank.Customer cu = bank.customers.get(m);
        String next = cu == null ? "ACCOUNT_OPEN" : cu.password == null ? "SET_PIN" : "LOGIN";
        bank.sendOtp(m, "verify your mobile number");
        return new Answer("An OTP has been sent to " + mask(m))
                .put("Steps", obj("IS_OTP_REQUIRED", true, "IS_VISION_ENABLED", true, "NEXT_ACTION", next))
                .tx("Attr8", String.valueOf(Bank.OTP_SECONDS));
    }

    private Answer otpVerification(Call c) {
        String m = mobile(c.t("Mobile"));
        if (c.sub.equals("PROCESS")) {
            bank.checkOtp(m, c.t("PassCode"));
            bank.verifiedMobiles.add(m);
            return new Answer("Mobile number " + m + " is verified");
        }
        bank.sendOtp(m, "verify your mobile number");
        return new Answer("A new OTP has been sent to " + mask(m)).tx("Attr8", String.valueOf(Bank.OTP_SECONDS));
    }

    private Answer signup(Call c) {
        String m = mobile(c.t("Mobile"));
        String cnic = cnic(c.t("CNIC"));
        Bank.Customer cu = bank.customers.get(m);
        if (cu != null && cu.password != null) {
            return new Answer("You already have an account with " + m + ". Please log in.").code(Bank.HAS_ACCOUNT);
        }
        Bank.Customer owner = byCnic(cnic);
        if (owner != null && !owner.mobile.equals(m)) {
            throw new BankError(Bank.DUPLICATE, "CNIC " + cnic + " is already registered with mobile number " + mask(owner.mobile) + ".");
        }
        return new Answer("You can open an account with " + m);
    }

    /** The customers who invited this number, to name one as referrer. */
    private Answer referrers(Call c) {
        String m = c.t("Mobile");
        List<Object> list = new ArrayList<>();
        for (Bank.Customer cu : bank.customers.values()) {
            for (String[] inv : cu.invites) {
                if (inv[1].equals(m)) {
                    JsonObject o = Json.item(cu.title(), list.size() + 1, cu.mobile);
                    o.addProperty("Attr1", cu.mobile);
                    o.addProperty("Attr2", inv[2]);
                    list.add(o);
                }
            }
        }
        return new Answer(list.size() + " friend(s) invited you").put("Data1", Json.arr(list))
                .tx("Attr1", list.isEmpty() ? null : "The friend you pick earns Rs. " + Payments.INVITE_REWARD.toBigInteger()
                        + " when you make your first payment.");
    }

    private Answer registration(Call c) {
        String m = mobile(c.t("Mobile"));
        Bank.Customer existing = bank.customers.get(m);
        if (existing != null && existing.password != null) {
            throw new BankError(Bank.ALREADY_REGISTERED, "Mobile number " + m + " already has an account. Please log in.");
        }
        if (c.sub.equals("INQUIRY")) {
            String cnic = cnic(c.t("CNIC"));
            if (Bank.parseDate(c.t("Attr2")) == null) throw new BankError(Bank.INVALID, "Please enter the CNIC issuance date as dd/mm/yyyy.");
            bank.registrations.put(m, c.txn.deepCopy());
            Bank.Customer owner = byCnic(cnic);
            if (owner != null && !owner.mobile.equals(m)) {
                return new Answer("CNIC " + cnic + " is registered with " + mask(owner.mobile)
                        + ". Enter that number and its PIN to move your account to " + m + ".").tx("Attr1", "OLD_PIN_REQUIRED");
            }
            if (bank.verifiedMobiles.contains(m)) {
                open(m, c.txn);
                return new Answer("Your account " + m + " is open. Please set your PIN.");
            }
            bank.sendOtp(m, "open your account");
            return new Answer("An OTP has been sent to " + mask(m)).tx("Attr8", String.valueOf(Bank.OTP_SECONDS));
        }
        JsonObject details = bank.registrations.get(m);
        if (details == null) throw new BankError(Bank.NOT_FOUND, "Please enter your registration details for " + m + " first.");
        bank.checkOtp(m, c.t("PassCode"));
        bank.verifiedMobiles.add(m);
        open(m, Json.merge(details, c.txn));
        return new Answer("Your account " + m + " has been opened. Set your PIN to start using it.");
    }

    /** Opens (or completes) the account of a mobile number from its registration details. */
    private void open(String m, JsonObject d) {
        Bank.Customer cu = bank.customers.get(m);
        if (cu == null) {
            cu = new Bank.Customer();
            cu.mobile = m;
            bank.customers.put(m, cu);
            bank.notify(cu, "Welcome", "Your wallet account " + m + " is open. Its IBAN is " + Bank.iban(m) + ".");
        }
        cu.cnic = Json.str(d, "CNIC");
        cu.motherName = Json.str(d, "Attr1");
        cu.cnicIssueDate = Json.str(d, "Attr2");
        cu.placeOfBirth = Json.str(d, "Attr3");
        cu.fatherName = Json.str(d, "Attr8");
        String city = Json.str(d, "City");
        try {
            cu.city = Catalog.CITIES.get(Integer.parseInt(city) - 1);
        } catch (RuntimeException e) {
            cu.city = city;
        }
        cu.pep = Json.str(d, "Attr10");
        cu.fatca = Json.str(d, "Attr4");
        cu.beneficialOwner = pick(Catalog.BENEFICIAL_OWNERS, Json.str(d, "Attr6"));
        cu.accountPurpose = pick(Catalog.ACCOUNT_PURPOSES, Json.str(d, "Attr7"));
        String ref = Json.str(d, "Attr9");
        if (ref != null && bank.customers.containsKey(ref) && !ref.equals(m)) cu.referrer = ref;
        bank.registrations.remove(m);
    }

    /** The list entry with this 1-based number, or null. */
    private static String pick(List<String> list, String number) {
        try {
            return list.get(Integer.parseInt(number) - 1);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Answer terms(Call c) {
        if (c.sub.equals("PROCESS")) {
            c.customer.tncAccepted = true;
            return new Answer("Thank you for accepting the terms and conditions");
        }
        String kind = c.action.equals("BIOMETRIC_TEXT") ? "BIOMETRIC" : c.action;
        return new Answer("Terms and conditions").tx("Attr1", bank.url + "/terms/" + kind).tx("Attr3", Catalog.FATCA_QUESTION);
    }

    private Answer setPin(Call c) {
        String m = mobile(c.t("Mobile"));
        String pin = c.t("NewPassword");
        if (pin == null || !pin.matches("\\d{4,6}")) throw new BankError(Bank.INVALID, "Your PIN must be 4 to 6 digits.");
        if (!bank.verifiedMobiles.contains(m)) throw new BankError(Bank.WRONG_OTP, "Please verify " + m + " with an OTP first.");
        String oldMobile = c.t("SenderMobile");
        String oldPin = c.t("Password");
        if (oldMobile != null && oldPin != null) {
            Bank.Customer old = bank.find(oldMobile);
            if (!oldPin.equals(old.pin) && !oldPin.equals(old.password)) bank.wrongSecret(old, "old PIN");
            String cnic = c.t("CNIC");
            if (cnic != null && old.cnic != null && !cnic.equals(old.cnic)) {
                throw new BankError(Bank.INVALID, "CNIC " + cnic + " does not match the account of " + oldMobile + ".");
            }
            if (bank.customers.containsKey(m) && bank.customers.get(m).password != null) {
                throw new BankError(Bank.ALREADY_REGISTERED, "Mobile number " + m + " already has an account.");
            }
            bank.customers.remove(oldMobile);
            bank.customers.put(m, old);
            for (Bank.Txn t : bank.txns) if (t.mobile.equals(oldMobile)) t.mobile = m;
            bank.sessions.values().removeIf(s -> s.mobile.equals(oldMobile));
            old.mobile = m;
            old.password = pin;
            old.pin = pin;
            old.deviceId = c.deviceId;
            return new Answer("Your account has moved from " + oldMobile + " to " + m + ". Log in with your new PIN.");
        }
        Bank.Customer cu = bank.customers.get(m);
        if (cu == null) throw new BankError(Bank.NOT_FOUND, "No account has been opened for " + m + " yet. Please register first.");
        if (cu.password != null) throw new BankError(Bank.INVALID, "A PIN is already set for " + m + ". Use Forgot Password to change it.");
        cu.password = pin;
        cu.pin = pin;
        cu.deviceId = c.deviceId;
        return new Answer("Your PIN is set. Log in with " + m + " and your PIN.");
    }

    private Answer forgotPassword(Call c) {
        String cnic = cnic(c.t("CNIC"));
        Bank.Customer cu = byCnic(cnic);
        if (cu == null) throw new BankError(Bank.NOT_FOUND, "No account is registered with CNIC " + cnic + ".");
        LocalDate dob = Bank.parseDate(c.t("Attr1"));
        if (dob == null) throw new BankError(Bank.INVALID, "Please enter your date of birth as dd/mm/yyyy.");
        if (cu.dateOfBirth != null && !dob.equals(Bank.parseDate(cu.dateOfBirth))) {
            throw new BankError(Bank.INVALID, "The date of birth does not match our records for CNIC " + cnic + ".");
        }
        if (!c.sub.equals("PROCESS")) {
            bank.sendOtp(cu.mobile, "reset your password");
            return new Answer("An OTP has been sent to " + mask(cu.mobile));
        }
        bank.checkOtp(cu.mobile, c.t("PassCode"));
        String pw = c.t("Password");
        if (pw == null) throw new BankError(Bank.INVALID, "Please enter a new password.");
        cu.password = pw;
        cu.locked = false;
        cu.wrongTries = 0;
        cu.passwordChangeRequired = false;
        bank.sessions.values().removeIf(s -> s.mobile.equals(cu.mobile));
        return new Answer("Your password has been reset. Please log in with your new password.");
    }

    private Answer bindDevice(Call c) {
        Bank.Customer cu = c.customer;
        String otp = c.t("PassCode");
        if (otp == null) {
            bank.sendOtp(cu.mobile, "register a new device");
            return new Answer("A new OTP has been sent to " + mask(cu.mobile));
        }
        String id = c.t("Attr5");
        if (c.session.bindId != null && id != null && !id.equals(c.session.bindId)) {
            throw new BankError(Bank.INVALID, "This device registration has expired. Please log in again.");
        }
        bank.checkOtp(cu.mobile, otp);
        cu.deviceId = c.deviceId;
        c.session.bound = true;
        LocalDateTime now = bank.now();
        cu.logins.add(0, new String[]{c.device, now.format(Bank.DATE), now.format(Bank.TIME)});
        cu.lastLogin = now.format(Bank.DATE_TIME);
        return new Answer("This device is now registered to " + cu.mobile + ". Welcome, " + cu.title());
    }

    private Answer touchId(Call c) {
        c.customer.biometricGuid = UUID.randomUUID().toString();
        return new Answer("Fingerprint login is on for this device").tx("Attr1", c.customer.biometricGuid);
    }

    private Answer changePassword(Call c) {
        Bank.Customer cu = c.customer;
        if (!String.valueOf(c.t("Password")).equals(cu.password)) bank.wrongSecret(cu, "current password");
        String pw = c.t("NewPassword");
        if (pw == null) throw new BankError(Bank.INVALID, "Please enter a new password.");
        if (pw.equals(cu.password)) throw new BankError(Bank.INVALID, "The new password must differ from the current one.");
        cu.password = pw;
        cu.wrongTries = 0;
        cu.passwordChangeRequired = false;
        bank.sessions.values().removeIf(s -> s.mobile.equals(cu.mobile));
        return new Answer("Your password has been changed. Please log in again.");
    }

    // ---------------------------------------------------------------- accounts and statements

    private Answer balanceInquiry(Call c) {
        Bank.Customer cu = c.customer;
        List<Object> rows = new ArrayList<>();
        rows.add(row(cu.mobile, "Rs. " + fmt(cu.balance)));
        Bank.CoreAccount core = linked(cu);
        if (core != null) rows.add(row(core.number, "Rs. " + fmt(core.balance)));
        return new Answer("Your balance is Rs. " + fmt(cu.balance)).put("Data1", Json.arr(rows));
    }

    private Answer miniStatement(Call c) {
        List<Bank.Txn> all = bank.txnsOf(c.customer);
        List<Object> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && list.size() < 10; i--) {
            Bank.Txn t = all.get(i);
            list.add(obj("Account_ID", c.customer.mobile, "Transaction_ID", t.id, "Account_Num", c.customer.mobile,
                    "Amount", fmt(t.signed.abs()), "AmountType", t.signed.signum() > 0 ? "Credit" : "Debit",
                    "Date", t.time.format(Bank.DATE), "Tran_Type", t.type, "Transaction_Time", t.time.format(Bank.TIME)));
        }
        return new Answer("Your last " + list.size() + " transaction(s)").put("TransactionStatement", Json.arr(list));
    }

    private Answer statementSubscription(Call c) {
        Bank.Customer cu = c.customer;
        String[] plans = {"Monthly statement by email", "Quarterly statement by email", "No statement by email"};
        if (c.sub.equals("DATA_REQUEST")) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < plans.length; i++) {
                JsonObject o = Json.item(plans[i], i + 1, plans[i]);
                o.addProperty("Attr1", cu.statementPlan == i + 1 ? "Y" : "N");
                list.add(o);
            }
            return new Answer("Statement by email").put("Data1", Json.arr(list));
        }
        int plan;
        try {
            plan = Integer.parseInt(c.t("Attr1"));
        } catch (RuntimeException e) {
            plan = 0;
        }
        if (plan < 1 || plan > 3) throw new BankError(Bank.INVALID, "Please pick how often you want your statement.");
        if (plan < 3 && cu.email == null) throw new BankError(Bank.INVALID, "Please add your email address in Edit Profile first.");
        cu.statementPlan = plan;
        return new Answer(plan == 3 ? "You will no longer receive statements by email."
                : "You will receive your " + (plan == 1 ? "monthly" : "quarterly") + " statement at " + cu.email + ".");
    }

    private Answer limits(Call c) {
        BigDecimal[] debits = bank.used(c.customer, false);
        BigDecimal[] credits = bank.used(c.customer, true);
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            rows.add(row(Bank.LIMIT_PERIODS[i] + " limits", ""));
            rows.add(row("Rs. " + fmt(Bank.DEBIT_LIMITS[i].subtract(debits[i])) + " left to spend", "Rs. " + fmt(Bank.DEBIT_LIMITS[i])));
            rows.add(row("Rs. " + fmt(Bank.CREDIT_LIMITS[i].subtract(credits[i])) + " left to receive", "Rs. " + fmt(Bank.CREDIT_LIMITS[i])));
        }
        return new Answer("Your limits").put("Data1", Json.arr(rows));
    }

    private Answer profile(Call c) {
        Bank.Customer cu = c.customer;
        if (c.sub.equals("DATA_REQUEST")) {
            return new Answer("Your profile").tx("FirstName", cu.title()).tx("Email", cu.email).tx("Attr1", cu.address)
                    .tx("IBAN", Bank.iban(cu.mobile)).tx("Attr2", cu.remarketing).tx("Mobile", cu.mobile);
        }
        bank.checkPin(cu, c.secret());
        String name = c.t("FirstName");
        if (name == null) throw new BankError(Bank.INVALID, "Please enter your name.");
        cu.name = name;
        if (c.t("Attr1") != null) cu.address = c.t("Attr1");
        if (c.t("Attr2") != null) cu.remarketing = c.t("Attr2");
        return new Answer("Your profile has been updated").tx("Attr1", cu.title());
    }

    private Answer updateEmail(Call c) {
        Bank.Customer cu = c.customer;
        if (c.sub.equals("DATA_REQUEST")) {
            if (cu.email == null) throw new BankError(Bank.NOT_FOUND, "There is no email address to verify.");
            System.out.println("[bank] email to " + cu.email + ": verify your address at " + bank.url + "/verify/" + cu.mobile);
            return new Answer("A verification link has been sent to " + cu.email).tx("Email", cu.email);
        }
        String email = c.t("Email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new BankError(Bank.INVALID, "Please enter a valid email address.");
        }
        bank.checkPin(cu, c.secret());
        cu.email = email;
        return new Answer("Your email address is now " + email).tx("Email", email);
    }

    private Answer cnicExpiry(Call c) {
        LocalDate issued = Bank.parseDate(c.t("Attr2"));
        if (issued == null) throw new BankError(Bank.INVALID, "Please enter the issuance date as dd/mm/yyyy.");
        if (issued.isAfter(bank.today())) throw new BankError(Bank.INVALID, "The issuance date can't be in the future.");
        LocalDate expiry = issued.plusYears(10);
        if (expiry.isBefore(bank.today())) {
            throw new BankError(Bank.INVALID, "A CNIC issued on " + issued.format(Bank.DATE) + " expired on "
                    + expiry.format(Bank.DATE) + ". Please renew your CNIC first.");
        }
        c.customer.cnicIssueDate = issued.format(Bank.SLASHED);
        return new Answer("CNIC updated").tx("Attr1", "Your CNIC issuance date is now " + issued.format(Bank.DATE)
                + ". It is valid until " + expiry.format(Bank.DATE) + ".");
    }

    private Answer remarketing(Call c) {
        String consent = c.t("Attr2");
        if (!"YES".equals(consent) && !"NO".equals(consent)) throw new BankError(Bank.INVALID, "Please answer yes or no.");
        c.customer.remarketing = consent;
        return new Answer(consent.equals("YES") ? "We will send you offers" : "We will not send you offers");
    }

    private Answer rating(Call c) {
        String stars = c.t("Attr1");
        int n;
        try {
            n = (int) Math.round(Double.parseDouble(stars));
        } catch (RuntimeException e) {
            n = 0;
        }
        if (n < 0 || n > 5) throw new BankError(Bank.INVALID, "Please pick a rating from 1 to 5 stars.");
        if (n == 0) {   // the rating screen's back arrow: skipped
            bank.feedback.add(c.customer.mobile + " skipped the rating");
            return new Answer("Rating skipped.");
        }
        bank.feedback.add(c.customer.mobile + " rated " + n + ": " + c.t("Attr2"));
        return new Answer("Thank you for rating us " + n + " star" + (n > 1 ? "s" : "") + ".");
    }

    private Answer feedback(Call c) {
        String text = c.t("Attr1");
        if (text == null) throw new BankError(Bank.INVALID, "Please write your feedback.");
        bank.feedback.add(c.customer.mobile + ": " + text);
        return new Answer("Thank you. Your feedback is recorded as #" + bank.feedback.size() + ".");
    }

    private Answer notifications(Call c) {
        List<Bank.Notification> list = c.customer.notifications;
        if (c.sub.equals("INQUIRY")) {
            String id = c.t("Attr1");
            for (Bank.Notification n : list) {
                if (String.valueOf(n.id).equals(id)) {
                    n.read = true;
                    return new Answer(n.title).put("NotificationModel", Json.arr(List.of(notificationJson(n))));
                }
            }
            throw new BankError(Bank.NOT_FOUND, "Notification " + id + " was not found.");
        }
        List<Object> out = new ArrayList<>();
        for (Bank.Notification n : list) out.add(notificationJson(n));
        return new Answer(out.size() + " notification(s)").put("NotificationModel", Json.arr(out));
    }

    private static JsonObject notificationJson(Bank.Notification n) {
        return obj("ID", n.id, "Title", n.title, "HtmlTemplate", n.html, "date", n.date, "IsRead", n.read ? "1" : "0",
                "DataKey", n.title, "Image", "");
    }

    private Answer loginActivity(Call c) {
        Map<String, List<Object>> months = new LinkedHashMap<>();
        for (String[] l : c.customer.logins) {
            String month = LocalDate.parse(l[1], Bank.DATE).format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH));
            months.computeIfAbsent(month, k -> new ArrayList<>()).add(obj("Device", l[0], "Date", l[1], "Time", l[2], "Attr1", "Login"));
        }
        List<Object> out = new ArrayList<>();
        months.forEach((m, list) -> out.add(obj("Month", m, "LoginActivity", Json.arr(list))));
        return new Answer(c.customer.logins.size() + " login(s)").put("ActivityLog", Json.arr(out));
    }

    private Answer repeat(Call c) {
        Bank.Customer cu = c.customer;
        List<Bank.Txn> all = bank.txnsOf(cu);
        List<Object> acts = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && acts.size() < 10; i--) {
            Bank.Txn t = all.get(i);
            Bank.Nick n = nick(cu, t.nickId);
            if (n == null || seen.contains(t.nickId) || !(t.type.equals("SEND_MONEY") || t.type.equals("BILL_PAYMENT"))) continue;
            seen.add(t.nickId);
            BigDecimal amount = t.signed.abs().subtract(t.fee);
            acts.add(obj("ActualAmount", amount.intValue(), "DisplayAmount", "Rs. " + fmt(amount), "ActivityType", t.type,
                    "Discription", t.narration, "ActivityDate", t.time.format(Bank.DATE), "DisplayName", n.title,
                    "TranId", t.id, "NickId", n.id, "CompanyCode", t.companyCode));
        }
        return new Answer(acts.size() + " payment(s) to repeat").put("RepeatTask", obj("ActivityList", Json.arr(acts),
                "NickList", nicks(cu, true), "BankList", Catalog.banksJson(), "BillCompanyList", Catalog.companiesJson(null),
                "PurposeList", Catalog.purposesJson()));
    }

    // ---------------------------------------------------------------- beneficiaries

    JsonArray nicks(Bank.Customer cu, boolean withBills) {
        List<Object> list = new ArrayList<>();
        for (Bank.Nick n : cu.nicks) if (withBills || !n.type.equals("BILL")) list.add(nickJson(n));
        return Json.arr(list);
    }

    static JsonObject nickJson(Bank.Nick n) {
        boolean bill = n.type.equals("BILL");
        return obj("ID", n.id, "NICK_TITLE", n.title, "DISPLAY_NAME", n.title, "ACCOUNT_TITLE", n.accountTitle,
                "ACCOUNT_NO", n.account, "NICK_TYPE", n.type, "MOBILE_NO", n.mobile, "EMAIL", n.email, "CNIC", n.cnic,
                "COMPANY_NAME", n.bankName, "ACCESS_KEY", n.bank, "CONSUMER_NO", bill ? n.account : null,
                "PARENT_CATEGORY", bill ? "BILL_PAYMENT" : "SEND_MONEY", "IS_FAVOURITE", false, "AGENT_ID", 0,
                "LAST_UPDATED_ON", n.updated, "IMAGE_URL", "", "ATTR1", n.bank, "ATTR2", n.account);
    }

    static Bank.Nick nick(Bank.Customer cu, int id) {
        for (Bank.Nick n : cu.nicks) if (n.id == id) return n;
        return null;
    }

    private Bank.Nick nick(Call c) {
        String id = c.t("Attr1");
        for (Bank.Nick n : c.customer.nicks) if (String.valueOf(n.id).equals(id)) return n;
        throw new BankError(Bank.NOT_FOUND, "Beneficiary " + id + " was not found.");
    }

    private Answer addBeneficiary(Call c) {
        Bank.Customer cu = c.customer;
        String type = String.valueOf(c.t("NickType"));
        String account = c.t("ToAccountNumber");
        String bankCode = c.t("AccessKey");
        String name = c.t("Attr1");
        if (account == null) throw new BankError(Bank.INVALID, "Please enter the account number.");
        String title = payments.holder(cu, type, account, bankCode, name);
        for (Bank.Nick n : cu.nicks) {
            if (n.type.equals(type) && n.account.equals(account) && (bankCode == null || bankCode.equals(n.bank))) {
                throw new BankError(Bank.DUPLICATE, account + " is already in your beneficiaries as " + n.title + ".");
            }
        }
        if (c.sub.equals("INQUIRY")) {
            bank.sendOtp(cu.mobile, "add " + title + " as a beneficiary");
            return new Answer("An OTP has been sent to " + mask(cu.mobile)).tx("AccountTitle", title);
        }
        bank.checkOtp(cu.mobile, c.t("PassCode"));
        Bank.Nick n = new Bank.Nick();
        n.id = (int) bank.nextNumber();
        n.type = type;
        n.account = account;
        n.accountTitle = title;
        n.title = name != null ? name : title;
        n.bank = type.equals("OTHER_BANK") ? bankCode : null;
        n.bankName = type.equals("OTHER_BANK") ? Catalog.bankName(bankCode) : type.equals("RAAST") ? "Raast" : null;
        n.mobile = c.t("Mobile");
        n.email = c.t("Email");
        n.cnic = type.equals("CNIC") ? account : null;
        n.updated = bank.now().format(Bank.DATE);
        cu.nicks.add(n);
        return new Answer(n.title + " has been added to your beneficiaries").put("NickData", nickJson(n)).tx("AccountTitle", title);
    }

    private Answer updateBeneficiary(Call c) {
        Bank.Nick n = nick(c);
        if (c.t("Attr2") != null) n.title = c.t("Attr2");
        n.email = c.t("Email");
        n.mobile = c.t("Mobile");
        n.updated = bank.now().format(Bank.DATE);
        return new Answer(n.title + " has been updated").put("NickData", nickJson(n));
    }

    private Answer deleteBeneficiary(Call c) {
        Bank.Nick n = nick(c);
        c.customer.nicks.remove(n);
        return new Answer(n.title + " has been removed from your beneficiaries");
    }

    // ---------------------------------------------------------------- other lists

    private Answer agents(Call c) {
        double lat = number(c.t("lat"));
        double lng = number(c.t("lng"));
        List<Bank.Agent> near = new ArrayList<>();
        for (Bank.Agent a : bank.agents) if ((lat == 0 && lng == 0) || km(lat, lng, a.lat, a.lng) <= 25) near.add(a);
        near.sort((a, b) -> Double.compare(km(lat, lng, a.lat, a.lng), km(lat, lng, b.lat, b.lng)));
        List<Object> out = new ArrayList<>();
        for (Bank.Agent a : near) {
            out.add(obj("ID", a.id, "AgentID", a.id, "BusinessName", a.name, "Lat", String.valueOf(a.lat), "Lng", String.valueOf(a.lng),
                    "Address", a.address, "CellNumber", a.mobile, "MDO_Mobile_", a.mobile, "IS_QR", "Yes",
                    "IS_BIOMETRIC", a.type.equals("AGENT") ? "Yes" : "No", "TYPE", a.type));
        }
        return new Answer(out.size() + " place(s) within 25 km").put("AgentLocator", Json.arr(out));
    }

    private Answer inviteStatus(Call c) {
        Bank.Customer cu = c.customer;
        List<Object> steps = List.of(row("Invited", null), row("Signed up", null), row("First payment", null));
        List<Object> progress = new ArrayList<>();
        int id = 1;
        for (String[] inv : cu.invites) {
            Bank.Customer friend = bank.customers.get(inv[1]);
            int step = friend == null ? 1 : bank.txnsOf(friend).stream().anyMatch(t -> t.signed.signum() < 0) ? 3 : 2;
            progress.add(obj("Id", id++, "DisplayTitle", inv[0] + " (" + inv[1] + ")", "CurrentStep", step,
                    "PendingText", step == 1 ? inv[0] + " has not signed up yet" : step == 2 ? inv[0] + " has not made a payment yet" : null,
                    "IsExpired", false, "ButtonText", step < 3 ? "Remind" : null, "ProgressSteps", Json.arr(steps)));
        }
        BigDecimal earned = BigDecimal.ZERO;
        for (Bank.Txn t : bank.txnsOf(cu)) if (t.type.equals("INVITE_REWARD")) earned = earned.add(t.signed);
        BigDecimal potential = Payments.INVITE_REWARD.multiply(BigDecimal.valueOf(Math.max(1, cu.invites.size())));
        return new Answer("Invite and earn").put("Invite", obj("ProgressSteps", Json.arr(steps), "InviteProgress", Json.arr(progress),
                "ActualEarned", obj("DataKey", "Rs. " + fmt(earned), "DataValueInt", earned.intValue()),
                "PotentialEarned", obj("DataKey", "Rs. " + fmt(potential), "DataValueInt", potential.intValue()),
                "PendingText", "Your friend earns you Rs. " + Payments.INVITE_REWARD.toBigInteger() + " after their first payment",
                "Limit", 10, "InviteImageURL", ""));
    }

    private Answer invite(Call c) {
        Bank.Customer cu = c.customer;
        String list = c.t("Attr1");
        int sent = 0;
        for (String entry : list == null ? new String[0] : list.split(";")) {
            String[] p = entry.split("\\|");
            if (p.length < 2 || sent >= 10) continue;
            String m = p[1].replaceAll("[^0-9+]", "").replaceFirst("^\\+92", "0").replaceFirst("^92", "0");
            if (!m.matches("03\\d{9}") || bank.customers.containsKey(m) || m.equals(cu.mobile)) continue;
            boolean already = cu.invites.stream().anyMatch(i -> i[1].equals(m));
            if (already) continue;
            cu.invites.add(new String[]{p[0].trim(), m, bank.now().format(Bank.DATE)});
            bank.sendSms(m, cu.title() + " invites you to open a wallet account. Use referral code " + cu.mobile + " when you sign up.");
            sent++;
        }
        if (sent == 0) throw new BankError(Bank.INVALID, "None of these numbers can be invited: they are invalid, invited already or have accounts.");
        return new Answer("Invitations sent to " + sent + " friend" + (sent > 1 ? "s" : "") + ".");
    }

    private Answer lifestyle(Call c) {
        if (c.sub.equals("DATA_REQUEST")) return new Answer("Lifestyle").put("LifeStyleList", Catalog.lifestyleJson());
        String code = c.t("AccessKey") != null ? c.t("AccessKey") : c.t("Attr2");
        String title = Catalog.lifestylePage(code);
        if (title == null) throw new BankError(Bank.NOT_FOUND, "Page " + code + " is not available.");
        return new Answer(title).put("Data1", Json.arr(List.of(row(title, bank.url + "/lifestyle/" + code))));
    }

    private Answer subscriptions(Call c) {
        Bank.Customer cu = c.customer;
        payments.renewDue(cu);
        List<Object> groups = new ArrayList<>();
        for (String[] g : Catalog.PACKAGE_GROUPS) {
            List<Object> packs = new ArrayList<>();
            for (String[] p : Catalog.PACKAGES) {
                if (!p[1].equals(g[0])) continue;
                LocalDate until = cu.subscriptions.get(p[0]);
                boolean active = until != null && !until.isBefore(bank.today());
                packs.add(obj("BUNDLE_ID", p[0], "BUNDLE_NAME", p[2], "SHORT_DESCRIPTION", p[3], "DISPLAY_PRICE", "Rs. " + p[4] + " / month",
                        "BUNDLE_URL", bank.url + "/package/" + p[0], "IMAGE_URL", "", "PACKAGE_TYPE", "MONTHLY",
                        "IS_ACTIVE", active ? "1" : "0", "DETAIL_DESCRIPTION", bank.url + "/package/" + p[0],
                        "BUNDLE_PACKAGE_ID", p[0], "EXPIRY_DATE", active ? until.format(Bank.DATE) : "",
                        "AUTO_RESUBSCRIBED_ENABLED", cu.autoRenew.contains(p[0]) ? "1" : "0",
                        "RESUBSCRIBE_MSG", "Renew " + p[2] + " every month for Rs. " + p[4] + "?",
                        "CANCEL_SUBSCRIBE_MSG", "Stop renewing " + p[2] + "? You can use it until "
                                + (active ? until.format(Bank.DATE) : "today") + "."));
            }
            groups.add(obj("GROUP_NAME", g[0], "GROUP_DESCRIPTION", g[1], "SubscriptionPackages", Json.arr(packs)));
        }
        return new Answer("Subscriptions").put("PackagesGroup", Json.arr(groups)).tx("Attr1", cu.address);
    }

    private Answer autoRenew(Call c) {
        Bank.Customer cu = c.customer;
        String id = c.t("AccessKey");
        String[] p = Catalog.pack(id);
        if (p == null) throw new BankError(Bank.NOT_FOUND, "Package " + id + " was not found.");
        bank.checkPin(cu, c.secret());
        if (!cu.subscriptions.containsKey(id)) throw new BankError(Bank.NOT_FOUND, "You are not subscribed to " + p[2] + ".");
        boolean on = "1".equals(c.t("Attr1"));
        if (on) cu.autoRenew.add(id);
        else cu.autoRenew.remove(id);
        return new Answer(on ? p[2] + " will renew every month" : p[2] + " will not renew after "
                + cu.subscriptions.get(id).format(Bank.DATE));
    }

    private Answer insuranceForm(Call c) {
        String sub = c.t("SubCategory");
        String[][] ins = Catalog.insurance(sub);
        if (ins == null) throw new BankError(Bank.NOT_FOUND, "Insurance product " + sub + " is not available.");
        Bank.Customer cu = c.customer;
        return new Answer(sub).put("Message", obj("ArrayOfInsuranceParameter", Catalog.parametersJson(ins),
                "Address", cu.address, "CNIC", cu.cnic, "MobileNumber", cu.mobile));
    }

    private Answer insuranceQuote(Call c) {
        String sub = c.t("SubCategory");
        Map<String, String> values = new HashMap<>();
        JsonObject sum = Json.child(c.tx, "SumAdditionalParameterArray");
        if (sum.has("AdditionalParameter") && sum.get("AdditionalParameter").isJsonArray()) {
            for (JsonElement e : sum.getAsJsonArray("AdditionalParameter")) {
                if (e.isJsonNull()) continue;
                String s = e.getAsString();
                int comma = s.indexOf(',');
                if (comma > 0) values.put(s.substring(0, comma).trim(), s.substring(comma + 1).trim());
            }
        }
        List<Catalog.InsurancePlan> plans = Catalog.quote(sub, values, bank.today());
        List<Object> out = new ArrayList<>();
        for (Catalog.InsurancePlan p : plans) {
            p.inquiryId = bank.nextNumber();
            bank.insuranceQuotes.put(p.inquiryId, p);
            out.add(Catalog.planJson(p, c.customer));
        }
        Bank.Customer cu = c.customer;
        return new Answer(out.size() + " plan(s) found").put("Message", obj("ArrayOfInsurancePlan", Json.arr(out),
                "Address", cu.address, "CNIC", cu.cnic, "MobileNumber", cu.mobile));
    }

    private Answer policies(Call c) {
        List<Object> out = new ArrayList<>();
        for (Bank.Policy p : c.customer.policies) out.add(policyJson(p, c.customer));
        return new Answer(out.size() + " policy(ies)").put("InsuranceDetails", obj("ArrayOfPurchasedInsurance", Json.arr(out)));
    }

    private static JsonObject policyJson(Bank.Policy p, Bank.Customer cu) {
        Catalog.InsurancePlan plan = p.plan;
        boolean travel = plan.destination != null;
        return obj("TRAN_ID", p.tranId, "RRN", p.tranId, "INSURANCE_STATUS", p.status, "BENIFICIARY", cu.title(),
                "CREATED_ON", p.start.format(Bank.DATE), "PRODUCT_NAME", plan.product.name, "PRODUCT_ID", plan.product.name,
                "PRODUCT_DESCRIPTION", plan.product.category + " insurance by " + plan.product.provider,
                "PRODUCT_LOGO_URL", "", "PROVIDER_NAME", plan.product.provider, "SUB_CATEGORY_NAME", plan.product.sub,
                "TRAN_AMOUNT", plain(p.premium), "PREMUIM_AMOUNT", plain(p.premium), "SURCHARGE_AMOUNT", "0.00",
                "INSURANCE_START_DATE", plan.start.format(Bank.DATE), "INSURANCE_END_DATE", plan.end.format(Bank.DATE),
                "TRAVEL_START_DATE", travel ? plan.start.format(Bank.DATE) : null, "TRAVEL_END_DATE", travel ? plan.end.format(Bank.DATE) : null,
                "INSURANCE_DESTINATION_PLACE", plan.destination, "COVERAGE", plan.coverage, "TRAVEL_COVERAGE", travel ? plan.coverage : null,
                "InsurancePlan", Catalog.planJson(plan, cu));
    }

    private Answer cancelOrClaim(Call c) {
        Bank.Customer cu = c.customer;
        String id = c.t("Attr1");
        Bank.Policy p = null;
        for (Bank.Policy x : cu.policies) if (x.tranId.equals(id)) p = x;
        if (p == null) throw new BankError(Bank.NOT_FOUND, "Policy " + id + " was not found.");
        if (!p.status.equals("ACTIVE")) throw new BankError(Bank.INVALID, "Policy " + id + " is " + p.status.toLowerCase() + ".");
        if (c.action.equals("INSURANCE_CLAIM")) {
            p.status = "CLAIMED";
            String ref = bank.nextId();
            p.details = c.t("Comment");
            return new Answer("Your claim " + ref + " on policy " + id + " has been lodged with " + p.plan.product.provider
                    + ". They will call you on " + cu.mobile + ".");
        }
        p.status = "CANCELLED";
        boolean refund = !bank.today().isAfter(p.start.plusDays(14));
        if (refund) bank.credit(cu, "INSURANCE_REFUND", p.premium, "Refund of policy " + id, p.plan.product.provider);
        return new Answer("Policy " + id + " has been cancelled." + (refund ? " Rs. " + fmt(p.premium) + " has been refunded to your wallet."
                : " It is past the 14-day free look, so there is no refund."));
    }

    private JsonArray gulakPlans() {
        List<Object> list = new ArrayList<>();
        for (Catalog.GulakPlan g : Catalog.GULAKS) list.add(Catalog.gulakJson(g, bank.today(), 0));
        return Json.arr(list);
    }

    /** The intro's "a reward of up to": the best reward of the plans on offer. */
    private String topGulakReward() {
        int longest = Catalog.TENURE_MONTHS[Catalog.TENURE_MONTHS.length - 1];
        BigDecimal top = BigDecimal.ZERO;
        for (Catalog.GulakPlan g : Catalog.GULAKS) top = top.max(g.reward(longest));
        return top.toBigInteger().toString();
    }

    private Answer myGulaks(Call c) {
        List<Object> list = new ArrayList<>();
        for (Bank.OwnedGulak o : c.customer.gulaks) list.add(Catalog.ownedGulakJson(o, bank.today()));
        return new Answer(list.size() + " gulak(s)").put("GulakList", Json.arr(list));
    }

    // ---------------------------------------------------------------- Raast, linked accounts

    private Answer raast(Call c) {
        Bank.Customer cu = c.customer;
        boolean delete = c.action.equals("RAAST_DELETE_CUSTOMER");
        if (c.sub.equals("DATA_REQUEST")) {
            return new Answer(cu.raastLinked ? "Your Raast ID is linked" : "Your Raast ID is not linked")
                    .tx("Attr1", cu.raastLinked ? "1" : "0").tx("SenderMobile", cu.mobile).tx("AccountTitle", cu.title())
                    .tx("IBAN", Bank.iban(cu.mobile));
        }
        String alias = c.t("Mobile");
        if (alias != null && !alias.equals(cu.mobile)) {
            throw new BankError(Bank.INVALID, "Your Raast ID must be your own mobile number " + cu.mobile + ".");
        }
        if (!delete && cu.raastLinked) throw new BankError(Bank.DUPLICATE, "Raast ID " + cu.mobile + " is already linked.");
        if (delete && !cu.raastLinked) throw new BankError(Bank.NOT_FOUND, "Raast ID " + cu.mobile + " is not linked.");
        List<Object> rows = List.of(row("Raast ID", cu.mobile), row("Account Title", cu.title()), row("IBAN", Bank.iban(cu.mobile)));
        if (c.sub.equals("INQUIRY")) {
            return new Answer("Please confirm with your PIN").put("Data1", Json.arr(rows));
        }
        bank.checkPin(cu, c.secret());
        cu.raastLinked = !delete;
        return new Answer(delete ? "Raast ID " + cu.mobile + " has been de-linked" : "Raast ID " + cu.mobile + " is now linked to "
                + Bank.iban(cu.mobile)).put("Data1", Json.arr(rows));
    }

    private List<Bank.CoreAccount> unlinkedCore(Bank.Customer cu) {
        List<Bank.CoreAccount> list = new ArrayList<>();
        for (Bank.CoreAccount a : cu.coreAccounts) if (!a.number.equals(cu.linkedAccount)) list.add(a);
        return list;
    }

    static Bank.CoreAccount linked(Bank.Customer cu) {
        for (Bank.CoreAccount a : cu.coreAccounts) if (a.number.equals(cu.linkedAccount)) return a;
        return null;
    }

    private JsonArray coreJson(List<Bank.CoreAccount> list) {
        List<Object> out = new ArrayList<>();
        for (Bank.CoreAccount a : list) out.add(obj("AccountNumber", a.number));
        return Json.arr(out);
    }

    private Answer linking(Call c) {
        Bank.Customer cu = c.customer;
        if (c.sub.equals("DATA_REQUEST")) {
            List<Bank.CoreAccount> free = unlinkedCore(cu);
            if (cu.linkedAccount != null || free.isEmpty()) {
                return new Answer(cu.linkedAccount != null ? "Account " + cu.linkedAccount + " is linked" : "You have no account to link");
            }
            return new Answer(free.size() + " account(s) can be linked").put("coreAccountList", coreJson(free));
        }
        String number = c.t("Attr1");
        Bank.CoreAccount acc = null;
        for (Bank.CoreAccount a : cu.coreAccounts) if (a.number.equals(number)) acc = a;
        if (acc == null) throw new BankError(Bank.NOT_FOUND, "Account " + number + " is not one of your accounts.");
        if (number.equals(cu.linkedAccount)) throw new BankError(Bank.DUPLICATE, "Account " + number + " is already linked.");
        if (c.sub.equals("INQUIRY")) {
            c.session.pending.put(c.action, c.body.deepCopy());
            bank.sendOtp(cu.mobile, "link account " + number);
            return new Answer("An OTP has been sent to " + mask(cu.mobile)).tx("Attr8", String.valueOf(Bank.OTP_SECONDS));
        }
        bank.checkOtp(cu.mobile, c.t("PassCode"));
        bank.checkPin(cu, c.secret());
        cu.linkedAccount = number;
        c.session.pending.remove(c.action);
        return new Answer("Account " + number + " is now linked to your wallet").put("Data1", Json.arr(List.of(
                row("Linked Account", number), row("Account Title", acc.title), row("Wallet", cu.mobile),
                row("Date & Time", bank.now().format(Bank.DATE_TIME))))).put("RatingConfiguration", Payments.rating());
    }

    private Answer linkedAccount(Call c) {
        Bank.Customer cu = c.customer;
        Bank.CoreAccount core = linked(cu);
        if (c.sub.equals("INQUIRY")) {
            if (core == null) throw new BankError(Bank.NOT_FOUND, "No account is linked to your wallet.");
            cu.linkedAccount = null;
            return new Answer("Account " + core.number + " has been unlinked from your wallet.");
        }
        if (core != null) {
            return new Answer("Linked account " + core.number).put("Data1", Json.arr(List.of(row(core.number, "Rs. " + fmt(core.balance)))));
        }
        if (cu.coreAccounts.isEmpty()) return new Answer("You have no account at the bank").tx("Attr1", "Core Account not exist");
        return new Answer("Pick the account to link").put("coreAccountList", coreJson(unlinkedCore(cu)));
    }

    private Answer featuredBundles(Call c) {
        String mobile = c.t("Mobile") != null ? c.t("Mobile") : c.customer.mobile;
        String[] op = Catalog.operatorOf(mobile);
        Answer a = new Answer("Featured bundles").put("BundleCompany", Catalog.bundleCompanies(null, true));
        if (op != null) {
            a.put("Data1", Json.arr(List.of(row(op[0], op[1]), row(op[0] + "_POSTPAID", op[1]))));
        }
        return a;
    }

    // ---------------------------------------------------------------- checks

    static String mobile(String m) {
        if (m == null || !m.matches("03\\d{9}")) throw new BankError(Bank.INVALID, "Please enter a valid mobile number like 03001234567.");
        return m;
    }

    static String cnic(String cnic) {
        String s = cnic == null ? "" : cnic.replace("-", "");
        if (!s.matches("\\d{13}")) throw new BankError(Bank.INVALID, "Please enter a valid 13-digit CNIC number.");
        return s;
    }

    private Bank.Customer byCnic(String cnic) {
        for (Bank.Customer cu : bank.customers.values()) if (cnic.equals(cu.cnic)) return cu;
        return null;
    }

    private boolean cnicExpired(Bank.Customer cu) {
        LocalDate issued = Bank.parseDate(cu.cnicIssueDate);
        return issued != null && issued.plusYears(10).isBefore(bank.today());
    }

    private static double number(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }
}
