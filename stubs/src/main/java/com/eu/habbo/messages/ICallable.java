// Stand-in for the emulator: a handler of an incoming packet.
package com.eu.habbo.messages;

import com.eu.habbo.messages.incoming.MessageHandler;

public interface ICallable {
    void call(MessageHandler messageHandler);
}
