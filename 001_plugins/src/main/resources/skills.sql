-- The Skills plugin's tables.
CREATE TABLE `skills` (`id` INT NOT NULL PRIMARY KEY, `name` VARCHAR(64) NOT NULL);
CREATE TABLE `skills_item` (`id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY, `skill_id` INT NOT NULL, `name` VARCHAR(64) NOT NULL, `chance` INT NOT NULL DEFAULT 1, `credits` INT NOT NULL DEFAULT 0, `diamonds` INT NOT NULL DEFAULT 0, `duckets` INT NOT NULL DEFAULT 0, `points_amount` INT NOT NULL DEFAULT 0, `points_type` INT NOT NULL DEFAULT 0);
CREATE TABLE `skills_tool` (`id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY, `name` VARCHAR(64) NOT NULL, `skill_id` INT NOT NULL, `item_ids` VARCHAR(255) NOT NULL DEFAULT '', `points_type` INT NOT NULL DEFAULT -1, `points_amount` INT NOT NULL DEFAULT 0, `uses` INT NOT NULL DEFAULT 1, `order` INT NOT NULL DEFAULT 1, `active` ENUM('0', '1') NOT NULL DEFAULT '1');
CREATE TABLE `skills_user_tools` (`user_id` INT NOT NULL, `skill_id` INT NOT NULL, `tool_id` INT NOT NULL, `uses` INT NOT NULL DEFAULT 0, UNIQUE KEY (`user_id`, `skill_id`));
CREATE TABLE `skills_user_items` (`user_id` INT NOT NULL, `item_id` INT NOT NULL, `amount` INT NOT NULL DEFAULT 0, UNIQUE KEY (`user_id`, `item_id`));
INSERT INTO `skills` (`id`, `name`) VALUES (1, 'fishing'), (2, 'woodcutting'), (3, 'mining'), (4, 'thieving'), (5, 'weed');
