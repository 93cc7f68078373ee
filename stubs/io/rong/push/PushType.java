// Stand-in for RongCloud's PushType: the vendor channel a push came through.
package io.rong.push;

public enum PushType {
    XIAOMI
}
