package com.ibm.psk;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * Extends the JLabel class
 * 
 * Draws a border around the node if it is selected
 * 
 * @see javax.swing.JLabel
 * @see javax.swing.tree.DefaultTreeCellRenderer
 * @see javax.swing.tree.TreeCellRenderer
 */
class TraceTreeCellRenderer extends JLabel implements TreeCellRenderer {

	/* Node is selected */
	protected boolean selected;

	/* Icon for closed folder */
	protected transient Icon closedIcon;

	/* Icon for leaf node */
	protected transient Icon leafIcon;

	/* icon for a method start */
	protected transient Icon entryIcon;

	/* icon for a method end */
	protected transient Icon exitIcon;

	/* icon for threads */
	protected transient Icon threadIcon;

	/* Icon for open folder */
	protected transient Icon openIcon;

	/* Color of the selected text */
	protected Color textSelectionColor;

	/* Color of the non selected text */
	protected Color textNonSelectionColor;

	/* Color of the selection background */
	protected Color backgroundSelectionColor;

	/* Color of the non selection background */
	protected Color backgroundNonSelectionColor;

	/* Color of the selection border */
	protected Color borderSelectionColor;

	/**
	 * TraceTreeCellRenderer default constructor
	 * 
	 * Sets the parameters for this component
	 * 
	 */
	public TraceTreeCellRenderer() {
		setHorizontalAlignment(SwingConstants.LEFT);
		// The second argument is ignored by setLeafIcon.
		setLeafIcon(UIManager.getIcon("Tree.leafIcon"), true);
		// UIManager returns these values from the current look and feel, and any of them may be
		// null. Each getter then returns null.
		setClosedIcon(UIManager.getIcon("Tree.closedIcon"));
		setOpenIcon(UIManager.getIcon("Tree.openIcon"));
		setTextSelectionColor(lookAndFeelColor("Tree.textSelectionColor",
				"Tree.selectionForeground"));
		setTextNonSelectionColor(lookAndFeelColor(
				"Tree.textNonSelectionColor", "Tree.textForeground"));
		setBackgroundSelectionColor(lookAndFeelColor(
				"Tree.backgroundSelectionColor", "Tree.selectionBackground"));
		setBackgroundNonSelectionColor(lookAndFeelColor(
				"Tree.backgroundNonSelectionColor", "Tree.textBackground"));
		setBorderSelectionColor(lookAndFeelColor("Tree.borderSelectionColor",
				"Tree.selectionBorderColor"));
	}

	/* Returns the color for key, or for standardKey when key is not defined */
	private static Color lookAndFeelColor(String key, String standardKey) {
		Color color = UIManager.getColor(key);
		return color != null ? color : UIManager.getColor(standardKey);
	}

	/**
	 * Return the color to use to draw the background
	 * 
	 * @return The Color
	 */
	public Color getBackgroundNonSelectionColor() {

		return backgroundNonSelectionColor;

	}

	/**
	 * Return the color to use to draw the background when selected
	 * 
	 * @return The Color
	 */

	public Color getBackgroundSelectionColor() {

		return backgroundSelectionColor;

	}

	/**
	 * Return the color to use to draw the border when selected
	 * 
	 * @return The color
	 */
	public Color getBorderSelectionColor() {

		return borderSelectionColor;

	}

	/**
	 * Return the icon used when the branch is closed
	 * 
	 * @return The Icon
	 */
	public Icon getClosedIcon() {

		return closedIcon;

	}

	/**
	 * Returns the default closed icon
	 * 
	 * @return The Icon
	 */
	public Icon getDefaultClosedIcon() {

		// This returns the same field as getClosedIcon, so setClosedIcon also changes the
		// "default" icon.
		return closedIcon;

	}

	/**
	 * Returns the default leaf icon
	 * 
	 * @return The Icon
	 */
	public Icon getDefaultLeafIcon() {

		return leafIcon;

	}

	/**
	 * Returns the default open icon
	 * 
	 * @return The Icon
	 */
	public Icon getDefaultOpenIcon() {

		return openIcon;

	}

	/**
	 * Return the icon used for the entry node
	 * 
	 * @return The Icon
	 */
	public Icon getEntryIcon() {

		return entryIcon;

	}

	/**
	 * Return the icon used for the exit node
	 * 
	 * @return The Icon
	 */
	public Icon getExitIcon() {

		return exitIcon;

	}

	/**
	 * Return the icon used for the leaf node
	 * 
	 * @return The Icon
	 */
	public Icon getLeafIcon() {

		return leafIcon;

	}

	/**
	 * Return the icon used for the open folder
	 * 
	 * @return The Icon
	 */
	public Icon getOpenIcon() {

		return openIcon;

	}

	/**
	 * Adds a 3 pixel buffer to the preferred width
	 * 
	 * @return The Dimension
	 */
	public Dimension getPreferredSize() {

		Dimension retDimension = super.getPreferredSize();

		if (retDimension != null) {
			// A new Dimension is returned rather than changing the one from super. For example, a
			// preferred width of 40 becomes 43 and the height is unchanged.
			retDimension = new Dimension(retDimension.width + 3,
					retDimension.height);
		}

		return retDimension;

	}

	/**
	 * Return the color to use for the text
	 * 
	 * @return The Color
	 */
	public Color getTextNonSelectionColor() {

		return textNonSelectionColor;

	}

	/**
	 * Return the color to use when text is selected
	 * 
	 * @return The Color
	 */
	public Color getTextSelectionColor() {

		return textSelectionColor;

	}

	/**
	 * Return the icon used for the thread node
	 * 
	 * @return The Icon
	 */
	public Icon getThreadIcon() {

		return threadIcon;

	}

	/**
	 * Implements TreeCellRenderer.getTreeCellRendererComponent. Sets the font
	 * and the icon for the node. This is also where the entry, exit, and
	 * thread icons are chosen
	 * 
	 * @param tree
	 *          The JTree containing the elements
	 * @param value
	 *          The value for the current element of the JTree
	 * @param selected
	 *          Is the node selected
	 * @param expanded
	 *          Is the node expanded
	 * @param leaf
	 *          Is this node a leaf
	 * @param row
	 *          The row in the JTree for the node
	 * @param hasFocus
	 *          Does the JTree have current focus
	 * 
	 * @return The Component containing the JTree node
	 * 
	 * @see javax.swing.tree.TreeCellRenderer
	 */
	public java.awt.Component getTreeCellRendererComponent(JTree tree,
			Object value, boolean selected, boolean expanded, boolean leaf,
			int row, boolean hasFocus) {

		String stringValue = tree.convertValueToText(value, selected, expanded,
				leaf, row, hasFocus);

		// The tree's font is applied on every call, so the cell follows font changes made on the
		// tree.
		this.setFont(tree.getFont());
		setText(stringValue);

		if (selected) {
			setForeground(getTextSelectionColor());
		} else {
			setForeground(getTextNonSelectionColor());
		}

		// Every tree value must be a DefaultMutableTreeNode, or this cast throws
		// ClassCastException. A null value throws NullPointerException on toString.
		String valueString = ((DefaultMutableTreeNode) value).toString();

		//Draw the entry node with the entry icon
		if (valueString.indexOf("entry") > -1) {
			// The entry, exit and thread icons are not set by the constructor. They stay null
			// until their setters run, so these nodes draw with no icon until then.
			setIcon(getEntryIcon());
		}
		// Draw the exit node with the exit icon
		else if (valueString.indexOf("exit") > -1) {
			setIcon(getExitIcon());
		} 
		// Draw thread creation and interruption nodes with the thread icon
		else if (valueString.indexOf("Thread") > -1
				&& (valueString.indexOf("created") > -1 || valueString
						.indexOf("interupted") > -1)) {
			setIcon(getThreadIcon());
		}
		else {
			//              Draw the leaf with the leaf icon
			if (leaf) {
				setIcon(getLeafIcon());
			}
			// Draw the expanded folder with the open folder icon
			else if (expanded) {
				// Non-leaf folders that matched no keyword are always drawn blue. This overrides
				// the selection text color set above, even when selected.
				setForeground(Color.blue);
				setIcon(getOpenIcon());
			} else {
				// Draw an unexpanded folder with the closed folder icon
				setForeground(Color.blue);
				setIcon(getClosedIcon());
			}
		}

		// One renderer instance draws every cell, and paint reads this field. It must therefore be
		// set on each call, or a cell would paint with the previous cell's selection state.
		this.selected = selected;
		return this;

	}

	/**
	 * Overrides the paint method for JLabel
	 * 
	 * @param g
	 *          The Graphics object
	 * 
	 * @see java.awt.Graphics
	 */
	public void paint(java.awt.Graphics g) {

		Color bColor;

		if (selected) {
			bColor = getBackgroundSelectionColor();
		} else {
			bColor = getBackgroundNonSelectionColor();
			// Only the unselected case falls back to the component background. A null selection
			// color leaves the selected cell unfilled.
			if (bColor == null) {
				bColor = getBackground();
			}
		}

		if (bColor != null) {
			Icon currentI = getIcon();

			g.setColor(bColor);
			if (currentI != null && getText() != null) {
				// The background fill starts after the icon and the gap, so only the text area is
				// shaded. For example, a 16-pixel icon with a 4-pixel gap starts the fill at x =
				// 20.
				int offset = (currentI.getIconWidth() + getIconTextGap());

				g.fillRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
			}

			else {
				g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
			}

		}

		// The border is drawn before super.paint, so the label's icon and text are painted over
		// it.
		if (selected) {
			g.setColor(getBorderSelectionColor());
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}

		// This must run last; calling it earlier would let the fill cover the icon and text.
		super.paint(g);

	}

	/**
	 * Set the color of the background when not selected
	 * 
	 * @param bNonSColor
	 *          The Color
	 */
	public void setBackgroundNonSelectionColor(Color bNonSColor) {

		backgroundNonSelectionColor = bNonSColor;

	}

	/**
	 * Set the color of the background when selected
	 * 
	 * @param newColor
	 *          The new Color
	 */
	public void setBackgroundSelectionColor(Color newColor) {

		backgroundSelectionColor = newColor;

	}

	/**
	 * Set the color of the border
	 * 
	 * @param newColor
	 *          The new Color
	 */
	public void setBorderSelectionColor(Color newColor) {

		borderSelectionColor = newColor;

	}

	/**
	 * Set the icon of the closed folder
	 * 
	 * @param newIcon
	 *          The new Icon
	 */
	public void setClosedIcon(Icon newIcon) {

		closedIcon = newIcon;

	}

	/**
	 * Set the entry icon
	 * 
	 * @param newIcon
	 *          The new Icon
	 */
	public void setEntryIcon(Icon newIcon) {

		entryIcon = newIcon;

	}

	/**
	 * Set the exit icon
	 * 
	 * @param newIcon
	 *          The new Icon
	 */
	public void setExitIcon(Icon newIcon) {

		exitIcon = newIcon;

	}

	/**
	 * Set the icon of the leaf
	 * 
	 * @param newIcon
	 *          The new Icon
	 * @param nbool
	 *          Not used
	 */
	public void setLeafIcon(Icon newIcon, boolean nbool) {

		leafIcon = newIcon;

	}

	/**
	 * Set the icon of the open folder
	 * 
	 * @param newIcon
	 *          The new Icon
	 */
	public void setOpenIcon(Icon newIcon) {

		openIcon = newIcon;

	}

	/**
	 * Set the color of unselected text
	 * 
	 * @param newColor
	 *          The new color
	 */
	public void setTextNonSelectionColor(Color newColor) {

		textNonSelectionColor = newColor;

	}

	/**
	 * Set the color of the selected text
	 */
	public void setTextSelectionColor(Color newColor) {

		textSelectionColor = newColor;

	}

	/**
	 * Set the icon of the thread node
	 * 
	 * @param newIcon
	 *          The new Icon
	 */
	public void setThreadIcon(Icon newIcon) {
		threadIcon = newIcon;
	}

}
