package torviNor.beauty.config;

/**
 * Empty common supertype that lets BaseTab cache and load any tab's config.
 */
public abstract class BaseConfig {

}
