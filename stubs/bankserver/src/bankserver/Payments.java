// Stand-in for the bank's server, which can't be had: the actions that move money. Each is an
// INQUIRY (the bank works out the amount, fee and parties and shows them) and a PAYMENT confirmed
// with the PIN; the app may send the PAYMENT with nothing but the PIN, so the inquiry is kept in
// the session and the payment completes it. Debits check the balance and the limits.
package bankserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import static bankserver.Bank.BankError;
import static bankserver.Bank.fmt;
import static bankserver.Bank.money;
import static bankserver.Bank.plain;
import static bankserver.Json.obj;
import static bankserver.Json.row;

final class Payments {
    static final BigDecimal INVITE_REWARD = money("100");
    static final BigDecimal QUICK_PAY_MAX = money("5000");
    static final BigDecimal OTHER_BANK_FEE = money("25");

    /** What a payment will do: the rows to show, the amount and fee, and the payment itself. */
    static final class Quote {
        final List<JsonObject> rows = new ArrayList<>();
        final JsonObject body = new JsonObject();
        final JsonObject tx = new JsonObject();
        BigDecimal amount;
        BigDecimal fee = BigDecimal.ZERO;
        boolean credit;
        String billStatus = "UNPAID";
        String ask;
        String done;
        Supplier<Bank.Txn> pay;

        Quote row(String key, String value) {
            if (value != null) rows.add(Json.row(key, value));
            return this;
        }

        BigDecimal total() {
            return amount.add(fee);
        }
    }

    private final Bank bank;

    Payments(Bank bank) {
        this.bank = bank;
    }

    Actions.Answer handle(Actions.Call c) {
        switch (c.action) {
            case "SEND_MONEY": return twoStep(c, sendMoney(c));
            case "PAYMENT": return twoStep(c, bill(c));
            case "BUNDLE_PURCHASE": return twoStep(c, bundle(c));
            case "RETAIL_PAYMENT": return twoStep(c, retail(c));
            case "CASH_WITHDRAW": return twoStep(c, cashWithdraw(c));
            case "REMITTANCE_RECEIVE": return twoStep(c, remittance(c));
            case "TRANSFER": return twoStep(c, transfer(c));
            case "QR_PAYMENT": return twoStep(c, qr(c, c.customer));
            case "QR_QUICK_PAY": return quickPay(c);
            case "SUBSCRIPTION": return twoStep(c, subscribe(c));
            case "PURCHASE_GULAK": return twoStep(c, buyGulak(c));
            case "GULAK_CLAIM": return twoStep(c, claimGulak(c));
            case "INSURANCE_PURCHASE": return insurance(c);
            default:
                throw new BankError(Bank.INVALID, "The bank does not offer " + c.action + " / " + c.sub + ".");
        }
    }

    private Actions.Answer twoStep(Actions.Call c, Quote q) {
        Bank.Customer cu = c.customer;
        if (c.sub.equals("INQUIRY")) {
            if (!q.credit) affordable(cu, q);
            c.session.pending.put(c.action, c.body.deepCopy());
            return inquiry(q);
        }
        if (!c.sub.equals("PAYMENT")) throw new BankError(Bank.INVALID, c.action + " / " + c.sub + " is not a step the bank knows.");
        bank.checkPin(cu, c.secret());
        Bank.Txn t = q.pay.get();
        c.session.pending.remove(c.action);
        if (!q.credit) rewardReferrer(cu);
        return receipt(cu, q, t);
    }

    private void affordable(Bank.Customer cu, Quote q) {
        if (q.amount.signum() > 0 && q.total().compareTo(cu.balance) > 0) {
            throw Bank.insufficient("Your balance is Rs. " + fmt(cu.balance) + " and this needs Rs. " + fmt(q.total()) + ".");
        }
    }

    private Actions.Answer inquiry(Quote q) {
        Actions.Answer a = new Actions.Answer(q.ask != null ? q.ask : q.credit ? "Please confirm to receive Rs. " + fmt(q.amount)
                : "Please confirm the payment of Rs. " + fmt(q.total()) + " with your PIN");
        List<Object> rows = new ArrayList<>(q.rows);
        addAmounts(rows, q);
        a.put("Data1", Json.arr(rows)).tx("Amount", plain(q.amount)).tx("BillStatus", q.billStatus);
        for (Map.Entry<String, com.google.gson.JsonElement> e : q.tx.entrySet()) a.tx().add(e.getKey(), e.getValue());
        for (Map.Entry<String, com.google.gson.JsonElement> e : q.body.entrySet()) a.body.add(e.getKey(), e.getValue());
        return a;
    }

    private Actions.Answer receipt(Bank.Customer cu, Quote q, Bank.Txn t) {
        Actions.Answer a = new Actions.Answer(q.done);
        List<Object> rows = new ArrayList<>();
        rows.add(row("Transaction ID", t.id));
        rows.add(row("Date & Time", t.time.format(Bank.DATE_TIME)));
        rows.addAll(q.rows);
        addAmounts(rows, q);
        rows.add(row("Balance", plain(cu.balance)));
        a.put("Data1", Json.arr(rows)).put("RatingConfiguration", rating()).tx("TranID", t.id).tx("Amount", plain(q.amount));
        for (Map.Entry<String, com.google.gson.JsonElement> e : q.tx.entrySet()) a.tx().add(e.getKey(), e.getValue());
        return a;
    }

    private static void addAmounts(List<Object> rows, Quote q) {
        rows.add(row("Amount", plain(q.amount)));
        if (q.fee.signum() > 0) {
            rows.add(row("Fee", plain(q.fee)));
            rows.add(row("Total Amount", plain(q.total())));
        }
    }

    static JsonObject rating() {
        return obj("iOS_URL", "", "Andorid_URL", "market://details?id=com.eltadex.bbcustomerapp", "Rating_Threshold", 3,
                "Description", "How was your experience with this payment?", "CommentLabel", "What can we do better?");
    }

    /** The referrer of a new customer earns the reward on the customer's first payment. */
    private void rewardReferrer(Bank.Customer cu) {
        Bank.Customer ref = cu.referrer == null ? null : bank.customers.get(cu.referrer);
        if (ref == null) return;
        long debits = bank.txnsOf(cu).stream().filter(t -> t.signed.signum() < 0).count();
        if (debits == 1) bank.credit(ref, "INVITE_REWARD", INVITE_REWARD, "Reward for inviting " + cu.title(), cu.mobile);
    }

    private static BigDecimal amount(String s) {
        BigDecimal a = money(s);
        if (a == null || a.signum() <= 0) throw new BankError(Bank.INVALID, "Please enter a valid amount.");
        return a;
    }

    // ---------------------------------------------------------------- send money

    /** The holder's name of an account someone sends money to, as the bank (or Raast, or the other bank) knows it. */
    String holder(Bank.Customer cu, String type, String account, String bankCode, String name) {
        switch (type) {
            case "KONNECT_HBL": {
                if (account.equals(cu.mobile)) throw new BankError(Bank.INVALID, "You can't send money to your own wallet.");
                Bank.Customer to = bank.customers.get(account);
                if (to != null) return to.title();
                for (Bank.Customer x : bank.customers.values()) {
                    for (Bank.CoreAccount a : x.coreAccounts) if (a.number.equals(account)) return a.title;
                }
                throw new BankError(Bank.NOT_FOUND, "Account " + account + " was not found at the bank.");
            }
            case "OTHER_BANK": {
                String bankName = Catalog.bankName(bankCode);
                if (bankName == null) throw new BankError(Bank.INVALID, "Please select the receiver's bank.");
                String title = bank.externalAccounts.get(bankCode + ":" + account);
                if (title == null) throw new BankError(Bank.NOT_FOUND, "Account " + account + " was not found at " + bankName + ".");
                return title;
            }
            case "RAAST": {
                Bank.Customer to = bank.customers.get(account);
                if (to != null && to.raastLinked && to != cu) return to.title();
                String title = bank.externalAccounts.get("RAAST:" + account);
                if (title == null) throw new BankError(Bank.NOT_FOUND, "Raast ID " + account + " is not registered.");
                return title;
            }
            case "CNIC":
                Actions.cnic(account);
                if (name == null) throw new BankError(Bank.INVALID, "Please enter the receiver's name.");
                return name;
            default:
                throw new BankError(Bank.INVALID, "Please choose whom to send money to.");
        }
    }

    private Quote sendMoney(Actions.Call c) {
        Bank.Customer cu = c.customer;
        String id = c.t("Attr1");
        Bank.Nick n = null;
        for (Bank.Nick x : cu.nicks) if (String.valueOf(x.id).equals(id) && !x.type.equals("BILL")) n = x;
        if (n == null) throw new BankError(Bank.NOT_FOUND, "Beneficiary " + id + " was not found.");
        Bank.Nick nick = n;
        BigDecimal amount = amount(c.t("Amount"));
        int purposeId;
        try {
            purposeId = Integer.parseInt(c.t("Purpose"));
        } catch (RuntimeException e) {
            purposeId = 0;
        }
        String purpose = Catalog.purpose(purposeId);
        if (purpose == null) throw new BankError(Bank.INVALID, "Please select the purpose of the transfer.");
        if (nick.type.equals("CNIC") && cu.cnicIssueDate != null && c.t("Attr2") != null
                && !Bank.parseDate(cu.cnicIssueDate).equals(Bank.parseDate(c.t("Attr2")))) {
            throw new BankError(Bank.INVALID, "The CNIC issuance date does not match your CNIC.");
        }
        holder(cu, nick.type, nick.account, nick.bank, nick.accountTitle);
        Quote q = new Quote();
        q.amount = amount;
        q.fee = nick.type.equals("OTHER_BANK") ? OTHER_BANK_FEE : nick.type.equals("CNIC")
                ? amount.multiply(new BigDecimal("0.02")).setScale(2, RoundingMode.HALF_UP).max(money("50")) : BigDecimal.ZERO;
        q.row("To", nick.accountTitle).row(nick.type.equals("CNIC") ? "CNIC" : nick.type.equals("RAAST") ? "Raast ID" : "Account",
                nick.account).row("Bank", nick.bankName).row("Purpose", purpose);
        q.done = "Rs. " + fmt(amount) + " sent to " + nick.accountTitle;
        q.pay = () -> {
            Bank.Txn t = bank.debit(cu, "SEND_MONEY", amount, q.fee, "Transfer to " + nick.accountTitle, nick.account);
            t.nickId = nick.id;
            deliver(cu, nick, amount, t, q);
            return t;
        };
        return q;
    }

    /** The receiving side of a transfer: a wallet or account here, a remittance for a CNIC, or another bank. */
    private void deliver(Bank.Customer from, Bank.Nick n, BigDecimal amount, Bank.Txn t, Quote q) {
        Bank.Customer to = bank.customers.get(n.account);
        if ((n.type.equals("KONNECT_HBL") || n.type.equals("RAAST")) && to != null) {
            bank.credit(to, "RECEIVE_MONEY", amount, "Transfer from " + from.title(), from.mobile);
        } else if (n.type.equals("KONNECT_HBL")) {
            for (Bank.Customer x : bank.customers.values()) {
                for (Bank.CoreAccount a : x.coreAccounts) if (a.number.equals(n.account)) a.balance = a.balance.add(amount);
            }
        } else if (n.type.equals("CNIC")) {
            Bank.Remittance r = new Bank.Remittance();
            r.id = t.id;
            r.passcode = bank.randomDigits(6);
            r.amount = amount;
            r.sender = from.title();
            r.receiverCnic = n.account;
            r.receiverMobile = n.mobile;
            bank.remittances.put(r.id, r);
            if (n.mobile != null) {
                bank.sendSms(n.mobile, from.title() + " sent you Rs. " + fmt(amount) + ". Transaction ID " + r.id + ", passcode "
                        + r.passcode + ". Collect it at any agent with your CNIC, or in the app.");
            }
            q.row("Passcode", r.passcode);
        }
    }

    // ---------------------------------------------------------------- bills, recharge, bundles

    private Quote bill(Actions.Call c) {
        Bank.Customer cu = c.customer;
        Catalog.BillCompany co = Catalog.company(c.t("AccessKey"));
        if (co == null) throw new BankError(Bank.NOT_FOUND, "Company " + c.t("AccessKey") + " was not found.");
        String consumer = c.t("ConsumerNumber");
        if (consumer == null || !consumer.matches("\\d{" + co.minLength + "," + co.maxLength + "}")) {
            throw new BankError(Bank.INVALID, "Please enter a valid " + co.label.toLowerCase() + " for " + co.name + ".");
        }
        boolean mobile = co.paymentType.equals("MOBILE_RECHARGE");
        if (mobile) {
            String[] op = Catalog.operatorOf(Actions.mobile(consumer));
            if (op == null || !co.code.startsWith(op[0])) {
                throw new BankError(Bank.INVALID, consumer + " is not a number of " + co.name.replace(" Prepaid", "").replace(" Postpaid", "") + ".");
            }
        }
        Quote q = new Quote();
        q.row("Company", co.name).row(co.label, consumer);
        Bank.Bill b = bank.bills.get(co.code + ":" + consumer);
        if (co.billBased) {
            if (b == null) throw new BankError(Bank.NOT_FOUND, "No bill was found for " + co.label.toLowerCase() + " " + consumer + " at " + co.name + ".");
            BigDecimal due = b.amount.subtract(b.paid).max(BigDecimal.ZERO);
            q.billStatus = due.signum() == 0 ? "PAID" : b.paid.signum() > 0 ? "PARTIAL" : "UNPAID";
            q.row("Consumer Name", b.name).row("Bill Month", b.month).row("Due Date", b.dueDate).row("Bill Amount", plain(b.amount));
            BigDecimal asked = money(c.t("Amount"));
            if (asked != null && asked.signum() > 0 && asked.compareTo(due) > 0) {
                throw new BankError(Bank.INVALID, "Rs. " + fmt(asked) + " is more than the Rs. " + fmt(due) + " due on this bill.");
            }
            q.amount = asked != null && asked.signum() > 0 ? asked : due;
            if (due.signum() == 0) q.ask = "The " + b.month + " bill of " + consumer + " is already paid";
            q.tx.addProperty("ConsumerName", b.name);
            q.tx.addProperty("DueDate", b.dueDate);
            q.tx.addProperty("BillMonth", b.month);
        } else {
            q.amount = amount(c.t("Amount"));
            if (q.amount.compareTo(co.min) < 0 || q.amount.compareTo(co.max) > 0) {
                throw new BankError(Bank.INVALID, "The amount for " + co.name + " must be from Rs. " + fmt(co.min) + " to Rs. " + fmt(co.max) + ".");
            }
        }
        q.tx.addProperty("ConsumerNumber", consumer);
        q.done = "Rs. " + fmt(q.amount) + " paid to " + co.name + " for " + consumer;
        q.pay = () -> {
            if (q.amount.signum() == 0) throw new BankError(Bank.INVALID, "This bill is already paid.");
            Bank.Txn t = bank.debit(cu, mobile ? "MOBILE_RECHARGE" : "BILL_PAYMENT", q.amount, BigDecimal.ZERO,
                    co.name + " " + consumer, consumer);
            t.companyCode = co.code;
            if (b != null) b.paid = b.paid.add(q.amount);
            if (!mobile) t.nickId = billNick(cu, co, consumer, b == null ? null : b.name).id;
            if (mobile) bank.sendSms(consumer, "Rs. " + fmt(q.amount) + " has been added to your " + co.name + " account.");
            return t;
        };
        return q;
    }

    /** The saved biller (a BILL beneficiary) that repeat payments use. */
    private Bank.Nick billNick(Bank.Customer cu, Catalog.BillCompany co, String consumer, String name) {
        for (Bank.Nick n : cu.nicks) if (n.type.equals("BILL") && co.code.equals(n.bank) && consumer.equals(n.account)) return n;
        Bank.Nick n = new Bank.Nick();
        n.id = (int) bank.nextNumber();
        n.type = "BILL";
        n.bank = co.code;
        n.bankName = co.name;
        n.account = consumer;
        n.accountTitle = name != null ? name : consumer;
        n.title = co.name + " " + consumer;
        n.updated = bank.now().format(Bank.DATE);
        cu.nicks.add(n);
        return n;
    }

    private Quote bundle(Actions.Call c) {
        Bank.Customer cu = c.customer;
        Catalog.Bundle b = Catalog.bundle(c.t("Attr1"));
        if (b == null) throw new BankError(Bank.NOT_FOUND, "Bundle " + c.t("Attr1") + " was not found.");
        String m = Actions.mobile(c.t("ConsumerNumber"));
        String[] op = Catalog.operatorOf(m);
        if (op == null || !op[0].equals(b.operator)) throw new BankError(Bank.INVALID, m + " is not a number of the bundle's network.");
        Quote q = new Quote();
        q.amount = b.amount;
        q.row("Bundle", b.title).row("Mobile Number", m).row("Validity", b.validity).row("Includes", b.description());
        q.tx.addProperty("ConsumerNumber", m);
        q.done = b.title + " is active on " + m;
        q.pay = () -> {
            Bank.Txn t = bank.debit(cu, "BUNDLE_PURCHASE", b.amount, BigDecimal.ZERO, b.title + " for " + m, m);
            t.companyCode = b.operator;
            bank.sendSms(m, "Your " + b.title + " bundle is active for " + b.validity + ": " + b.description() + ".");
            return t;
        };
        return q;
    }

    // ---------------------------------------------------------------- agents, cash, remittances, linked account

    private Quote retail(Actions.Call c) {
        Bank.Customer cu = c.customer;
        String id = c.t("AgentId");
        Bank.Agent agent = null;
        for (Bank.Agent a : bank.agents) if (a.id.equals(id)) agent = a;
        if (agent == null) throw new BankError(Bank.NOT_FOUND, "Merchant " + id + " was not found.");
        Bank.Agent merchant = agent;
        Quote q = new Quote();
        q.amount = amount(c.t("Amount"));
        q.row("Merchant", merchant.name).row("Merchant ID", merchant.id).row("Address", merchant.address);
        q.done = "Rs. " + fmt(q.amount) + " paid to " + merchant.name;
        q.pay = () -> bank.debit(cu, "RETAIL_PAYMENT", q.amount, BigDecimal.ZERO, "Payment to " + merchant.name, merchant.id);
        return q;
    }

    private Quote cashWithdraw(Actions.Call c) {
        Bank.Customer cu = c.customer;
        Quote q = new Quote();
        q.amount = amount(c.t("Amount"));
        q.fee = q.amount.multiply(new BigDecimal("0.01")).setScale(2, RoundingMode.HALF_UP).max(money("10"));
        q.row("Withdraw at", "Any agent");
        q.pay = () -> {
            Bank.Txn t = bank.debit(cu, "CASH_WITHDRAW", q.amount, q.fee, "Cash withdrawal", "Agent");
            String code = bank.randomDigits(6);
            bank.sendSms(cu.mobile, "Your cash withdrawal code is " + code + " for Rs. " + fmt(q.amount) + ". Show it to the agent.");
            q.row("Withdrawal Code", code);
            q.done = "Show code " + code + " to any agent to collect Rs. " + fmt(q.amount);
            return t;
        };
        return q;
    }

    private Quote remittance(Actions.Call c) {
        Bank.Customer cu = c.customer;
        String id = c.t("InquiryId");
        Bank.Remittance r = id == null ? null : bank.remittances.get(id);
        if (r == null) throw new BankError(Bank.NOT_FOUND, "Remittance " + id + " was not found.");
        if (r.collected) throw new BankError(Bank.INVALID, "Remittance " + id + " has already been received.");
        if (!r.passcode.equals(c.t("PassCode"))) throw new BankError(Bank.WRONG_OTP, "The passcode of remittance " + id + " is incorrect.");
        if (cu.cnic != null && !cu.cnic.equals(r.receiverCnic)) {
            throw new BankError(Bank.INVALID, "Remittance " + id + " is for CNIC " + r.receiverCnic.substring(0, 5)
                    + "*******; it can't be received into this account.");
        }
        Quote q = new Quote();
        q.credit = true;
        q.amount = r.amount;
        q.row("Sender", r.sender).row("Remittance ID", r.id);
        q.done = "Rs. " + fmt(r.amount) + " from " + r.sender + " has been added to your wallet";
        q.pay = () -> {
            bank.checkCreditLimit(cu, r.amount);
            r.collected = true;
            return bank.credit(cu, "REMITTANCE_RECEIVE", r.amount, "Remittance from " + r.sender, r.sender);
        };
        return q;
    }

    private Quote transfer(Actions.Call c) {
        Bank.Customer cu = c.customer;
        Bank.CoreAccount core = Actions.linked(cu);
        if (core == null) throw new BankError(Bank.INVALID, "Please link an account to your wallet first.");
        String direction = String.valueOf(c.t("Attr1"));
        Quote q = new Quote();
        q.amount = amount(c.t("Amount"));
        if (direction.equals("TRANSFER_IN")) {
            q.credit = true;
            q.row("From", core.number).row("To", cu.mobile);
            q.done = "Rs. " + fmt(q.amount) + " moved from " + core.number + " to your wallet";
            q.pay = () -> {
                if (core.balance.compareTo(q.amount) < 0) {
                    throw Bank.insufficient("Account " + core.number + " has Rs. " + fmt(core.balance) + ".");
                }
                bank.checkCreditLimit(cu, q.amount);
                core.balance = core.balance.subtract(q.amount);
                return bank.credit(cu, "TRANSFER_IN", q.amount, "Transfer from account " + core.number, core.number);
            };
        } else if (direction.equals("TRANSFER_OUT")) {
            q.row("From", cu.mobile).row("To", core.number);
            q.done = "Rs. " + fmt(q.amount) + " moved from your wallet to " + core.number;
            q.pay = () -> {
                Bank.Txn t = bank.debit(cu, "TRANSFER_OUT", q.amount, BigDecimal.ZERO, "Transfer to account " + core.number, core.number);
                core.balance = core.balance.add(q.amount);
                return t;
            };
        } else {
            throw new BankError(Bank.INVALID, "Please choose transfer in or transfer out.");
        }
        return q;
    }

    // ---------------------------------------------------------------- QR

    private Quote qr(Actions.Call c, Bank.Customer cu) {
        JsonObject pm = c.pm;
        String merchant = Json.str(pm, "MerchantName");
        BigDecimal amount = amount(Json.str(pm, "TransactionAmount"));
        BigDecimal tip = money(Json.str(pm, "AdditionalAmount"));
        if (tip != null && tip.signum() > 0) amount = amount.add(tip);
        String pan = Json.str(pm, "MVisaMerchantPan");
        String payee = Json.str(pm, "MobileNumber");
        Bank.Customer friend = payee == null || payee.equals(cu.mobile) ? null : bank.customers.get(payee);
        String name = friend != null ? friend.title() : merchant != null ? merchant : "Merchant " + pan;
        Quote q = new Quote();
        q.amount = amount;
        q.row("Merchant", name).row("City", Json.str(pm, "CityName"))
                .row("Account", pan == null ? payee : "**** " + pan.substring(Math.max(0, pan.length() - 4)))
                .row("Purpose", Json.str(pm, "Purpose"));
        q.done = "Rs. " + fmt(amount) + " paid to " + name;
        BigDecimal total = amount;
        q.pay = () -> {
            Bank.Txn t = bank.debit(cu, "QR_PAYMENT", total, BigDecimal.ZERO, "QR payment to " + name, pan != null ? pan : payee);
            if (friend != null) bank.credit(friend, "RECEIVE_MONEY", total, "QR payment from " + cu.title(), cu.mobile);
            return t;
        };
        return q;
    }

    /** QR pay from the login screen: no session, the saved mobile number and the PIN. */
    private Actions.Answer quickPay(Actions.Call c) {
        Bank.Customer cu = bank.find(c.t("LoginId"));
        if (cu.locked) throw new BankError(Bank.LOCKED, "Your account is locked. Use Forgot Password to unlock it.", "ACCOUNT_LOCKED");
        if (cu.pin == null) throw new BankError(Bank.INVALID, "Please finish signing up before paying.");
        String id = c.t("InquiryId");
        if (c.sub.equals("PAYMENT") && id != null && !id.equals("0")) {
            JsonObject stored = bank.quickPayInquiries.get(Long.parseLong(id));
            if (stored == null) throw new BankError(Bank.NOT_FOUND, "Quick payment " + id + " has expired. Please scan again.");
            c.pm = Json.merge(Json.child(stored, "PayMerchant"), c.pm);
        }
        Quote q = qr(c, cu);
        if (q.amount.compareTo(QUICK_PAY_MAX) > 0) {
            throw new BankError(Bank.LIMIT, "Quick pay is limited to Rs. " + fmt(QUICK_PAY_MAX) + " a payment. Please log in to pay more.");
        }
        if (c.sub.equals("INQUIRY")) {
            affordable(cu, q);
            long inquiryId = bank.nextNumber();
            bank.quickPayInquiries.put(inquiryId, c.body.deepCopy());
            return inquiry(q).tx("InquiryId", inquiryId);
        }
        bank.checkPin(cu, c.secret());
        Bank.Txn t = q.pay.get();
        if (id != null) bank.quickPayInquiries.remove(Long.parseLong(id));
        rewardReferrer(cu);
        return receipt(cu, q, t);
    }

    // ---------------------------------------------------------------- subscriptions, insurance, gulak

    private Quote subscribe(Actions.Call c) {
        Bank.Customer cu = c.customer;
        String id = c.t("AccessKey");
        String[] p = Catalog.pack(id);
        if (p == null) throw new BankError(Bank.NOT_FOUND, "Package " + id + " was not found.");
        java.time.LocalDate until = cu.subscriptions.get(id);
        if (until != null && !until.isBefore(bank.today())) {
            throw new BankError(Bank.DUPLICATE, "You are already subscribed to " + p[2] + " until " + until.format(Bank.DATE) + ".");
        }
        String address = c.t("Attr1");
        Quote q = new Quote();
        q.amount = money(p[4]);
        q.row("Package", p[2]).row("Price", "Rs. " + p[4] + " / month").row("Valid until", bank.today().plusMonths(1).format(Bank.DATE))
                .row("Address", address);
        q.tx.addProperty("Attr1", address != null ? address : p[0]);
        q.done = "You are subscribed to " + p[2];
        q.pay = () -> {
            Bank.Txn t = bank.debit(cu, "SUBSCRIPTION", q.amount, BigDecimal.ZERO, p[2] + " subscription", p[0]);
            cu.subscriptions.put(id, bank.today().plusMonths(1));
            cu.autoRenew.add(id);
            if (address != null && address.length() > 5) cu.address = address;
            return t;
        };
        return q;
    }

    /** Renews the subscriptions that are due and set to renew; those the wallet can't pay stop renewing. */
    void renewDue(Bank.Customer cu) {
        for (Iterator<String> it = cu.autoRenew.iterator(); it.hasNext(); ) {
            String id = it.next();
            String[] p = Catalog.pack(id);
            java.time.LocalDate until = cu.subscriptions.get(id);
            if (p == null || until == null || !until.isBefore(bank.today())) continue;
            try {
                bank.debit(cu, "SUBSCRIPTION", money(p[4]), BigDecimal.ZERO, p[2] + " renewal", p[0]);
                cu.subscriptions.put(id, bank.today().plusMonths(1));
            } catch (BankError e) {
                it.remove();
                bank.notify(cu, p[2], "Your " + p[2] + " subscription could not be renewed: " + e.getMessage());
            }
        }
    }

    private Actions.Answer insurance(Actions.Call c) {
        Bank.Customer cu = c.customer;
        if (!c.sub.equals("PAYMENT")) throw new BankError(Bank.INVALID, "INSURANCE_PURCHASE / " + c.sub + " is not a step the bank knows.");
        String id = c.t("Attr1");
        Catalog.InsurancePlan plan = null;
        try {
            plan = bank.insuranceQuotes.get(Long.parseLong(id));
        } catch (RuntimeException e) {
            // not a quote number
        }
        if (plan == null) throw new BankError(Bank.NOT_FOUND, "Quote " + id + " has expired. Please search for plans again.");
        Bank.Txn t = bank.debit(cu, "INSURANCE", plan.premium, BigDecimal.ZERO, plan.product.name + " premium", plan.product.provider);
        Bank.Policy p = new Bank.Policy();
        p.tranId = t.id;
        p.plan = plan;
        p.premium = plan.premium;
        p.start = bank.today();
        p.end = plan.end;
        cu.policies.add(p);
        bank.insuranceQuotes.remove(plan.inquiryId);
        rewardReferrer(cu);
        return new Actions.Answer("Your " + plan.product.name + " policy " + t.id + " with " + plan.product.provider + " is active from "
                + plan.start.format(Bank.DATE) + " to " + plan.end.format(Bank.DATE) + ". Rs. " + fmt(plan.premium) + " has been paid.")
                .tx("TranID", t.id).tx("Amount", plain(plan.premium));
    }

    private Quote buyGulak(Actions.Call c) {
        Bank.Customer cu = c.customer;
        Catalog.GulakPlan g = Catalog.gulak(c.t("Attr1"));
        if (g == null) throw new BankError(Bank.NOT_FOUND, "Gulak " + c.t("Attr1") + " was not found.");
        int months;
        try {
            String tenure = c.t("Attr10");
            months = c.t("Attr2") != null ? Integer.parseInt(c.t("Attr2")) : Integer.parseInt(tenure.substring(tenure.indexOf('-') + 1));
        } catch (RuntimeException e) {
            months = 0;
        }
        if (months != 3 && months != 6 && months != 12) throw new BankError(Bank.INVALID, "Please pick a tenure of 3, 6 or 12 months.");
        int m = months;
        BigDecimal reward = g.reward(m);
        java.time.LocalDate maturity = bank.today().plusMonths(m);
        Quote q = new Quote();
        q.amount = g.amount;
        q.row("Gulak", g.name).row("Tenure", m + " Months").row("Reward", plain(reward)).row("Maturity Date", maturity.format(Bank.DATE));
        q.body.add("GulakList", Json.arr(List.of(Catalog.gulakJson(g, bank.today(), m))));
        q.tx.addProperty("REWARD_AMOUNT", reward.toBigInteger().toString());
        q.tx.addProperty("GULAK_AMOUNT", g.amount.toBigInteger().toString());
        q.tx.addProperty("TENURE_ID", Catalog.tenureId(g, m));
        q.done = "Your " + g.name + " is saving Rs. " + fmt(g.amount) + " until " + maturity.format(Bank.DATE);
        q.pay = () -> {
            Bank.Txn t = bank.debit(cu, "GULAK_PURCHASE", g.amount, BigDecimal.ZERO, g.name + " for " + m + " months", g.name);
            Bank.OwnedGulak o = new Bank.OwnedGulak();
            o.id = (int) bank.nextNumber();
            o.plan = g;
            o.months = m;
            o.reward = reward;
            o.start = bank.today();
            o.maturity = maturity;
            cu.gulaks.add(o);
            cu.gulaksEver++;
            return t;
        };
        return q;
    }

    private Quote claimGulak(Actions.Call c) {
        Bank.Customer cu = c.customer;
        String id = c.t("Attr3");
        Bank.OwnedGulak o = null;
        for (Bank.OwnedGulak x : cu.gulaks) if (String.valueOf(x.id).equals(id)) o = x;
        if (o == null) throw new BankError(Bank.NOT_FOUND, "Gulak " + id + " was not found.");
        Bank.OwnedGulak owned = o;
        boolean matured = !bank.today().isBefore(o.maturity);
        BigDecimal reward = matured ? o.reward : BigDecimal.ZERO.setScale(2);
        Quote q = new Quote();
        q.credit = true;
        q.amount = o.plan.amount.add(reward);
        q.row("Gulak", o.plan.name).row("Gulak Amount", plain(o.plan.amount)).row("Reward", plain(reward))
                .row("Status", matured ? "Matured on " + o.maturity.format(Bank.DATE) : "Broken before " + o.maturity.format(Bank.DATE) + ": no reward");
        q.tx.addProperty("REWARD_AMOUNT", reward.toBigInteger().toString());
        q.tx.addProperty("GULAK_AMOUNT", o.plan.amount.toBigInteger().toString());
        q.tx.addProperty("TENURE_ID", Catalog.tenureId(o.plan, o.months));
        q.tx.addProperty("IS_MATURED", matured ? 1 : 0);
        q.tx.addProperty("IS_RESUBSCRIBE", matured ? 1 : 0);
        q.done = "Rs. " + fmt(q.amount) + " from your " + o.plan.name + " has been added to your wallet";
        q.pay = () -> {
            cu.gulaks.remove(owned);
            return bank.credit(cu, "GULAK_CLAIM", q.amount, owned.plan.name + (matured ? " matured" : " broken"), owned.plan.name);
        };
        return q;
    }
}
