/*
 * Builds the Spring context that the tests open with AnnotationConfigApplicationContext. It holds
 * a Tomcat JDBC connection pool set up from the four jdbc.* properties, and an in-memory cache
 * manager behind the @Cacheable methods of the scanned beans.
 */
package ecole.config;

import org.apache.tomcat.jdbc.pool.DataSource;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cache.concurrent.ConcurrentMapCacheManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;

/**
 * Configuration Spring : les beans "dao" et "metier", la source de données décrite par
 * database.properties et le cache des méthodes {@code @Cacheable}.
 */
@Configuration
@ComponentScan({ "ecole.dao", "ecole.metier" })
@PropertySource("classpath:database.properties")
@EnableCaching
public class AppConfig {

	@Bean
	public DataSource dataSource(Environment env) {
		DataSource dataSource = new DataSource();
		// Each value is read from the Environment, so a JVM system property such as jdbc.url takes
		// precedence over database.properties; the tests use this to point the pool at an
		// unreachable address.
		dataSource.setDriverClassName(env.getProperty("jdbc.driver"));
		dataSource.setUrl(env.getProperty("jdbc.url"));
		dataSource.setUsername(env.getProperty("jdbc.user"));
		dataSource.setPassword(env.getProperty("jdbc.password"));
		return dataSource;
	}

	@Bean
	public CacheManager cacheManager() {
		// Caches are created by name on first use and never expire, so entries live as long as the
		// context.
		return new ConcurrentMapCacheManager();
	}
}
