// Stand-in for the chat SDK's repackaged Smack StringUtils (outside code no registry serves): hands
// on to Smack 3.2.1's StringUtils.
package com.appkefu.smack.util;

public class StringUtils {
    public static String parseName(String jid) {
        return org.jivesoftware.smack.util.StringUtils.parseName(jid);
    }

    public static String escapeForXML(String text) {
        return org.jivesoftware.smack.util.StringUtils.escapeForXML(text);
    }
}
