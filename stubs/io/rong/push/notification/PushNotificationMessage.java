// Stand-in for RongCloud's PushNotificationMessage: the IM conversation a push belongs to.
package io.rong.push.notification;

public class PushNotificationMessage {
    private final String targetId;

    public PushNotificationMessage(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }
}
