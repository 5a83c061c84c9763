// Stands in for the lender's server (the loan server the app's API address names), which can't be
// had: a small working replacement that keeps users, SMS codes, verifications, emergency contacts,
// loans and payments in memory and computes every reply from them. What a person does at the
// lender's back office is a public method on this object. Run alone: java loanserver.LoanServer [port]
package loanserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The loan server. Every API call is a GET of "/group/name" with url-encoded query params; the
 * reply is {"code":0,"msg":"成功","data":{...}}, or a refusal {"code":!=0,"msg":"中文说明","data":{}}.
 * Calls outside "home/" need the "token" param of a logged-in user; the web pages under "page/" and
 * "pay/page" need none.
 */
public class LoanServer {

    /** Verification kinds, in the order verify/index lists them. */
    public static final List<String> VERIFY_TYPES = List.of("identity", "bankcard", "operator", "alipay", "taobao");
    /** Every pay type the app knows; all but helipay are outside providers' (alipay answers an order string). */
    public static final List<String> PAY_TYPES = List.of("helipay", "alipay", "fubei_alipay", "fubei_wechat",
            "yemadai_quickpay", "yemadai_alipay");
    private static final List<String> LIST_STATES = List.of("all", "waiting_verify", "no", "waiting_pay", "yes",
            "waiting_repay", "end");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final BigDecimal HUNDRED = new BigDecimal(100);

    // ---- lender's settings (home/index and loan terms) ----
    private int version = 1;
    private String downloadUrl;                  // null: an address on this server, which serves no file
    private String updateMsg = "发现新版本，请立即更新";
    private String tel = "4000000000";
    private List<String> payTypes = new ArrayList<>(PAY_TYPES);
    private long clockOffsetMillis;
    // loan terms: amounts in steps up to the credit limit left, fees taken from the amount at payout
    private static final int DEFAULT_CREDIT_LIMIT = 2000, AMOUNT_STEP = 500, BORROW_DAYS = 14, MAX_RENEWALS = 3;
    private static final BigDecimal DAILY_RATE = new BigDecimal("0.001");  // interest per day of the amount
    private static final BigDecimal MANAGE_RATE = new BigDecimal("0.08");  // management fee of the amount
    private static final BigDecimal LATE_RATE = new BigDecimal("0.01");    // per overdue day, capped at the amount
    private List<String> renewalDays = List.of("7", "14");           // day options of a renewal
    private static final int SMS_VALID_MINUTES = 5, HELIPAY_TIMER = 60;

    // ---- state ----
    private final Map<String, User> users = new LinkedHashMap<>();      // by mobile
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();               // reg:/reset:mobile, helipay:payId
    private final Map<String, String> lastSms = new HashMap<>();        // mobile -> last code sent
    private final Map<String, Loan> loans = new LinkedHashMap<>();
    private final Map<String, Payment> payments = new LinkedHashMap<>();
    private int loanSeq = 1000, paySeq = 5000;
    private final SecureRandom random = new SecureRandom();

    private HttpServer http;
    private ExecutorService pool;
    private int port;

    static final class User {
        String mobile, password;
        int creditLimit;
        final Map<String, Verif> verifs = new LinkedHashMap<>();
        String idNumber = "", idName = "", idExpired = "";
        String bankName = "", bankCard = "";
        Map<String, String> contacts;           // name1, mobile1, relationship1, name2, ...
    }

    static final class Verif {
        String status = "none", reason = "", addtime = "", endtime = "";
    }

    record Sms(String code, long expires) {
    }

    static final class Loan {
        String id, state = "waiting_verify";    // stored: waiting_verify, no, waiting_pay, yes, end
        User user;
        BigDecimal amount, interest, manage, repaid;
        int days, renewals;
        LocalDateTime added, paidOut;
        LocalDate due;
    }

    static final class Payment {
        String id, type;
        Loan loan;
        int renewalDays;                       // 0 for a repayment
        BigDecimal amount;
        boolean paid;
    }

    /** A refusal: the reply carries {@code code} and the Chinese message. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String msg) { super(msg); this.code = code; }

        Refusal(String msg) { this(1, msg); }
    }

    // ===================================================================================== run

    /** Listens on 127.0.0.1:port (0 picks a free port). */
    public synchronized void start(int port) throws IOException {
        if (http != null) throw new IllegalStateException("already started");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "loanserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        this.port = http.getAddress().getPort();
    }

    /** Stops listening; the state is kept, so start() again serves the same users and loans. */
    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        pool.shutdownNow();
        http = null;
    }

    public synchronized int port() {
        return port;
    }

    public static void main(String[] args) throws IOException {
        LoanServer server = new LoanServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("[loanserver] listening on http://127.0.0.1:" + server.port() + "/");
    }

    private String base() {
        return "http://127.0.0.1:" + port + "/";
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> p = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("page/") || path.equals("pay/page")) {
                String html = page(path, p);
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        html == null ? "<html><head><title>404</title></head><body>页面不存在</body></html>" : html);
                return;
            }
            Map<String, Object> reply;
            try {
                reply = map("code", 0, "msg", "成功", "data", call(path, p));
            } catch (Refusal r) {
                reply = map("code", r.code, "msg", r.getMessage(), "data", map());
            }
            send(ex, reply.get("code").equals(404) ? 404 : 200, "application/json; charset=utf-8", json(reply));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", "{\"code\":500,\"msg\":\"服务器内部错误\",\"data\":{}}");
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw == null) return p;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            p.put(k, v.trim());
        }
        return p;
    }

    // =================================================================================== calls

    synchronized Map<String, Object> call(String path, Map<String, String> p) {
        switch (path) {
            case "home/reg_send_sms": return sendSms(p, "reg");
            case "home/reset_send_sms": return sendSms(p, "reset");
            case "home/register": return register(p);
            case "home/login": return login(p);
            case "home/reset_password": return resetPassword(p);
            case "home/index": return homeIndex();
            default: break;
        }
        if (!path.startsWith("user/") && !path.startsWith("verify/") && !path.startsWith("borrow/")) {
            throw new Refusal(404, "接口不存在");
        }
        User u = loggedIn(p);
        switch (path) {
            case "user/get_info": return userInfo(u);
            case "user/update_password": return updatePassword(u, p);
            case "user/save_emergency": return saveEmergency(u, p);
            case "verify/index": return verifyIndex(u);
            case "verify/apply": return verifyApply(u, p);
            case "verify/identity_info": return identityInfo(u);
            case "verify/bankcard_init": return map("id_number", u.idNumber, "id_name", u.idName);
            case "verify/bankcard_apply": return bankcardApply(u, p);
            case "verify/bankcard_info": return bankcardInfo(u);
            case "borrow/apply_init": return applyInit(u);
            case "borrow/fee": return fee(u, p);
            case "borrow/apply": return apply(u, p);
            case "borrow/index": return borrowIndex(u, p);
            case "borrow/info": return borrowInfo(u, p);
            case "borrow/repay_init": return repayInit(u, p);
            case "borrow/renewal_init": return renewalInit(u, p);
            case "borrow/repay": return pay(u, p, false);
            case "borrow/renewal": return pay(u, p, true);
            case "borrow/get_payment_status": return paymentStatus(u, p);
            case "borrow/helipay_sendsms": return helipaySendSms(u, p);
            case "borrow/helipay_submit": return helipaySubmit(u, p);
            default: throw new Refusal("接口不存在");
        }
    }

    private User loggedIn(Map<String, String> p) {
        String token = p.get("token");
        if (token == null || token.isEmpty()) throw new Refusal(401, "请先登录");
        User u = tokens.get(token);
        if (u == null) throw new Refusal(401, "登录已失效，请重新登录");
        return u;
    }

    // ---- home ----

    private Map<String, Object> sendSms(Map<String, String> p, String purpose) {
        String mobile = mobile(p.get("mobile"));
        if (purpose.equals("reg") && users.containsKey(mobile)) throw new Refusal("该手机号已注册，请直接登录");
        if (purpose.equals("reset") && !users.containsKey(mobile)) throw new Refusal("该手机号尚未注册");
        sendCode(purpose + ":" + mobile, mobile);
        return map();
    }

    private Map<String, Object> register(Map<String, String> p) {
        String mobile = mobile(p.get("mobile"));
        if (users.containsKey(mobile)) throw new Refusal("该手机号已注册，请直接登录");
        String password = password(p.get("password"));
        checkCode("reg:" + mobile, p.get("smscode"));
        return map("token", newToken(newUser(mobile, password)));
    }

    private Map<String, Object> login(Map<String, String> p) {
        String mobile = mobile(p.get("mobile"));
        String password = str(p.get("password"));
        if (password.isEmpty()) throw new Refusal("请输入密码");
        User u = users.get(mobile);
        if (u == null) throw new Refusal("该手机号尚未注册");
        if (!u.password.equals(password)) throw new Refusal("密码错误");
        return map("token", newToken(u));
    }

    private Map<String, Object> resetPassword(Map<String, String> p) {
        String mobile = mobile(p.get("mobile"));
        User u = users.get(mobile);
        if (u == null) throw new Refusal("该手机号尚未注册");
        String password = password(p.get("new_password"));
        checkCode("reset:" + mobile, p.get("smscode"));
        u.password = password;
        return map();
    }

    private Map<String, Object> homeIndex() {
        Map<String, Object> u = new LinkedHashMap<>();
        for (String name : List.of("fee", "contract", "secret", "privacy")) u.put(name, url(name));
        return map("version", version, "download_url", downloadUrl != null ? downloadUrl : base() + "download/quanApp.apk",
                "update_msg", updateMsg, "tel", tel, "urls", u);
    }

    // ---- user ----

    private Map<String, Object> userInfo(User u) {
        return map("mobile", u.mobile, "name", u.idName, "credit_limit", money(new BigDecimal(u.creditLimit)),
                "can_borrow_amount", money(canBorrow(u)), "v_status", vStatus(u), "is_apply_borrow", isApplyBorrow(u));
    }

    private Map<String, Object> updatePassword(User u, Map<String, String> p) {
        String old = str(p.get("old_password"));
        if (old.isEmpty()) throw new Refusal("请输入旧密码");
        if (!u.password.equals(old)) throw new Refusal("原密码错误");
        u.password = password(p.get("new_password"));
        return map();
    }

    private Map<String, Object> saveEmergency(User u, Map<String, String> p) {
        Map<String, String> c = new LinkedHashMap<>();
        for (String i : List.of("1", "2")) {
            String name = str(p.get("name" + i)), rel = str(p.get("relationship" + i));
            if (name.isEmpty()) throw new Refusal("请输入紧急联系人名字");
            if (rel.isEmpty()) throw new Refusal("请输入紧急联系人关系");
            String m = str(p.get("mobile" + i));
            if (m.isEmpty()) throw new Refusal("请输入紧急联系人电话");
            m = mobile(m);
            if (m.equals(u.mobile)) throw new Refusal("紧急联系人不能是本人");
            c.put("name" + i, name);
            c.put("mobile" + i, m);
            c.put("relationship" + i, rel);
        }
        if (c.get("mobile1").equals(c.get("mobile2"))) throw new Refusal("两位紧急联系人的电话不能相同");
        u.contacts = c;
        return map();
    }

    // ---- verify ----

    private Map<String, Object> verifyIndex(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String t : VERIFY_TYPES) m.put(t, u.verifs.get(t).status);
        return m;
    }

    private Map<String, Object> verifyApply(User u, Map<String, String> p) {
        String type = str(p.get("type"));
        if (!VERIFY_TYPES.contains(type) || type.equals("bankcard")) throw new Refusal("认证类型错误");
        submit(u.verifs.get(type));
        return map();
    }

    private void submit(Verif v) {
        switch (v.status) {
            case "waiting": throw new Refusal("该认证正在审核中，请勿重复提交");
            case "yes": throw new Refusal("该认证已通过，无需重复提交");
            case "never": throw new Refusal("该认证审核不通过，无法再次提交，如有疑问请联系客服");
            default:
                v.status = "waiting";
                v.addtime = now().format(TIME);
                v.endtime = "";
                v.reason = "";
        }
    }

    private Map<String, Object> identityInfo(User u) {
        Verif v = u.verifs.get("identity");
        return map("id_number", u.idNumber, "id_name", u.idName, "expiredtime", u.idExpired, "addtime", v.addtime,
                "endtime", v.endtime, "status", v.status, "fail_reason", v.reason);
    }

    private Map<String, Object> bankcardApply(User u, Map<String, String> p) {
        if (!u.verifs.get("identity").status.equals("yes")) throw new Refusal("请先完成实名认证");
        String m = str(p.get("mobile"));
        if (m.isEmpty()) throw new Refusal("请输入预留手机号");
        m = mobile(m);
        String card = cardNo(p.get("bank_card_no"));
        submit(u.verifs.get("bankcard"));
        u.bankCard = card;
        u.bankName = bankName(card);
        return map();
    }

    private Map<String, Object> bankcardInfo(User u) {
        Verif v = u.verifs.get("bankcard");
        if (v.status.equals("none")) throw new Refusal("您尚未绑定银行卡");
        String masked = u.bankCard.isEmpty() ? "" : u.bankCard.substring(0, 4) + " **** **** " + tail(u.bankCard);
        return map("bankname", u.bankName, "realname", u.idName, "bankcard", masked, "addtime", v.addtime,
                "fail_reason", v.reason, "status", v.status);
    }

    // ---- borrow ----

    private Map<String, Object> applyInit(User u) {
        List<String> amounts = amounts(u);
        Map<String, Object> m = terms(new BigDecimal(amounts.get(0)));
        String card = u.verifs.get("bankcard").status.equals("yes") && !u.bankCard.isEmpty()
                ? u.bankName + "(" + tail(u.bankCard) + ")" : "";
        m.put("bankcard_name", card);
        m.put("formula", "到账金额=借款金额-利息-管理费；利息=借款金额×" + pct(DAILY_RATE) + "×借款天数；管理费=借款金额×"
                + pct(MANAGE_RATE));
        m.put("v_emergency_status", u.contacts != null ? "yes" : "no");
        m.put("borrow_amount_list", amounts);
        return m;
    }

    private Map<String, Object> fee(User u, Map<String, String> p) {
        return terms(chosenAmount(u, p.get("amount"), true));
    }

    private Map<String, Object> apply(User u, Map<String, String> p) {
        BigDecimal amount = chosenAmount(u, p.get("amount"), false);
        if (u.contacts == null) throw new Refusal("请先填写紧急联系人");
        for (Loan l : loans.values()) {
            if (l.user == u && (l.state.equals("waiting_verify") || l.state.equals("waiting_pay"))) {
                throw new Refusal("您有一笔借款正在处理中，请勿重复申请");
            }
        }
        Loan l = new Loan();
        l.id = String.valueOf(++loanSeq);
        l.user = u;
        l.amount = amount;
        l.days = BORROW_DAYS;
        l.interest = interest(amount, BORROW_DAYS);
        l.manage = amount.multiply(MANAGE_RATE);
        l.added = now();
        loans.put(l.id, l);
        return map("borrow_id", l.id);
    }

    private Map<String, Object> borrowIndex(User u, Map<String, String> p) {
        String state = p.getOrDefault("state", "");
        if (state.isEmpty()) state = "all";
        if (!LIST_STATES.contains(state)) throw new Refusal("借款状态参数错误");
        int page = intParam(p.get("page"), 1), size = intParam(p.get("pagesize"), 10);
        if (page < 1 || size < 1 || size > 100) throw new Refusal("分页参数错误");
        List<Loan> all = new ArrayList<>(), matching = new ArrayList<>();
        for (Loan l : loans.values()) if (l.user == u) all.add(0, l);      // newest first
        BigDecimal totalRepay = BigDecimal.ZERO;
        LocalDate nearest = null;
        int late = 0;
        for (Loan l : all) {
            if (state.equals("all") || state.equals(state(l))) matching.add(l);
            if (l.state.equals("yes")) {
                totalRepay = totalRepay.add(repayAmount(l));
                if (nearest == null || l.due.isBefore(nearest)) nearest = l.due;
                if (lateDays(l) > 0) late++;
            }
        }
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            Loan l = matching.get(i);
            rows.add(map("id", l.id, "borrow_amount", money(l.amount), "state", state(l), "end_time", due(l),
                    "late_days", String.valueOf(lateDays(l)), "repay_amount", money(repayAmount(l))));
        }
        return map("total_repay_amount", money(totalRepay), "latest_day", nearest == null ? "" : nearest.toString(),
                "total_reapy_count", String.valueOf(matching.size()), "late_count", String.valueOf(late),
                "borrows", rows);
    }

    private Map<String, Object> borrowInfo(User u, Map<String, String> p) {
        Loan l = loan(u, p.get("borrow_id"));
        int lateDays = lateDays(l);
        String attention = "";
        if (lateDays > 0) {
            attention = "您的借款已逾期" + lateDays + "天，请尽快还款，以免影响您的个人信用。";
        } else if (l.state.equals("yes")) {
            attention = "请于" + l.due + "前还款，逾期将按日收取滞纳金。";
        }
        List<Object> lateArr = new ArrayList<>();
        BigDecimal daily = l.amount.multiply(LATE_RATE), sum = BigDecimal.ZERO;
        for (int i = 1; i <= lateDays; i++) {
            BigDecimal f = daily.min(l.amount.subtract(sum));
            sum = sum.add(f);
            lateArr.add(map("date", l.due.plusDays(i).toString(), "late_fee", money(f),
                    "is_penalty", f.signum() > 0 ? "yes" : "no"));
        }
        boolean renewable = l.state.equals("yes") && l.renewals < MAX_RENEWALS;
        int times = 0;                                  // the user's loans up to this one
        for (Loan o : loans.values()) {
            if (o.user == l.user) times++;
            if (o == l) break;
        }
        return map("borrow_amount", money(l.amount), "borrow_days", String.valueOf(l.days),
                "fee", money(l.interest.add(l.manage)), "state", state(l), "addtime", l.added.format(TIME),
                "borrow_times", String.valueOf(times), "late_days", String.valueOf(lateDays),
                "late_fee", money(lateFee(l)), "late_fee_sub", lateFeeSub(), "attention_info", attention,
                "attention_url", attention.isEmpty() ? "" : url("fee"), "repay_amount", money(repayAmount(l)),
                "borrow_again_count", String.valueOf(l.renewals),
                "borrow_days_list", renewable ? new ArrayList<Object>(renewalDays) : new ArrayList<>(),
                "late_fee_arr", lateArr);
    }

    private Map<String, Object> repayInit(User u, Map<String, String> p) {
        Loan l = payable(loan(u, p.get("borrow_id")));
        return map("borrow_amount", money(l.amount), "pay_amount", money(repayAmount(l)),
                "service_fee", money(l.interest.add(l.manage)), "late_fee", money(lateFee(l)),
                "late_days", String.valueOf(lateDays(l)), "late_fee_sub", lateFeeSub(),
                "paytype_list", new ArrayList<Object>(payTypes));
    }

    private Map<String, Object> renewalInit(User u, Map<String, String> p) {
        Loan l = payable(loan(u, p.get("borrow_id")));
        int days = renewalDays(l, p.get("days"));
        BigDecimal fee = renewalFee(l, days);
        return map("borrow_amount", money(l.amount), "borrow_days", String.valueOf(days), "fee", money(fee),
                "borrow_time", l.paidOut.toLocalDate().toString(), "end_time", renewedDue(l, days).toString(),
                "pay_amount", money(fee.add(lateFee(l))), "late_fee", money(lateFee(l)),
                "late_days", String.valueOf(lateDays(l)), "paytype_list", new ArrayList<Object>(payTypes));
    }

    private Map<String, Object> pay(User u, Map<String, String> p, boolean renewal) {
        Loan l = payable(loan(u, p.get("borrow_id")));
        int days = renewal ? renewalDays(l, p.get("days")) : 0;
        String type = str(p.get("pay_type"));
        if (!payTypes.contains(type)) throw new Refusal("不支持该支付方式，请选择其他方式");
        Payment pay = new Payment();
        pay.id = "P" + (++paySeq);
        pay.type = type;
        pay.loan = l;
        pay.renewalDays = days;
        pay.amount = renewal ? renewalFee(l, days).add(lateFee(l)) : repayAmount(l);
        payments.put(pay.id, pay);
        if (type.equals("helipay")) {
            return map("pay_id", pay.id, "pay_data", map("pay_amount", money(pay.amount),
                    "timer", String.valueOf(HELIPAY_TIMER)));
        }
        if (type.equals("alipay")) {
            String biz = "{\"out_trade_no\":\"" + pay.id + "\",\"total_amount\":\"" + money(pay.amount)
                    + "\",\"subject\":\"" + (renewal ? "借款续借" : "借款还款") + "\"}";
            return map("pay_id", pay.id, "pay_data", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8"
                    + "&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8));
        }
        return map("pay_id", pay.id, "pay_data", base() + "pay/page?pay_id=" + pay.id);
    }

    private Map<String, Object> paymentStatus(User u, Map<String, String> p) {
        return map("status", payment(u, p.get("pay_id")).paid ? "haspaid" : "waiting");
    }

    private Map<String, Object> helipaySendSms(User u, Map<String, String> p) {
        Payment pay = helipayOrder(u, p.get("order_sn"));
        String m = str(p.get("mobile"));
        if (m.isEmpty()) throw new Refusal("请输入手机号码");
        m = mobile(m);
        cardNo(p.get("cardno"));
        if (str(p.get("id_name")).isEmpty()) throw new Refusal("请输入姓名");
        if (str(p.get("id_number")).isEmpty()) throw new Refusal("请输入身份证号码");
        sendCode("helipay:" + pay.id, m);
        return map();
    }

    private Map<String, Object> helipaySubmit(User u, Map<String, String> p) {
        Payment pay = helipayOrder(u, p.get("order_sn"));
        checkCode("helipay:" + pay.id, p.get("validcode"));
        complete(pay);
        return map();
    }

    private Payment helipayOrder(User u, String id) {
        Payment pay = payment(u, id);
        if (!pay.type.equals("helipay")) throw new Refusal("支付订单不存在");
        if (pay.paid) throw new Refusal("该订单已支付");
        payable(pay.loan);
        return pay;
    }

    // ============================================================================ computations

    private User newUser(String mobile, String password) {
        User u = new User();
        u.mobile = mobile;
        u.password = password;
        u.creditLimit = DEFAULT_CREDIT_LIMIT;
        for (String t : VERIFY_TYPES) u.verifs.put(t, new Verif());
        users.put(mobile, u);
        return u;
    }

    private String newToken(User u) {
        String t = String.format("%016x%016x", random.nextLong(), random.nextLong());
        tokens.put(t, u);
        return t;
    }

    /** Sends a new code to the mobile, kept under key (purpose:mobile, or helipay:payId). */
    private void sendCode(String key, String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        sms.put(key, new Sms(code, clock() + SMS_VALID_MINUTES * 60_000L));
        lastSms.put(mobile, code);
        System.out.println("[loanserver] SMS to " + mobile + ": 您的验证码是" + code + "，" + SMS_VALID_MINUTES + "分钟内有效。");
    }

    private void checkCode(String key, String code) {
        if (str(code).isEmpty()) throw new Refusal("请输入验证码");
        Sms s = sms.get(key);
        if (s == null) throw new Refusal("请先获取验证码");
        if (clock() > s.expires()) {
            sms.remove(key);
            throw new Refusal("验证码已过期，请重新获取");
        }
        if (!s.code().equals(str(code))) throw new Refusal("验证码错误");
        sms.remove(key);
    }

    private String vStatus(User u) {
        List<String> s = new ArrayList<>();
        for (Verif v : u.verifs.values()) s.add(v.status);
        for (String st : List.of("never", "no", "waiting", "none")) if (s.contains(st)) return st;
        return "yes";
    }

    /** For the last application: "none" without one, "no" when refused, "waiting" in progress, else "yes". */
    private String isApplyBorrow(User u) {
        Loan last = null;
        for (Loan l : loans.values()) if (l.user == u) last = l;
        if (last == null) return "none";
        if (last.state.equals("no")) return "no";
        return last.state.equals("waiting_verify") || last.state.equals("waiting_pay") ? "waiting" : "yes";
    }

    private BigDecimal canBorrow(User u) {
        BigDecimal left = new BigDecimal(u.creditLimit);
        for (Loan l : loans.values()) {
            if (l.user == u && !l.state.equals("no") && !l.state.equals("end")) left = left.subtract(l.amount);
        }
        return left.max(BigDecimal.ZERO);
    }

    /** The amounts the user may choose now, smallest (the default) first. */
    private List<String> amounts(User u) {
        if (!vStatus(u).equals("yes")) throw new Refusal("您尚未完成认证，请先认证");
        List<String> list = new ArrayList<>();
        for (int a = AMOUNT_STEP; a <= canBorrow(u).intValue(); a += AMOUNT_STEP) list.add(String.valueOf(a));
        if (list.isEmpty()) throw new Refusal("您的额度已用完，请先还款。");
        return list;
    }

    private BigDecimal chosenAmount(User u, String amount, boolean emptyIsDefault) {
        List<String> list = amounts(u);
        String a = str(amount);
        if (emptyIsDefault && (a.isEmpty() || a.equals("null"))) return new BigDecimal(list.get(0));
        if (a.isEmpty()) throw new Refusal("请选择借款金额");
        for (String s : list) {
            if (a.matches("\\d+(\\.0+)?") && new BigDecimal(s).compareTo(new BigDecimal(a)) == 0) return new BigDecimal(s);
        }
        if (a.matches("\\d+(\\.\\d+)?") && new BigDecimal(a).compareTo(canBorrow(u)) > 0) {
            throw new Refusal("借款金额超出可用额度");
        }
        throw new Refusal("请选择正确的借款金额");
    }

    private Map<String, Object> terms(BigDecimal amount) {
        BigDecimal interest = interest(amount, BORROW_DAYS);
        BigDecimal manage = amount.multiply(MANAGE_RATE);
        return map("borrow_amount", money(amount), "borrow_days", String.valueOf(BORROW_DAYS),
                "interest_fee", money(interest), "manage_fee", money(manage),
                "transferred_amount", money(amount.subtract(interest).subtract(manage)));
    }

    /** Loan state as the app sees it: a paid-out loan is "waiting_repay" from its due day on. */
    private String state(Loan l) {
        return l.state.equals("yes") && !today().isBefore(l.due) ? "waiting_repay" : l.state;
    }

    private int lateDays(Loan l) {
        if (!l.state.equals("yes")) return 0;
        return (int) Math.max(0, ChronoUnit.DAYS.between(l.due, today()));
    }

    private BigDecimal lateFee(Loan l) {
        return l.amount.multiply(LATE_RATE).multiply(new BigDecimal(lateDays(l))).min(l.amount);
    }

    private String lateFeeSub() {
        return "（滞纳金按借款金额的" + pct(LATE_RATE) + "每日计收，最高不超过借款金额）";
    }

    private BigDecimal repayAmount(Loan l) {
        if (l.state.equals("end")) return l.repaid;
        return l.state.equals("yes") ? l.amount.add(lateFee(l)) : l.amount;
    }

    private BigDecimal renewalFee(Loan l, int days) {
        return interest(l.amount, days).add(l.amount.multiply(MANAGE_RATE));
    }

    private static BigDecimal interest(BigDecimal amount, int days) {
        return amount.multiply(DAILY_RATE).multiply(new BigDecimal(days));
    }

    /** The due date after a renewal of {@code days}: counted from today when already overdue. */
    private LocalDate renewedDue(Loan l, int days) {
        return (l.due.isBefore(today()) ? today() : l.due).plusDays(days);
    }

    private int renewalDays(Loan l, String days) {
        if (!renewalDays.contains(str(days))) throw new Refusal("续借天数不正确");
        if (l.renewals >= MAX_RENEWALS) throw new Refusal("续借次数已达上限，请还款");
        return Integer.parseInt(str(days));
    }

    private static String due(Loan l) {
        return l.due == null ? "" : l.due.toString();
    }

    private Loan loan(User u, String id) {
        Loan l = loans.get(str(id));
        if (l == null || l.user != u) throw new Refusal("借款不存在");
        return l;
    }

    private static Loan payable(Loan l) {
        if (l.state.equals("end")) throw new Refusal("该借款已结清");
        if (!l.state.equals("yes")) throw new Refusal("该借款尚未放款，无需还款");
        return l;
    }

    private Payment payment(User u, String id) {
        Payment pay = payments.get(str(id));
        if (pay == null || pay.loan.user != u) throw new Refusal("支付订单不存在");
        return pay;
    }

    /** A payment is made: a repayment settles the loan, a renewal moves its due date on. */
    private void complete(Payment pay) {
        if (pay.paid) return;
        pay.paid = true;
        Loan l = pay.loan;
        if (!l.state.equals("yes")) return;
        if (pay.renewalDays > 0) {
            l.due = renewedDue(l, pay.renewalDays);
            l.days += pay.renewalDays;
            l.renewals++;
        } else {
            l.repaid = pay.amount;
            l.state = "end";
        }
    }

    private static String mobile(String m) {
        m = str(m);
        if (m.isEmpty()) throw new Refusal("请输入手机号码");
        if (!m.matches("1[3-9]\\d{9}")) throw new Refusal("手机号码格式不正确");
        return m;
    }

    private static String password(String pw) {
        pw = str(pw);
        if (pw.isEmpty()) throw new Refusal("请输入密码");
        if (pw.length() < 6 || pw.length() > 20) throw new Refusal("密码长度应为6到20位");
        return pw;
    }

    private static String cardNo(String c) {
        c = str(c).replace(" ", "");
        if (c.isEmpty()) throw new Refusal("请输入银行卡号");
        if (!c.matches("\\d{16,19}")) throw new Refusal("银行卡号格式不正确");
        return c;
    }

    private static String bankName(String card) {
        String[][] bins = {{"622202", "工商银行"}, {"622848", "农业银行"}, {"621700", "建设银行"},
                {"622700", "建设银行"}, {"622588", "招商银行"}, {"621483", "招商银行"}, {"621661", "中国银行"},
                {"601382", "中国银行"}, {"622262", "交通银行"}, {"621799", "邮储银行"}};
        for (String[] b : bins) if (card.startsWith(b[0])) return b[1];
        return "储蓄卡";
    }

    private static String tail(String card) {
        return card.substring(card.length() - 4);
    }

    private static int intParam(String s, int dflt) {
        s = str(s);
        if (s.isEmpty()) return dflt;
        if (!s.matches("\\d{1,6}")) throw new Refusal("分页参数错误");
        return Integer.parseInt(s);
    }

    private static String str(String s) {
        return s == null ? "" : s.trim();
    }

    /** Amounts in yuan: "1000", "12.5", "0". */
    static String money(BigDecimal v) {
        v = v.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return v.signum() == 0 ? "0" : v.toPlainString();
    }

    private static String pct(BigDecimal rate) {
        return rate.multiply(HUNDRED).stripTrailingZeros().toPlainString() + "%";
    }

    private long clock() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    private LocalDateTime now() {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(clock()), ZoneId.systemDefault());
    }

    private LocalDate today() {
        return now().toLocalDate();
    }

    private String url(String name) {
        return base() + "page/" + name;
    }

    // ==================================================================================== pages

    /** The lender's web pages that home/index and the loan replies name, and the outside providers' pay page. */
    private synchronized String page(String path, Map<String, String> p) {
        String title, body;
        switch (path) {
            case "page/fee":
                title = "费用说明";
                body = "借款期限" + BORROW_DAYS + "天；利息按借款金额的" + pct(DAILY_RATE) + "每日计算；管理费为借款金额的"
                        + pct(MANAGE_RATE) + "，放款时扣除；" + lateFeeSub() + "。续借每次可选" + String.join("天或", renewalDays)
                        + "天，最多" + MAX_RENEWALS + "次。";
                break;
            case "page/contract":
                title = "借款协议";
                body = "借款人确认所借款项按本平台公布的利息及费用标准计收，并于到期日前足额还款。";
                break;
            case "page/secret":
                title = "隐私政策";
                body = "我们仅为审核借款申请收集您提交的身份、银行卡及联系人信息。";
                break;
            case "page/privacy":
                title = "注册协议";
                body = "注册即表示您同意本平台的服务条款及隐私政策。";
                break;
            case "pay/page":
                Payment pay = payments.get(str(p.get("pay_id")));
                if (pay == null) return null;
                title = "支付";
                body = "订单号：" + pay.id + "<br>支付金额：" + money(pay.amount) + "元<br>状态：" + (pay.paid ? "已支付" : "待支付");
                break;
            default:
                return null;
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + body + "</p></body></html>";
    }

    // =============================================================================== back office

    /** Adds a registered user (as if registered through the app) and returns a login token. */
    public synchronized String addUser(String mobile, String password) {
        if (users.containsKey(mobile)) throw new IllegalArgumentException("mobile taken: " + mobile);
        return newToken(newUser(mobile(mobile), password(password)));
    }

    /** The last SMS code sent to this mobile (registration, reset or helipay), or null. */
    public synchronized String lastSmsCode(String mobile) {
        return lastSms.get(mobile);
    }

    /** Sets the identity details the lender's identity check gathered; a status of none becomes waiting. */
    public synchronized void setIdentity(String mobile, String idNumber, String idName, String expiredTime) {
        User u = user(mobile);
        u.idNumber = idNumber;
        u.idName = idName;
        u.idExpired = expiredTime;
        Verif v = u.verifs.get("identity");
        if (v.status.equals("none")) {
            v.status = "waiting";
            v.addtime = now().format(TIME);
        }
    }

    /** Passes a verification (identity, bankcard, operator, alipay, taobao). */
    public synchronized void approveVerification(String mobile, String type) {
        review(mobile, type, "yes", "");
    }

    /** Fails a verification with a reason: status "no" (may apply again) or, when final, "never". */
    public synchronized void rejectVerification(String mobile, String type, String reason, boolean isFinal) {
        review(mobile, type, isFinal ? "never" : "no", reason);
    }

    /** Passes all five verifications (for setting a user up quickly). */
    public synchronized void approveAll(String mobile) {
        for (String t : VERIFY_TYPES) review(mobile, t, "yes", "");
    }

    /** The verification's status: none, waiting, yes, no or never. */
    public synchronized String verificationStatus(String mobile, String type) {
        return verif(user(mobile), type).status;
    }

    private void review(String mobile, String type, String status, String reason) {
        Verif v = verif(user(mobile), type);
        if (v.addtime.isEmpty()) v.addtime = now().format(TIME);
        v.status = status;
        v.reason = reason;
        v.endtime = now().format(TIME);
    }

    public synchronized void setCreditLimit(String mobile, int yuan) {
        user(mobile).creditLimit = yuan;
    }

    /** The emergency contacts saved (name1, mobile1, relationship1, name2, ...), or null. */
    public synchronized Map<String, String> emergencyContacts(String mobile) {
        Map<String, String> c = user(mobile).contacts;
        return c == null ? null : new LinkedHashMap<>(c);
    }

    /** The id of the user's newest loan application, or null. */
    public synchronized String lastBorrowId(String mobile) {
        User u = user(mobile);
        String id = null;
        for (Loan l : loans.values()) if (l.user == u) id = l.id;
        return id;
    }

    /** Reviews a loan in waiting_verify: approved goes to waiting_pay, refused to no. */
    public synchronized void reviewLoan(String borrowId, boolean approve) {
        Loan l = loanById(borrowId);
        if (!l.state.equals("waiting_verify")) throw new IllegalStateException("loan " + borrowId + " is " + l.state);
        l.state = approve ? "waiting_pay" : "no";
    }

    /** Pays an approved loan out: state yes, due after its days from today. */
    public synchronized void payOut(String borrowId) {
        Loan l = loanById(borrowId);
        if (!l.state.equals("waiting_pay")) throw new IllegalStateException("loan " + borrowId + " is " + l.state);
        l.state = "yes";
        l.paidOut = now();
        l.due = today().plusDays(l.days);
    }

    /** The loan's state as the app sees it (waiting_verify, no, waiting_pay, yes, waiting_repay, end). */
    public synchronized String loanState(String borrowId) {
        return state(loanById(borrowId));
    }

    /** The loan's due date (yyyy-MM-dd), "" before it is paid out. */
    public synchronized String loanDueDate(String borrowId) {
        return due(loanById(borrowId));
    }

    /** The id of the newest payment (repayment or renewal) started for this loan, or null. */
    public synchronized String lastPayId(String borrowId) {
        String id = null;
        for (Payment p : payments.values()) if (p.loan.id.equals(borrowId)) id = p.id;
        return id;
    }

    /** An outside provider reports the payment made: a repayment ends the loan, a renewal extends it. */
    public synchronized void markPaid(String payId) {
        Payment pay = payments.get(payId);
        if (pay == null) throw new IllegalArgumentException("no payment " + payId);
        complete(pay);
    }

    /** What home/index reports about the app's newest version. */
    public synchronized void setVersion(int version, String downloadUrl, String updateMsg) {
        this.version = version;
        this.downloadUrl = downloadUrl;
        this.updateMsg = updateMsg;
    }

    /** The customer-service number home/index reports. */
    public synchronized void setTel(String tel) {
        this.tel = tel;
    }

    /** The pay types repay_init and renewal_init offer, the first being the default. */
    public synchronized void setPayTypes(String... types) {
        for (String t : types) if (!PAY_TYPES.contains(t)) throw new IllegalArgumentException("pay type " + t);
        payTypes = new ArrayList<>(Arrays.asList(types));
    }

    /** The day options borrow/info offers for a renewal, and the only ones a renewal accepts. */
    public synchronized void setRenewalDays(String... days) {
        renewalDays = List.of(days);
    }

    /** Moves the server's clock on (due dates, lateness, SMS code expiry). */
    public synchronized void advanceClock(Duration d) {
        clockOffsetMillis += d.toMillis();
    }

    private User user(String mobile) {
        User u = users.get(mobile);
        if (u == null) throw new IllegalArgumentException("no user " + mobile);
        return u;
    }

    private static Verif verif(User u, String type) {
        Verif v = u.verifs.get(type);
        if (v == null) throw new IllegalArgumentException("no verification " + type);
        return v;
    }

    private Loan loanById(String id) {
        Loan l = loans.get(id);
        if (l == null) throw new IllegalArgumentException("no loan " + id);
        return l;
    }

    // ===================================================================================== json

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Writes maps, lists, strings, numbers and booleans as JSON text. */
    static String json(Object v) {
        StringBuilder b = new StringBuilder();
        json(v, b);
        return b.toString();
    }

    private static void json(Object v, StringBuilder b) {
        if (v == null || v instanceof Number || v instanceof Boolean) {
            b.append(v);
        } else if (v instanceof Map || v instanceof List) {
            boolean isMap = v instanceof Map, first = true;
            b.append(isMap ? '{' : '[');
            for (Object o : isMap ? ((Map<?, ?>) v).entrySet() : (List<?>) v) {
                if (!first) b.append(',');
                first = false;
                if (isMap) {
                    json(String.valueOf(((Map.Entry<?, ?>) o).getKey()), b);
                    b.append(':');
                    o = ((Map.Entry<?, ?>) o).getValue();
                }
                json(o, b);
            }
            b.append(isMap ? '}' : ']');
        } else {
            b.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20 || c == '\u2028' || c == '\u2029') b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
