package com.ibm.crypto.hdwrCCA.provider;

/**
 * One optional block of a TR-31 key block header: a two-character identifier and its data.
 */
public class TR31OptionalDataBlock {

    private final String optDataID;
    private final String optData;

    public TR31OptionalDataBlock(String optDataID, String optData) {
        this.optDataID = optDataID;
        this.optData = optData;
    }

    public String getOptDataID() {
        return optDataID;
    }

    public String getOptData() {
        return optData;
    }

    /** The block as text, each line indented by the given number of levels. */
    public String toString(int indent) {
        StringBuilder pad = new StringBuilder();
        for (int i = 0; i < indent; i++) {
            pad.append("  ");
        }
        return pad + "Optional data block: ID " + optDataID + ", data " + optData;
    }
}
