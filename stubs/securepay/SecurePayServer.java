// Stands in for the secure-pay server that com.zenbevio.secure's tasks call, which can't be had: a
// plain replacement on this machine that keeps bound cards and SMS codes in memory. It sends an
// SMS code for a card's new phone, changes the phone when the code matches, and unbinds a card.
// The library finds it through the setting SecurePayTask.serverUrl (system property
// "securepay.url"). Run alone: java securepay.SecurePayServer [port]   (default 18081)
package securepay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Every call is a POST of "/card/name" with a form-encoded body; the reply is JSON with ret_code
 * ("0000" success) and ret_msg. Calls: card/send_sms (no_agree, bind_mob) answers no_agree;
 * card/modify_phone (no_agree, verify_code); card/unbind (no_agree, card_type).
 */
public class SecurePayServer {

    private final Map<String, String> cards = new HashMap<>();      // agreement number -> reserved phone
    private final Map<String, String[]> pending = new HashMap<>();  // agreement number -> {phone, code}
    private final Map<String, String> lastSms = new HashMap<>();    // phone -> last code sent
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private int calls;

    /** Listens on 127.0.0.1:port (0 picks a free port). */
    public synchronized void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public synchronized int port() {
        return http.getAddress().getPort();
    }

    /** Back office: a card bound under the agreement number with its reserved phone. */
    public synchronized void addCard(String agreementNo, String phone) {
        cards.put(agreementNo, phone);
    }

    /** The card's reserved phone, or null once it is unbound. */
    public synchronized String phoneOf(String agreementNo) {
        return cards.get(agreementNo);
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String smsCode(String phone) {
        return lastSms.get(phone);
    }

    /** How many calls the server has answered. */
    public synchronized int calls() {
        return calls;
    }

    public static void main(String[] args) throws IOException {
        SecurePayServer server = new SecurePayServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 18081);
        System.out.println("[securepay] listening on http://127.0.0.1:" + server.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String reply;
        synchronized (this) {
            calls++;
            reply = call(path, p.getOrDefault("no_agree", ""), p);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String call(String path, String agreementNo, Map<String, String> p) {
        if (!cards.containsKey(agreementNo)) return reply("2001", "银行卡不存在或已解绑", null);
        switch (path) {
            case "card/send_sms": {
                String phone = p.getOrDefault("bind_mob", "");
                if (!phone.matches("1[3-9]\\d{9}")) return reply("2002", "手机号格式不正确", null);
                String code = String.format("%06d", random.nextInt(1000000));
                pending.put(agreementNo, new String[] {phone, code});
                lastSms.put(phone, code);
                System.out.println("[securepay] SMS code " + code + " sent to " + phone);
                return reply("0000", "验证码已发送", agreementNo);
            }
            case "card/modify_phone": {
                String[] sent = pending.get(agreementNo);
                if (sent == null) return reply("2003", "请先获取短信验证码", null);
                if (!sent[1].equals(p.get("verify_code"))) return reply("2004", "短信验证码错误，请重新输入", null);
                pending.remove(agreementNo);
                cards.put(agreementNo, sent[0]);
                return reply("0000", "预留手机号已修改", null);
            }
            case "card/unbind":
                cards.remove(agreementNo);
                pending.remove(agreementNo);
                return reply("0000", "解绑成功", null);
            default:
                return reply("9999", "接口不存在", null);
        }
    }

    /** {"ret_code":..,"ret_msg":..[,"no_agree":..]}; only no_agree, which the caller sent, is escaped. */
    private static String reply(String code, String msg, String noAgree) {
        return "{\"ret_code\":\"" + code + "\",\"ret_msg\":\"" + msg + "\""
                + (noAgree == null ? "" : ",\"no_agree\":\"" + noAgree.replace("\\", "\\\\").replace("\"", "\\\"") + "\"")
                + "}";
    }
}
