DELETE FROM `users`;
DELETE FROM `users_currency`;
DELETE FROM `rooms`;
DELETE FROM `items_base`;
DELETE FROM `items`;
DELETE FROM `bots`;
DELETE FROM `emulator_texts`;
DELETE FROM `skills_item`;
DELETE FROM `skills_tool`;
DELETE FROM `skills_user_tools`;
DELETE FROM `skills_user_items`;
INSERT INTO `users` (`id`, `username`, `credits`) VALUES (2, 'logan', 100), (3, 'fisher', 100), (4, 'nofish', 100), (5, 'refuser', 100), (6, 'busy', 100),
    (7, 'empty', 100), (8, 'updater', 100), (9, 't_fisherman', 100), (10, 't_lumberjack', 100), (11, 't_miner', 100), (12, 't_thief', 100),
    (13, 't_drugdealer', 100), (14, 'seller', 100), (15, 'late', 100), (16, 'poor', 5), (17, 'h_skill_tree', 100), (18, 'h_skill_rock', 100),
    (19, 'h_skill_chest', 100), (20, 'h_skill_weed', 100), (21, 'ann', 100), (22, 'ben', 100), (23, 'wiry', 100), (24, 'toggler', 100), (25, 'loader', 100), (26, 'broke', 100);
INSERT INTO `users_currency` (`user_id`, `type`, `amount`) SELECT `id`, `type`, 10 FROM `users`, (SELECT 0 AS `type` UNION SELECT 5 UNION SELECT 103) AS `types`;
INSERT INTO `rooms` (`id`, `name`, `heightmap`) SELECT `seq`, 'room', 'xxxxx\rx000x\rx000x\rx000x\rxxxxx' FROM seq_10_to_28;
INSERT INTO `items_base` (`id`, `item_name`, `interaction_type`, `interaction_modes_count`) VALUES (1, 'water', 'water', 1), (2, 'tree', 'skill_tree', 2),
    (3, 'rock', 'skill_rock', 2), (4, 'chest', 'skill_chest', 2), (5, 'weed', 'skill_weed', 2), (6, 'inventory_wired', 'wf_act_show_skills_inventory', 1);
INSERT INTO `items` (`id`, `user_id`, `room_id`, `item_id`, `x`, `y`, `extra_data`) VALUES (1, 1, 10, 2, 2, 2, '0'), (2, 1, 10, 3, 2, 2, '0'),
    (3, 1, 10, 4, 2, 2, '0'), (4, 1, 10, 5, 2, 2, '0'), (5, 1, 10, 6, 2, 2, '0'), (7, 1, 11, 1, 3, 1, '0'), (8, 1, 12, 1, 3, 1, '0'),
    (9, 1, 22, 2, 3, 1, '0'), (10, 1, 23, 3, 3, 1, '0'), (11, 1, 24, 4, 3, 1, '0'), (12, 1, 25, 5, 3, 1, '0'), (13, 1, 26, 2, 3, 3, '1'),
    (14, 1, 27, 6, 2, 1, '0'), (15, 1, 28, 2, 3, 3, '0');
INSERT INTO `bots` (`id`, `room_id`, `name`, `type`, `x`, `y`) VALUES (1, 10, 'F', 'fisherman', 1, 3), (2, 10, 'L', 'lumberjack', 2, 3),
    (3, 10, 'M', 'miner', 3, 3), (4, 10, 'T', 'thief', 3, 2), (5, 10, 'D', 'drugdealer', 3, 1), (6, 11, 'Fisherman', 'fisherman', 3, 3),
    (7, 13, 'Fisherman', 'fisherman', 2, 1), (8, 14, 'Fisherman', 'fisherman', 2, 1), (9, 15, 'Lumberjack', 'lumberjack', 2, 1),
    (10, 16, 'Miner', 'miner', 2, 1), (11, 17, 'Thief', 'thief', 2, 1), (12, 18, 'Dealer', 'drugdealer', 2, 1),
    (13, 19, 'Fisherman', 'fisherman', 2, 1), (14, 20, 'Fisherman', 'fisherman', 2, 1), (15, 21, 'Fisherman', 'fisherman', 2, 1);
INSERT INTO `skills_item` (`id`, `skill_id`, `name`, `chance`, `credits`, `diamonds`, `duckets`, `points_amount`, `points_type`) VALUES
    (1, 1, 'Trout', 0, 3, 0, 0, 0, 0), (2, 1, 'Salmon', 1, 5, 0, 2, 0, 0), (3, 2, 'Twig', 0, 0, 0, 0, 0, 0), (4, 2, 'Log', 1, 2, 0, 0, 0, 0),
    (5, 2, 'Bark', 0, 0, 0, 0, 0, 0), (6, 3, 'Ore', 1, 0, 4, 0, 0, 0), (7, 4, 'Gold', 1, 0, 0, 0, 6, 103), (8, 5, 'Bud', 1, 0, 0, 7, 0, 0),
    (9, 1, 'Boot', 0, 0, 0, 0, 0, 0), (10, 1, 'Pearl', 0, 0, 3, 0, 4, 103), (11, 1, 'Shell', 0, 0, 0, 0, 2, 104);
INSERT INTO `skills_tool` (`id`, `name`, `skill_id`, `item_ids`, `points_type`, `points_amount`, `uses`, `order`) VALUES
    (1, 'Rod', 1, '1;2', -1, 10, 2, 1), (2, 'Hatchet', 2, '3;4;5', -1, 10, 2, 1), (3, 'Pickaxe', 3, '6', 0, 5, 2, 1),
    (4, 'Lockpick', 4, '7', 5, 5, 2, 1), (5, 'Packets', 5, '8', 103, 5, 2, 1), (6, 'Golden rod', 1, '1;2', -1, 1000, 2, 2);
INSERT INTO `skills_user_tools` (`user_id`, `skill_id`, `tool_id`, `uses`) VALUES (2, 1, 1, 3), (3, 1, 1, 2), (4, 1, 1, 2), (6, 1, 1, 2),
    (7, 1, 1, 0), (17, 2, 2, 1), (18, 3, 3, 1), (19, 4, 4, 1), (20, 5, 5, 1), (23, 1, 1, 2);
INSERT INTO `skills_user_items` (`user_id`, `item_id`, `amount`) VALUES (2, 2, 4), (9, 2, 2), (10, 4, 2), (11, 6, 2), (12, 7, 2), (13, 8, 2),
    (14, 1, 1), (14, 2, 2), (14, 10, 1), (14, 11, 1), (15, 2, 1), (16, 9, 1), (23, 2, 1);
