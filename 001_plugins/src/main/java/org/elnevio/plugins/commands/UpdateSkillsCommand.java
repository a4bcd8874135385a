/*
 * Reloads the skill, skill item and skill tool definitions through their managers, in that order,
 * then whispers a success text to the caller; users' cached tools and items are left as they are.
 */
package org.elnevio.plugins.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;

import org.elnevio.plugins.Skills;

public class UpdateSkillsCommand extends Command {

    public UpdateSkillsCommand(String permission, String[] keys) {
        super(permission, keys);
    }

    @Override
    public boolean handle(GameClient gameClient, String[] strings) throws Exception {
        Skills.getSkillManager().reload();
        Skills.getSkillItemManager().reload();
        Skills.getSkillToolManager().reload();
        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("skills.cmd_update_skills.success"), RoomChatMessageBubbles.ALERT);
        return true;
    }
}
