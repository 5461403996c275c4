// Stand-in for the VPN core's connection levels: only the levels the app names and the one the
// stand-in reports while connecting. The real core is a device-level tunnel that is not rebuilt
// here.
package de.blinkt.openvpn.core;

/**
 * Has fewer levels than the real enum, so ordinals differ.
 */
public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_NOTCONNECTED,
    UNKNOWN_LEVEL,
    LEVEL_AUTH_FAILED,
    LEVEL_WAITING_FOR_USER_INPUT,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET
}
