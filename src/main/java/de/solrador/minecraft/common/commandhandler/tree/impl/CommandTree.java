/*
 * Stores content objects in a tree of CommandNodes built from their space-separated path strings,
 * where each word's first character picks its NodeType. addContent checks the word order, creates
 * missing nodes after a per-type check, and puts the content on the last non-optional node.
 * resolveContentNode walks an input command and throws on an unknown word, while getLastNodeOnPath
 * stops at the deepest match. removeContent clears content and prunes empty branches, and every
 * walk starts at the one root node made in the constructor.
 */
package de.solrador.minecraft.common.commandhandler.tree.impl;

import de.solrador.minecraft.common.commandhandler.tree.Node;
import de.solrador.minecraft.common.commandhandler.tree.NodeException;
import de.solrador.minecraft.common.commandhandler.tree.NodeTree;
import de.solrador.minecraft.common.commandhandler.tree.PathDescriptor;
import de.solrador.minecraft.common.commandhandler.tree.impl.exception.ConflictingContentException;
import de.solrador.minecraft.common.commandhandler.tree.impl.exception.ConflictingParameterNodeException;
import de.solrador.minecraft.common.commandhandler.tree.impl.exception.MalformedNodePathException;
import de.solrador.minecraft.common.commandhandler.tree.impl.exception.NodeNotFoundException;
import de.solrador.minecraft.common.commandhandler.tree.impl.verificators.FixedParamVerificator;
import de.solrador.minecraft.common.commandhandler.tree.impl.verificators.OptionalParamVerificator;
import de.solrador.minecraft.common.commandhandler.tree.impl.verificators.RepeatableParamVerificator;
import de.solrador.minecraft.common.commandhandler.tree.impl.verificators.VariableParamVerificator;

import java.util.EnumMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class CommandTree<T extends PathDescriptor> implements NodeTree<T>{

	private Node<T> rootNode;
	
	/**
	 * One handler per NodeType, picked by the new child's type before it is attached.
	 */
	private Map<NodeType, ChildHandler<T>> childVerificators;
	
	public CommandTree() {
		rootNode = new CommandNode<T>("root", null, false, false, false);
		addChildVerificators();
	}

	@Override
	public void addContent(T pathDescriptor) {
		
		String fullCommand = pathDescriptor.getPathString();
		// StringUtils.split treats runs of spaces as one separator and yields no empty words; an
		// empty path string gives an empty array, so the content lands on the root.
		String[] path = StringUtils.split(fullCommand, " ");
		validate(path);
		
		Node<T> current = createNodePath(path);
		
		if(current != null){
			
			// Optional words hang below the node that holds the content, so the content moves up
			// to the nearest non-optional ancestor. Example: for 'give :player _amount' it is set
			// on ':player', the node resolved for both 'give bob' and 'give bob 5'.
			while(current.isOptional()){
				current = current.getParent();
			}
			
			if(current.getContent() != null){
				throw new ConflictingContentException(String.format("There is already a node at this position: %s", fullCommand));
			}
			current.setContent(pathDescriptor);
		}else{
			throw new NodeException(String.format("Could not create path for command: %s", fullCommand));
		}
	}

	private void validate(String[] path) {
		
		// check repeatable param should be the last element
		checkForOptionalOrRepeatableNodeBeforeLastPosition(path);
		
		// check optional param should be the last element
		checkForOptionalNodeBeforeLastPosition(path);
	}
	
	/**
	 * hit is set by one word and checked on the next, so only the last word may be optional; 'a _b
	 * c' throws on 'c'.
	 */
	private void checkForOptionalNodeBeforeLastPosition(String[] path) {
		boolean hit = false;
		for(String node : path) {
			if(hit) {
				throw new MalformedNodePathException(String.format("Optional nodes may not be at any other position but the last! Command: %s", getPathForArray(path)));
			}
			hit = NodeType.isOptionalNodeName(node);
		}
	}
	
	/**
	 * Same one-step lag for '+' and '*' words: any word after one of them throws.
	 */
	private void checkForOptionalOrRepeatableNodeBeforeLastPosition(String[] path) {
		
		boolean hit = false;
		for(String node : path) {
			if(hit) throw new MalformedNodePathException(String.format("Repeatable nodes may not be at any other position but the last! Command: %s", getPathForArray(path)));
			hit = NodeType.isRepeatableNodeName(node);
		}
	}

	/**
	 * Returns null at the first word with no node instead of throwing.
	 */
	private Node<T> getNodeForPath(String[] path){
		Node<T> current = rootNode;
		
		for(String element: path){
			current = current.getChildNodeByName(element);
			if(current == null){
				return null;
			}
		}
		return current;
	}
	
	private Node<T> resolveNodeForPath(String[] path){
		Node<T> current = rootNode;
		boolean isSecondOptionalNode = false;
		for (int i = 0; i < path.length; i ++) {
			String element = path[i];
			current = current.getChildNodeByName(element);
			if(current == null){
				throw new NodeNotFoundException("A node with the name " + element + " does not exist. Command: " + getPathForArray(path));
			}
			/*
			 * the following is nessecary because [general node] might be represented either by a node of its own e.g. ":blub" or by the deepest child that is optional
			 * e.g. "_blub" this code ensures that exactly the "blub" Node is found.
			 */
			if(current.hasAtLeastOneChild() && current.getAllChildren().get(0).isOptional() && !current.getAllChildren().get(0).isRepeatable() && i < (path.length - 1)) {
				// With 'give :player _amount' stored, 'give bob 5 6' stays on ':player' for '5'
				// and '6'. The flag is set at i=1, and at i=2, still below the last index 3, this
				// throws; 'give bob 5' ends on ':player'.
				if(isSecondOptionalNode) throw new NodeException("There are too many arguments in command: " + getPathForArray(path));
				isSecondOptionalNode = true;
			}
		}
		return current;
	}

	private String getPathForArray(String[] array) {
		return StringUtils.join(array, " ");
	}
	
	private Node<T> getNodeForPath(String path){
		return getNodeForPath(StringUtils.split(path, " "));
	}
	
	private Node<T> createNodePath(String[] path) {
		Node<T> current = rootNode;
		Node<T> parentNode;
		
		for(String element : path){
			parentNode = current;
			current = current.getChildNodeByName(element);
			// A lookup below a parameter child returns that child for any word, so a new parameter
			// name there would merge into it; adding 'give :target' after 'give :player' throws.
			if(current != null && current.isParam() && !current.getName().equals(element)) {
				throw new ConflictingParameterNodeException("You tried to add a parameter node with a different name than the one already existant. This is not allowed. Path: " + getPathForArray(path));
			}
			if(current == null) {
				boolean isParamNode = NodeType.isParamNodeName(element);
				boolean isRepeatableNode = NodeType.isRepeatableNodeName(element);
				boolean isOptionalNode = NodeType.isOptionalNodeName(element);
				
				Node<T> childNode = new CommandNode<T>(element, parentNode, isParamNode, isRepeatableNode, isOptionalNode);

				// this line checks for validation whether the new child is compatible with a potential already existing child
				checkAdditionOfNode(parentNode, childNode);
				// The check runs before attaching, so handlers see only the parent's existing
				// children.
				parentNode.addChild(childNode);
				current = childNode;
			}
			
		}
		
		return current;
	}

	private void checkAdditionOfNode(Node<T> parentNode, Node<T> childNode) {
		if(parentNode.isRepeatable() || parentNode.isOptional()) {
			throw new MalformedNodePathException("Repeatable and optional nodes cannot have any children!");
		}
		// The map holds every NodeType constant, so get never returns null here.
		childVerificators.get(NodeType.getNodeTypeBySign(childNode.getName())).verifyChildAddition(parentNode);
	}

	private void addChildVerificators() {
		childVerificators = new EnumMap<NodeType, ChildHandler<T>>(NodeType.class);
		childVerificators.put(NodeType.KEYWORD, new FixedParamVerificator<T>());
		childVerificators.put(NodeType.NEEDED, new VariableParamVerificator<T>());
		childVerificators.put(NodeType.OPTIONAL, new OptionalParamVerificator<T>());
		
		ChildHandler<T> repeatableChildHandler = new RepeatableParamVerificator<T>();
		childVerificators.put(NodeType.NEEDED_REPEATABLE, repeatableChildHandler);
		childVerificators.put(NodeType.OPTIONAL_REPEATABLE, repeatableChildHandler);
	}

	@Override
	public void removeContent(T pathDescriptor) {
		// Null descriptors and paths with no node are ignored.
		if(pathDescriptor == null) return;
		// An optional last word resolves to its parent, so this finds the node holding the
		// content. Example with only 'give :player _amount' stored: '_amount' is removed, then
		// ':player' and 'give' are pruned, stopping at the root.
		Node<T> currentNode = getNodeForPath(pathDescriptor.getPathString());
		
		if(currentNode == null) return;
		currentNode.setContent(null);
		// An optional last word hangs below the node that holds the content and goes with it.
		if(currentNode.hasAtLeastOneChild() && currentNode.getAllChildren().get(0).isOptional()) {
			currentNode.removeChild(currentNode.getAllChildren().get(0));
		}
		
		// prune nodes that no longer carry content or children, walking up towards the root
		while(currentNode.hasParent() && currentNode.getChildCount() <= 0 && currentNode.getContent() == null && !currentNode.equals(rootNode)) {
			Node<T> parentNode = currentNode.getParent();
			parentNode.removeChild(currentNode);
			currentNode = parentNode;
		}
		
	}
	
	/**
	 * Array form of resolveContentNode; it throws instead of returning null.
	 */
	public Node<T> resolveContentNode(String[] path) {
		return resolveNodeForPath(path);
	}
	
	@Override
	public Node<T> resolveContentNode(String commandString) {
		return resolveContentNode(StringUtils.split(commandString, " "));
	}

	@Override
	public Node<T> getLastNodeOnPath(String path) throws NodeException {
		return getLastNodeOnPath(StringUtils.split(path, " "));
	}
	
	public Node<T> getLastNodeOnPath(String[] path) throws NodeException {
		return getLastNodeForPath(path);
	}
	
	/**
	 * Never throws for unknown words: returns the deepest node reached, the root for an empty path
	 * or an unknown first word.
	 */
	private Node<T> getLastNodeForPath(String[] path){
		Node<T> current = rootNode;
		Node<T> next;
		for(String element: path){
			next = current.getChildNodeByName(element);
			if(next == null){
				return current;
			}
			current = next;
		}
		return current;
	}

}
