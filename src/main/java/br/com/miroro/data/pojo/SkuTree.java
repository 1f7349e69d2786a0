/*
 * Builds a tree of SKU choices from a product's nested variations and tells which options remain
 * at each level after a partial selection. Building adds a root with no data, then one node per
 * variation recursively, and relabels voltage levels. It then walks the first-child path to record
 * each type's level and to give color nodes a leaf image. getUniqueNodesAfterSelection walks the
 * tree breadth first, expanding only subtrees that fit the selection, and groups distinct option
 * names by height.
 */
package br.com.miroro.data.pojo;

import br.com.miroro.data.navigation.product.Product;
import br.com.miroro.data.navigation.product.Variation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SkuTree {
	
	public static class Node {
		
		// data
		public SkuData data;
		
		// internal
		public Node parent;
		/**
		 * Null when the variation had no options; every child carries the type stored in
		 * childrenType.
		 */
		public Node[] children;
		public int height;
		public String childrenType;
		/**
		 * Index in the breadth-first queue of getUniqueNodesAfterSelection where this node's
		 * children were appended.
		 */
		public int childrenStartPos;
		
		@Override
		public String toString() {
			return data != null ? data.name : "null";
		}
		
		public boolean childrenHasChild(String name) {
			if (children != null) {
				for (Node node : children) {
					if (node.data != null && node.data.name.equals(name)) {
						return true;
					}
				}
			}
			return false;
		}
	}
	
	public static class SkuData {
		
		public String name;
		public String imageId;
		public String sellerName;
		public String type;
		public int sku;
		
		public SkuData(String name) {
			this.name = name;
		}
		
		public SkuData(Variation variation) {
			this.name = variation.getName();
			this.imageId = variation.getImageId();
			this.sellerName = variation.getSellerName();
			this.sku = variation.getSku();
		}
		
		/**
		 * Two SkuData are equal when name, imageId, sellerName, type and sku all match, with two
		 * nulls counting as equal.
		 */
		@Override
		public boolean equals(Object o) {
			if (o instanceof SkuData) {
				SkuData data = (SkuData) o;
				
				boolean equalsValues = true;
				
				equalsValues = equalsValues && isStringEquals(this.name, data.name);
				equalsValues = equalsValues && isStringEquals(this.imageId, data.imageId);
				equalsValues = equalsValues && isStringEquals(this.sellerName, data.sellerName);
				equalsValues = equalsValues && isStringEquals(this.type, data.type);
				
				return equalsValues && this.sku == data.sku;
			}
			return false;
		}
		
		private boolean isStringEquals(String value1, String value2) {
			if (value1 == null && value2 == null) {
				return true;
			} else if (value1 != null && value2 != null) {
				return value1.equals(value2);
			}
			return false;
		}
		
		/**
		 * Joins the non-null strings and a positive sku, so equal objects hash alike; name Azul
		 * with sku 5 hashes the string Azul5.
		 */
		@Override
		public int hashCode() {
			String toBeHashed = "";
			if (name != null) {
				toBeHashed += name;
			}
			if (imageId != null) {
				toBeHashed += imageId;
			}
			if (sellerName != null) {
				toBeHashed += sellerName;
			}
			if (type != null) {
				toBeHashed += type;
			}
			if (sku > 0) {
				toBeHashed += Integer.toString(sku);
			}
			
			return toBeHashed.hashCode();
		}
		
	}
	
	// info
	private int maxHeight;
	private Map<String, Integer> typeHeightMap;
	
	// root node
	public Node root;
	
	private static List<String> imageableTypes = new ArrayList<>();
	
	static {
		imageableTypes.addAll(Collections.singletonList("Cor"));
	}
	
	public SkuTree(Node root) {
		this.root = root;
	}
	
	public static boolean hasNodeTypeImage(String type) {
		return imageableTypes.contains(type);
	}
	
	public static SkuTree generateSkuTreeFromProduct(Product product) {
		SkuTree skuTree = null;
		
		final List<Variation> variations = product.getVariations();
		if (variations.size() > 0) {
			// root node
			Node root = new Node();
			root.height = 0;
			root.childrenType = product.getOptionsType();
			root.children = (new Node[variations.size()]);
			
			// children nodes
			for (int i = 0; i < variations.size(); ++i) {
				root.children[i] = generateNodeFromVariation(variations.get(i), root);
			}
			
			checkChildrenVoltage(root);
			
			skuTree = new SkuTree(root);
			
			// info
			skuTree.calculateMaxHeightAndGetImages();
		}
		return skuTree;
	}
	
	/**
	 * Relabels a level as Voltagem when its type reads selecione, ignoring case and outer spaces,
	 * and it has one or two children whose names all contain 110 or 220, such as 110V and 220V.
	 */
	private static void checkChildrenVoltage(Node root) {
		String childrenType = root.childrenType;
		Node[] children = root.children;
		
		if (childrenType != null && (childrenType.trim().toLowerCase(Locale.US).equals("selecione"))) {
			if (children != null && children.length > 0 && children.length <= 2) {
				boolean allChildDefaultValue = true;
				for (Node node : children) {
					allChildDefaultValue = allChildDefaultValue && (node.data != null && hasVoltage(node.data.name.trim().toLowerCase(Locale.US)));
				}
				
				if (allChildDefaultValue) {
					root.childrenType = "Voltagem";
					for (Node node : children) {
						node.data.type = "Voltagem";
					}
				}
			}
		}
	}
	
	private static boolean hasVoltage(String value) {
		return value.contains("110") || value.contains("220");
	}
	
	/**
	 * Height is the parent's height plus one, and the type comes from the parent's childrenType;
	 * voltage relabelling runs after all children exist so it can see their names.
	 */
	public static Node generateNodeFromVariation(Variation variation, Node parent) {
		Node node = new Node();
		
		node.parent = parent;
		node.height = parent.height + 1;
		node.data = new SkuData(variation);
		node.data.type = parent.childrenType;
		node.childrenType = variation.getOptionsType();
		
		if (variation.getOptions() != null && variation.getOptions().size() > 0) {
			node.children = (new Node[variation.getOptions().size()]);
			
			// children nodes
			for (int i = 0; i < variation.getOptions().size(); ++i) {
				node.children[i] = generateNodeFromVariation((Variation) variation.getOptions().get(i), node);
			}
			
			checkChildrenVoltage(node);
			
		}
		
		return node;
	}
	
	/**
	 * Height of the deepest node on the first-child path that still has a childrenType, not the
	 * depth of the leaves.
	 */
	public int getHeight() {
		return maxHeight;
	}
	
	public int getHeightByType(String type) {
		Integer height = typeHeightMap.get(type);
		return height != null ? height : -1;
	}
	
	/**
	 * Follows only first children, so it assumes every branch repeats the same types in the same
	 * order and that any node with a childrenType has children. For a root of Cor, then Tamanho,
	 * then leaves with no type, it maps Cor to 1 and Tamanho to 2 and leaves maxHeight at 1.
	 */
	private void calculateMaxHeightAndGetImages() {
		Node lastNode = this.root;
		
		typeHeightMap = new HashMap<>();
		List<Node> imageableNodes = new ArrayList<>();
		
		int maxHeight = 0;
		while (lastNode.childrenType != null) {
			maxHeight = lastNode.height;
			typeHeightMap.put(lastNode.childrenType, maxHeight + 1);
			
			if (hasNodeTypeImage(lastNode.childrenType)) {
				imageableNodes.addAll(Arrays.asList(lastNode.children));
			}
			
			lastNode = lastNode.children[0];
		}
		
		for (Node node : imageableNodes) {
			node.data.imageId = getImageId(node);
		}
		
		this.maxHeight = maxHeight;
	}
	
	/**
	 * Returns the imageId of the leaf reached through first children, or the string 0 if that leaf
	 * has no data.
	 */
	private String getImageId(Node node) {
		Node searchNode = node;
		while (searchNode.children != null) {
			searchNode = searchNode.children[0];
		}
		
		return searchNode.data == null ? "0" : searchNode.data.imageId;
	}
	
	/**
	 * Keys of selectedNodes are node heights. A node's children join the queue when its height has
	 * no selection, when it is the selected node, or when the selected name is not among the
	 * queued nodes of its height. The first node seen for each distinct name at a height is kept,
	 * and heights are stored in increasing order. With {1: Azul} and Azul (P, M), Verde (M, G),
	 * the result is {1: [Azul, Verde], 2: [P, M]}.
	 */
	public Map<Integer, SkuData[]> getUniqueNodesAfterSelection(Map<Integer, SkuTree.SkuData> selectedNodes) {
		int previousHeight, heightCount = 0;
		int currentIndex = 0;
		
		Map<Integer, SkuData[]> nodesData = new LinkedHashMap<>();
		List<Node> siblings = new LinkedList<>();
		Map<String, SkuData> children = new HashMap<>();
		
		Map<Integer, Integer> heightStartPosMap = null;
		if (selectedNodes != null) {
			heightStartPosMap = new HashMap<>();
		}
		
		Node current = this.root;
		this.root.childrenStartPos = 0;
		
		do {
			previousHeight = current.height;
			
			if (current.data != null) {
				if (children.get(current.data.name) == null) {
					children.put(current.data.name, current.data);
				}
			}
			
			if (current.children != null) {
				SkuData selected = null;
				if (selectedNodes != null) {
					selected = selectedNodes.get(current.height);
				}
				if (selected == null
						|| current.data != null && current.data.name.equals(selected.name)
						|| current.parent != null && !selectionIsOnSubtree(siblings, heightStartPosMap, current.height, selected.name)) {
					
					int startPos = siblings.size();
					
					// Records once per level where the nodes of height heightCount plus one begin
					// in siblings.
					if (heightStartPosMap != null && heightCount != current.height + 1) {
						heightStartPosMap.put(heightCount++, startPos);
					}
					
					siblings.addAll(Arrays.asList(current.children));
					current.childrenStartPos = startPos;
				}
			}
			
			if (currentIndex >= siblings.size()) {
				current = null;
			} else {
				current = siblings.get(currentIndex++);
			}
			
			// A change of height ends a level, so its names are flushed; the array order follows
			// HashMap iteration.
			if (current == null || previousHeight != current.height) {
				// only add it if not empty
				if (!children.isEmpty()) {
					nodesData.put(previousHeight, children.values().toArray(new SkuData[children.size()]));
				}
				
				children = new HashMap<>();
			}
		} while (current != null);
		
		return nodesData;
	}
	
	/**
	 * Scans from where nodes of this height begin in the queue and stops at the first node of
	 * another height.
	 */
	public boolean selectionIsOnSubtree(List<Node> treeSiblings, Map<Integer, Integer> heightStartPosMap, int height, String selectedName) {
		int depthStartPos = heightStartPosMap.get(height - 1);
		for (int i = depthStartPos; i < treeSiblings.size(); ++i) {
			Node node = treeSiblings.get(i);
			if (node.height != height) {
				return false;
			}
			
			if (node.data != null && node.data.name.equals(selectedName)) {
				return true;
			}
		}
		return false;
	}
}
