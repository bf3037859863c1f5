/*
 * Stand-in for Firebase Cloud Messaging's message (com.google.firebase.messaging), an outside
 * service that can't run here. A push message: its data key/value pairs and, when it carries a
 * notification payload, the notification's body.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    /** A message with these data pairs; a null body means the message has no notification. */
    public RemoteMessage(Map<String, String> data, String body) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = body == null ? null : new Notification(body);
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
