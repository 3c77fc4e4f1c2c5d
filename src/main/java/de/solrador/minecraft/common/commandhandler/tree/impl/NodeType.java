/*
 * Maps a path word's first character to its kind: '_' optional, ':' needed, '*' optional
 * repeatable, '+' needed repeatable, anything else a keyword.
 */
package de.solrador.minecraft.common.commandhandler.tree.impl;

import java.util.HashMap;
import java.util.Map;

public enum NodeType {
	
	KEYWORD(""),
	OPTIONAL("_"),
	NEEDED(":"),
	OPTIONAL_REPEATABLE("*"),
	NEEDED_REPEATABLE("+");
	
	private String sign;
	private static Map<String, NodeType> signs;
	
	static{
		// KEYWORD's empty sign never equals a one-character prefix, so keywords come from the
		// fallback.
		signs = new HashMap<String, NodeType>();
		for(NodeType nodeType : NodeType.values()){
			signs.put(nodeType.sign, nodeType);
		}
	}

	private NodeType(String sign){
		this.sign = sign;
	}
	
	public static NodeType getNodeTypeBySign(String nodeName){
		// The name must be non-empty, since substring(0, 1) throws on an empty string.
		String prefix = nodeName.substring(0, 1);
		if(signs.containsKey(prefix)){
			return signs.get(prefix);
		}
		return KEYWORD;
	}
	
	public static boolean isRepeatableNodeName(String nodeName){
		switch (getNodeTypeBySign(nodeName)) {
		case OPTIONAL_REPEATABLE:
		case NEEDED_REPEATABLE:
			return true;
		default:
			return false;
		}
	}
	
	public static boolean isOptionalNodeName(String nodeName){
		switch (getNodeTypeBySign(nodeName)) {
		// '*x' counts as both optional and repeatable.
		case OPTIONAL_REPEATABLE:
		case OPTIONAL:
			return true;
		default:
			return false;
		}
	}
	
	public static boolean isParamNodeName(String nodeName){
		switch (getNodeTypeBySign(nodeName)) {
		case KEYWORD:
			return false;
		default:
			return true;
		}
	}
	
}
