/*
 * Shows the calling user a single alert listing their skill tools and gathered items, both read
 * from their stats cache. Tools appear only while they have uses left, and items appear only when
 * the item manager knows their id. The tools section shows its empty text when no tool was
 * written, and the items section shows its empty text when the item map is empty.
 */
package org.elnevio.plugins.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;

import gnu.trove.map.hash.TIntIntHashMap;

import org.elnevio.plugins.Skills;
import org.elnevio.plugins.managers.UserItems;
import org.elnevio.plugins.managers.UserToolSettings;
import org.elnevio.plugins.managers.UserTools;

public class InventoryCommand extends Command {

    public InventoryCommand(String permission, String[] keys) {
        super(permission, keys);
    }

    @Override
    public boolean handle(GameClient gameClient, String[] strings) throws Exception {
        UserItems userItems = (UserItems) gameClient.getHabbo().getHabboStats().cache.get(Skills.USER_ITEMS_CACHE_KEY);
        UserTools userTools = (UserTools) gameClient.getHabbo().getHabboStats().cache.get(Skills.USER_TOOLS_CACHE_KEY);

        StringBuilder alert = new StringBuilder();

        alert.append(Emulator.getTexts().getValue("skills.cmd_inventory.tools"));

        boolean hasTools = false;

        // Tools at zero uses stay in the map but are hidden, so hasTools tracks what was actually
        // written rather than the size of the map.
        if(userTools.getTools().size() > 0) {
            for(UserToolSettings userToolSettings : userTools.getTools().values()) {
                if(userToolSettings.getUses() > 0) {
                    alert.append(Emulator.getTexts().getValue("skills.cmd_inventory.tool.alert")
                            .replace("%name%", Skills.getSkillToolManager().getSkillTool(userToolSettings.getToolId()).getName())
                            .replace("%uses%", userToolSettings.getUses()+""));
                    hasTools = true;
                }
            }
        }

        if(!hasTools) {
            alert.append(Emulator.getTexts().getValue("skills.cmd_inventory.tools.empty"));
        }

        // A newline separates the tools section from the items section.
        alert.append("\n");

        TIntIntHashMap items = userItems.getItems();

        alert.append(Emulator.getTexts().getValue("skills.cmd_inventory.items"));

        if(items.size() == 0) {
            alert.append(Emulator.getTexts().getValue("skills.cmd_inventory.items.empty"));
        } else {
            for(int itemId : items.keys()) {
                // Ids with no configured item are skipped, so a non-empty map can still print no
                // lines under the items heading.
                if(Skills.getSkillItemManager().hasSkillItem(itemId)) {
                    alert.append(Emulator.getTexts().getValue("skills.cmd_inventory.alert").replace("%amount%", items.get(itemId)+"").replace("%name%", Skills.getSkillItemManager().getSkillItem(itemId).getName()));
                }
            }
        }

        gameClient.getHabbo().alert(alert.toString());

        return true;
    }
}
