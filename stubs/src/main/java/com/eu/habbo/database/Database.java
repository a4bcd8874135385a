// Stand-in for the emulator: the MariaDB database named by the db.* settings.
package com.eu.habbo.database;

import com.eu.habbo.core.ConfigurationManager;

import org.mariadb.jdbc.MariaDbDataSource;

import java.sql.SQLException;
import javax.sql.DataSource;

/**
 * Opens unpooled MariaDB connections, unlike the emulator, which pools them through HikariCP.
 */
public class Database {
    private final MariaDbDataSource dataSource;

    public Database(ConfigurationManager config) throws SQLException {
        this.dataSource = new MariaDbDataSource("jdbc:mariadb://" + config.getValue("db.hostname") + ":" + config.getValue("db.port") + "/" + config.getValue("db.database"));
        this.dataSource.setUser(config.getValue("db.username"));
        this.dataSource.setPassword(config.getValue("db.password"));
    }

    public DataSource getDataSource() {
        return this.dataSource;
    }
}
