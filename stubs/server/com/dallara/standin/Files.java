/*
 * The stand-in file server (:10000): upload.htm keeps an uploaded picture in memory and answers its
 * path; a GET of that path serves it back.
 */
package com.dallara.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Files {

    static void serve(StandInServer server, HttpExchange exchange, String path, byte[] body) throws IOException {
        if (path.equals("/upload.htm")) {
            Map<String, Object> answer = new LinkedHashMap<>();
            String stored = upload(server.store, exchange.getRequestHeaders().getFirst("Content-Type"), body);
            answer.put("code", stored == null ? 400 : 200);
            answer.put("msg", stored == null ? "没有文件" : "上传成功");
            answer.put("data", stored == null ? null : Collections.singletonList(stored));
            StandInServer.log("upload.htm -> " + stored);
            server.sendJson(exchange, answer);
            return;
        }
        byte[] file = server.store.files.get(path.substring(1));
        if (file == null) {
            StandInServer.send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        } else {
            StandInServer.send(exchange, 200, "image/jpeg", file);
        }
    }

    /** Keeps the multipart body's file part under "upload/<pn>/<n>_<filename>"; null without one. */
    private static String upload(Store store, String type, byte[] body) {
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String folder = "hp";
        String name = null;
        byte[] content = null;
        for (byte[] part : split(body, boundary)) {
            int headEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (headEnd < 0) {
                continue;
            }
            String head = new String(part, 0, headEnd, StandardCharsets.UTF_8);
            int end = part.length;
            if (end >= headEnd + 6 && part[end - 2] == '\r' && part[end - 1] == '\n') {
                end -= 2;
            }
            byte[] value = java.util.Arrays.copyOfRange(part, headEnd + 4, end);
            String filename = attribute(head, "filename");
            if (filename != null) {
                name = filename;
                content = value;
            } else if ("pn".equals(attribute(head, "name"))) {
                folder = new String(value, StandardCharsets.UTF_8);
            }
        }
        if (content == null) {
            return null;
        }
        String path = "upload/" + folder + "/" + (store.files.size() + 1) + "_" + name;
        store.files.put(path, content);
        return path;
    }

    private static String attribute(String head, String key) {
        String marker = " " + key + "=\"";
        int at = head.indexOf(marker);
        return at < 0 ? null : head.substring(at + marker.length(), head.indexOf('"', at + marker.length()));
    }

    private static List<byte[]> split(byte[] body, byte[] boundary) {
        List<byte[]> parts = new ArrayList<>();
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) {
                break;
            }
            parts.add(java.util.Arrays.copyOfRange(body, start, next));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
