// Stand-in for the chat SDK's repackaged Smack IQ (outside code no registry serves): hands on to
// Smack 3.2.1's IQ (packet id, from, to, type, IQ.Type and toXML are Smack's).
package com.appkefu.smack.packet;

public abstract class IQ extends org.jivesoftware.smack.packet.IQ {
}
