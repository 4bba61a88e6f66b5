package com.ibm.systemz.jcl.editor.core.include.parse;

import lpg.runtime.ILexStream;
import lpg.runtime.IPrsStream;
import lpg.runtime.PrsStream;

/**
 * Parser of one INCLUDE statement into an IncludeStatement node. Shape only: the lexer/parser
 * issue writes the parse.
 */
public class IncludeStatementParser implements IncludeStatementParsersym {

    private PrsStream prsStream;

    public IncludeStatementParser(ILexStream lexStream) {
        prsStream = new PrsStream(lexStream);
    }

    public IPrsStream getIPrsStream() {
        return prsStream;
    }

    public Object parser() {
        throw new UnsupportedOperationException("IncludeStatementParser: the parse is not written yet");
    }
}
