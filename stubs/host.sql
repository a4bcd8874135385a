-- Stand-in for the emulator: the host tables that the stand-in and the plugins read.
CREATE TABLE `users` (`id` INT NOT NULL PRIMARY KEY, `username` VARCHAR(32) NOT NULL UNIQUE, `credits` INT NOT NULL DEFAULT 0);
CREATE TABLE `users_currency` (`user_id` INT NOT NULL, `type` INT NOT NULL, `amount` INT NOT NULL DEFAULT 0, PRIMARY KEY (`user_id`, `type`));
CREATE TABLE `rooms` (`id` INT NOT NULL PRIMARY KEY, `name` VARCHAR(64) NOT NULL, `heightmap` TEXT NOT NULL);
CREATE TABLE `items_base` (`id` INT NOT NULL PRIMARY KEY, `item_name` VARCHAR(64) NOT NULL, `interaction_type` VARCHAR(64) NOT NULL DEFAULT 'default', `interaction_modes_count` INT NOT NULL DEFAULT 1);
CREATE TABLE `items` (`id` INT NOT NULL PRIMARY KEY, `user_id` INT NOT NULL, `room_id` INT NOT NULL, `item_id` INT NOT NULL, `x` INT NOT NULL, `y` INT NOT NULL, `extra_data` VARCHAR(255) NOT NULL DEFAULT '0');
CREATE TABLE `bots` (`id` INT NOT NULL PRIMARY KEY, `room_id` INT NOT NULL, `name` VARCHAR(64) NOT NULL, `type` VARCHAR(32) NOT NULL, `x` INT NOT NULL, `y` INT NOT NULL);
CREATE TABLE `permissions` (`id` INT NOT NULL PRIMARY KEY, `rank_name` VARCHAR(32) NOT NULL);
CREATE TABLE `emulator_texts` (`key` VARCHAR(64) NOT NULL PRIMARY KEY, `value` VARCHAR(512) NOT NULL);
