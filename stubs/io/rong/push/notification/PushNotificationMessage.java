// Stand-in for RongCloud's PushNotificationMessage: the IM conversation a push belongs to.
package io.rong.push.notification;

public class PushNotificationMessage {
    private final String targetId;
    private final String senderId;

    public PushNotificationMessage(String targetId, String senderId) {
        this.targetId = targetId;
        this.senderId = senderId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderId() {
        return senderId;
    }
}
