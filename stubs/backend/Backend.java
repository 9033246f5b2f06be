/* Stand-in for the app's own backend (http://<name>.example:8080/a/..., which can't be had here): a small
   HTTP server on 127.0.0.1:8080, reached through the hosts file stubs/hosts. It serves the paths the app
   calls from its own state and the fixed data of stubs/backend/data.json. start() is once per JVM: a bound
   port means it is already up. */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
    public static final int PORT = 8080;
    static final long DAY = 24L * 60 * 60 * 1000;
    public static final Path OUTBOX = Paths.get("target/sms-outbox.txt");
    static final String SESSION = "JSESSIONID";
    private static Backend instance;

    final Gson gson = new Gson();
    final JsonObject data;
    /** Accounts by login name (the phone number). */
    public final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    /** Login names by session id. */
    final Map<String, String> sessions = new HashMap<>();
    /** Uploaded files by name, served back at /a/media/<name>. */
    final Map<String, byte[]> media = new HashMap<>();
    /** Voice messages by the receiving phone, newest first. */
    final Map<String, JsonArray> mailboxes = new HashMap<>();
    /** The last verification code sent to each phone: code, the request's appTimeStamp, and when it was sent. */
    final Map<String, String[]> codes = new HashMap<>();
    /** How long a verification code stays valid. */
    public long codeValidityMillis = 5 * 60 * 1000;
    private final SecureRandom random = new SecureRandom();

    Backend(JsonObject data) {
        this.data = data;
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            addAccount(account.getAsJsonObject().deepCopy());
        }
    }

    /** Starts the server unless this JVM already has it up; returns this JVM's backend (null when another holds the port). */
    public static synchronized Backend start() throws IOException {
        if (instance != null) {
            return instance;
        }
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        Backend backend = new Backend(data);
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException e) {
            return null;
        }
        Files.deleteIfExists(OUTBOX);
        server.createContext("/", backend::handle);
        server.start();
        instance = backend;
        return backend;
    }

    public void addAccount(JsonObject account) {
        account.addProperty("id", String.valueOf(accounts.size() + 1));
        accounts.put(account.get("loginName").getAsString(), account);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        int session = path.indexOf(';');
        String sessionId = null;
        if (session >= 0) {
            String parameter = path.substring(session + 1);
            sessionId = parameter.startsWith(SESSION + "=") ? parameter.substring(SESSION.length() + 1) : null;
            path = path.substring(0, session);
        }
        path = path.replaceFirst("^/a/", "").replaceFirst("^(app|service|portal|sms)/", "");
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        byte[] file = type != null && type.startsWith("multipart/form-data") ? filePart(body, type) : null;
        params.put(SESSION, sessionId);
        Object reply;
        try {
            reply = file != null ? upload(path, file, account(sessionId))
                    : path.startsWith("media/") ? media(path.substring("media/".length())) : answer(path, params, account(sessionId));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = null;
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply
                : (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "application/octet-stream" : "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    JsonObject account(String sessionId) {
        String loginName = sessionId == null ? null : sessions.get(sessionId);
        return loginName == null ? null : accounts.get(loginName);
    }

    /** The reply to one call: a JsonElement, or bare text; null is answered 404. */
    Object answer(String path, Map<String, String> params, JsonObject account) {
        switch (path) {
            case "login":
                return login(params);
            case "logout":
                return logout(params);
            case "smsPlateTracker/sendVerificationCode":
            case "personalAccount/sendVerificationCodeNew":
                return sendCode(params.get("telephoneNum"), params.get("appTimeStamp"));
            case "smsPlateTracker/checkVerificationCode":
                return checkCode(params.get("telephoneNum"), params);
            case "userSummary/checkLoginName":
                return accounts.containsKey(params.get("loginName"))
                        ? reply("result", "-1", "desc", "该手机号已注册") : reply("result", "0");
            case "personalAccount/userRegister":
                return register(params);
            case "personalAccount/forgetLoginPassword":
                return resetPassword(params);
            case "sys/user/appModifyPwd":
                return changePassword(params, account);
            case "appSwitch/getAppSwitchStatus":
                return reply("status", data.getAsJsonObject("switches").has(params.get("type"))
                        ? data.getAsJsonObject("switches").get(params.get("type")).getAsString() : "0");
            case "callSmsTemplate/treeData":
                return data.getAsJsonArray("phoneTemplates");
            case "userAppVersion/saveUserAppVersion":
            case "callSmsTracker/updateStatus":
                return record(account, path, params);
            case "ussd/sendMessage":
                return sendMessage(account, params);
            case "companyInfo/getCompanyTypeList":
                return withData(data.get("companyTypes"));
            case "companyInfo/getCompanyList":
                return withData(data.getAsJsonObject("companiesByType").has(params.get("companyType"))
                        ? data.getAsJsonObject("companiesByType").get(params.get("companyType")) : new JsonArray());
            case "enterpriseAddressBook/getEntAddrBook":
                return withData(addressBooks());
            case "enterpriseAddressBook/getEntAddrBookByTemplateId":
                return account == null ? reply("status", "-2", "desc", "登录已失效")
                        : withData(addressBook(account, params.get("templateId")));
            case "enterpriseAddressBook/getCalledDail":
                return account == null ? reply("status", "-2", "desc", "登录已失效")
                        : withData(calls(account, params.get("templateId"), params.get("toPhone")));
            case "sys/office/getPayCostType":
                return reply("app_terminal_pay", data.getAsJsonObject("switches").get("app_terminal_pay").getAsString());
            case "userConfig/getRemainingDaysAndSmsNumber":
                if (account == null) {
                    return reply("status", "-2", "desc", "登录已失效");
                }
                int[] remaining = remaining(account);
                return withData(reply("remainDays", String.valueOf(remaining[0]), "remainSmsNumber", String.valueOf(remaining[1])));
            case "userSummary/getCompanyList":
                return withData(companies(null));
            case "userSummary/belongCompanyList":
                return accounts.containsKey(params.get("loginName"))
                        ? withData(companies(records(accounts.get(params.get("loginName")), "companies")))
                        : reply("status", "-1", "desc", "用户不存在");
            case "userApplication/getCompanyAndOfficeList":
                return withData(branches(params.get("company")));
            case "serverUserSynchronization/applicationForm":
                return apply(params);
            case "serverUserSynchronization/getUserApplicationStatus":
                return applications(params.get("loginName"));
            case "jpushMessage/getMessageList":
                return account == null ? reply("status", "-2", "desc", "登录已失效") : withData(messages(account));
            case "jpushMessage/getVoiceMessageList":
                return account == null ? reply("status", "-2", "desc", "登录已失效") : withData(voiceMessages(account));
            case "userMediaInfo/userMediaInfoSave":
                return saveVoice(account, params);
            case "jpushMessageUserDetail/updateMessageReadedStatus":
                if (account == null) {
                    return reply("status", "-2", "desc", "登录已失效");
                }
                for (String id : params.get("messageId").split(",")) {
                    if (!records(account, "read").contains(new JsonPrimitive(id))) {
                        records(account, "read").add(id);
                    }
                }
                return reply("status", "0");
            case "userIDInfo/checkUserID":
                return accounts.containsKey(params.get("loginName")) && accounts.get(params.get("loginName")).has("idInfo")
                        ? reply("status", "0") : reply("status", "-1", "desc", "未认证");
            case "commodity/list":
                JsonArray goods = new JsonArray();
                for (JsonElement good : data.getAsJsonArray("goods")) {
                    JsonObject entry = good.getAsJsonObject();
                    goods.add(reply("no", entry.get("no").getAsString(), "price", entry.get("price").getAsString(),
                            "subject", entry.get("subject").getAsString(), "description", entry.get("description").getAsString(),
                            "tag", entry.get("tag").getAsString()));
                }
                return withData(goods);
            case "alipay/createOrder":
                if (account == null || good(params.get("no")) == null) {
                    return reply("status", "-2", "desc", "订单生成失败");
                }
                String orderNo = order(account.get("loginName").getAsString(), params.get("no"), "1");
                return reply("status", "0", "result", "out_trade_no=" + orderNo + "&total_amount=" + good(params.get("no")).get("price").getAsString()
                        + "&subject=" + good(params.get("no")).get("subject").getAsString());
            case "tenpay/prepay":
                if (account == null || good(params.get("no")) == null) {
                    return reply("code", "-1", "info", "订单生成失败");
                }
                return reply("code", "0", "prepayid", order(account.get("loginName").getAsString(), params.get("no"), "2"),
                        "appid", "wx-app", "partnerid", "wx-partner", "package", "Sign=WXPay",
                        "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "sign", UUID.randomUUID().toString().replace("-", ""));
            case "commodityTransaction/list":
                if (account == null) {
                    return reply("status", "-1", "desc", "登录已失效");
                }
                JsonArray paid = new JsonArray();
                for (JsonElement purchase : records(account, "purchases")) {
                    if (purchase.getAsJsonObject().get("paid").getAsBoolean()) {
                        paid.add(purchase);
                    }
                }
                return withData(paid);
            case "userIDInfo/userIDInfoSave":
                if (!accounts.containsKey(params.get("loginName"))) {
                    return reply("status", "-1", "desc", "用户不存在");
                }
                accounts.get(params.get("loginName")).add("idInfo", gson.toJsonTree(params));
                return reply("status", "0", "desc", "提交成功");
            case "smsPlateTemplate/treeData":
                return data.getAsJsonArray("smsTemplates");
            case "smsPlateTracker/sendSms":
                return sendSms(account, params);
            default:
                return null;
        }
    }

    private JsonObject login(Map<String, String> params) {
        JsonObject reply = new JsonObject();
        JsonObject account = accounts.get(params.get("username"));
        if (account == null || !account.get("password").getAsString().equals(params.get("password"))) {
            reply.addProperty("message", "账号或密码错误,请重试.");
            return reply;
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, account.get("loginName").getAsString());
        reply.addProperty("sessionid", sessionId);
        reply.addProperty("id", account.get("id").getAsString());
        reply.addProperty("loginName", account.get("loginName").getAsString());
        reply.addProperty("name", account.get("name").getAsString());
        return reply;
    }

    /** Keeps what the app reports under the account's name. */
    private JsonObject record(JsonObject account, String what, Map<String, String> params) {
        if (account == null) {
            return reply("status", "-2", "desc", "登录已失效");
        }
        records(account, what).add(gson.toJsonTree(params));
        return reply("status", "0");
    }

    /** The account's list of records of one kind. */
    public JsonArray records(JsonObject account, String what) {
        if (!account.has(what)) {
            account.add(what, new JsonArray());
        }
        return account.getAsJsonArray(what);
    }

    /** The membership: days left from the paid purchases, one after another, and SMS bought less SMS used. */
    public int[] remaining(JsonObject account) {
        long expiry = 0;
        int sms = 0;
        for (JsonElement element : records(account, "purchases")) {
            JsonObject purchase = element.getAsJsonObject();
            if (!purchase.get("paid").getAsBoolean()) {
                continue;
            }
            JsonObject good = good(purchase.get("no").getAsString());
            long paidAt = purchase.get("payDate").getAsLong();
            expiry = Math.max(expiry, paidAt) + good.get("days").getAsLong() * DAY;
            sms += good.get("sms").getAsInt();
        }
        int days = (int) Math.max(0, (expiry - System.currentTimeMillis() + DAY - 1) / DAY);
        return new int[]{days, sms - records(account, "sent").size()};
    }

    JsonObject good(String no) {
        for (JsonElement good : data.getAsJsonArray("goods")) {
            if (good.getAsJsonObject().get("no").getAsString().equals(no)) {
                return good.getAsJsonObject();
            }
        }
        return null;
    }

    /** A payment arrived for an order: the purchase counts from now on. Only a test's own call makes one. */
    public void paid(String orderNo) {
        for (JsonObject account : accounts.values()) {
            for (JsonElement purchase : records(account, "purchases")) {
                if (purchase.getAsJsonObject().get("orderNo").getAsString().equals(orderNo)) {
                    purchase.getAsJsonObject().addProperty("paid", true);
                    purchase.getAsJsonObject().addProperty("payDate", System.currentTimeMillis());
                }
            }
        }
    }

    /** A new unpaid order of a good for the account; returns its number. */
    public String order(String loginName, String goodNo, String payWay) {
        JsonObject good = good(goodNo);
        JsonObject purchase = new JsonObject();
        String orderNo = "O" + System.nanoTime();
        purchase.addProperty("orderNo", orderNo);
        purchase.addProperty("no", goodNo);
        purchase.addProperty("payWay", payWay);
        purchase.addProperty("payAmount", good.get("price").getAsString());
        purchase.addProperty("subject", good.get("subject").getAsString());
        purchase.addProperty("description", good.get("description").getAsString());
        purchase.addProperty("payDate", System.currentTimeMillis());
        purchase.addProperty("paid", false);
        records(accounts.get(loginName), "purchases").add(purchase);
        return orderNo;
    }

    /** Membership check, then the template's message goes to the number called: "-2" expired, "-3" no SMS left. */
    private JsonObject sendMessage(JsonObject account, Map<String, String> params) {
        if (account == null) {
            return reply("resultCode", "-1", "desc", "登录已失效");
        }
        int[] remaining = remaining(account);
        if (remaining[0] == 0) {
            return reply("resultCode", "-2", "desc", "会员已过期");
        }
        if (remaining[1] <= 0) {
            return reply("resultCode", "-3", "desc", "余额不足");
        }
        String messageId = "M" + System.nanoTime();
        JsonObject message = gson.toJsonTree(params).getAsJsonObject();
        message.addProperty("messageId", messageId);
        message.addProperty("time", System.currentTimeMillis());
        try {
            message.addProperty("callSmsContent", URLDecoder.decode(params.get("callSmsContent"), "UTF-8"));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        records(account, "sent").add(message);
        return reply("resultCode", "200", "messageId", messageId);
    }

    /** Sends the SMS template, its gaps filled with the parameters, to each number: one SMS of the balance each. */
    private JsonObject sendSms(JsonObject account, Map<String, String> params) {
        if (account == null) {
            return reply("status", "-2", "desc", "登录已失效");
        }
        String[] numbers = params.get("telephoneNum").split(",");
        if (remaining(account)[1] < numbers.length) {
            return reply("status", "-1", "desc", "短信余额不足，请续费后使用");
        }
        String text = null;
        for (JsonElement template : data.getAsJsonArray("smsTemplates")) {
            if (template.getAsJsonObject().get("templateId").getAsString().equals(params.get("templateId"))) {
                text = template.getAsJsonObject().get("content").getAsString();
            }
        }
        if (text == null) {
            return reply("status", "-4", "desc", "模板不存在");
        }
        for (String parameter : params.get("params").split(";", -1)) {
            text = text.replaceFirst("#", Matcher.quoteReplacement(parameter));
        }
        for (String number : numbers) {
            JsonObject message = reply("toPhone", number, "templateId", params.get("templateId"), "content", text);
            records(account, "sent").add(message);
            outbox(number, text);
        }
        return reply("status", "0");
    }

    private JsonObject logout(Map<String, String> params) {
        sessions.remove(params.get(SESSION));
        return reply("status", "0");
    }

    /** Sends a new random code to the phone: it is written to the outbox, target/sms-outbox.txt. */
    private JsonObject sendCode(String phone, String stamp) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new String[]{code, stamp, String.valueOf(System.currentTimeMillis())});
        outbox(phone, "您的验证码是" + code + "，5分钟内有效。");
        return reply("status", "0");
    }

    /** "0" when the code and time stamp match the last code sent to the phone (used up then), "-2" when it expired, else "-1". */
    private String checkCode(String phone, Map<String, String> params) {
        String[] sent = codes.get(phone);
        if (sent == null || !sent[1].equals(params.get("appTimeStamp")) || !sent[0].equals(params.get("verificationCode"))) {
            return "-1";
        }
        if (System.currentTimeMillis() - Long.parseLong(sent[2]) > codeValidityMillis) {
            return "-2";
        }
        codes.remove(phone);
        return "0";
    }

    private JsonObject register(Map<String, String> params) {
        String loginName = params.get("loginName");
        if (accounts.containsKey(loginName)) {
            return reply("status", "-3", "desc", "该手机号已注册");
        }
        String checked = checkCode(loginName, params);
        if (!checked.equals("0")) {
            return reply("status", checked, "desc", checked.equals("-2") ? "验证码已过期" : "验证码错误");
        }
        JsonObject account = new JsonObject();
        account.addProperty("loginName", loginName);
        account.addProperty("password", params.get("password"));
        account.addProperty("name", params.get("userName"));
        addAccount(account);
        return reply("status", "0");
    }

    private JsonObject resetPassword(Map<String, String> params) {
        JsonObject account = accounts.get(params.get("telephoneNum"));
        if (account == null) {
            return reply("status", "-3");
        }
        String checked = checkCode(params.get("telephoneNum"), params);
        if (checked.equals("0")) {
            account.addProperty("password", params.get("newPassword"));
        }
        return reply("status", checked);
    }

    private JsonObject changePassword(Map<String, String> params, JsonObject account) {
        if (account == null) {
            return reply("status", "-2", "desc", "登录已失效");
        }
        if (!account.get("password").getAsString().equals(params.get("oldPassword"))) {
            return reply("status", "-1", "desc", "原密码错误，请重新输入");
        }
        account.addProperty("password", params.get("newPassword"));
        return reply("status", "0");
    }

    /** "Sends" an SMS: appends it to the outbox file, one "phone<TAB>text" line each. */
    static synchronized void outbox(String phone, String text) {
        try {
            Files.createDirectories(OUTBOX.getParent());
            Files.write(OUTBOX, (phone + "\t" + text + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The enterprise address books: a name and the template each calls with. */
    private JsonArray addressBooks() {
        JsonArray books = new JsonArray();
        for (JsonElement book : data.getAsJsonArray("addressBooks")) {
            books.add(reply("name", book.getAsJsonObject().get("name").getAsString(),
                    "templateId", book.getAsJsonObject().get("templateId").getAsString()));
        }
        return books;
    }

    /** The contacts of the book of a template, with the calls to each that the account placed with it and those that went through. */
    private JsonArray addressBook(JsonObject account, String templateId) {
        JsonArray contacts = new JsonArray();
        for (JsonElement book : data.getAsJsonArray("addressBooks")) {
            if (!book.getAsJsonObject().get("templateId").getAsString().equals(templateId)) {
                continue;
            }
            for (JsonElement element : book.getAsJsonObject().getAsJsonArray("contacts")) {
                JsonObject contact = element.getAsJsonObject().deepCopy();
                String phone = contact.get("phoneNumber").getAsString();
                JsonArray calls = calls(account, templateId, phone);
                int connected = 0;
                for (JsonElement call : calls) {
                    connected += call.getAsJsonObject().get("callStatus").getAsString().equals("接通") ? 1 : 0;
                }
                String last = "";
                for (JsonElement sent : records(account, "sent")) {
                    JsonObject message = sent.getAsJsonObject();
                    if (phone.equals(message.get("toPhone").getAsString()) && templateId.equals(message.get("templateId").getAsString())) {
                        last = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(message.get("time").getAsLong()));
                    }
                }
                contact.addProperty("calledTotalNum", String.valueOf(calls.size()));
                contact.addProperty("connectedNum", String.valueOf(connected));
                contact.addProperty("lastCalledTime", last);
                contacts.add(contact);
            }
        }
        return contacts;
    }

    /** The calls placed to a phone with a template (each began with its message), with what the app reported of each. */
    private JsonArray calls(JsonObject account, String templateId, String phone) {
        JsonArray calls = new JsonArray();
        for (JsonElement sent : records(account, "sent")) {
            JsonObject message = sent.getAsJsonObject();
            if (!phone.equals(message.get("toPhone").getAsString()) || !templateId.equals(message.get("templateId").getAsString())) {
                continue;
            }
            JsonObject call = reply("callStatus", "未接", "calledTime", "0", "toPhone", phone,
                    "fromPhone", message.get("fromPhone").getAsString(), "callSmsStartTime", message.get("time").getAsString());
            for (JsonElement element : records(account, "callSmsTracker/updateStatus")) {
                JsonObject report = element.getAsJsonObject();
                if (report.has("messageid") ? report.get("messageid").getAsString().equals(message.get("messageId").getAsString())
                        : phone.equals(report.get("toPhone").getAsString())
                        && Long.parseLong(report.get("callEndTime").getAsString()) >= message.get("time").getAsLong()) {
                    for (String key : new String[]{"callStatus", "calledTime", "callSmsStartTime"}) {
                        call.add(key, report.get(key));
                    }
                }
            }
            calls.add(call);
        }
        return calls;
    }

    /** The companies (all, or those of the short names given): name and short name. */
    private JsonArray companies(JsonArray shortNames) {
        JsonArray companies = new JsonArray();
        for (JsonElement company : data.getAsJsonArray("companies")) {
            JsonObject entry = company.getAsJsonObject();
            if (shortNames == null || shortNames.contains(entry.get("companyShortName"))) {
                companies.add(reply("companyName", entry.get("companyName").getAsString(),
                        "companyShortName", entry.get("companyShortName").getAsString()));
            }
        }
        return companies;
    }

    private JsonObject company(String shortName) {
        for (JsonElement company : data.getAsJsonArray("companies")) {
            if (company.getAsJsonObject().get("companyShortName").getAsString().equals(shortName)) {
                return company.getAsJsonObject();
            }
        }
        return null;
    }

    /** A company's branches, each with its offices. */
    private JsonArray branches(String shortName) {
        JsonArray branches = new JsonArray();
        JsonObject company = company(shortName);
        if (company != null) {
            for (JsonElement element : company.getAsJsonArray("branches")) {
                JsonObject branch = element.getAsJsonObject();
                JsonObject entry = new JsonObject();
                entry.add("company", reply("companyName", branch.get("companyName").getAsString(),
                        "companyId", branch.get("companyId").getAsString()));
                entry.add("office", branch.get("offices"));
                branches.add(entry);
            }
        }
        return branches;
    }

    /** An application to join a company, kept waiting (status 0) for the company to decide. */
    private JsonObject apply(Map<String, String> params) {
        JsonObject account = accounts.get(params.get("loginName"));
        JsonObject company = company(params.get("companyShortName"));
        if (account == null || company == null) {
            return reply("status", "-1", "desc", "申请信息有误");
        }
        JsonObject application = reply("companyShortName", params.get("companyShortName"), "companyId", params.get("companyId"),
                "officeId", params.get("officeId"), "no", params.get("no"), "name", params.get("name"),
                "mainCompanyName", company.get("companyName").getAsString(), "applicationStatus", "0");
        records(account, "applications").add(application);
        return reply("status", "0");
    }

    private JsonObject applications(String loginName) {
        if (!accounts.containsKey(loginName)) {
            return reply("resultStatus", "FAIL", "resultDesc", "用户不存在");
        }
        JsonObject reply = reply("resultStatus", "SUCCESS");
        reply.add("data", records(accounts.get(loginName), "applications"));
        return reply;
    }

    /** The system messages, newest first, each with the account's read state. */
    private JsonArray messages(JsonObject account) {
        JsonArray messages = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject().deepCopy();
            message.addProperty("readStatus", records(account, "read").contains(message.get("messageId")) ? "1" : "0");
            messages.add(message);
        }
        return messages;
    }

    /** Leaves a voice message in the receiver's mailbox. */
    private JsonObject saveVoice(JsonObject account, Map<String, String> params) {
        if (account == null) {
            return reply("status", "-2", "desc", "登录已失效");
        }
        String url = params.get("mediaUrl");
        if (url == null || !media.containsKey(url.substring(url.lastIndexOf('/') + 1))) {
            return reply("status", "-1", "desc", "语音文件不存在");
        }
        JsonObject message = reply("messageId", "V" + System.nanoTime(), "mediaSendTime", params.get("sendTime"), "mediaUrl", url,
                "mediaSender", account.get("loginName").getAsString(), "userName", account.get("name").getAsString(),
                "companyName", "", "companyTagName", "", "companyTagLink", "");
        JsonArray mailbox = mailboxes.get(params.get("receiver"));
        if (mailbox == null) {
            mailboxes.put(params.get("receiver"), mailbox = new JsonArray());
        }
        JsonArray newestFirst = new JsonArray();
        newestFirst.add(message);
        newestFirst.addAll(mailbox);
        mailboxes.put(params.get("receiver"), newestFirst);
        return reply("status", "0");
    }

    /** The voice messages left for the account, newest first, each with its read state. */
    private JsonArray voiceMessages(JsonObject account) {
        JsonArray messages = new JsonArray();
        JsonArray mailbox = mailboxes.get(account.get("loginName").getAsString());
        for (JsonElement element : mailbox == null ? new JsonArray() : mailbox) {
            JsonObject message = element.getAsJsonObject().deepCopy();
            message.addProperty("readStatus", records(account, "read").contains(message.get("messageId")) ? "1" : "0");
            messages.add(message);
        }
        return messages;
    }

    /** The bytes of the part named "File" of a multipart body. */
    static byte[] filePart(byte[] body, String type) {
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + "boundary=".length())).getBytes(StandardCharsets.UTF_8);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = new String(boundary, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd > 0 && part.substring(0, headerEnd).contains("name=\"File\"")) {
                String content = part.substring(headerEnd + 4, part.length() - 2);
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    /** An uploaded file, or one of the files the backend publishes (stubs/backend/files/, such as a release of the app). */
    private byte[] media(String name) throws IOException {
        Path published = Paths.get("stubs/backend/files", name);
        return media.containsKey(name) ? media.get(name) : Files.exists(published) ? Files.readAllBytes(published) : null;
    }

    /** Keeps an uploaded file (a voice message, an ID card photo) and answers its address. */
    private JsonObject upload(String path, byte[] file, JsonObject account) {
        if (account == null) {
            return reply("status", "-2", "desc", "登录已失效");
        }
        String name = UUID.randomUUID().toString().replace("-", "") + (path.contains("Media") ? ".mp3" : ".jpg");
        media.put(name, file);
        JsonArray urls = new JsonArray();
        urls.add("http://api.example:8080/a/media/" + name);
        return withData(urls);
    }

    /** status "0" with the data. */
    static JsonObject withData(JsonElement data) {
        JsonObject reply = reply("status", "0");
        reply.add("data", data);
        return reply;
    }

    /** A JSON object of key, value pairs. */
    static JsonObject reply(String... pairs) {
        JsonObject reply = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            reply.addProperty(pairs[i], pairs[i + 1]);
        }
        return reply;
    }

    static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
