// Stand-in for the Vault API's Chat (the Vault plug-in supplies it): a chat plug-in's provider.
package net.milkbowl.vault.chat;

/**
 * Empty, unlike Vault's, which declares abstract methods.
 */
public abstract class Chat {
}
