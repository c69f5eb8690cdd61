/*
 * Stand-in for io.smooch.core.api.Callback of the chat SDK (not served by any registry here): the
 * api clients hand each decoded reply to one of these, on the thread of the requester's Handler.
 */
package io.smooch.core.api;

public interface Callback<T> {
    void onResult(T result);
}
