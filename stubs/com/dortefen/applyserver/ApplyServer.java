package com.dortefen.applyserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the job apply server, on 127.0.0.1. POST /apply takes a delivery as a form and
 * answers {code, msg, verifyData?}: code 0 delivered; a failure for no infoId or an infoId already
 * delivered; for the infoIds it was started with, real-name verification data with a new token
 * until a delivery carries a token issued for that infoId. Any other path (the charge URL) gets
 * 200. Run: ApplyServer PORT [INFO_ID_NEEDING_VERIFICATION...]
 */
public class ApplyServer {

    /**
     * Every form posted to /apply, and every path and query requested, in order.
     */
    public final List<Map<String, String>> deliveries = Collections.synchronizedList(new ArrayList<>());
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private final Set<String> verifyInfoIds;
    private final Set<String> delivered = new HashSet<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final HttpServer server;

    public ApplyServer(int port, String... verifyInfoIds) throws IOException {
        this.verifyInfoIds = new HashSet<>(Arrays.asList(verifyInfoIds));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ApplyServer server = new ApplyServer(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("apply server on http://127.0.0.1:" + server.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        Map<String, Object> answer = new LinkedHashMap<>();
        if ("/apply".equals(exchange.getRequestURI().getPath())) {
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
            deliveries.add(form);
            deliver(form, answer);
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void deliver(Map<String, String> form, Map<String, Object> answer) {
        String infoId = form.get("infoId");
        if (infoId == null || infoId.isEmpty()) {
            answer.put("code", 1);
            answer.put("msg", "缺少职位");
        } else if (delivered.contains(infoId)) {
            answer.put("code", 2);
            answer.put("msg", "已投递过该职位");
        } else if (verifyInfoIds.contains(infoId) && !infoId.equals(tokens.get(form.get("encryToken")))) {
            String token = UUID.randomUUID().toString();
            tokens.put(token, infoId);
            answer.put("code", 3);
            answer.put("msg", "请先实名认证");
            answer.put("verifyData", Map.of("title", "实名认证", "encryToken", token,
                    "encryTime", String.valueOf(System.currentTimeMillis()),
                    "dataArray", List.of(Map.of("typeCode", "zhima", "title", "芝麻认证"),
                            Map.of("typeCode", "face", "title", "人脸识别"))));
        } else {
            delivered.add(infoId);
            answer.put("code", 0);
            answer.put("msg", "投递成功");
        }
    }
}
