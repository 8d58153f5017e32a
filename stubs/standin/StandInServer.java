/*
 * Stand-in for the app's own game server: the Retrofit API under https://matkaapp.example/api/
 * (api.ApiClient) and the fixed https URLs on the other *.example hosts that the app reaches
 * through OkHttp, Volley and HttpURLConnection. It is not that server: one plain JDK process-local
 * HTTPS server that keeps users, tokens, balances, bids, statements, results, transfers,
 * withdrawals, payments and settings in memory and computes every answer from the request and
 * that state. It never marks a payment paid; only a test's own call to markPaid(...) does.
 *
 * Use: StandInServer.start() (idempotent) listens on 127.0.0.1:443 with the certificate in
 * stubs/standin-keystore.p12 (SAN: every host in stubs/hosts). The JVM resolves the host names
 * through -Djdk.net.hosts.file=stubs/hosts and trusts the certificate through
 * -Djavax.net.ssl.trustStore=stubs/standin-truststore.p12 (password "changeit").
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    public static final String PASSWORD = "changeit";

    private static HttpsServer server;
    private static final SecureRandom random = new SecureRandom();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    // ---- settings the server is run with ----
    static final String VERSION = "62";
    static final String APK_URL = "https://updates.example/download/matka-" + VERSION + ".apk";
    static final String WHATSAPP = "5550101010";
    static final String ADMIN_UPI = "matkaapp@upi";
    static final String ADMIN_UPI_NAME = "Matka App";
    static final String QR_FILE = "matkaapp-upi.png";
    static final long MIN_DEPOSIT = 100, MAX_DEPOSIT = 50000, MIN_WITHDRAW = 500, MAX_WITHDRAW = 25000;
    static final long MIN_BID = 10, MAX_BID = 10000, MIN_TRANSFER = 100, MAX_TRANSFER = 10000;
    static final String WITHDRAW_OPEN = "09:00 AM", WITHDRAW_CLOSE = "10:00 PM";

    // ---- state ----
    static final List<User> users = new ArrayList<>();
    static final Map<String, User> tokens = new HashMap<>();
    static final List<Market> markets = new ArrayList<>();
    static final List<Market> desawarGames = new ArrayList<>();
    static final List<Market> starlineGames = new ArrayList<>();
    static final List<Bid> bids = new ArrayList<>();
    static final Map<String, TreeMap<Long, Integer>> colourResults = new HashMap<>();
    static final List<Map<String, Object>> colourBets = new ArrayList<>();
    static final List<Map<String, Object>> rouletteResults = new ArrayList<>();
    static final Map<Long, String[]> abRounds = new HashMap<>();
    static final List<Map<String, Object>> abBets = new ArrayList<>();
    static final Map<User, Long> superOverGames = new HashMap<>();
    static final Map<String, Map<String, Object>> payments = new LinkedHashMap<>();
    static final List<Map<String, Object>> withdrawals = new ArrayList<>();
    static final List<Map<String, Object>> notifications = new ArrayList<>();
    static LocalDateTime startedAt;

    static final class User {
        int id;
        String name, mobile, password, email = "";
        String otp = "", pin = "";
        String holder = "", account = "", ifsc = "", bank = "", branch = "", paytm = "", phonepe = "", gpay = "";
        long balance;
        boolean live = true;
        final List<Map<String, Object>> statement = new ArrayList<>();
        final List<Map<String, Object>> roulette = new ArrayList<>();
    }

    static final class Market {
        final String id, name;
        final LocalTime open, close;
        // day -> declared result parts: open panna, close panna (Matka) or the two digits (Desawar)
        final Map<LocalDate, String[]> results = new HashMap<>();

        Market(String id, String name, String open, String close) {
            this.id = id;
            this.name = name;
            this.open = LocalTime.parse(open);
            this.close = LocalTime.parse(close);
        }
    }

    static final class Bid {
        User user;
        String kind, gameType, session, openDigit = "", closeDigit = "", openPanna = "", closePanna = "";
        Market market;
        LocalDate day;
        long points, win;
        LocalDateTime biddedAt, wonAt;
        String status = "pending";
    }

    private StandInServer() {
    }

    /**
     * Starts the server once per JVM; later calls do nothing. A test sandbox that loads this class
     * again (another class loader) takes the running server over with its own fresh state.
     */
    public static synchronized void start() {
        if (server != null) return;
        Object running = System.getProperties().get("standin.server");
        if (running instanceof HttpsServer) {
            server = (HttpsServer) running;
            server.removeContext("/");
            server.createContext("/", StandInServer::handle);
            seed();
            return;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "stubs/standin-keystore.p12"))) {
                keyStore.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(context));
            https.createContext("/", StandInServer::handle);
            seed();
            // Started from a daemon thread so that its dispatcher thread is a daemon too.
            Thread starter = new Thread(https::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = https;
            System.getProperties().put("standin.server", https);
        } catch (Exception e) {
            throw new IllegalStateException("Stand-in server did not start on 127.0.0.1:443", e);
        }
    }

    /** Test-only: marks a pending deposit paid and credits its user. Nothing in the app calls it. */
    public static synchronized boolean markPaid(String orderId) {
        Map<String, Object> payment = payments.get(orderId);
        if (payment == null || !"pending".equals(payment.get("status"))) return false;
        payment.put("status", "paid");
        User user = (User) payment.get("user");
        long amount = (Long) payment.get("amount");
        credit(user, amount, "Deposit " + orderId, "Success");
        return true;
    }

    /** Test-only: fixes the time of day that decides which sessions take bids; null follows the real clock. */
    public static synchronized void setClock(LocalTime time) {
        clock = time;
    }

    static LocalTime clock;

    static LocalTime now() {
        return clock != null ? clock : LocalTime.now();
    }

    /** Test-only: fixes the Unix time in seconds that decides the Andar Bahar rounds; null follows the real clock. */
    public static synchronized void setRoundTime(Long seconds) {
        roundTime = seconds;
    }

    static Long roundTime;

    static long roundNow() {
        return roundTime != null ? roundTime : System.currentTimeMillis() / 1000;
    }

    /** Test-only: with a stand-in user's mobile, appLiveStatus answers developer mode with a session token made for that user; null answers live (code "100"). */
    public static synchronized void setDeveloperMode(String mobile) {
        developer = mobile;
    }

    static String developer;

    /** Test-only: a user's live flag, which customer_status answers (success or not). */
    public static synchronized void setLive(String mobile, boolean live) {
        byMobile(mobile).live = live;
    }

    /** Test-only: the version that app_version.php and app_update.php announce, its forced flag and apk URL; a null version announces the server's own. */
    public static synchronized void setVersion(String version, boolean forced, String apkUrl) {
        announcedVersion = version != null ? version : VERSION;
        forcedUpdate = version != null && forced;
        updateUrl = version != null ? apkUrl : APK_URL;
    }

    static String announcedVersion = VERSION, updateUrl = APK_URL;
    static boolean forcedUpdate;

    static void seed() {
        startedAt = LocalDateTime.now();
        markets.add(new Market("1", "SUNRISE STAR", "09:30", "10:30"));
        markets.add(new Market("2", "DAY STAR", "13:00", "14:00"));
        markets.add(new Market("3", "EVENING STAR", "17:00", "18:00"));
        markets.add(new Market("4", "NIGHT STAR", "21:00", "23:00"));
        desawarGames.add(new Market("101", "ROYAL STAR", "06:00", "17:30"));
        desawarGames.add(new Market("102", "LUCKY STAR", "06:00", "23:30"));
        // Starline: one result (a panna and its digit) at each game's time.
        for (int hour = 10; hour <= 22; hour += 2) {
            String time = (hour < 10 ? "0" : "") + hour + ":00";
            starlineGames.add(new Market(String.valueOf(200 + hour), "STARLINE " + LocalTime.parse(time).format(CLOCK), time, time));
        }
        notify("Welcome to Matka App. Results are declared on time every day.");
    }

    // ================= HTTP =================

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), form);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), form);
        }
        Object answer;
        String contentType = "application/json; charset=utf-8";
        int httpCode = 200;
        synchronized (StandInServer.class) {
            try {
                settle();
                if (path.startsWith("/uploads/")) {
                    answer = picture(path);
                    contentType = "image/png";
                } else if (path.equals("/") || path.equals("/api/chart.php") || path.startsWith("/ccavenue/") || path.equals("/pay")
                        || path.equals("/aviator/") || path.equals("/rummy/")) {
                    answer = page(path, form);
                    contentType = "text/html; charset=utf-8";
                } else if (path.startsWith("/api/ifsc/")) {
                    answer = ifsc(path.substring(10).toUpperCase(Locale.ROOT));
                    if (answer == null) {
                        httpCode = 404;
                        answer = "\"Not Found\"";
                    }
                } else {
                    String name = path.startsWith("/api/") ? path.substring(5) : path;
                    answer = api(name, form);
                    if (answer == null) {
                        httpCode = 404;
                        answer = obj("code", "404", "status", "failure", "message", "Unknown endpoint " + path);
                    }
                }
            } catch (RuntimeException e) {
                httpCode = 400;
                answer = obj("code", "400", "status", "failure", "message", "Bad request: " + e.getMessage());
            }
        }
        byte[] out = answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof String ? (String) answer : json(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(httpCode, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static Object api(String name, Map<String, String> f) {
        switch (name) {
            // ---- Retrofit (ApiClient) ----
            case "app_live_status": {
                User user = developer == null ? null : byMobile(developer);
                if (user == null) return obj("code", "100", "status", "success", "message", "App is live", "data", "");
                return obj("code", "200", "status", "success", "message", "Developer mode", "data", newToken(user));
            }
            case "app_info":
                return obj("code", "100", "status", "success", "message", "App details", "data", obj(
                        "banner_marquee", "Welcome! " + markets.size() + " markets and " + desawarGames.size() + " Desawar games are played every day.",
                        "contact_details", obj("mobile_no_1", WHATSAPP, "telegram_channel_link", "https://matkaapp.example/channel",
                                "whatsapp_no", WHATSAPP, "email_1", "support@matkaapp.example"),
                        "banner_image", obj("banner_img_1", "https://gameportal.example/uploads/banner/banner1.png",
                                "banner_img_2", "https://gameportal.example/uploads/banner/banner2.png",
                                "banner_img_3", "https://gameportal.example/uploads/banner/banner3.png")));
            case "sign_up":
                return signUp(f);
            case "sign_in": {
                User user = byMobile(f.get("mobile"));
                if (user == null || !user.password.equals(f.get("password"))) {
                    return obj("code", "400", "status", "failure", "message", "Invalid mobile number or password");
                }
                return login(user, "Login successful", newToken(user));
            }
            case "verify_otp": {
                User user = byMobile(f.get("mobile"));
                if (user == null || user.otp.isEmpty() || !user.otp.equals(f.get("otp"))) return fail("Invalid OTP");
                user.otp = "";
                return login(user, "OTP verified", newToken(user));
            }
            case "verify_user": {
                User user = byMobile(f.get("mobile"));
                // The user id is the user's number or mobile, as the app's other user_id fields send it.
                if (user == null || user != byIdOrMobile(f.get("user_id"))) return fail("User not found");
                return login(user, "User verified", newToken(user));
            }
            case "security_pin":
            case "forgot_password_verify":
            case "how_to_learn":
            case "tournament_value_list":
            case "user_info":
            case "update_user_info":
            case "customer_status":
            case "purse_statement":
            case "main_tournament_list":
            case "gali_desawar":
            case "gali_desawar_place_bid":
            case "place_bid":
            case "starline_game_list":
            case "starline_place_bid":
            case "update_bank_info":
            case "update_paytm":
            case "update_phonepe":
            case "update_gpay":
            case "win_history":
            case "bid_history":
            case "starline_win_history":
            case "starline_bid_history":
            case "market_rewards_history":
            case "market_entries_history":
            case "desawar_win_history":
            case "desawar_bid_history":
            case "place_bet":
            case "transfer_verify":
            case "transfer_coins":
            case "create_payment":
            case "submit_utr": {
                User user = tokens.get(f.get("token"));
                if (user == null) {
                    return obj("code", "505", "status", "failure", "message", "Session expired. Please login again.");
                }
                return signedIn(name, user, f);
            }
            case "game_results": {
                String tab = f.getOrDefault("game_type", "");
                List<Object> rows = new ArrayList<>();
                for (Map.Entry<Long, Integer> e : results(tab).descendingMap().entrySet()) {
                    if (rows.size() == 100) break;
                    rows.add(colourRow(tab, e.getKey(), e.getValue()));
                }
                return obj("code", "100", "status", "success", "message", "Results", "data", rows);
            }
            case "trend_chart": {
                String tab = f.getOrDefault("game_type", "");
                List<Object> rows = new ArrayList<>();
                for (Map.Entry<Long, Integer> e : results(tab).descendingMap().entrySet()) {
                    if (rows.size() == 100) break;
                    rows.add(0, colourRow(tab, e.getKey(), e.getValue()));
                }
                return obj("code", "100", "status", "success", "message", "Trend chart", "data", rows);
            }
            case "my_bets": {
                results(f.getOrDefault("game_type", ""));
                List<Object> rows = new ArrayList<>();
                for (int i = colourBets.size() - 1; i >= 0; i--) {
                    Map<String, Object> bet = colourBets.get(i);
                    User user = (User) bet.get("user");
                    if (user.mobile.equals(f.get("mobile")) && bet.get("tab").equals(f.get("game_type"))) {
                        Map<String, Object> row = new LinkedHashMap<>(bet);
                        row.remove("user");
                        row.remove("tab");
                        rows.add(row);
                    }
                }
                return obj("code", "100", "status", "success", "message", "My bets", "data", rows);
            }

            // ---- fixed URLs ----
            case "app_version.php":
                return obj("code", "100", "status", "success", "version_code", announcedVersion, "forced", forcedUpdate, "url", updateUrl);
            case "app_update.php":
                return obj("code", "100", "status", "success", "latest_version", announcedVersion, "force_update", forcedUpdate,
                        "update_url", updateUrl);
            case "share_app.php":
                // The app shares message, a new line, then status.
                return obj("code", "100", "message", "Play " + markets.size() + " markets daily on Matka App. Download:",
                        "status", "https://matkaapp.example/download");
            case "whatsappget.php":
                return obj("code", "100", "status", "success", "whatsapp_no", WHATSAPP);
            case "get_pay_key.php":
                return obj("code", "100", "status", "success", "qr_code", QR_FILE);
            case "notification.php": {
                // A top-level array, newest first: the app reads no object around it.
                List<Object> rows = new ArrayList<>();
                for (int i = notifications.size() - 1; i >= 0; i--) rows.add(notifications.get(i));
                return rows;
            }
            case "agent_history.php":
                return agentHistory(f);
            case "get_agent_dashboard.php":
                return agentDashboard(f);
            case "agent_withdrawal.php":
                return agentWithdrawal(f);
            case "submit_whatsapp_bids.php":
                return whatsappBids(f);
            case "get_roulette_history.php":
                return rouletteHistory(f);
            case "spin_roulette.php":
                return spinRoulette(f);
            case "get_roulette_results.php":
                return rouletteResults(f);
            case "get_card.php":
                return obj("code", "100", "status", true, "image_url",
                        "https://gameportal.example/uploads/cards/" + abRound(abRoundId())[0] + ".png");
            case "get_balance.php": {
                User user = byMobile(f.get("mobile"));
                if (user == null) return obj("code", "400", "status", false, "message", "User not found");
                return obj("code", "100", "status", true, "balance", user.balance);
            }
            case "sync_game.php": {
                long now = roundNow();
                long inRound = now % 30;
                boolean active = inRound < 20;
                return obj("code", "100", "status", true, "round_state", active ? "Active" : "Result",
                        "time_left", active ? 20 - inRound : 30 - inRound, "winner", active ? "" : abRound(now / 30)[1]);
            }
            case "place_bet.php":
                return abPlaceBet(f);
            case "ab_win.php":
                return abWin(f);
            case "super_over_api.php":
                return superOver(f);
            default:
                return null;
        }
    }

    static Object signedIn(String name, User user, Map<String, String> f) {
        switch (name) {
            case "security_pin": {
                String pin = f.getOrDefault("pin", "");
                if (!pin.matches("\\d{4}")) return fail("Enter your 4-digit PIN");
                // The first PIN a user sends becomes the PIN.
                if (user.pin.isEmpty()) user.pin = pin;
                if (!user.pin.equals(pin)) return fail("Wrong PIN");
                return login(user, "PIN verified", f.get("token"));
            }
            case "forgot_password_verify": {
                String password = f.getOrDefault("password", "");
                if (!user.mobile.equals(f.get("mobile"))) return fail("Mobile number does not match");
                if (password.length() < 4) return fail("Enter a password of at least 4 characters");
                user.password = password;
                return login(user, "Password changed", f.get("token"));
            }
            case "user_info":
                return login(user, "User details", f.get("token"));
            case "update_user_info": {
                String email = f.getOrDefault("email", "").trim();
                String username = f.getOrDefault("username", "").trim();
                if (username.isEmpty() || !email.contains("@")) return fail("Enter a valid name and email");
                user.email = email;
                user.name = username;
                return login(user, "Profile updated", f.get("token"));
            }
            case "customer_status":
                if (!user.live) return fail("Your account is not live yet");
                return obj("code", "100", "status", "success", "message", "Active user", "data", obj(
                        "available_points", String.valueOf(user.balance), "transfer_point", "1",
                        "upi_payment_id", ADMIN_UPI, "upi_name", ADMIN_UPI_NAME,
                        "maximum_deposit", String.valueOf(MAX_DEPOSIT), "minimum_deposit", String.valueOf(MIN_DEPOSIT),
                        "maximum_withdraw", String.valueOf(MAX_WITHDRAW), "minimum_withdraw", String.valueOf(MIN_WITHDRAW),
                        "maximum_bid_amount", String.valueOf(MAX_BID), "minimum_bid_amount", String.valueOf(MIN_BID),
                        "maximum_transfer", String.valueOf(MAX_TRANSFER), "minimum_transfer", String.valueOf(MIN_TRANSFER)));
            case "purse_statement": {
                List<Object> rows = new ArrayList<>();
                for (int i = user.statement.size() - 1; i >= 0; i--) rows.add(user.statement.get(i));
                return obj("code", "100", "status", "success", "message", "Wallet statement", "data", obj(
                        "available_points", String.valueOf(user.balance), "withdraw_open_time", WITHDRAW_OPEN,
                        "withdraw_close_time", WITHDRAW_CLOSE, "statement", rows));
            }
            case "main_tournament_list": {
                List<Object> rows = new ArrayList<>();
                LocalDate today = LocalDate.now();
                LocalTime now = LocalTime.now();
                for (Market m : markets) {
                    rows.add(obj("id", m.id, "name", m.name, "open_time", m.open.format(CLOCK), "close_time", m.close.format(CLOCK),
                            "chart_url", "https://charts.example/api/chart.php?id=" + m.id, "result", matkaResult(m, today),
                            "play", now.isBefore(m.close), "market_open", now.isBefore(m.close), "open", now.isBefore(m.open)));
                }
                return obj("code", "100", "status", "success", "message", "Markets", "data", rows);
            }
            case "gali_desawar": {
                List<Object> games = new ArrayList<>();
                LocalTime now = now();
                for (Market m : desawarGames) {
                    String[] r = m.results.get(LocalDate.now());
                    games.add(obj("id", m.id, "name", m.name, "open_time", m.open.format(CLOCK), "close_time", m.close.format(CLOCK),
                            "time", m.close.format(CLOCK), "result", r == null ? "**" : r[0] + r[1], "play", now.isBefore(m.close)));
                }
                return obj("code", "100", "status", "success", "message", "Desawar games", "data", obj(
                        "gali_disawar_chart", "https://charts.example/api/chart.php", "galidesawar_rates", desawarRates(),
                        "gali_desawar_game", games));
            }
            case "tournament_value_list":
                return obj("code", "100", "status", "success", "message", "Game rates", "data", desawarRates());
            case "how_to_learn":
                return obj("code", "100", "status", "success", "message", "How to play", "data", obj("how_to_play",
                        "Pick a market before its close time, choose a game type, enter your numbers and points and submit. "
                                + "Results are declared at the market's open and close times and winnings are added to your wallet."));
            case "gali_desawar_place_bid":
            case "place_bid":
                return placeBids(user, name.equals("place_bid"), f.get("bids"));
            case "update_bank_info": {
                if (f.getOrDefault("bank_account_no", "").length() < 5 || f.getOrDefault("ifsc_code", "").length() < 11) {
                    return fail("Enter valid bank details");
                }
                user.holder = f.getOrDefault("account_holder_name", "");
                user.account = f.get("bank_account_no");
                user.ifsc = f.get("ifsc_code");
                user.bank = f.getOrDefault("bank_name", "");
                user.branch = f.getOrDefault("branch_address", "");
                return obj("code", "100", "status", "success", "message", "Bank details updated");
            }
            case "update_paytm":
            case "update_phonepe":
            case "update_gpay": {
                String upi = f.getOrDefault("upi", "").trim();
                if (upi.length() < 10) return fail("Enter a valid UPI id");
                if (name.equals("update_paytm")) user.paytm = upi;
                else if (name.equals("update_phonepe")) user.phonepe = upi;
                else user.gpay = upi;
                return obj("code", "100", "status", "success", "message", "UPI id updated");
            }
            case "win_history":
            case "bid_history":
            case "desawar_win_history":
            case "desawar_bid_history":
                return bidHistory(user, name.startsWith("desawar") ? "desawar" : "matka", name.contains("win"), f);
            case "starline_win_history":
            case "starline_bid_history":
                return bidHistory(user, "starline", name.contains("win"), f);
            case "starline_game_list": {
                List<Object> rows = new ArrayList<>();
                LocalTime now = now();
                for (Market m : starlineGames) {
                    String[] r = m.results.get(LocalDate.now());
                    rows.add(obj("id", m.id, "name", m.name, "open_time", m.open.format(CLOCK), "close_time", m.close.format(CLOCK),
                            "chart_url", "https://charts.example/api/chart.php?id=" + m.id, "result", r == null ? "***-*" : r[0] + "-" + r[1],
                            "play", now.isBefore(m.close), "market_open", now.isBefore(m.close), "open", now.isBefore(m.close)));
                }
                return obj("code", "100", "status", "success", "message", "Starline games", "data", rows);
            }
            case "starline_place_bid":
                return placeStarlineBids(user, f.get("game_id"), f.get("bids"));
            case "market_rewards_history":
            case "market_entries_history":
                // No call of the app places Aviator entries, so these lists stay empty.
                return obj("code", "100", "status", "success", "message", "No history", "data", new ArrayList<>());
            case "place_bet":
                return colourBet(user, f);
            case "transfer_verify": {
                User to = byMobile(f.get("mobile"));
                if (to == null || to == user) return fail("User not found");
                return obj("code", "100", "status", "success", "message", "User verified", "data", obj("name", to.name));
            }
            case "transfer_coins": {
                User to = byMobile(f.get("mobile"));
                long amount = number(f.get("amount"));
                if (to == null || to == user) return fail("User not found");
                if (amount < MIN_TRANSFER || amount > MAX_TRANSFER) return fail("Transfer between " + MIN_TRANSFER + " and " + MAX_TRANSFER + " points");
                if (amount > user.balance) return fail("Insufficient balance");
                debit(user, amount, "Transfer to " + to.mobile, "Success");
                credit(to, amount, "Transfer from " + user.mobile, "Success");
                return obj("code", "100", "status", "success", "message", "Points transferred");
            }
            case "create_payment": {
                long amount = number(f.get("amount"));
                if (amount < MIN_DEPOSIT || amount > MAX_DEPOSIT) return fail("Deposit between " + MIN_DEPOSIT + " and " + MAX_DEPOSIT);
                String orderId = newOrder(user, amount, f.getOrDefault("method", "gateway"), "");
                return obj("code", "100", "status", "success", "message", "Payment created", "data",
                        obj("order_id", orderId, "payment_url", "https://payments.example/pay?order_id=" + orderId));
            }
            case "submit_utr": {
                long amount = number(f.get("amount"));
                String utr = f.getOrDefault("utr", "");
                if (amount < MIN_DEPOSIT || amount > MAX_DEPOSIT) return fail("Deposit between " + MIN_DEPOSIT + " and " + MAX_DEPOSIT);
                if (!utr.matches("\\d{12}")) return fail("Enter a valid 12-digit UTR number");
                for (Map<String, Object> p : payments.values()) {
                    if (utr.equals(p.get("utr"))) return fail("This UTR was already submitted");
                }
                String orderId = newOrder(user, amount, "utr", utr);
                return obj("code", "100", "status", "success", "message", "Payment request submitted", "data", obj("order_id", orderId));
            }
            default:
                return null;
        }
    }

    // ================= accounts =================

    static Object signUp(Map<String, String> f) {
        String mobile = f.getOrDefault("mobile", "").trim();
        String password = f.getOrDefault("password", "");
        String name = f.getOrDefault("username", "").trim();
        if (!mobile.matches("\\d{10}")) return fail("Enter a valid 10-digit mobile number");
        if (name.isEmpty() || password.length() < 4) return fail("Enter your name and a password of at least 4 characters");
        if (byMobile(mobile) != null) return fail("Mobile number already registered");
        User user = new User();
        user.id = users.size() + 1;
        user.name = name;
        user.mobile = mobile;
        user.password = password;
        // The stand-in's SMS: the OTP that verify_otp accepts once.
        user.otp = String.format("%06d", random.nextInt(1000000));
        System.out.println("Stand-in SMS to " + mobile + ": your OTP is " + user.otp);
        users.add(user);
        return login(user, "Registration successful", newToken(user));
    }

    static Map<String, Object> login(User u, String message, String token) {
        return obj("code", "100", "status", "success", "message", message, "data", obj(
                "token", token, "username", u.name, "mobile", u.mobile, "email", u.email,
                "account_holder_name", u.holder, "bank_account_no", u.account, "ifsc_code", u.ifsc, "bank_name", u.bank,
                "branch_address", u.branch, "paytm_mobile_no", u.paytm, "phonepe_mobile_no", u.phonepe, "gpay_mobile_no", u.gpay));
    }

    static String newToken(User user) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, user);
        return token;
    }

    static User byMobile(String mobile) {
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    static User byIdOrMobile(String id) {
        for (User u : users) if (String.valueOf(u.id).equals(id) || u.mobile.equals(id)) return u;
        return null;
    }

    static void credit(User user, long points, String message, String status) {
        user.balance += points;
        user.statement.add(obj("trans_msg", message, "trans_type", "credit", "trans_status", status,
                "points", String.valueOf(points), "created_at", stamp()));
    }

    static void debit(User user, long points, String message, String status) {
        user.balance -= points;
        user.statement.add(obj("trans_msg", message, "trans_type", "debit", "trans_status", status,
                "points", String.valueOf(points), "created_at", stamp()));
    }

    static String newOrder(User user, long amount, String method, String utr) {
        String orderId = "ORD" + (100001 + payments.size());
        payments.put(orderId, obj("user", user, "amount", amount, "method", method, "utr", utr, "status", "pending", "created_at", stamp()));
        return orderId;
    }

    static void notify(String message) {
        notifications.add(obj("id", notifications.size() + 1, "message", message, "created_at", stamp()));
    }

    // ================= Matka and Desawar =================

    static List<Object> desawarRates() {
        List<Object> rates = new ArrayList<>();
        rates.add(obj("id", "1", "name", "Left Digit", "cost_amount", "10", "earning_amount", "95"));
        rates.add(obj("id", "2", "name", "Right Digit", "cost_amount", "10", "earning_amount", "95"));
        rates.add(obj("id", "3", "name", "Jodi Digit", "cost_amount", "10", "earning_amount", "950"));
        return rates;
    }

    /** Winnings per 10 points staked, by Matka game type. */
    static long matkaRate(String gameType) {
        switch (gameType) {
            case "single_digit": return 95;
            case "jodi_digit": case "red_jodi": return 950;
            case "single_panna": case "sp_motor": return 1500;
            case "double_panna": case "dp_motor": return 3000;
            case "triple_panna": case "tp_motor": return 7000;
            case "half_sangam": return 10000;
            case "full_sangam": return 100000;
            default: return 0;
        }
    }

    static String matkaResult(Market m, LocalDate day) {
        String[] r = m.results.get(day);
        if (r == null) return "***-**-***";
        String open = r[0], close = r[1];
        return open + "-" + digit(open) + (close == null ? "*-***" : digit(close) + "-" + close);
    }

    static String digit(String panna) {
        int sum = 0;
        for (char c : panna.toCharArray()) sum += c - '0';
        return String.valueOf(sum % 10);
    }

    static String newPanna() {
        Integer[] d = {random.nextInt(10), random.nextInt(10), random.nextInt(10)};
        java.util.Arrays.sort(d, (a, b) -> Integer.compare(a == 0 ? 10 : a, b == 0 ? 10 : b));
        return "" + d[0] + d[1] + d[2];
    }

    /** Declares the results whose time has come since the server started, and settles bets. */
    static void settle() {
        LocalDateTime now = LocalDateTime.now();
        for (LocalDate day = startedAt.toLocalDate(); !day.isAfter(now.toLocalDate()); day = day.plusDays(1)) {
            for (Market m : markets) {
                String[] r = m.results.get(day);
                LocalDateTime open = day.atTime(m.open), close = day.atTime(m.close);
                if (r == null && !open.isBefore(startedAt) && !now.isBefore(open)) {
                    r = new String[]{newPanna(), null};
                    m.results.put(day, r);
                    notify(m.name + " open result: " + r[0] + "-" + digit(r[0]));
                }
                if (r == null && !close.isBefore(startedAt) && !now.isBefore(close)) {
                    // Started between open and close: both pannas come at the close.
                    r = new String[]{newPanna(), null};
                    m.results.put(day, r);
                }
                if (r != null && r[1] == null && !now.isBefore(close)) {
                    r[1] = newPanna();
                    notify(m.name + " result: " + matkaResult(m, day));
                }
            }
            for (Market m : starlineGames) {
                LocalDateTime close = day.atTime(m.close);
                if (!m.results.containsKey(day) && !close.isBefore(startedAt) && !now.isBefore(close)) {
                    String panna = newPanna();
                    m.results.put(day, new String[]{panna, digit(panna)});
                    notify(m.name + " result: " + panna + "-" + digit(panna));
                }
            }
            for (Market m : desawarGames) {
                LocalDateTime close = day.atTime(m.close);
                if (!m.results.containsKey(day) && !close.isBefore(startedAt) && !now.isBefore(close)) {
                    m.results.put(day, new String[]{String.valueOf(random.nextInt(10)), String.valueOf(random.nextInt(10))});
                    notify(m.name + " result: " + m.results.get(day)[0] + m.results.get(day)[1]);
                }
            }
        }
        for (Bid b : bids) {
            String[] r = b.market.results.get(b.day);
            if (!b.status.equals("pending") || r == null) continue;
            // A result that a test's moved clock declared ahead of the real time waits for its own hour.
            boolean openOnly = b.kind.equals("matka") && b.closeDigit.isEmpty() && b.closePanna.isEmpty();
            if (now.isBefore(b.day.atTime(openOnly ? b.market.open : b.market.close))) continue;
            boolean won;
            long rate;
            if (b.kind.equals("desawar")) {
                String jodi = r[0] + r[1];
                won = b.gameType.contains("left") || b.gameType.equals("andar") ? b.openDigit.equals(r[0])
                        : b.gameType.contains("right") || b.gameType.equals("bahar") ? b.closeDigit.equals(r[1])
                        : (b.openDigit + b.closeDigit).equals(jodi);
                rate = b.gameType.contains("jodi") ? 950 : 95;
            } else if (b.kind.equals("starline")) {
                // A one-digit bid plays the result digit, a three-digit bid the panna.
                won = b.openDigit.equals(b.openDigit.length() == 1 ? r[1] : r[0]);
                rate = b.openDigit.length() == 1 ? 95 : 1500;
            } else {
                boolean needsClose = !b.closeDigit.isEmpty() || !b.closePanna.isEmpty();
                if (needsClose && r[1] == null) continue;
                won = (b.openDigit.isEmpty() || b.openDigit.equals(digit(r[0])))
                        && (b.openPanna.isEmpty() || b.openPanna.equals(r[0]))
                        && (b.closeDigit.isEmpty() || b.closeDigit.equals(digit(r[1])))
                        && (b.closePanna.isEmpty() || b.closePanna.equals(r[1]));
                rate = matkaRate(b.gameType);
            }
            b.status = won ? "win" : "loss";
            if (won) {
                b.win = b.points * rate / 10;
                b.wonAt = now;
                credit(b.user, b.win, "Win " + b.market.name + " " + b.gameType, "WIN");
            }
        }
        for (Map.Entry<String, TreeMap<Long, Integer>> e : colourResults.entrySet()) results(e.getKey());
    }

    static Object placeBids(User user, boolean matka, String bidsJson) {
        Object parsed;
        try {
            parsed = parse(bidsJson == null ? "" : bidsJson);
        } catch (RuntimeException e) {
            return fail("Invalid bid list");
        }
        // The screens send {"bids":[...]}.
        if (parsed instanceof Map && ((Map<?, ?>) parsed).get("bids") instanceof List) parsed = ((Map<?, ?>) parsed).get("bids");
        if (!(parsed instanceof List) || ((List<?>) parsed).isEmpty()) return fail("Invalid bid list");
        List<Bid> list = new ArrayList<>();
        long total = 0;
        LocalTime now = now();
        for (Object o : (List<?>) parsed) {
            if (!(o instanceof Map)) return fail("Invalid bid list");
            Map<?, ?> row = (Map<?, ?>) o;
            Bid b = new Bid();
            b.user = user;
            b.kind = matka ? "matka" : "desawar";
            b.market = find(matka ? markets : desawarGames, str(row.get("game_id")));
            b.gameType = str(row.get("game_type"));
            b.points = number(str(row.get("points")));
            if (b.market == null) return fail("Unknown game");
            if (b.points < MIN_BID || b.points > MAX_BID) return fail("Bid between " + MIN_BID + " and " + MAX_BID + " points");
            if (matka) {
                b.session = str(row.get("session"));
                b.openDigit = str(row.get("open_digit"));
                b.closeDigit = str(row.get("close_digit"));
                b.openPanna = str(row.get("open_panna"));
                b.closePanna = str(row.get("close_panna"));
                boolean openFields = !b.openDigit.isEmpty() || !b.openPanna.isEmpty();
                if (matkaRate(b.gameType) == 0) return fail("Unknown game type");
                if (!now.isBefore(openFields ? b.market.open : b.market.close)) return fail(b.market.name + " is closed for this session");
            } else {
                String digits = str(row.get("digit"));
                boolean jodi = b.gameType.contains("jodi");
                if (!digits.matches(jodi ? "\\d\\d" : "\\d")) return fail("Invalid number " + digits);
                b.session = "";
                if (jodi) {
                    b.openDigit = digits.substring(0, 1);
                    b.closeDigit = digits.substring(1);
                } else if (b.gameType.contains("right") || b.gameType.equals("bahar")) {
                    b.closeDigit = digits;
                } else {
                    b.openDigit = digits;
                }
                if (!now.isBefore(b.market.close)) return fail(b.market.name + " is closed");
            }
            b.day = LocalDate.now();
            b.biddedAt = LocalDateTime.now();
            total += b.points;
            list.add(b);
        }
        if (total > user.balance) return fail("Insufficient balance");
        debit(user, total, "Bid " + list.get(0).market.name, "Success");
        bids.addAll(list);
        return obj("code", "100", "status", "success", "message", "Bid placed successfully");
    }

    /** SLBPActivity's bids for one starline game: a JSON list of {digit, bid_points}. */
    static Object placeStarlineBids(User user, String gameId, String bidsJson) {
        Market market = find(starlineGames, gameId == null ? "" : gameId);
        if (market == null) return fail("Unknown game");
        if (!now().isBefore(market.close)) return fail(market.name + " is closed");
        Object parsed;
        try {
            parsed = parse(bidsJson == null ? "" : bidsJson);
        } catch (RuntimeException e) {
            return fail("Invalid bid list");
        }
        if (!(parsed instanceof List) || ((List<?>) parsed).isEmpty()) return fail("Invalid bid list");
        List<Bid> list = new ArrayList<>();
        long total = 0;
        for (Object o : (List<?>) parsed) {
            if (!(o instanceof Map)) return fail("Invalid bid list");
            Bid b = new Bid();
            b.user = user;
            b.kind = "starline";
            b.market = market;
            b.openDigit = str(((Map<?, ?>) o).get("digit"));
            b.points = number(str(((Map<?, ?>) o).get("bid_points")));
            if (!b.openDigit.matches("\\d|\\d{3}")) return fail("Invalid number " + b.openDigit);
            if (b.points < MIN_BID || b.points > MAX_BID) return fail("Bid between " + MIN_BID + " and " + MAX_BID + " points");
            b.gameType = b.openDigit.length() == 1 ? "single_digit" : "single_panna";
            b.session = "";
            b.day = LocalDate.now();
            b.biddedAt = LocalDateTime.now();
            total += b.points;
            list.add(b);
        }
        if (total > user.balance) return fail("Insufficient balance");
        debit(user, total, "Bid " + market.name, "Success");
        bids.addAll(list);
        return obj("code", "100", "status", "success", "message", "Bid placed successfully");
    }

    static Object bidHistory(User user, String kind, boolean wins, Map<String, String> f) {
        LocalDate from, to;
        try {
            from = LocalDate.parse(f.getOrDefault("from_date", ""));
            to = LocalDate.parse(f.getOrDefault("to_date", ""));
        } catch (RuntimeException e) {
            return fail("Invalid dates");
        }
        List<Object> rows = new ArrayList<>();
        for (int i = bids.size() - 1; i >= 0; i--) {
            Bid b = bids.get(i);
            if (b.user != user || !b.kind.equals(kind) || (wins && !b.status.equals("win"))) continue;
            LocalDate day = b.biddedAt.toLocalDate();
            if (day.isBefore(from) || day.isAfter(to)) continue;
            Map<String, Object> row = obj("game_name", b.market.name, "bid_points", String.valueOf(b.points),
                    "win_points", String.valueOf(b.win), "bidded_at", b.biddedAt.format(STAMP),
                    "won_at", b.wonAt == null ? "" : b.wonAt.format(STAMP), "game_type", b.gameType);
            if (kind.equals("desawar")) {
                row.put("left_digit", b.openDigit);
                row.put("right_digit", b.closeDigit);
            } else if (kind.equals("starline")) {
                row.put("digit", b.openDigit);
            } else {
                row.put("session", b.session.toLowerCase(Locale.ROOT));
                row.put("open_digit", b.openDigit);
                row.put("close_digit", b.closeDigit);
                row.put("open_panna", b.openPanna);
                row.put("close_panna", b.closePanna);
            }
            rows.add(row);
        }
        return obj("code", "100", "status", "success", "message", rows.isEmpty() ? "No history found" : "History", "data", rows);
    }

    static Market find(List<Market> list, String idOrName) {
        for (Market m : list) if (m.id.equals(idOrName) || m.name.equalsIgnoreCase(idOrName.trim())) return m;
        return null;
    }

    // ================= agent tools =================

    static Object whatsappBids(Map<String, String> f) {
        User user = byMobile(f.get("user_id"));
        if (user == null) return obj("code", "400", "status", false, "message", "User not found");
        Market market = find(markets, f.getOrDefault("market_name", ""));
        if (market == null) return obj("code", "400", "status", false, "message", "Unknown market " + f.get("market_name"));
        boolean close = "Close".equalsIgnoreCase(f.get("session"));
        Object parsed;
        try {
            parsed = parse(f.getOrDefault("bids_data", ""));
        } catch (RuntimeException e) {
            return obj("code", "400", "status", false, "message", "Invalid bids");
        }
        if (!(parsed instanceof List) || ((List<?>) parsed).isEmpty()) return obj("code", "400", "status", false, "message", "Invalid bids");
        List<Bid> list = new ArrayList<>();
        long total = 0;
        for (Object o : (List<?>) parsed) {
            if (!(o instanceof Map)) return obj("code", "400", "status", false, "message", "Invalid bids");
            Map<?, ?> row = (Map<?, ?>) o;
            String number = str(row.get("number"));
            Bid b = new Bid();
            b.user = user;
            b.kind = "agent";
            b.market = market;
            b.session = close ? "Close" : "Open";
            b.points = number(str(row.get("amount")));
            if (number.matches("\\d")) {
                b.gameType = "single_digit";
                if (close) b.closeDigit = number; else b.openDigit = number;
            } else if (number.matches("\\d\\d")) {
                b.gameType = "jodi_digit";
                b.openDigit = number.substring(0, 1);
                b.closeDigit = number.substring(1);
            } else if (number.matches("\\d\\d\\d")) {
                b.gameType = "single_panna";
                if (close) b.closePanna = number; else b.openPanna = number;
            } else {
                return obj("code", "400", "status", false, "message", "Invalid number " + number);
            }
            if (b.points <= 0) return obj("code", "400", "status", false, "message", "Invalid amount for " + number);
            b.day = LocalDate.now();
            b.biddedAt = LocalDateTime.now();
            total += b.points;
            list.add(b);
        }
        if (total != number(f.get("total_amount"))) return obj("code", "400", "status", false, "message", "Total mismatch");
        if (!now().isBefore(close ? market.close : market.open)) {
            return obj("code", "400", "status", false, "message", market.name + " is closed for this session");
        }
        if (total > user.balance) return obj("code", "400", "status", false, "message", "Insufficient balance");
        debit(user, total, "Agent bid " + market.name + (close ? " Close" : " Open"), "Success");
        bids.addAll(list);
        return obj("code", "100", "status", true, "message", "Bid Placed Successfully!");
    }

    static Object agentHistory(Map<String, String> f) {
        User user = byMobile(f.get("mobile"));
        if (user == null) return obj("code", "400", "status", false, "message", "User not found");
        boolean wins = "WIN".equalsIgnoreCase(f.get("type"));
        List<Object> rows = new ArrayList<>();
        for (int i = bids.size() - 1; i >= 0; i--) {
            Bid b = bids.get(i);
            if (b.user != user || !b.kind.equals("agent") || (wins && !b.status.equals("win"))) continue;
            rows.add(obj("game_name", b.market.name + " " + b.session, "amount", String.valueOf(wins ? b.win : b.points),
                    "date", (wins ? b.wonAt : b.biddedAt).format(STAMP)));
        }
        return obj("code", "100", "status", true, "message", "History", "data", rows);
    }

    static Object agentDashboard(Map<String, String> f) {
        User user = byMobile(f.get("mobile"));
        if (user == null) return obj("code", "400", "status", false, "message", "User not found");
        LocalDate from, to;
        try {
            from = LocalDate.parse(f.getOrDefault("start_date", ""));
            to = LocalDate.parse(f.getOrDefault("end_date", ""));
        } catch (RuntimeException e) {
            return obj("code", "400", "status", false, "message", "Invalid dates");
        }
        long count = 0, amount = 0;
        for (Bid b : bids) {
            LocalDate day = b.biddedAt.toLocalDate();
            if (b.user == user && b.kind.equals("agent") && !day.isBefore(from) && !day.isAfter(to)) {
                count++;
                amount += b.points;
            }
        }
        return obj("code", "100", "status", true, "balance", user.balance + ".00", "total_bets", String.valueOf(count),
                "total_amount", String.valueOf(amount));
    }

    static Object agentWithdrawal(Map<String, String> f) {
        User user = byMobile(f.get("mobile"));
        if (user == null) return obj("code", "400", "status", false, "message", "User not found");
        long amount = number(f.get("amount"));
        if (amount <= 0) return obj("code", "400", "status", false, "message", "Enter a valid amount");
        if (amount > user.balance) return obj("code", "400", "status", false, "message", "Insufficient balance");
        debit(user, amount, "Agent withdrawal", "Pending");
        withdrawals.add(obj("user", user, "amount", amount, "details", f.getOrDefault("details", ""), "status", "Pending", "created_at", stamp()));
        return obj("code", "100", "status", true, "message", "Withdrawal request submitted");
    }

    // ================= colour prediction =================

    static long periodSeconds(String tab) {
        return tab.equals("3m") ? 180 : tab.equals("1m") ? 60 : 30;
    }

    /** Results of every period of this tab that ended while the server ran; bets settle here. */
    static TreeMap<Long, Integer> results(String tab) {
        TreeMap<Long, Integer> map = colourResults.computeIfAbsent(tab, k -> new TreeMap<>());
        long len = periodSeconds(tab);
        long first = startedAt.atZone(java.time.ZoneId.systemDefault()).toEpochSecond() / len;
        long current = System.currentTimeMillis() / 1000 / len;
        long from = map.isEmpty() ? Math.max(first, current - 100) : map.lastKey() + 1;
        for (long period = from; period < current; period++) {
            int number = random.nextInt(10);
            map.put(period, number);
            for (Map<String, Object> bet : colourBets) {
                if (!bet.get("tab").equals(tab) || (Long) bet.get("period_id") != period) continue;
                long amount = (Long) bet.get("amount");
                String pick = (String) bet.get("bet_color");
                String num = (String) bet.get("bet_number");
                long win = 0;
                if (!num.isEmpty()) win = num.equals(String.valueOf(number)) ? amount * 9 : 0;
                else if (pick.equalsIgnoreCase("Green")) win = number == 5 ? amount * 3 / 2 : number % 2 == 1 ? amount * 2 : 0;
                else if (pick.equalsIgnoreCase("Red")) win = number == 0 ? amount * 3 / 2 : number % 2 == 0 ? amount * 2 : 0;
                else if (pick.equalsIgnoreCase("Violet")) win = number == 0 || number == 5 ? amount * 9 / 2 : 0;
                bet.put("status", win > 0 ? "WIN" : "LOSS");
                bet.put("win_amount", win);
                if (win > 0) credit((User) bet.get("user"), win, "Colour game win, period " + period, "WIN");
            }
        }
        return map;
    }

    static Map<String, Object> colourRow(String tab, long period, int number) {
        String color = number == 0 || number == 5 ? "Violet" : number % 2 == 1 ? "Green" : "Red";
        LocalDateTime at = LocalDateTime.ofInstant(java.time.Instant.ofEpochSecond((period + 1) * periodSeconds(tab)),
                java.time.ZoneId.systemDefault());
        return obj("period_id", period, "number", number, "color", color, "datetime", at.format(STAMP));
    }

    static Object colourBet(User user, Map<String, String> f) {
        String tab = f.getOrDefault("game_type", "");
        long len = periodSeconds(tab);
        long period = number(f.get("period"));
        long current = System.currentTimeMillis() / 1000 / len;
        long amount = number(f.get("amount"));
        String num = f.getOrDefault("number", "").trim();
        String color = f.getOrDefault("color", "").trim();
        if (period < current || period > current + 1) return fail("Betting for this period is closed");
        if (!num.isEmpty() ? !num.matches("\\d") : !color.matches("(?i)green|red|violet")) return fail("Choose a colour or a number");
        if (amount < MIN_BID || amount > MAX_BID) return fail("Bet between " + MIN_BID + " and " + MAX_BID);
        if (amount > user.balance) return fail("Insufficient balance");
        debit(user, amount, "Colour game bet, period " + period, "Success");
        colourBets.add(obj("user", user, "tab", tab, "period_id", period, "bet_color", color, "bet_number", num,
                "amount", amount, "status", "PENDING", "win_amount", 0L, "datetime", stamp()));
        return obj("code", "100", "status", "success", "message", "Bet placed");
    }

    // ================= roulette =================

    static final int[] REDS = {1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36};

    static Object spinRoulette(Map<String, String> f) {
        User user = byMobile(f.get("user_id"));
        if (user == null) return obj("code", "400", "error", true, "message", "User not found");
        long amount = number(f.get("bet_amount"));
        String[] picks = f.getOrDefault("bet_type", "NONE").split(",");
        boolean noBet = amount <= 0 || picks[0].equals("NONE");
        if (!noBet && amount > user.balance) return obj("code", "400", "error", true, "message", "Insufficient balance");
        int number = random.nextInt(37);
        boolean red = false;
        for (int r : REDS) red |= r == number;
        long win = 0;
        if (!noBet) {
            long stake = amount / picks.length;
            for (String p : picks) {
                p = p.trim();
                if (p.equals("NUMBER_" + number)) win += stake * 36;
                else if (number != 0 && ((p.equals("RED") && red) || (p.equals("BLACK") && !red)
                        || (p.equals("EVEN") && number % 2 == 0) || (p.equals("ODD") && number % 2 == 1))) win += stake * 2;
            }
            debit(user, amount, "Roulette bet", "Success");
            if (win > 0) credit(user, win, "Roulette win on " + number, "WIN");
        }
        String status = noBet ? "NO_BET" : win > 0 ? "WIN" : "LOSS";
        LocalDateTime now = LocalDateTime.now();
        rouletteResults.add(obj("number", number, "time", now.toLocalTime().format(CLOCK), "date", now.toLocalDate().format(DAY)));
        if (!noBet) {
            user.roulette.add(obj("game_id", "R" + rouletteResults.size(), "bet_type", String.join(",", picks), "datetime", now.format(STAMP),
                    "bet_amount", amount, "win_amount", win, "winning_number", number, "status", status));
        }
        return obj("code", "100", "error", false, "message", status, "winning_number", number, "win_amount", win,
                "new_balance", user.balance, "status", status);
    }

    static Object rouletteResults(Map<String, String> f) {
        String date = f.getOrDefault("date", "");
        List<Object> list = new ArrayList<>();
        for (int i = rouletteResults.size() - 1; i >= 0; i--) {
            Map<String, Object> r = rouletteResults.get(i);
            if (date.isEmpty() || date.equals(r.get("date"))) list.add(r);
        }
        List<Object> last5 = new ArrayList<>();
        for (int i = 0; i < Math.min(5, list.size()); i++) last5.add(((Map<?, ?>) list.get(i)).get("number"));
        int page = (int) Math.max(1, number(f.getOrDefault("page", "1")));
        int pages = Math.max(1, (list.size() + 9) / 10);
        List<Object> history = list.subList(Math.min(list.size(), (page - 1) * 10), Math.min(list.size(), page * 10));
        return obj("code", "100", "status", true, "last_5", last5, "history", new ArrayList<>(history), "total_pages", pages);
    }

    static Object rouletteHistory(Map<String, String> f) {
        User user = byMobile(f.get("user_id"));
        if (user == null) return obj("code", "400", "error", true, "message", "User not found");
        String from = f.getOrDefault("from_date", ""), to = f.getOrDefault("to_date", "");
        List<Object> rows = new ArrayList<>();
        for (int i = user.roulette.size() - 1; i >= 0; i--) {
            Map<String, Object> r = user.roulette.get(i);
            String day = ((String) r.get("datetime")).substring(0, 10);
            if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) rows.add(r);
        }
        return obj("code", "100", "error", false, "message", "History", "data", rows);
    }

    // ================= Andar Bahar and Super Over =================

    static final String[] RANKS = {"A", "2", "3", "4", "5", "6", "7", "8", "9", "0", "J", "Q", "K"};
    static final String[] SUITS = {"S", "H", "D", "C"};

    static long abRoundId() {
        return roundNow() / 30;
    }

    /** The joker card and the winner of one 30 s round (20 s betting, 10 s result). */
    static String[] abRound(long round) {
        return abRounds.computeIfAbsent(round, r -> {
            int draw = random.nextInt(21);
            return new String[]{RANKS[random.nextInt(13)] + SUITS[random.nextInt(4)], draw == 0 ? "Tie" : draw % 2 == 0 ? "Andar" : "Bahar"};
        });
    }

    static Object abPlaceBet(Map<String, String> f) {
        User user = byMobile(f.get("user_id"));
        if (user == null) return obj("code", "400", "status", false, "message", "User not found");
        long amount = number(f.get("amount"));
        String side = f.getOrDefault("side", "");
        if (roundNow() % 30 >= 20) return obj("code", "400", "status", false, "message", "Betting is closed for this round");
        if (!side.matches("Andar|Bahar|Tie")) return obj("code", "400", "status", false, "message", "Choose Andar, Bahar or Tie");
        if (amount <= 0 || amount > user.balance) return obj("code", "400", "status", false, "message", "Insufficient balance", "new_balance", user.balance);
        debit(user, amount, "Andar Bahar bet on " + side, "Success");
        abBets.add(obj("user", user, "round", abRoundId(), "side", side, "amount", amount, "paid", false));
        return obj("code", "100", "status", true, "message", "Bet placed", "new_balance", user.balance);
    }

    /** Credits what the user's winning bets of finished rounds still owe, up to the amount asked. */
    static Object abWin(Map<String, String> f) {
        User user = byMobile(f.get("user_id"));
        if (user == null) return obj("code", "400", "status", false, "message", "User not found");
        long asked = number(f.get("amount"));
        long now = roundNow();
        long paid = 0;
        for (Map<String, Object> bet : abBets) {
            long round = (Long) bet.get("round");
            boolean resulted = round < now / 30 || now % 30 >= 20;
            if (bet.get("user") != user || (Boolean) bet.get("paid") || !resulted || !bet.get("side").equals(abRound(round)[1])) continue;
            long amount = (Long) bet.get("amount");
            long owed = bet.get("side").equals("Tie") ? amount * 10 : amount * 19 / 10;
            if (paid + owed > asked) continue;
            bet.put("paid", true);
            paid += owed;
        }
        if (paid == 0) return obj("code", "400", "status", false, "message", "No winnings to credit", "new_balance", user.balance);
        credit(user, paid, "Andar Bahar win", "WIN");
        return obj("code", "100", "status", true, "message", "Winnings credited", "new_balance", user.balance);
    }

    static Object superOver(Map<String, String> f) {
        User user = byIdOrMobile(f.get("user_id"));
        if (user == null) return obj("code", "400", "status", false, "message", "User not found");
        if ("start_game".equals(f.get("action"))) {
            long fee = number(f.get("entry_fee"));
            if (fee <= 0 || fee > user.balance) return obj("code", "400", "status", false, "message", "Insufficient balance");
            debit(user, fee, "Super Over entry", "Success");
            superOverGames.put(user, fee);
            return obj("code", "100", "status", true, "message", "Match started", "new_balance", user.balance);
        }
        if ("end_game".equals(f.get("action"))) {
            Long fee = superOverGames.remove(user);
            if (fee == null) return obj("code", "400", "status", false, "message", "No match in progress");
            String result = f.getOrDefault("match_status", "");
            long cap = result.equals("win") ? fee * 2 : result.equals("tie") ? fee : 0;
            long win = Math.min(cap, number(f.get("win_amount")));
            if (win > 0) credit(user, win, "Super Over " + result, "WIN");
            return obj("code", "100", "status", true, "message", "Wallet updated", "new_balance", user.balance);
        }
        return obj("code", "400", "status", false, "message", "Unknown action");
    }

    // ================= pages and pictures =================

    static String page(String path, Map<String, String> f) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Matka App</title></head><body>");
        if (path.equals("/aviator/") || path.equals("/rummy/")) {
            // The web games themselves are not served; the page names the game and the player.
            User user = tokens.get(f.get("token"));
            sb.append("<h2>").append(path.equals("/aviator/") ? "Aviator" : "Rummy").append("</h2><p>")
                    .append(user == null ? "Session expired. Please login again." : "Balance: &#8377;" + user.balance).append("</p>");
        } else if (path.startsWith("/ccavenue/") || path.equals("/pay")) {
            String orderId = f.getOrDefault("order_id", "");
            Map<String, Object> payment = payments.get(orderId);
            User user = tokens.get(f.get("user_token"));
            // Unlike the CCAvenue gateway, no payment is taken here: an unknown order id with a
            // known user_token is recorded as a pending deposit for that user, and its status
            // stays pending unless markPaid is called.
            if (payment == null && user != null && !orderId.isEmpty()) {
                long amount = number(f.get("amount"));
                payments.put(orderId, obj("user", user, "amount", amount, "method", "ccavenue", "utr", "", "status", "pending", "created_at", stamp()));
                payment = payments.get(orderId);
            }
            if (payment == null) {
                sb.append("<h2>Unknown order</h2>");
            } else {
                sb.append("<h2>Order ").append(escape(orderId)).append("</h2><p>Amount: &#8377;").append(payment.get("amount"))
                        .append("</p><p>Status: ").append(payment.get("status")).append("</p><p>Pay to ").append(ADMIN_UPI).append("</p>");
            }
        } else {
            String id = f.get("id");
            sb.append("<h2>Results</h2><table border=\"1\"><tr><th>Date</th><th>Market</th><th>Result</th></tr>");
            List<Market> all = new ArrayList<>(markets);
            all.addAll(desawarGames);
            for (Market m : all) {
                if (id != null && !m.id.equals(id)) continue;
                for (LocalDate day = LocalDate.now(); !day.isBefore(startedAt.toLocalDate()); day = day.minusDays(1)) {
                    String[] r = m.results.get(day);
                    String shown = markets.contains(m) ? matkaResult(m, day) : r == null ? "**" : r[0] + r[1];
                    sb.append("<tr><td>").append(day.format(DAY)).append("</td><td>").append(escape(m.name)).append("</td><td>")
                            .append(shown).append("</td></tr>");
                }
            }
            sb.append("</table>");
        }
        return sb.append("</body></html>").toString();
    }

    /**
     * IFSC lookup (BActivity, GET /api/ifsc/CODE): BANK, BRANCH, CITY, or null (404) for a malformed
     * code or an unknown bank. The bank comes from the code's first four letters; a branch a user
     * saved with this code ("branch, city") is preferred over the one computed from the code.
     */
    static Map<String, Object> ifsc(String code) {
        if (!code.matches("[A-Z]{4}0[A-Z0-9]{6}")) return null;
        // Unlike a full IFSC directory, only the ten prefixes in IFSC_BANKS are known; a code from
        // any other bank resolves only if a user saved that exact code with a bank name, and
        // otherwise gives 404.
        String bank = IFSC_BANKS.get(code.substring(0, 4));
        String branch = "Branch " + code.substring(5), city = "India";
        for (User u : users) {
            if (code.equals(u.ifsc) && !u.bank.isEmpty()) bank = u.bank;
            if (code.equals(u.ifsc) && u.branch.contains(", ")) {
                branch = u.branch.substring(0, u.branch.lastIndexOf(", "));
                city = u.branch.substring(u.branch.lastIndexOf(", ") + 2);
            }
        }
        return bank == null ? null : obj("IFSC", code, "BANK", bank, "BRANCH", branch, "CITY", city);
    }

    static final Map<String, String> IFSC_BANKS = Map.of("SBIN", "State Bank of India", "HDFC", "HDFC Bank",
            "ICIC", "ICICI Bank", "UTIB", "Axis Bank", "PUNB", "Punjab National Bank", "BARB", "Bank of Baroda",
            "KKBK", "Kotak Mahindra Bank", "CNRB", "Canara Bank", "UBIN", "Union Bank of India", "YESB", "Yes Bank");

    /** A picture computed from the file name (cards, banners, the UPI QR): a pattern, not a scannable code. */
    static byte[] picture(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String seed = path.contains("/qr/") ? ADMIN_UPI + name : name;
        boolean card = path.contains("/cards/");
        int w = card ? 100 : path.contains("/banner/") ? 400 : 210, h = card ? 140 : path.contains("/banner/") ? 160 : 210;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int hash = seed.hashCode();
        int ink = card ? (name.contains("H") || name.contains("D") ? 0xC62828 : 0x212121) : (0x202020 | (hash & 0x3F3F3F));
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int cell = (x / 15) * 31 + (y / 15);
                boolean on = ((hash >>> (cell % 29)) & 1) == 1 ^ (Integer.bitCount(cell * 0x9E3779B1 ^ hash) % 3 == 0);
                image.setRGB(x, y, on ? ink : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ================= small helpers =================

    static Map<String, Object> fail(String message) {
        return obj("code", "400", "status", "failure", "message", message);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String stamp() {
        return LocalDateTime.now().format(STAMP);
    }

    static long number(String s) {
        try {
            return s == null ? 0 : Math.round(Double.parseDouble(s.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return String.valueOf(o).trim();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    static void write(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            for (int i = 0; i < ((List<?>) o).size(); i++) {
                if (i > 0) sb.append(',');
                write(sb, ((List<?>) o).get(i));
            }
            sb.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else {
            sb.append('"');
            for (char c : String.valueOf(o).toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }

    /** Reads the JSON the app sends inside form fields (bid lists). */
    static Object parse(String text) {
        int[] at = {0};
        Object value = read(text, at);
        skip(text, at);
        if (at[0] != text.length()) throw new IllegalArgumentException("Trailing text");
        return value;
    }

    static void skip(String t, int[] at) {
        while (at[0] < t.length() && Character.isWhitespace(t.charAt(at[0]))) at[0]++;
    }

    static Object read(String t, int[] at) {
        skip(t, at);
        if (at[0] >= t.length()) throw new IllegalArgumentException("Unexpected end");
        char c = t.charAt(at[0]);
        if (c == '{' || c == '[') {
            boolean isMap = c == '{';
            Map<String, Object> map = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            at[0]++;
            skip(t, at);
            if (t.charAt(at[0]) == (isMap ? '}' : ']')) {
                at[0]++;
                return isMap ? map : list;
            }
            while (true) {
                if (isMap) {
                    String key = (String) read(t, at);
                    skip(t, at);
                    if (t.charAt(at[0]++) != ':') throw new IllegalArgumentException("Expected :");
                    map.put(key, read(t, at));
                } else {
                    list.add(read(t, at));
                }
                skip(t, at);
                char next = t.charAt(at[0]++);
                if (next == (isMap ? '}' : ']')) return isMap ? map : list;
                if (next != ',') throw new IllegalArgumentException("Expected ,");
            }
        }
        if (c == '"') {
            StringBuilder sb = new StringBuilder();
            at[0]++;
            while (t.charAt(at[0]) != '"') {
                char ch = t.charAt(at[0]++);
                if (ch == '\\') {
                    char e = t.charAt(at[0]++);
                    if (e == 'u') {
                        sb.append((char) Integer.parseInt(t.substring(at[0], at[0] + 4), 16));
                        at[0] += 4;
                    } else {
                        sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
                    }
                } else {
                    sb.append(ch);
                }
            }
            at[0]++;
            return sb.toString();
        }
        int start = at[0];
        while (at[0] < t.length() && "{}[],: \t\r\n".indexOf(t.charAt(at[0])) < 0) at[0]++;
        String word = t.substring(start, at[0]);
        switch (word) {
            case "true": return Boolean.TRUE;
            case "false": return Boolean.FALSE;
            case "null": return null;
            default: return Double.parseDouble(word);
        }
    }
}
