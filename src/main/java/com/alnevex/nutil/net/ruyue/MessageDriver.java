package com.alnevex.nutil.net.ruyue;

public class MessageDriver {

}
