/*
 * Stand-in for firebase-messaging's RemoteMessage (replaces com.google.firebase:firebase-messaging): a push
 * message, its data and, if it has one, its notification.
 */
package com.google.firebase.messaging;

import java.util.Map;

public final class RemoteMessage {
    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    private final Map<String, String> data;
    private final Notification notification;

    /**
     * A caller can build a message directly here; the real class is made from a Bundle or through
     * RemoteMessage.Builder, and its Notification has no public constructor.
     */
    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    @Override
    public String toString() {
        return "RemoteMessage{data=" + data + ", notification=" + (notification == null ? null : notification.getTitle()) + "}";
    }
}
