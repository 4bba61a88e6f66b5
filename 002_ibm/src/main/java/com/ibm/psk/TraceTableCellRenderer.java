/*
 * Renders each trace-table cell as this single reused JLabel showing the cell's string value. The
 * text is blue when it contains "()", red when it contains "exit", and black otherwise. The
 * background is light gray for a selected cell with focus, the look-and-feel selection color for a
 * selected cell without focus, and white for the rest. A null or non-String value shows a single
 * space.
 */
package com.ibm.psk;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

class TraceTableCellRenderer extends JLabel implements TableCellRenderer {

  private static final String sccsid = "%W%  %E% %U% %Z%";
  private static final String copyright_notice = "Licensed Materials - Property of Example Vendor (c) Copyright Example Vendor 1998     All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  protected boolean               selected;

  protected Color                 textSelectionColor;
  protected Color                 textNonSelectionColor;
  protected Color                 backgroundSelectionColor;
  protected Color                 backgroundNonSelectionColor;
  protected Color                 borderSelectionColor;


  /**
   * Read once at construction from the look-and-feel key "Table.selectionBackground", unless it is
   * changed later through the setter.
   */
  protected Color                 selectionBackground;          // Background color of selected cells without focus

  public TraceTableCellRenderer() {
    super();
    setHorizontalAlignment(SwingConstants.LEFT);
    setSelectionBackgroundColor(UIManager.getColor("Table.selectionBackground"));
  }
  public Color getSelectionBackgroundColor() {
    return selectionBackground;
  }
  /**
   * The same label is returned for every cell, so the colors and text must be reset on each call
   * or they would carry over from the previous cell.
   */
  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean cellHasFocus,
                                                 int row,
                                                 int column) {

    try{
    setFont(table.getFont());
    setText((String)value);
    setOpaque(true);
    setForeground(Color.black);

    // Focus takes priority within a selection: a selected, focused cell gets light gray instead of
    // the selection color.
    if (isSelected) {

      if (cellHasFocus)
      {
        setBackground(Color.lightGray);
      }
      else
      {
        setBackground(getSelectionBackgroundColor());
      }
    }
    else {
      setBackground(Color.white);
    }

    String val = (String)value;

    // The "()" test comes first, so a line containing both "()" and "exit" is shown in blue.
    if (val.indexOf("()") >-1){
      setForeground(Color.blue);
    }
    else if (val.indexOf("exit") >-1){
      setForeground(Color.red);
    }

    selected = isSelected;

    }
    catch (Exception e){
      // Reached when the value is not a String, through a failed cast, or is null, through
      // indexOf; the cell then shows a blank.
      setFont(table.getFont());
      setText(" ");
    }

    return this;
  }

  public void setSelectionBackgroundColor(Color color) {
    this.selectionBackground = color;
  }

}
