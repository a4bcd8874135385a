DELETE FROM `users`;
DELETE FROM `users_currency`;
DELETE FROM `rooms`;
DELETE FROM `items_base`;
DELETE FROM `items`;
DELETE FROM `bots`;
DELETE FROM `emulator_texts`;
INSERT INTO `users` (`id`, `username`, `credits`) VALUES (1, 'alice', 0), (2, 'bob', 0), (3, 'dan', 0), (4, 'eve', 0), (5, 'fay', 0), (6, 'gus', 0);
INSERT INTO `rooms` (`id`, `name`, `heightmap`) SELECT `seq`, 'room', 'xxxxx\rx000x\rx000x\rx000x\rxxxxx' FROM seq_1_to_5;
INSERT INTO `items_base` (`id`, `item_name`, `interaction_type`, `interaction_modes_count`) VALUES (1, 'dice', 'dice', 6);
INSERT INTO `items` (`id`, `user_id`, `room_id`, `item_id`, `x`, `y`, `extra_data`) VALUES (1, 1, 1, 1, 2, 2, '0'), (2, 1, 2, 1, 2, 2, '0'),
    (3, 1, 3, 1, 2, 2, '0'), (4, 1, 3, 1, 3, 3, '0'), (5, 1, 4, 1, 2, 2, '0'), (6, 1, 5, 1, 2, 2, '0');
