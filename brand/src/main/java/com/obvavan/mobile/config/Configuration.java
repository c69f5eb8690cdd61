/*
 * Supplies one fixed passcode string through a static getter.
 */
package com.obvavan.mobile.config;

public class Configuration {

    //SECURITY
    public static String getPasscode() {
        return  "YOUR_PASSCODE_HERE";
    }
}
