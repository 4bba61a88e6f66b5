package com.ibm.systemz.jcl.editor.core.include;

import com.ibm.systemz.common.editor.parse.SectionedPrsStream;
import com.ibm.systemz.common.editor.parse.SubSectionMessageHandler;
import com.ibm.systemz.jcl.editor.core.Messages;

/**
 * Message handler for the subsection of a file that belongs to an include.
 */
public class IncludeMessageHandler extends SubSectionMessageHandler
{

    /**
     * Covers the part of the stream between startOffset and endOffset. Messages reported there
     * carry the embedded-error text set after the super call.
     */
    public IncludeMessageHandler(SectionedPrsStream prsStream, int startOffset, int endOffset)
    {
        super(prsStream, startOffset, endOffset);

        // use the embedded error message for messages reported in this subsection
        super.setEmbeddedMessage(Messages.EMBEDDED_ERROR);
    }
}
