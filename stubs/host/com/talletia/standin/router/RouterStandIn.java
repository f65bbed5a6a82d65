/*
 * Stand-in for the router (the Wi-Fi gateway the app logs in to). A small HTTP server on 127.0.0.1
 * that speaks the SDK's goform protocol from its own state: the password the run sets,
 * a session after a right login, attempts left and a lock after wrong ones, token/RD with the AD
 * check on every set command, debug/buzzer flags, the device's identity, connected devices and radio
 * values. The run sets and may change the public fields at any time. The login hash is checked with
 * the SDK's own HttpApiDeviceWeb60.encodePassword.
 */
package com.talletia.standin.router;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talletia.ztelink.reserved.ahal.web60.HttpApiDeviceWeb60;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Requests are handled one at a time because handle is synchronized, so the attempt counter, the
 * lock and the last LD change in order, while the run may still write the public fields from other
 * threads. A read lists fields by comma, and names that are not known are left out of the reply.
 * Reading LD replaces the value that the next LOGIN hashes with in mode "2". Each RD matches one
 * set command only, because adValid removes it. The first request sets attemptsLeft to
 * maxAttempts, and so does any request after the lock has expired.
 */
public final class RouterStandIn {
    // Login settings
    public volatile String password = "admin";
    public volatile String userName = "admin";
    public volatile boolean multiUser = false;
    public volatile String sha256Mode = "2";
    public volatile int maxAttempts = 5;
    public volatile int lockSeconds = 300;

    // Identity
    public volatile String model = "FWA-7000";
    public volatile String imei = "860000000000001";
    public volatile String serialNumber = "SN0000000001";
    public volatile String ipAddress = "192.168.0.1";
    public volatile String macAddress = "00:11:22:33:44:55";
    public volatile String firmwareVersion = "FW_1.0.0";
    public volatile String hardwareVersion = "HW_1.0";
    public volatile String webVersion = "WEB_1.0";
    public volatile String webApiVersion = "6.0";
    /** Connected devices, each {hostname, mac, ip}. */
    public final List<String[]> connectedDevices = new CopyOnWriteArrayList<>();

    // Radio
    public volatile String networkType = "SA";
    public volatile String networkProvider = "Operator";
    public volatile String spnName = ""; // the SIM's provider name, UTF-16 hex; shown instead when set
    public volatile String apn = "internet";
    public volatile String simState = "modem_init_complete";
    public volatile int signalbar = 4;
    public volatile String signalQuality = "3";
    public volatile String caState = "";
    public volatile String lteRsrp = "-95";
    public volatile String lteSinr = "12";
    public volatile String nrRsrp = "-88";
    public volatile String nrSinr = "18";
    public volatile String lteBand = "3";
    public volatile String nrBand = "78";
    public volatile String lteEarfcn = "1850";
    public volatile String nrEarfcn = "630000";
    public volatile String ltePci = "101";
    public volatile String nrPci = "501";
    public volatile String caScellBand = "";
    public volatile String caScellPci = "";
    public volatile String cellId = "1A2B3C";

    // State the run may read
    public volatile boolean loggedIn;
    public volatile boolean debugMode;
    public volatile boolean buzzerMode;
    private int attemptsLeft = -1;
    private long lockUntil;
    private String lastLd = "";
    private final String token = random();
    private final Set<String> openRds = ConcurrentHashMap.newKeySet();
    private HttpServer server;

    /** Starts on a free port of 127.0.0.1. */
    public RouterStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        // Each connection on its own thread: a TLS hello sent to this plain port blocks only itself.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** "127.0.0.1:port", the gateway address the app is pointed at. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            respond(ex);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void respond(HttpExchange ex) throws IOException, JSONException {
        String path = ex.getRequestURI().getPath();
        Object body;
        if (path.equals("/webui_config.json")) {
            body = new JSONObject().put("IS_SUPPORT_MULIT_USER", String.valueOf(multiUser))
                    .put("WEB_ATTR_IF_SUPPORT_SHA256", sha256Mode);
        } else if (path.equals("/goform/goform_get_cmd_process")) {
            body = query(form(ex.getRequestURI().getRawQuery()).getOrDefault("cmd", ""));
        } else if (path.equals("/goform/goform_set_cmd_process") && "POST".equals(ex.getRequestMethod())) {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            body = new JSONObject().put("result", String.valueOf(command(form(text))));
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject query(String cmd) throws JSONException {
        refreshLock();
        JSONObject json = new JSONObject();
        for (String field : cmd.split(",")) {
            Object value = value(field);
            if (value != null) {
                json.put(field, value);
            }
        }
        return json;
    }

    private Object value(String field) throws JSONException {
        switch (field) {
            case "web_api_version": return webApiVersion;
            case "wa_version": return firmwareVersion;
            case "hardware_version": return hardwareVersion;
            case "imei": return imei;
            case "model_name": return model;
            case "lan_ipaddr": return ipAddress;
            case "modem_msn": return serialNumber;
            case "mac_address": return macAddress;
            case "web_version": return webVersion;
            case "loginfo": return loggedIn ? "ok" : "";
            case "login_lock_time": return lockUntil == 0 ? -1 : (lockUntil - System.currentTimeMillis() + 999) / 1000;
            case "psw_fail_num_str": return attemptsLeft;
            case "web_attr_if_support_sha256": return sha256Mode;
            case "LD": lastLd = random(); return lastLd;
            case "token": return token;
            case "RD": String rd = random(); openRds.add(rd); return rd;
            case "station_list":
                JSONArray list = new JSONArray();
                for (String[] d : connectedDevices) {
                    list.put(new JSONObject().put("hostname", d[0]).put("mac_addr", d[1]).put("ip_addr", d[2]));
                }
                return list;
            case "network_type": return networkType;
            case "network_provider": return networkProvider;
            case "spn_name_data": return spnName;
            case "spn_b1_flag": case "spn_b2_flag": return "0";
            case "wan_apn": return apn;
            case "modem_main_state": return simState;
            case "signalbar": return signalbar;
            case "ppp_status": return signalbar > 0 ? "ppp_connected" : "ppp_disconnected";
            case "simcard_roam": return "Home";
            case "signal_quality": return signalQuality;
            case "wan_lte_ca": return caState;
            case "lte_rsrp": return lteRsrp;
            case "lte_snr": return lteSinr;
            case "Z5g_rsrp": return nrRsrp;
            case "Z5g_SINR": return nrSinr;
            case "wan_active_band": return lteBand;
            case "nr5g_action_band": return nrBand;
            case "wan_active_channel": return lteEarfcn;
            case "nr5g_action_channel": return nrEarfcn;
            case "lte_pci": return ltePci;
            case "nr5g_pci": return nrPci;
            case "lte_ca_scell_band": return caScellBand;
            case "lte_ca_scell_pci": return caScellPci;
            case "cell_id": return cellId;
            default: return null;
        }
    }

    /** Result code: 0 done, 3 wrong password, 1 refused (bad AD, locked, not logged in, unknown). */
    private int command(Map<String, String> p) {
        refreshLock();
        if (!adValid(p.get("AD"))) {
            return 1;
        }
        switch (p.getOrDefault("goformId", "")) {
            case "LOGIN":
                if (lockUntil != 0) {
                    return 1;
                }
                String expected = HttpApiDeviceWeb60.encodePassword(password, sha256Mode, "2".equals(sha256Mode) ? lastLd : "");
                if (expected.equals(p.get("password")) && (!multiUser || userName.equals(p.get("username")))) {
                    loggedIn = true;
                    attemptsLeft = maxAttempts;
                    return 0;
                }
                if (--attemptsLeft <= 0) {
                    attemptsLeft = 0;
                    lockUntil = System.currentTimeMillis() + lockSeconds * 1000L;
                }
                return 3;
            case "LOGOUT":
                loggedIn = false;
                return 0;
            case "SET_DEBUG_BUZZER_MODE":
                if (!loggedIn) {
                    return 1;
                }
                debugMode = "1".equals(p.get("debug_enable"));
                buzzerMode = "1".equals(p.get("buzzer_enable"));
                return 0;
            default:
                return 1;
        }
    }

    /** Each RD handed out opens one set command whose AD is MD5(token + RD). */
    private boolean adValid(String ad) {
        for (String rd : openRds) {
            if (md5(token + rd).equals(ad)) {
                return openRds.remove(rd);
            }
        }
        return false;
    }

    private void refreshLock() {
        if (attemptsLeft < 0 || (lockUntil != 0 && System.currentTimeMillis() >= lockUntil)) {
            attemptsLeft = maxAttempts;
            lockUntil = 0;
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String random() {
        byte[] b = new byte[8];
        new SecureRandom().nextBytes(b);
        return HexFormat.of().formatHex(b);
    }
}
