package de.solrador.minecraft.common.commandhandler.tree;

import java.util.List;

/**
 * Tree node of a command path; children are kept in insertion order and the first child decides
 * parameter handling in lookups.
 */
public interface Node<T extends PathDescriptor> {

	/**
	 * The name is the raw path token including any type sign, e.g. ":player" or "+args".
	 */
	public String getName();
	public void setName(String name);
		
	public boolean isRepeatable();
	public void setRepeatable(boolean isRepeatable);
	
	public boolean isParam();
	public void setParam(boolean isParam);
	
	public boolean isOptional();
	public void setOptional(boolean isOptional);
	
	/**
	 * checks whether this node has any children
	 */
	public boolean isLeaf();
	
	/**
	 * Manage children of this node
	 */
	
	public void addChild(Node<T> cn);
	public void removeChild(Node<T> cn);
	
	/**
	 * returns the child node for the given name (!) of this node <br>
	 * for repeatable or optional parameter node this method will always return 
	 * this node for param nodes will return the first child
	 */
	public Node<T> getChildNodeByName(String name);
	
	
	
	/**
	 * end Children Management
	 */
	
	/**
	 * content of a given node, such as an EventLog for example <br>
	 * only leaf nodes should be allowed to have content
	 */
	public T getContent();
	public void setContent(T content);
	
	/**
	 * check whether this node has a parent
	 */
	public boolean hasParent();
	
	/**
	 * retrieve my parent
	 */
	public Node<T> getParent();
	
	/**
	 * set any parent node
	 */
	public void setParent(Node<T> parent);
	
	/**
	 * return the number of child nodes for this node
	 */
	public int getChildCount();
	
	/**
	 * returns all children for this node
	 */
	public List<Node<T>> getAllChildren();
	
	/**
	 * corresponds with !hasParent()
	 */
	public boolean isRootNode();
	
	/**
	 * returns 1 for nodes that only have the root node as their parent (distance form root node) <br>
	 * returns 0 for the root node
	 */
	public int getNodeDepth();

	/**
	 * Same result as !isLeaf().
	 */
	public boolean hasAtLeastOneChild();
	
}
