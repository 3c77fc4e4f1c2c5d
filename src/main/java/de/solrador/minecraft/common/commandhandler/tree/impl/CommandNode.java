/*
 * A mutable tree node with a name, flags for parameter, repeatable and optional words, a parent
 * link, an ordered child list and one content value. Lookup by name drives path walking. A node
 * whose first child is a parameter answers with that child, or with itself when that child is
 * optional. A repeatable node answers with itself, and only otherwise are children matched by
 * exact name.
 */
package de.solrador.minecraft.common.commandhandler.tree.impl;

import de.solrador.minecraft.common.commandhandler.tree.Node;
import de.solrador.minecraft.common.commandhandler.tree.NodeException;
import de.solrador.minecraft.common.commandhandler.tree.PathDescriptor;

import java.util.ArrayList;
import java.util.List;

public class CommandNode<T extends PathDescriptor> implements Node<T> {
	
	private String name;
	private Node<T> parent;
	private boolean param;
	private boolean repeatable;
	private boolean optional;
	/**
	 * Insertion order matters: hasParamChild and getChildNodeByName look only at index 0.
	 */
	private List<Node<T>> children;
	
	private T content;
	
	/**
	 * Constructs a new CommandNode and sets all variable fields
	 * children array list is initialized
	 */
	public CommandNode(String name, Node<T> parentNode, boolean isParameter, boolean isRepeatable, boolean isOptional){
		// initialize variables first
		setName(name);
		setParent(parentNode);
		setParam(isParameter);
		setRepeatable(isRepeatable);
		setOptional(isOptional);
		children = new ArrayList<Node<T>>();
	}
	
	@Override
	public boolean isOptional() {
		return optional;
	}
	
	@Override
	public void setOptional(boolean isOptional) {
		optional = isOptional;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public void setName(String newName) {
		name = newName;
	}
	
	@Override
	public boolean isParam() {
		return param;
	}
	
	@Override
	public void setParam(boolean isParam) {
		this.param = isParam;
	}
	
	@Override
	public boolean isLeaf() {
		return children.size() == 0;
	}
	
	@Override
	public T getContent() {
		return content;
	}
	
	@Override
	public void setContent(T content) {
		this.content = content;
	}
	
	@Override
	public boolean hasParent() {
		return parent != null;
	}
	
	@Override
	public Node<T> getParent() {
		return parent;
	}
	
	@Override
	public void setParent(Node<T> parent) {
		this.parent = parent;
	}
	
	@Override
	public int getChildCount() {
		return children.size();
	}
	
	@Override
	public void removeChild(Node<T> child) {
		children.remove(child);
	}
	
	@Override
	public boolean isRepeatable() {
		return repeatable;
	}
	
	@Override
	public void setRepeatable(boolean repeatable) {
		this.repeatable = repeatable;
	}
	
	@Override
	public List<Node<T>> getAllChildren() {
		// Returns the live list, not a copy; addChild relies on this to append to it.
		return children;
	}
	
	@Override
	public boolean hasAtLeastOneChild() {
		return children.size() > 0;
	}


	@Override
	public Node<T> getChildNodeByName(String name) {
		
		if(name == null) throw new NodeException("null is not allowed as name!");
		
		// The name argument is ignored on this branch, so any word matches the parameter child.
		// Example: with first child ':player', looking up 'bob' returns ':player'; with first
		// child '_amount', it returns this node, so an optional trailing word resolves to its
		// parent.
		if(this.hasParamChild()){
			Node<T> child = children.get(0);
			
			// the kind of terminating method for our recursive algorithm
			// when the child actually this node we know our job is done!
			if(child.isOptional()){
				return this;
			} else{
				return child;
			}
		}else{
			// A repeatable node returns itself for any word, optional or not, so every further
			// word stays on it.
			if(isRepeatable() && !isOptional()){
				return this;
			}else if(isRepeatable()){
				return this;
			}else{
				for(Node<T> node : children){
					if(name.equals(node.getName())) {
						return node;
					}
				}
			}
		}
		// Null means no keyword child matched.
		return null;
	}

	@Override
	public void addChild(Node<T> cn) {
		getAllChildren().add(cn);
	}

	protected boolean hasParamChild() {
		
		if(this.getChildCount() >= 1){
			Node<T> firstBorn = children.get(0);
			if(firstBorn.isParam()) return true;
		}
		return false;
	}

	@Override
	public boolean isRootNode() {
		return !this.hasParent();
	}

	@Override
	public int getNodeDepth() {
		// Counts parent hops up to the node without a parent; e.g. a child of the root gives 1 and
		// its own child gives 2.
		Node<T> current = this;
		
		int depth = 0;
		
		while(! current.isRootNode()){
			current = current.getParent();
			depth++;
		}

		return depth;
	}
	
}
