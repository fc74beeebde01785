package com.gotye.api;

/**
 * Stand-in for the Gotye chat SDK's Notify type (not served by any registry).
 */
public class GotyeNotify {
}
