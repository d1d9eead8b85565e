/*
 * Stand-in for the RongCloud IM kit (io.rong.imkit, not served here): the IM service is not
 * rebuilt. The messages sent are kept in memory for the process, per target member id; nothing is
 * delivered to anyone.
 */
package io.rong.imkit;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

    private static final RongIM instance = new RongIM();

    private final Map<String, List<String>> sent = new HashMap<>();

    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return instance;
    }

    /** Keeps the text as sent to the member targetId. */
    public synchronized void sendMessage(String targetId, String text) {
        List<String> messages = sent.get(targetId);
        if (messages == null) {
            messages = new ArrayList<>();
            sent.put(targetId, messages);
        }
        messages.add(text);
    }

    /** The texts sent to the member targetId so far, oldest first (a copy). */
    public synchronized List<String> getMessages(String targetId) {
        List<String> messages = sent.get(targetId);
        return messages == null ? new ArrayList<String>() : new ArrayList<>(messages);
    }

    /** The user leaves: the conversations kept are forgotten. */
    public synchronized void logout() {
        sent.clear();
    }

    /** There is no connection to close. */
    public void disconnect() {
    }
}
