/*
 * Exercises CommandTree with paths whose words are literals or parameters marked by a leading
 * sign. As the assertions show, a colon marks a required parameter, an underscore an optional one,
 * a star any number of words and a plus one or more. Paths are added through lambda descriptors.
 * The tests then resolve typed commands to their stored content, walk to the last matching node,
 * remove content and check which exception each refused path raises.
 */
package de.solrador.minecraft.common.commandhandler.tree.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import de.solrador.minecraft.common.commandhandler.tree.NodeException;
import de.solrador.minecraft.common.commandhandler.tree.PathDescriptor;
import de.solrador.minecraft.common.commandhandler.tree.impl.exception.ConflictingContentException;
import de.solrador.minecraft.common.commandhandler.tree.impl.exception.ConflictingParameterNodeException;
import de.solrador.minecraft.common.commandhandler.tree.impl.exception.MalformedNodePathException;
import de.solrador.minecraft.common.commandhandler.tree.impl.exception.NodeNotFoundException;

import org.junit.Test;

public class CommandTreeTest {
	/**
	 * JUnit makes a new instance for each test method, so every test starts with an empty tree.
	 */
	private final CommandTree<PathDescriptor> tree = new CommandTree<PathDescriptor>();

	private PathDescriptor add(final String path) {
		// A lambda returning the path serves as the descriptor, and each call gives a distinct
		// object for assertSame to tell apart.
		final PathDescriptor descriptor = () -> path;
		tree.addContent(descriptor);
		return descriptor;
	}

	/**
	 * Passes only if adding throws exactly the expected class, since a subclass fails the class
	 * comparison; if nothing is thrown, the test fails with the path as its message.
	 */
	private void refuse(final String path, final Class<? extends NodeException> expected) {
		try {
			add(path);
			fail(path);
		} catch (final NodeException e) {
			assertEquals(path, expected, e.getClass());
		}
	}

	@Test
	public void addsResolvesFindsAndRemovesPaths() {
		final PathDescriptor buy = add("shop buy :item");
		add("shop sell");

		assertSame(buy, tree.resolveContentNode("shop buy stone").getContent());
		assertEquals("buy", tree.getLastNodeOnPath("shop buy").getName());
		// An unknown word ends the walk at the deepest matching node rather than throwing.
		assertEquals("shop", tree.getLastNodeOnPath("shop nosuch").getName());

		tree.removeContent(buy);
		// After the removal, shop keeps only its sell child and the walk stops at shop, so the
		// emptied buy branch is gone as well.
		assertEquals(1, tree.resolveContentNode("shop").getChildCount());
		assertEquals("shop", tree.getLastNodeOnPath("shop buy stone").getName());

		// Adding and then removing leaves no trace, so the later add with a required amount meets
		// no conflict with the old optional one.
		tree.removeContent(add("give :player _amount"));
		assertEquals("root", tree.getLastNodeOnPath("give bob 5").getName());
		add("give :player :amount");
	}

	@Test
	public void storesOptionalAndRepeatableContentWhereItResolves() {
		final PathDescriptor give = add("give :player _amount");
		final PathDescriptor list = add("list *pages");
		final PathDescriptor say = add("say +words");

		assertSame(give, tree.resolveContentNode("give bob").getContent());
		// Both lengths reach the same object, so the content of an optional parameter resolves
		// with or without its word.
		assertSame(give, tree.resolveContentNode("give bob 5").getContent());
		assertSame(list, tree.resolveContentNode("list").getContent());
		assertSame(list, tree.resolveContentNode("list 1 2 3").getContent());
		assertSame(say, tree.resolveContentNode("say a b c").getContent());
		// say with no word resolves to a node without content, because plus needs at least one
		// word, while star lets list match with none.
		assertNull(tree.resolveContentNode("say").getContent());
	}

	@Test
	public void refusesTooManyAndUnknownArguments() {
		add("give :player _amount");
		add("shop buy :item");

		try {
			// The optional amount takes one word only, so a fourth word is too many.
			tree.resolveContentNode("give bob 5 6");
			fail();
		} catch (final NodeException e) {
			assertEquals("There are too many arguments in command: give bob 5 6", e.getMessage());
		}
		try {
			// Here the extra word is looked up as a child below :item, so the error is the more
			// specific NodeNotFoundException naming the word and the whole command.
			tree.resolveContentNode("shop buy stone 5");
			fail();
		} catch (final NodeNotFoundException e) {
			assertEquals("A node with the name 5 does not exist. Command: shop buy stone 5", e.getMessage());
		}
	}

	@Test
	public void refusesPathsThatBreakTheRules() {
		add("shop buy :item _amount");
		add("list +pages");

		// An optional or plus parameter must be the last word, so a word after one makes the path
		// malformed.
		refuse("shop _a b", MalformedNodePathException.class);
		refuse("shop +a b", MalformedNodePathException.class);
		// A path that already carries content cannot take a second one.
		refuse("shop buy :item", ConflictingContentException.class);
		// A parameter where one with another name already sits is refused.
		refuse("shop buy :other", ConflictingParameterNodeException.class);
		// A parameter beside existing literal children, and a literal where a parameter already
		// sits, are both refused with the same exception.
		refuse("shop :item", ConflictingParameterNodeException.class);
		refuse("list pages", ConflictingParameterNodeException.class);
	}
}
