// Stand-in for the Bukkit API's ServicesManager (a real Bukkit server supplies it): registers and finds providers.
package org.bukkit.plugin;

public interface ServicesManager {

	/**
	 * Registers the provider of a service, e.g. a Vault permission provider; a later one replaces an earlier one.
	 */
	<T> void register(Class<T> service, T provider);

	/**
	 * @return The registration of the service, or null when no provider is registered.
	 */
	<T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
