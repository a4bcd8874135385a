-- Stand-in for the emulator: a small hotel to try both plugins by hand (see the README).
INSERT INTO `users` (`id`, `username`, `credits`) VALUES (1, 'alice', 100), (2, 'bob', 0);
INSERT INTO `rooms` (`id`, `name`, `heightmap`) VALUES (1, 'Lake', 'xxxxxx\rx0000x\rx0000x\rx0000x\rxxxxxx');
INSERT INTO `items_base` (`id`, `item_name`, `interaction_type`, `interaction_modes_count`) VALUES
    (1, 'water', 'water', 1), (2, 'tree', 'skill_tree', 2), (3, 'dice', 'dice', 6), (4, 'inventory_wired', 'wf_act_show_skills_inventory', 1);
INSERT INTO `items` (`id`, `user_id`, `room_id`, `item_id`, `x`, `y`) VALUES (1, 1, 1, 1, 4, 1), (2, 1, 1, 2, 1, 3), (3, 1, 1, 3, 4, 3), (4, 1, 1, 4, 3, 3);
INSERT INTO `bots` (`id`, `room_id`, `name`, `type`, `x`, `y`) VALUES (1, 1, 'Fisherman', 'fisherman', 2, 2);
INSERT INTO `skills_item` (`id`, `skill_id`, `name`, `chance`, `credits`) VALUES (1, 1, 'Trout', 70, 3), (2, 1, 'Salmon', 30, 8), (3, 2, 'Log', 1, 2);
INSERT INTO `skills_tool` (`id`, `name`, `skill_id`, `item_ids`, `points_type`, `points_amount`, `uses`, `order`) VALUES
    (1, 'Fishing rod', 1, '1;2', -1, 10, 5, 1), (2, 'Hatchet', 2, '3', -1, 10, 5, 1);
