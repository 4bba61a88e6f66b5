/*
 * Shows the text of a failed assertion in a window with a red background that opens as soon as it
 * is built. The constructor gets its three strings from the PSK message catalogue, or uses fixed
 * English text when there is no catalogue. It then lays out a header label, a read-only text area
 * and an OK button, packs the window and shows it. Assert passes in the message and stack trace
 * and builds this frame only while on-screen display is turned on.
 */
package com.ibm.psk;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.MissingResourceException;

/** Dialog to alert the programmer of the failed assertion
 */
class AssertDialog extends Frame {
    private static final String sccsid = "%W% %E% %U% %Z%";
    private static final String copyright_notice = "Licensed Materials - Property of Acme Software " +
        "(c) Copyright Acme Software 1998" +
        "     All Rights Reserved." +
        " US Government Users Restricted Rights" +
        " - Use, duplication or disclosure restricted by GSA ADP" +
        " Schedule Contract with Acme Software.";

    Panel buttonPanel;
    Button okButton;
    Panel headerPanel;
    Label headerLabel;
    TextArea stackTrace;

    /**
     * constructor.
     */
    public AssertDialog(String str) {
        String frameTitle,headerTitle,okString;
        // The fallback covers all three strings at once: if any lookup throws
        // MissingResourceException, every string goes back to English, even those already found.
        try {
            MessageCatalogue catalogue = PSK.getPSKCatalogue();
            if (catalogue!=null) {
                frameTitle = catalogue.getMessage("assertionFailed");
                headerTitle = catalogue.getMessage("ASSERTFAILED");
                okString = catalogue.getMessage("OK");
            } else {
                frameTitle = "Assertion Failed";
                headerTitle = "ASSERTION FAILED";
                okString = "OK";
            }
        } catch (MissingResourceException e) {
            frameTitle = "Assertion Failed";
            headerTitle = "ASSERTION FAILED";
            okString = "OK";
        }
        setLayout(new BorderLayout(0,0));
        // This small starting size is only provisional, because pack() below resizes the frame to
        // the preferred sizes of its components.
        setSize(getInsets().left + getInsets().right + 10,getInsets().top + getInsets().bottom + 20);
        setFont(new Font("Dialog", Font.BOLD, 16));
        setForeground(new Color(16777215));
        setBackground(new Color(16711680));
        buttonPanel = new Panel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
        buttonPanel.setBounds(getInsets().left,getInsets().top,0,0);
        add("South",buttonPanel);
        okButton = new Button();
        okButton.setLabel(okString);
        okButton.setBounds(0,0,0,0);
        okButton.setForeground(new Color(0));
        buttonPanel.add(okButton);
        headerPanel = new Panel();
        headerPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
        headerPanel.setBounds(getInsets().left,getInsets().top,0,0);
        add("North",headerPanel);
        headerLabel = new Label(headerTitle);
        headerLabel.setBounds(0,0,0,0);
        headerLabel.setFont(new Font("Dialog", Font.BOLD, 16));
        headerPanel.add(headerLabel);
        stackTrace = new TextArea();
        stackTrace.setBounds(getInsets().left,getInsets().top,0,0);
        add("Center",stackTrace);

        setTitle(frameTitle);
        // The stack text is set before the frame is packed and shown, so the text area is sized
        // with the text already in it.
        stackTrace.setText(str);
        stackTrace.setEditable(false);
        okButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    // The OK button only hides the frame.
                    setVisible(false);
                }
            }
        );
        pack();
        // The window is shown inside the constructor, so building one is enough to display it.
        setVisible(true);
    }
}
