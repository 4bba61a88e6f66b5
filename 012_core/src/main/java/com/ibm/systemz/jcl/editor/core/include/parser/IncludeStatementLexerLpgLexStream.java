/*
 * Supplies the LPG character stream for the include-statement lexer: it maps each character to a
 * lexer kind and filters the tokens made from those kinds before they reach the parse stream.
 * getKind starts from tokenKind for codes below 128 and special-cases a few other characters. It
 * then overrides the kind by column: the right-margin area, column 72, line-end kinds, and columns
 * 1 and 2. makeToken watches the kinds being made and records where a member name ends; from then
 * on getKind returns 1 and later tokens become adjuncts. On kind 12 it can call the owning lexer's
 * stopNow. Flags and offsets persist for the life of the stream.
 */
package com.ibm.systemz.jcl.editor.core.include.parser;

import com.ibm.systemz.common.editor.cache.CharsetEncoding;
import com.ibm.systemz.jcl.editor.core.Trace;
import com.ibm.systemz.jcl.editor.core.include.parse.IncludeStatementLexersym;
import com.ibm.systemz.jcl.editor.core.include.parse.IncludeStatementParsersym;

import java.io.IOException;
import java.util.ArrayList;

import lpg.runtime.IToken;
import lpg.runtime.LpgLexStream;

public class IncludeStatementLexerLpgLexStream extends LpgLexStream implements IncludeStatementParsersym, IncludeStatementLexersym 
{
    private int _line = -1;
    private boolean _isSequenceNumber = false;
    
    private int marginR = 73;
    
    protected int getMarginR() {
		return marginR;
	}

	/**
	 * Values below 73 are ignored, so the margin never moves left of column 73.
	 */
	protected void setMarginR(int marginR) {
		if (marginR >= 73)
			this.marginR = marginR;
	}

   

    /**
     * Indexed by character code, 0 through 128; getKind reads it only for codes below 128.
     */
    public final static int tokenKind[] = new int[]
    {
        78, // 0
        78, // 1
        78, // 2
        78, // 3
        78, // 4
        78, // 5
        78, // 6
        78, // 7
        78, // 8
        70, // 9
        68, // 10
        78, // 11
        71, // 12
        69, // 13
        78, // 14
        78, // 15
        78, // 16
        78, // 17
        78, // 18
        78, // 19
        78, // 20
        78, // 21
        78, // 22
        78, // 23
        78, // 24
        78, // 25
        78, // 26
        78, // 27
        78, // 28
        78, // 29
        78, // 30
        78, // 31
        72, // 32
        85, // 33
        81, // 34
        54, // 35
        55, // 36
        83, // 37
        67, // 38
        82, // 39
        104, // 40
        105, // 41
        103, // 42
        100, // 43
        97, // 44
        101, // 45
        66, // 46
        102, // 47
        56, // 48
        57, // 49
        58, // 50
        59, // 51
        60, // 52
        61, // 53
        62, // 54
        63, // 55
        64, // 56
        65, // 57
        89, // 58
        90, // 59
        98, // 60
        75, // 61
        99, // 62
        96, // 63
        53, // 64
        27, // 65
        28, // 66
        29, // 67
        30, // 68
        31, // 69
        32, // 70
        33, // 71
        34, // 72
        35, // 73
        36, // 74
        37, // 75
        38, // 76
        39, // 77
        40, // 78
        41, // 79
        42, // 80
        43, // 81
        44, // 82
        45, // 83
        46, // 84
        47, // 85
        48, // 86
        49, // 87
        50, // 88
        51, // 89
        52, // 90
        94, // 91
        91, // 92
        95, // 93
        88, // 94
        79, // 95
        86, // 96
        1, // 97
        2, // 98
        3, // 99
        4, // 100
        5, // 101
        6, // 102
        7, // 103
        8, // 104
        9, // 105
        10, // 106
        11, // 107
        12, // 108
        13, // 109
        14, // 110
        15, // 111
        16, // 112
        17, // 113
        18, // 114
        19, // 115
        20, // 116
        21, // 117
        22, // 118
        23, // 119
        24, // 120
        25, // 121
        26, // 122
        92, // 123
        84, // 124
        93, // 125
        87, // 126
        80, // 127
        77, // 128
    };

    /**
     * Set to the first offset getKind is asked about; the column-2 check compares later offsets
     * against it.
     */
    int initialOffset = -1;
    public final int getKind(int i) 
    {
    	if (initialOffset == -1)
    		initialOffset = i;
        // Offsets at or past the end of the stream report kind 77.
        if (i >= getStreamLength())
            return 77;
        int c = getCharValue(i);
        int kind = 0;
        // Codes above 127 use explicit mappings: U+00A3 gives 54 and U+00E0 gives 53. U+00A7 gives
        // 53 only when the encoding cache's source codepage is IBM-273. Everything else gives 80.
        if(c < 128)
        	kind = tokenKind[c];
         else if (c == '\u00A3')
            kind = 54;
		else if (c == '\u00E0')
			kind = 53;
		else if ((c == '\u00A7')
				&& encodingCache != null
				&& encodingCache.getSourceCodepage()
						.equals("IBM-273"))
			kind = 53;
		else
            kind = 80;
        
        // Counted in bytes when the encoding cache holds multi-byte characters, so the margin
        // tests follow byte positions.
        int column = getByteColumn(i);
        getLine(i);

        // A non-blank from the margin through seven columns past it becomes kind 74; with margin
        // 73 that covers columns 73 to 80. Failing that, a non-blank in column 72 becomes kind 76.
        if (getMarginR() <= column && column <= getMarginR() + 7 && !Character.isWhitespace(c))
            kind = 74;
        else if (column == 72 && !Character.isWhitespace(c))
            kind = 76;
        else if (kind == 68 || kind == 69)
        {
        	// For kinds 68 and 69, a pending comment continuation sets multiLine, otherwise
        	// parsedComplete; either way the continuation flag is cleared.
        	if (!commentContinued){
        		parsedComplete = true;
        	} else {
        		multiLine = true;
        	}
        	commentContinued = false;
        }
        else if (column == 2)
        {
            // A kind-102 character in column 2 after '/' is examined further. If it ends the input
            // or is followed by whitespace, columns 3 to 72 are scanned. Reaching a line end or
            // column 72 gives kind 107. A non-blank gives 108, or 73 when i is at most
            // initialOffset+1. A following non-blank gives kind 73.
            if (kind == 102)
            {
                if (getCharValue(i - 1) == '/')
                    if (i + 1 >= getStreamLength() || Character.isWhitespace(getCharValue(i+1))) {
                        for (int colnum = 3; colnum <= 72; colnum++)
                        {
                            // i - column + colnum is the offset of column colnum on this line; for
                            // example, i=41 in column 2 puts column 5 at 41-2+5=44. Offsets past
                            // the stream end count as a line end.
                            int cc = (i - column + colnum) < getStreamLength() ? getCharValue(i - column + colnum) : '\n'; 
                            if (cc == '\n' || cc == '\r' || colnum == 72)
                                {kind = 107; break;} 
                            if (!Character.isWhitespace(cc))
                                {kind = i > (initialOffset+1) ? 108 : 73;break;}
                        }
                    } else if (getCharValue(i - 1) == '/')
                        kind = 73;
            }
            else if (kind == 103)
            {
                // Kind 103 in column 2 after '/' becomes kind 109.
                if (getCharValue(i - 1) == '/')
                    kind = 109;
            }
        }
        else if (column == 1 && kind == 102 && i + 1 < getStreamLength())
        {
            // In column 1, a kind-102 character followed by '/' or '*' becomes kind 73; the bound
            // in the condition keeps i+1 inside the stream.
            if (getCharValue(i + 1) == '/')
                kind = 73;
            else if (getCharValue(i + 1) == '*')
                kind = 73;
          
        }
       
        // Once a member name end is recorded, every later offset reports kind 1, overriding all of
        // the above.
        if(endMemberNameOffset > -1 && i > endMemberNameOffset){
        	kind = 1;
        }
 
        return kind;
    }

    public String[] orderedExportedSymbols()
    {
        return IncludeStatementParsersym.orderedTerminalSymbols;
    }

    public IncludeStatementLexerLpgLexStream(String filename, int tab, IncludeStatementLexerImpl lexer) throws IOException
    {
        super(filename, tab);
        // The owning lexer is kept so that makeToken can call its stopNow.
        this.lexer = lexer;
    }

    public IncludeStatementLexerLpgLexStream(char[] input_chars, String filename, int tab, IncludeStatementLexerImpl lexer)
    {
        super(input_chars, filename, tab);
        this.lexer = lexer;
    }

    public IncludeStatementLexerLpgLexStream(char[] input_chars, String filename, IncludeStatementLexerImpl lexer)
    {
        super(input_chars, filename, 1);
        this.lexer = lexer;
    }

    /**
     * Set by a kind-13 token and cleared when getKind meets kind 68 or 69; it decides whether kind
     * 12 stops the parse.
     */
    private boolean commentContinued = false;
    private boolean multiLine = false;
  
    private boolean parsedComplete = false;
	
    private IncludeStatementLexerImpl lexer;
  
    
    
    /**
     * -1 until a member name is recorded; afterwards the end offset of that name.
     */
    private int endMemberNameOffset = -1;
    
    /**
     * See {@link IPrsStream#makeToken(int, int, int)}
     */
    @Override
    public void makeToken(int startOffset, int endOffset, int kind) {
    	Trace.finest(
    			this,
    			new StringBuilder("makeToken( ")
    			.append(startOffset).append(",").append(endOffset).append(",")
    			.append(IncludeStatementParsersym.orderedTerminalSymbols[kind]).toString());
		// Kind 13 marks a comment continuation. Kind 1, 8 or 9 made right after a kind-5 token
		// followed by a kind-3 token records the member name end, and the token itself is still
		// stored.
		if (kind == 13) {
    		commentContinued = true;
    	}  else 
    		if((kind == 1
    		|| kind == 8
    		|| kind == 9) && getLastToken(1).getKind() == 3 && getLastToken(2).getKind() == 5){
    		endMemberNameOffset = endOffset;
    	} else if(kind == 12){
			// Kind 12 is never stored. With no continuation pending, the lexer is stopped, and its
			// stopNow adds the closing token.
			if(!commentContinued){
				parsedComplete = true;
				lexer.stopNow();
				return;
			}
			return;
		} else 
    	if(endMemberNameOffset > -1 && startOffset > endMemberNameOffset)
    		kind = 14;    	
    	// Kind 14 goes to the adjunct list, so the parser never sees it among the tokens.
    	if(kind == 14)
    		makeAdjunct(startOffset, endOffset, kind);
    	else 
    		super.makeToken(startOffset, endOffset, kind);
    	
    }

    
	/**
	 * Returns the column of the offset, counted in bytes when the encoding
	 * cache holds multi-byte characters.
	 * 
	 * @see CharsetEncoding
	 * @see LpgLexStream#getColumnOfCharAt(int)
	 */
	public int getByteColumn(int offset)
	{
		int retval = 1;
		if (encodingCache != null
				&& encodingCache.containsMultipleByteCharacters())
		{
			// lineOffset + 1 is taken as the first character of the line, and the byte length from
			// there through offset gives the column.
			int lineNumber = getLineNumberOfCharAt(offset);
			int lineOffset = getLineOffset(lineNumber - 1);
			// If that line start lies past the stream end, column 1 is returned.
			if(lineOffset + 1 > getStreamLength()) 
			return 1;
			
			retval = encodingCache.getByteLength(getInputChars(), (lineOffset + 1),
					(offset + 1));
		}
		else
		{
			retval = getColumn(offset);
		}
		return retval;
	}
	
	private IToken getLastToken(){
		return getLastToken(1);
	}
	
	/**
	 * Counts back from the end of the token list; an index below zero clamps to 0, the leading
	 * token.
	 */
	private IToken getLastToken(int howFarBack){
		ArrayList<?> tokens = getIPrsStream().getTokens();
		int lastIndex = tokens.size() - howFarBack;
		if(lastIndex < 0){
			lastIndex = 0;
		}
		IToken last = (IToken) tokens.get(lastIndex);
		return last;
	}
    
    /**
	 * See {@link IPrsStream#makeAdjunct(int, int, int)}
	 */
	public void makeAdjunct(int startLoc, int endLoc, int kind)
	{
		Trace.finest(this, new StringBuilder("makeAdjunct( ").append(startLoc)
				.append(",").append(endLoc).append(",")
				.append(IncludeStatementParsersym.orderedTerminalSymbols[kind])
				.toString());
		this.getIPrsStream().makeAdjunct(startLoc, endLoc, kind);
	}
	
	/**
	 * Encoding used to compute byte columns; may be null
	 */
	protected CharsetEncoding encodingCache = null;

	/**
	 * See {@link #encodingCache}
	 * 
	 * @param encodingCache
	 */
	public void setCharsetEncodingCache(CharsetEncoding encodingCache)
	{
		this.encodingCache = encodingCache;
	}
	
	 /**
     * Report a lexical error. Without a message handler the error is only
     * traced; otherwise it is passed on to the superclass.
     * 
     * @param errorCode
     *            An integer value that identifies the error type
     * @param left_loc
     *            The left position of the offending text
     * @param right_loc
     *            The right position of the offending text
     * @param errorInfo
     *            Information on string substitutions
     */
    public void reportLexicalError(int errorCode, int left_loc, int right_loc, int error_left_loc, int error_right_loc, String[] errorInfo)
    {
      if(null == getMessageHandler()) {
    	// The location is colon separated: file, start line and column, end line and column, the
    	// two error offsets, then the error code.
    	String locationInfo = new StringBuilder(getFileName()+":")
    	    .append(getLineNumberOfCharAt(left_loc))
    	    .append(':').append(getColumnOfCharAt(left_loc))
    	    .append(':').append(getLineNumberOfCharAt(right_loc))
    	    .append(':').append(getColumnOfCharAt(right_loc))
    	    .append(':').append(error_left_loc)
    	    .append(':').append(error_right_loc).append(':')
    	    .append(errorCode).append(": ").toString();
    	StringBuilder strg = new StringBuilder(new StringBuilder("****Error: ")
    			.append(locationInfo).toString());
        if (errorInfo != null){
            for (int index = 0; index < errorInfo.length; index++)
                strg.append(new StringBuilder(errorInfo[index]+" ").toString());
        }
        // errorMsgText is indexed by errorCode.
        strg.append(errorMsgText[errorCode]);
    	// A new Exception is passed so the trace carries the caller's stack.
    	Trace.fine(
    			this,
    			new StringBuilder(
    					"reportLexicalError: no message handler, reporting: ")
    			.append(strg.toString()).toString(), new Exception());
      } else super.reportLexicalError(errorCode, left_loc, right_loc, error_left_loc, error_right_loc, errorInfo);
    	
    }



    
}
