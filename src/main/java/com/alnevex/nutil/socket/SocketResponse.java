/*
 * Callback type whose onResponse receives a response of type T.
 */
package com.alnevex.nutil.socket;

public abstract class SocketResponse<T> {
    public abstract void onResponse(T response);
}
