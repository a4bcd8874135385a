/*
 * Handles incoming packet 1533 by resetting the sender's running dice total to 0, as
 * CloseAllDiceCommand does.
 */
package org.elnevio.plugins.events;

import com.eu.habbo.messages.ICallable;
import com.eu.habbo.messages.incoming.MessageHandler;

import org.elnevio.plugins.Rigging;

public class CloseDiceEventPlugin implements ICallable {
    @Override
    public void call(MessageHandler messageHandler) {
        messageHandler.client.getHabbo().getHabboStats().cache.put(Rigging.DICE_COUNTER_KEY, 0);
    }
}
