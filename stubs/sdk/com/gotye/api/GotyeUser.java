package com.gotye.api;

/**
 * Stand-in for the Gotye chat SDK's User type (not served by any registry).
 */
public class GotyeUser {
}
