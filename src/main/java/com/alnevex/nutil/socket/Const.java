package com.alnevex.nutil.socket;

/**
 * Declares no members.
 */
public class Const {
}
