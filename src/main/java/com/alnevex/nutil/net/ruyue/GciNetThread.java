/*
 * An empty Thread subclass that adds no behavior of its own.
 */
package com.alnevex.nutil.net.ruyue;

public class GciNetThread extends Thread {

}
