/*
 * Empty marker event that ChatConversionDelegate posts on the application bus each time messages
 * arrive.
 */
package com.obvavan.mobile.utilities.smooch;

public class SmoochMessageReceivedEvent {
}
