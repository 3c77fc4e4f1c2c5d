// Stand-in for the Vault API's Economy (the Vault plug-in supplies it): an economy plug-in's provider.
package net.milkbowl.vault.economy;

/**
 * No methods, unlike Vault's Economy.
 */
public interface Economy {
}
