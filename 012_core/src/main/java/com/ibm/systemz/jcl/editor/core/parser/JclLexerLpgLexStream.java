/*
 * Classifies each character of JCL source into a lexer token kind and adjusts the resulting
 * tokens, so that an LPG-based lexer can split statements by column and field. getKind looks up a
 * kind from a character table, from a list of Latin-1 letters, from an optional host code page
 * encoder or from a fallback list. It then overrides that kind by column (1 to 4, 72, the
 * sequence-number margin) and by whether in-stream data is being read. makeToken and makeAdjunct
 * receive the tokens the lexer builds and track shared state: the current field, the line type
 * with its field set, the continuation expectation, the JCLLIB text and the in-stream data type
 * and delimiter. They also splice include statements into the token stream. This state lives in
 * instance fields and is read on the next call, so characters and tokens must reach these methods
 * in stream order.
 */
package com.ibm.systemz.jcl.editor.core.parser;

import com.ibm.systemz.common.editor.parse.AdjunctExt;
import com.ibm.systemz.common.editor.parse.BaseIncludeStatementHandler;
import com.ibm.systemz.common.editor.parse.SectionedLexer;
import com.ibm.systemz.common.editor.parse.SectionedLpgLexStream;
import com.ibm.systemz.common.editor.parse.SectionedPrsStream;
import com.ibm.systemz.jcl.editor.core.Messages;
import com.ibm.systemz.jcl.editor.core.Trace;
import com.ibm.systemz.jcl.editor.core.include.IncludeStatementHandler;
import com.ibm.systemz.jcl.editor.core.include.ast.IncludeStatement;
import com.ibm.systemz.jcl.editor.core.parse.JclLexersym;
import com.ibm.systemz.jcl.editor.core.parse.JclParsersym;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lpg.runtime.ILexStream;
import lpg.runtime.IPrsStream;
import lpg.runtime.IToken;

import org.eclipse.jface.text.DocumentEvent;

public class JclLexerLpgLexStream extends SectionedLpgLexStream<JclLexerImpl> implements JclParsersym, JclLexersym {
	/**
	 * Line number of the last character classified by getKind; starting at -1 makes the first
	 * character count as a new line.
	 */
	private int _line = -1;
	private boolean _isSequenceNumber = false;
	/**
	 * Assigned by both constructors and never left null there; it receives the JCLLIB list and
	 * parses include statements for handleIncludeStatement.
	 */
	IncludeStatementHandler _includeStatementHandler;

	/**
	 * Declaration order matters: advanceCurrentField steps to higher ordinals only and stops at
	 * COMMENTS, so COMMENTS must stay last and IDENTIFIER must come before the fields that follow
	 * it.
	 */
	private static enum JclField {
		INSTREAMDATA, IDENTIFIER, NAME, OPERATION, EXPRESSION, PARAMETERS, THEN, COMMENTS
	}

	/**
	 * EXPECTED keeps a PENDING in-stream state from turning ON at the next line in getKind, and
	 * makes a column-2 slash on a non-blank line yield 109 instead of 106.
	 */
	private static enum ContinuationLinePlan {
		UNKNOWN, NOTALLOWED, ALLOWED, EXPECTED
	}

	/**
	 * PENDING is set when a statement announces data; getKind switches it to ON at the first
	 * character of a later line; setting OFF also resets the type to NONE.
	 */
	private static enum InStreamDataState {
		OFF, PENDING, ON
	}

	/**
	 * Selects which end-of-data test endsInstreamData applies at column 1.
	 */
	private static enum InStreamDataType {
		NONE, DDSTAR, DDDATA, DATASET, XMITJCL
	}

        /**
         * Controls state of in-stream data: OFF, PENDING, or ON:
         * PENDING: run to next line
         * ON: turned off when condition is met
         */
	private InStreamDataState _inStreamDataState = InStreamDataState.OFF;

	/**
	 * The line after the last token's end line whenever a real data type is set, and 0 when the
	 * type is NONE.
	 */
	private int inStreamPendingLinenum = 0;
	/**
	 * Inclusive character range of the end delimiter recorded by endsInstreamData; getKind gives
	 * kind 102 to non-blank characters inside it and turns in-stream data off.
	 */
	private int inStreamEndDelimiterStart = 0;
	private int inStreamEndDelimiterEnd = 0;

	private InStreamDataType _inStreamDataType = InStreamDataType.NONE;

	private String inStreamDelimiter = null;

	private InStreamDataState getInstreamDataState() {
		return _inStreamDataState;
	}

	/**
	 * Switching to OFF also resets the type to NONE, which in turn clears the delimiter, the
	 * delimiter range and the pending line number.
	 */
	private void setInstreamDataState(InStreamDataState state) {
		Trace.finest(this, "setInstreamDataState(" + state + ")");
		_inStreamDataState = state;
		if (state == InStreamDataState.OFF) {
			setInstreamDataType(InStreamDataType.NONE);
		}
	}

	/**
	 * Used when a statement announces data. The state becomes PENDING before the type is recorded,
	 * so the data starts no earlier than the next line getKind reaches.
	 */
	private void setInstreamDataState(InStreamDataType typestate) {
		setInstreamDataState(InStreamDataState.PENDING);
		setInstreamDataType(typestate);
	}
	
	private InStreamDataType getInstreamDataType() {
		return _inStreamDataType;
	}

	private void setInstreamDataType(InStreamDataType type) {
		Trace.finest(this, "setInstreamDataType(" + type + ")");
		_inStreamDataType = type;
		if (type != InStreamDataType.NONE) {
			// getLastToken clamps its index to 0, so at least one token must already exist in the
			// parse stream.
			inStreamPendingLinenum = getLastToken().getEndLine() + 1;
		} else {
			inStreamPendingLinenum = 0;
		}
		inStreamDelimiter = null;
		inStreamEndDelimiterEnd = 0;
		inStreamEndDelimiterStart = 0;
	}
	
	private void setContinuationLine(ContinuationLinePlan isExpected) {
		continuationLine = isExpected; 
		Trace.finest(this, "setContinuationLine(): " + isExpected);
	}

        /**
         * Whether a continuation line is expected, allowed or not allowed.
         */
	private ContinuationLinePlan getContinuationLine() {
		return continuationLine;
	}
	/**
	 * Reset to UNKNOWN by each kind-224 token in makeToken.
	 */
	private ContinuationLinePlan continuationLine = ContinuationLinePlan.UNKNOWN;

        public JclField getCurrentField() {
             return currentField;
        }
        public void setCurrentField(JclField currentField) {
             this.currentField = currentField;
             Trace.finest(this, "setCurrentField(): " + currentField);
        }
        /**
         * makeToken sets this back to IDENTIFIER at every column-1 token while in-stream data is
         * OFF.
         */
        private JclField currentField = JclField.IDENTIFIER;

	/** Advance the JCLField to the next field we see. <br/>
         * Sets the current field to the next one in the line. Identifier is first, then from 2-4 others, then
	 * comments. If the current field is the comment field, the current field value stays comment. This method
	 * returns the new current field value.
	 * 
	 * @return the new JCLField
	 */
	private JclField advanceCurrentField() {
           // COMMENTS is the terminal state. Once reached, the field stays there until makeToken
           // resets it at column 1, or makeAdjunct moves it back to PARAMETERS.
           if (getCurrentField() != JclField.COMMENTS) {
                JclField oldField = getCurrentField();
                JclField[] JCLFieldValues = JclField.values();
                JclField newField;
                // The loop has an empty body and does all its work in its update clause. With
                // STANDARD_FIELDSET and OPERATION current, it skips EXPRESSION and lands on
                // PARAMETERS. With NOPARMS_FIELDSET, it skips EXPRESSION, PARAMETERS and THEN and
                // reaches COMMENTS. It also stops at COMMENTS when the set lacks that field.
                EnumSet<JclField> currentFieldSet = getFieldSet();
                //Set next field of the current field set (higher ordinal than current)
                for(newField = JCLFieldValues[oldField.ordinal()+1]; 
                                newField != JclField.COMMENTS && !currentFieldSet.contains(newField); 
                                newField = JCLFieldValues[newField.ordinal()+1]) {                  	
                }
                setCurrentField(newField);
                Trace.finest(this, "advanceCurrentField(): Advancing current field from : " 
                			+ oldField + " to : " + getCurrentField());
                return newField;
           }
           return getCurrentField();
	}

        /*
         * The EnumSet for the current fieldset.
         */
	private EnumSet<JclField> getFieldSet() {
		return fieldSet;
	}

        private void setFieldSet(EnumSet<JclField> fieldSet) {
            Trace.finest(this, "setFieldSet(" + fieldSet + ")");
            this.fieldSet = fieldSet;
        }
        
        /**
         * The fields allowed for the current statement.
         */
        private EnumSet<JclField> fieldSet = EnumSet.noneOf(JclField.class);


	/**
	 * Each set lists the fields a statement layout may contain; advanceCurrentField skips any
	 * field missing from the active set.
	 */
	private static final EnumSet<JclField> STANDARD_FIELDSET =
                EnumSet.of(JclField.IDENTIFIER, JclField.NAME, JclField.OPERATION, JclField.PARAMETERS, JclField.COMMENTS);
	private static final EnumSet<JclField> NOPARMS_FIELDSET =
                EnumSet.of(JclField.IDENTIFIER, JclField.NAME, JclField.OPERATION, JclField.COMMENTS);
	private static final EnumSet<JclField> IFTHEN_FIELDSET = 
                EnumSet.of(JclField.IDENTIFIER, JclField.NAME, JclField.OPERATION, JclField.EXPRESSION, JclField.THEN, JclField.COMMENTS);
	private static final EnumSet<JclField> DELIMITER_FIELDSET = 
                EnumSet.of(JclField.IDENTIFIER, JclField.COMMENTS);
	/**
	 * Only IDENTIFIER is present, so any later token on such a line advances straight to COMMENTS.
	 */
	private static final EnumSet<JclField> NULLSTMT_FIELDSET = EnumSet.of(JclField.IDENTIFIER);
	private static final EnumSet<JclField> INSTREAMDATA_FIELDSET = EnumSet.of(JclField.INSTREAMDATA);
	/**
	 * Without COMMENTS in the set, advancing past PARAMETERS still ends at COMMENTS, because the
	 * loop stops there anyway.
	 */
	private static final EnumSet<JclField> JES2CONTROL_FIELDSET =
                EnumSet.of(JclField.IDENTIFIER, JclField.OPERATION, JclField.PARAMETERS); //JES2 Control fields don't have NAME
	private static final EnumSet<JclField> JES3CONTROL_FIELDSET =
                EnumSet.of(JclField.IDENTIFIER, JclField.OPERATION, JclField.PARAMETERS, JclField.COMMENTS);
	/**
	 * Shared by all instances and filled once by the static block below. Kinds missing from it
	 * fall back to STANDARD_FIELDSET in setCurrentLineType.
	 */
	private static Map<Integer, EnumSet<JclField>> statementTypeToFieldSet = new HashMap<Integer, EnumSet<JclField>>();

	static {
		statementTypeToFieldSet.put(237, STANDARD_FIELDSET);
		statementTypeToFieldSet.put(236, STANDARD_FIELDSET);
		statementTypeToFieldSet.put(239, STANDARD_FIELDSET);
		statementTypeToFieldSet.put(228, STANDARD_FIELDSET);
		statementTypeToFieldSet.put(241, STANDARD_FIELDSET);
		statementTypeToFieldSet.put(337, STANDARD_FIELDSET);
		statementTypeToFieldSet.put(230, STANDARD_FIELDSET);
		statementTypeToFieldSet.put(268, STANDARD_FIELDSET);
		statementTypeToFieldSet.put(244, STANDARD_FIELDSET);
		statementTypeToFieldSet.put(301, NOPARMS_FIELDSET);
		statementTypeToFieldSet.put(251, NOPARMS_FIELDSET);
		statementTypeToFieldSet.put(412, NOPARMS_FIELDSET);
		statementTypeToFieldSet.put(259, NOPARMS_FIELDSET);
		// Only kind 240 gets the layout with EXPRESSION and THEN, so only those lines reach the
		// continuation rules makeToken applies to those two fields.
		statementTypeToFieldSet.put(240, IFTHEN_FIELDSET);
		statementTypeToFieldSet.put(252, STANDARD_FIELDSET);
		statementTypeToFieldSet.put(470, DELIMITER_FIELDSET);
                statementTypeToFieldSet.put(474, NULLSTMT_FIELDSET);
                // Kind 507 is the line type makeToken sets for column-1 tokens inside in-stream
                // data, which limits those lines to the INSTREAMDATA field.
                statementTypeToFieldSet.put(507, INSTREAMDATA_FIELDSET);
                statementTypeToFieldSet.put(235, JES2CONTROL_FIELDSET);
                statementTypeToFieldSet.put(233, JES3CONTROL_FIELDSET);
	}

        /**
         * Kind of the last token or adjunct recorded by makeToken or makeAdjunct. makeToken
         * compares it with 523 before reporting a parameter continuation error.
         */
        private int lastTokenKind;
        private int currentLineType;
	
	/**
	 * This set is where we maintain the logical flags we use to track the
	 * state of the lexer. It is cleared on entering column 1, and otherwise
	 * refers to the current position in the line as the lexer steps along.
	 */
	private Set<String> flags = new HashSet<String>();

        /**
         * Filled by the static block at the end of the class; makeToken checks tokens of these
         * kinds for lower-case letters.
         */
        private static ArrayList<Integer> dispPossibleStatus;

	private void setLastTokenKind(int k) {
		lastTokenKind = k;
	}

	private int getLastTokenKind() {
		return lastTokenKind;
	}
	
	private int getCurrentLineType() {
		return currentLineType;
	}
	
	/**
	 * Setting a new line type first flushes any JCLLIB text collected on earlier lines to the
	 * include handler, so the whole continued list is forwarded at once. Kind 244 also marks
	 * XMITJCL data as pending.
	 */
	private void setCurrentLineType(int kind) {
		// The trace string is built before Trace.finest is called, so kind must be a valid index
		// into orderedTerminalSymbols even when tracing is off.
		Trace.finest(this, "setCurrentLineType(" + kind + ":" + JclParsersym.orderedTerminalSymbols[kind] + ")");
		if (jcllib_String != null) {
			setJcllib(jcllib_String);
			jcllib_String = null;
		}
		currentLineType = kind;
		// set field parsing context for the current field layout
		EnumSet<JclField> newFieldSet = statementTypeToFieldSet.get(kind);
                if (newFieldSet == null) {
                    Trace.finest(this, "setCurrentLineType: WARNING: no field set found; using standard");
                    newFieldSet = STANDARD_FIELDSET;
                }
		setFieldSet(newFieldSet);
		if (kind == 244) {
			setInstreamDataState(InStreamDataType.XMITJCL); // pending
		}
	}

	/**
	 * Added in getKind when column 3 holds a letter or national character; removed at column 1 and
	 * when column 3 has kind 75.
	 */
	private String LINE_HAS_NAME = "lineHasName";
	
	/** Clear the per-line flags at the start of a new line. */
	private void resetLineFlags() {
		flags.remove(LINE_HAS_NAME);
	}
	
	/**
	 * Character.isLetter accepts any Unicode letter, not only A to Z; the three national
	 * characters #, @ and $ are added by hand.
	 */
	private boolean isAlphaOrNational(int curposition) {
		char c = getCharValue(curposition);
		if (!Character.isLetter(c) && 
					!(c == '#') && !(c == '@') && !(c == '$')) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Same test as isAlphaOrNational, with any Unicode digit also accepted.
	 */
	private boolean isAlphanumericOrNational(int curposition) {
		char c = getCharValue(curposition);
		if (!Character.isLetter(c) && !Character.isDigit(c) && 
					!(c == '#') && !(c == '@') && !(c == '$')) {
			return false;
		} else {
			return true;
		}
	}
	
    /**
     * Null except while a JCLLIB list is being gathered. Case 1 in makeToken starts it as an empty
     * string, the PARAMETERS branch appends token text, and setCurrentLineType hands it to
     * setJcllib and clears it.
     */
    private String jcllib_String;
	private String jcllib;
	
	/**
	 * Keeps the list here and forwards it to the include handler, which needs it to resolve
	 * include statements.
	 */
	private void setJcllib(String jcllib_String) {
		Trace.finest(this, "*** JCLLIB = " + jcllib_String + " ***");
		this.jcllib = jcllib_String;
		_includeStatementHandler.setJcllib(jcllib);	
	}


        /**
         * A handler that is null or of another type is replaced by a new default
         * IncludeStatementHandler; the instanceof test alone already rejects null.
         */
        public <T extends SectionedLexer> JclLexerLpgLexStream(String filename, int tab,
                JclLexerImpl lexer, BaseIncludeStatementHandler<T, ?> handler) throws IOException {
		super(filename, tab, lexer);
		if ((handler != null) && (handler instanceof IncludeStatementHandler)) {
                  _includeStatementHandler = (IncludeStatementHandler) handler;
                } else {
                  _includeStatementHandler = new IncludeStatementHandler();
		}
	}

        /**
         * Same handler rule as the file-based constructor, but the stream reads from the given
         * character array.
         */
        public <T extends SectionedLexer> JclLexerLpgLexStream(char[] input_chars, String filename,
                                                int tab, JclLexerImpl lexer,
                              BaseIncludeStatementHandler<T, ?> handler) {
		super(input_chars, filename, tab, lexer);
		if ((handler != null) && (handler instanceof IncludeStatementHandler)) {
                      _includeStatementHandler = (IncludeStatementHandler) handler;
                } else {
                      _includeStatementHandler = new IncludeStatementHandler();
		}
	}


        /**
         * Builds the text after the document edit: old length plus inserted text minus replaced
         * length. Replacing 5 characters at offset 10 of a 100-character text with 3 characters
         * gives 98. Characters 0 to 9 are copied, the 3 new ones go to 10 to 12, and old 15 to 99
         * move to 13 to 97.
         */
        public SectionedLpgLexStream<JclLexerImpl> newSectionedLpgLexStream (DocumentEvent e) {
		char[] newChars = new char[getInputChars().length  + e.getText().length() - e.getLength()];
	        System.arraycopy(getInputChars(), 0, newChars, 0, e.getOffset());
	        System.arraycopy(e.getText().toCharArray(), 0, newChars, e.getOffset(), e.getText().length());
	        System.arraycopy(getInputChars(), e.getOffset() + e.getLength(), newChars, e.getOffset() + e.getText().length(), getInputChars().length  - (e.getOffset() + e.getLength()));
		// The new stream starts with default lexing state but shares the lexer, the include
		// handler, the message handler, the preprocessor statements and the encoding cache. It
		// also copies the adjunct map entries and the right margin.
		JclLexerLpgLexStream newStream = new JclLexerLpgLexStream(newChars, getFileName(), getTab(), (JclLexerImpl) getLexer(), _includeStatementHandler);
                newStream.setMessageHandler(getMessageHandler());
                newStream.setPreprocessorStatements(preprocessorStatements);
                newStream.encodingCache = encodingCache;
                newStream.preprocessorAdjunctMap.putAll(preprocessorAdjunctMap);
                newStream.setMarginR(getMarginR());
                return newStream;
	}

	/* Table of all symbols emitted by the lexer */
	public String[] orderedExportedSymbols() {
		return JclParsersym.orderedTerminalSymbols;
	}
	
	/**
	 * Maps each 7-bit character code to a token kind; getKind indexes it directly for characters
	 * below 128, and for single encoded bytes from 1 to 127.
	 */
	public static final int[] tokenKind = {
		103, // 0x00
		103, // 0x01
		103, // 0x02
		103, // 0x03
		103, // 0x04
		103, // 0x05
		103, // 0x06
		103, // 0x07
		103, // 0x08
		73,  // 0x09
		104, // 0x0A
		103, // 0x0B
		74,  // 0x0C
		105, // 0x0D
		103, // 0x0E
		103, // 0x0F
		103, // 0x10
		103, // 0x11
		103, // 0x12
		103, // 0x13
		103, // 0x14
		103, // 0x15
		103, // 0x16
		103, // 0x17
		103, // 0x18
		103, // 0x19
		103, // 0x1A
		103, // 0x1B
		103, // 0x1C
		103, // 0x1D
		103, // 0x1E
		103, // 0x1F
		75,  // 0x20
		83,  // 0x21
		99,  // 0x22
		67,  // 0x23
		68,  // 0x24
		2,   // 0x25
		1,   // 0x26
		72,  // 0x27
		96,  // 0x28
		97,  // 0x29
		79,  // 0x2A
		78,  // 0x2B
		94,  // 0x2C
		70,  // 0x2D
		69,  // 0x2E
		95,  // 0x2F
		4,   // 0x30
		5,   // 0x31
		6,   // 0x32
		7,   // 0x33
		8,   // 0x34
		9,   // 0x35
		10,  // 0x36
		11,  // 0x37
		12,  // 0x38
		13,  // 0x39
		87,  // 0x3A
		88,  // 0x3B
		76,  // 0x3C
		71,  // 0x3D
		77,  // 0x3E
		3,   // 0x3F
		66,  // 0x40
		46,  // 0x41
		47,  // 0x42
		48,  // 0x43
		49,  // 0x44
		15,  // 0x45
		50,  // 0x46
		21,  // 0x47
		51,  // 0x48
		52,  // 0x49
		53,  // 0x4A
		22,  // 0x4B
		54,  // 0x4C
		23,  // 0x4D
		55,  // 0x4E
		56,  // 0x4F
		24,  // 0x50
		57,  // 0x51
		58,  // 0x52
		59,  // 0x53
		25,  // 0x54
		60,  // 0x55
		61,  // 0x56
		62,  // 0x57
		63,  // 0x58
		64,  // 0x59
		65,  // 0x5A
		92,  // 0x5B
		89,  // 0x5C
		93,  // 0x5D
		86,  // 0x5E
		80,  // 0x5F
		84,  // 0x60
		26,  // 0x61
		27,  // 0x62
		28,  // 0x63
		29,  // 0x64
		14,  // 0x65
		30,  // 0x66
		16,  // 0x67
		31,  // 0x68
		32,  // 0x69
		33,  // 0x6A
		17,  // 0x6B
		34,  // 0x6C
		18,  // 0x6D
		35,  // 0x6E
		36,  // 0x6F
		19,  // 0x70
		37,  // 0x71
		38,  // 0x72
		39,  // 0x73
		20,  // 0x74
		40,  // 0x75
		41,  // 0x76
		42,  // 0x77
		43,  // 0x78
		44,  // 0x79
		45,  // 0x7A
		90,  // 0x7B
		82,  // 0x7C
		91,  // 0x7D
		85,  // 0x7E
		81,  // 0x7F
		101, // end of file
	};

	/**
	 * A null token yields kind 0, so callers can compare kinds without a null check.
	 */
	private int tokenKind(IToken token) {
		return (token != null ? token.getKind() : 0);
	}
	
	/**
	 * This is the main stream data location method. There are two major
	 * functional processing areas:
	 * <ul>
	 * <li>Instream data. If in progress, we return either the end token or
	 * UNKNOWN for the current row.</li>
	 * <li>Processing the current field (which we determine by using the column
	 * value). In some cases, we have to process the field further to determine
	 * the token value.</li>
	 * </ul>
	 */
	public final int getKind(int i) {
          // Any position at or past the end returns 101 at once, before line or in-stream state is
          // touched.
          int streamLength = getStreamLength();
		if (i >= streamLength) {
			return 101;
		}

                // The encoder is created lazily from the cache's source code page. Any failure is
                // ignored and leaves it null, so later calls retry, and meanwhile characters above
                // 127 use the fallback branch.
                if (getCharsetEncodingCache() != null && hostCodepageEncoder == null) {
                  try {
                    Charset charset = null;
                    String hostCodePage = getCharsetEncodingCache().getSourceCodepage();
                    if (hostCodePage != null) {
                      charset = Charset.forName(hostCodePage);
                    }
                    if (charset != null) {
                      hostCodepageEncoder = charset.newEncoder();
                    }
                  } catch (Exception e) {
                    // best effort
                  }

                }

                // Characters above 127 that no branch below matches keep kind 0.
                int kind = 0;
		int c = getCharValue(i);
                // Branch order matters: the ASCII table first, then the listed Latin-1 letters,
                // which get 66 whatever the code page. Only after that comes the host encoder, or
                // the fallback list when no encoder exists.
                if (c < 128) {
                  // check table first; if simple character, we're done
                  kind = tokenKind[c];
                } else if (( (c == '\u00AC' ) |  (c == '\u00AA')) ) {
                  // logical not
                  kind = 98;
                } else if (c == '\u00C6') {
                  kind = 66;
                } else if (c == '\u00E6') {
                  kind = 66;
                } else if (c == '\u00C5') {
                  kind = 66;
                } else if (c == '\u00E5') {
                  kind = 66;
                } else if (c == '\u00C4') {
                  kind = 66;
                } else if (c == '\u00E4') {
                  kind = 66;
                } else if (c == '\u00D0') {
                  kind = 66;
                } else if (c == '\u00F0') {
                  kind = 66;
                } else if (c == '\u00D8') {
                  kind = 66;
                } else if (c == '\u00F8') {
                  kind = 66;
                } else if (c == '\u00D6') {
                  kind = 66;
                } else if (c == '\u00F6') {
                  kind = 66;
                } else if (c == '\u00DE') {
                  kind = 66;
                } else if (c == '\u00FE') {
                  kind = 66;
                } else if (c == '\u00FC') {
                  kind = 66;
                } else if (c == '\u00DC') {
                  kind = 66;
                } else if (c == '\u00DF') {
                  kind = 66;
                } else if (c == '\u00A6') {
                  kind = 66;
                } else if (hostCodepageEncoder != null) {
                  try {
                    int originalKind = kind;
                    // Encodes the single character and inspects its first byte. Bytes 124, 123 and
                    // 91 map to the kinds the comments below label; for other characters above
                    // 883, a byte from 1 to 127 is looked up in tokenKind.
                    ByteBuffer buf = hostCodepageEncoder.encode(CharBuffer.wrap(new char[] { (char)c }));
                    byte b = buf.get(0);
                    if (b == 124) {
                      kind = 66; // @
                    } else if (b == 123) {
                      kind = 67; // #
                    } else if (b == 91) {
                      kind = 68; // $
                    } else if (c > 883) {
                      kind = b > 0 && b < 128 ? tokenKind[b] : 0;
                    }
                  } catch (CharacterCodingException e) {
                  }
                } else if (hostCodepageEncoder == null) {
                // uninstalled codepage fallback
                  if (c == '\u00A3') {
                    kind = 67;
                  } else if (c == '\u00E0') {
                    kind = 66;
                  } else if (c == '\u00A7' && getCharsetEncodingCache() != null && ("IBM-273".equals(getCharsetEncodingCache().getSourceCodepage()) || 
                      "IBM-1141".equals(getCharsetEncodingCache().getSourceCodepage()))) {
                    kind = 66;
                  } else if (c == '\u00D8') {
                    kind = 66;
                  } else if (c == '\u00C6') {
                    kind = 67;
                  } else if (c == '\u00C5') {
                    kind = 68;
                  }
                } else {
                  kind = 81;
                }
		
		// Columns are counted from 1 in bytes, so the column tests below follow the fixed JCL
		// layout rather than character offsets.
		int column = getByteColumn(i);
		int line = getLineNumberOfCharAt(i);
		JclField currField = getCurrentField();
		
		// within the comment field these kinds are treated as plain text
		if (currField.equals(JclField.COMMENTS) && (kind == 1 || kind == 2 || 
                            kind == 3)) {
			// Inside the comment field, these three kinds are turned into plain text so they
			// cannot start a token.
			kind = 66;
		}
		
		
		// Runs on the first character of each new line. A pending data block starts here unless a
		// continuation is expected, so a DD statement continued onto further lines delays the data
		// until after its last line.
		if (_line != line) {
			_line = line;
			// When the line changes and the in-stream data state is pending, change it to on
			if( getInstreamDataState() == InStreamDataState.PENDING && getContinuationLine()!=ContinuationLinePlan.EXPECTED){
				setInstreamDataState(InStreamDataState.ON);
			}
		}
		
		/* Inside in-stream data everything except the end delimiter is unknown. */			
		if (getInstreamDataState() == InStreamDataState.ON 
                                && !Character.isWhitespace(c)) {
			if (column == 1 && endsInstreamData(i)) {
				// this is the end token
				kind = 102;
			} else if (inStreamEndDelimiterStart <= i && i <= inStreamEndDelimiterEnd) {
				kind = 102;
				setInstreamDataState(InStreamDataState.OFF);
			} else {
				// Any other non-blank character inside the data gets 108.
				kind = 108;
			}
		} else if (getMarginR() <= column && column <= getMarginR() + 7 && !Character.isWhitespace(c)) {
			// This is the sequence number
			kind = 107;
		} else if (column == 72 && !Character.isWhitespace(c)) {
			// this is the continuation byte
			kind = 115;
		} else if (column > 4 && !Character.isWhitespace(getCharValue(i))) {
			// Only applies when the previous token has kind 221 or 504. The result is 116 unless
			// the line begins with // and some non-blank lies between column 3 and this character.
			// In a line "//" followed by blanks up to column 9, the character at column 10 gets
			// 116.
			IToken last = getLastToken();
			if (last.getKind() == 221 || 
					last.getKind() == 504) {
				// If the line starts with // followed only by blanks up to
				// this position, this is a space continuation.
				int nonSpacesFound = 0;
				if ((getCharValue(i - column + 1) == '/') && (getCharValue(i - column + 2) == '/')) {
					for (int ofs=i - column + 3; ofs <= i - 1 ; ofs++) {
						if ((getCharValue(ofs)) != ' ') {
							nonSpacesFound++;
							break;
						}
					}
				}
				if (nonSpacesFound == 0) {
					kind = 116;
				}
			}
		} else if (column == 4) {
			// "//*" followed by a JES3 command keyword
			if (kind == 79 && getCharValue(i - 3) ==  '/' 
					&& getCharValue(i - 2) ==  '/'
					&& getCharValue(i - 1) ==  '*' ) {
				if (isJES3CommandKeyword(i + 1)) {
					kind = 114;
				}
			}
		} else if (column == 3) { 
			if (kind == 79 ) {
				if (getCharValue(i - 2) ==  '/' 
					        && getCharValue(i - 1) ==  '/' ) {
					if (isJES3ControlKeyword(i + 1)) {
						kind = 113;
					} else {
						 kind = 100;
					}
				}
			} else if (kind == 68) {
				if (getCharValue(i - 2) ==  '/' 
				        && getCharValue(i - 1) ==  '*' ) {
			              kind = 112;
				}
			// a name field starts in column 3
			} else if (isAlphaOrNational(i)) {
				// Marks that the line has a name field starting in column 3; a kind-75 character
				// there clears the mark instead.
				flags.add(LINE_HAS_NAME);
			} else if (kind == 75){
			               flags.remove(LINE_HAS_NAME);
			       
			}
		} else if (column == 2) {
			// A column-2 character of kind 95 after "/" with a blank or the end of stream next is
			// checked for a blank line. A line break, the stream end, or reaching column 72 before
			// any non-blank gives 110. An earlier non-blank gives 109 when a continuation is
			// expected, and 106 otherwise.
			if (kind == 95) {
				if (getCharValue(i - 1) == '/'
						&& (i + 1 >= streamLength || Character.isWhitespace(getCharValue(i + 1)))) {
					/* scan the line to see if it is blank */
					for (int colnum = 3; colnum <= 72; colnum++) {
						// Positions past the end of the stream are treated like a line break, so
						// "//" at the very end of the text also gives 110.
						int cc = i - column + colnum >= streamLength ? 65535 : getCharValue(i - column + colnum);
						if (cc == '\n' || cc == '\r' || cc == 65535 || colnum == 72) {
							kind = 110;
							return kind;
						}
						if (!Character.isWhitespace(cc)) {
							kind = getContinuationLine() == ContinuationLinePlan.EXPECTED ? 109 : 106;
							return kind;
						}
					}
					return kind;
				}
				// "//" followed directly by text, as in "//STEP", gives 106.
				if (getCharValue(i - 1) == '/') {
					kind = 106;
				}
			} else if (kind == 79 && getCharValue(i - 1) ==  '/' ) {
				if (i + 1 < streamLength && isJES2ControlKeyword(i + 1)) {
					kind = 111;
				} else {
					kind = 100;
				}
			}
		} else if (column == 1) {
			// Column 1 starts a new line, so the per-line flags are cleared before the character
			// is judged.
			resetLineFlags();
			if (kind == 95) {
				if (i + 1 < streamLength && 
					(getCharValue(i +1) == '/' || getCharValue(i + 1) == '*')) {
				kind = 106;
				}
			}
			//Enter instream data state
			if (kind != 106 && getInstreamDataState() != InStreamDataState.ON && i + 1 < streamLength && 
				getCharValue(i) != '/' && getCharValue(i + 1) != '/') {
				// A line whose first two characters are both not "/" is read as implicit DD * data
				// when data is not already ON, even without a pending statement. The last
				// character of the stream never triggers this, because a next character is
				// required.
				setInstreamDataState(InStreamDataState.ON);
				setInstreamDataType(InStreamDataType.DDSTAR);
				// only change to UNKNOWN if we're not whitespace
				if (!Character.isWhitespace(c)) {
					// A leading blank keeps its table kind, so only a visible first character is
					// marked 108.
					kind = 108;
				}
			}
		}
		return kind;
	}


	private boolean isJES3ControlKeyword(int i) {
		boolean isJES3 = false;
		String[] jes3KeywordsArray = { "DATASET", "ENDDATASET",
		                "ENDPROCESS", "FORMAT", "MAIN",
		                "NET", "NETACCT", "OPERATOR", "*PAUSE", "PROCESS", "ROUTE" };
		List<String> jes3Keywords = Arrays.asList(jes3KeywordsArray);
		if (getByteColumn(i) == 4) {
			StringBuffer potentialKeyword = new StringBuffer();
		      int streamLength = getStreamLength();
			for (int p = i; p < streamLength && !Character.isWhitespace(getCharValue(p)); p++) {
				potentialKeyword.append(getCharValue(p));
			}
                        String kwd = potentialKeyword.toString().toUpperCase();
			if (jes3Keywords.contains(kwd)) {
				isJES3 = true;
			}
		}
		return isJES3;
	}

	private boolean isJES3CommandKeyword(int i) {
		boolean isJES3 = false;
		String[] jes3KeywordsArray = { "CALL", "CANCEL",
		                "DELAY", "DISABLE", "ENABLE", "ERASE",
		                "FAIL", "FREE", "*INQUIRY", "MESSAGE",
		                "MODIFY", "RESTART", "SEND", "START", "SWITCH", "VARY", "X", "C", "D", "H", "N", "E", "I", "Z", "F", "R", "T", "S", "V" };
		List<String> jes3Keywords = Arrays.asList(jes3KeywordsArray);
		if (getByteColumn(i) == 5) {
			StringBuffer potentialKeyword = new StringBuffer();
		      int streamLength = getStreamLength();
		      int c;
			for (int p = i; p < streamLength && 
					!Character.isWhitespace(c = getCharValue(p)) &&
					c != ','; p++) {
				potentialKeyword.append(getCharValue(p));
			}
                        String kwd = potentialKeyword.toString().toUpperCase();
			if (jes3Keywords.contains(kwd)) {
				isJES3 = true;
			}
		}
		return isJES3;
	}
	
	private boolean isJES2ControlKeyword(int i) {
		boolean isJES3 = false;
		String[] jes2KeywordsArray = { "JOBPARM", "MESSAGE",
		                "NETACCT", "NOTIFY", "OUTPUT", "PRIORITY",
		                "ROUTE", "SETUP", "SIGNOFF", "SIGNON", "XEQ", "XMIT" };
		
		List<String> jes2Keywords = Arrays.asList(jes2KeywordsArray);
		if (getByteColumn(i) == 3) {
			StringBuffer potentialKeyword = new StringBuffer();
		      int streamLength = getStreamLength();
			for (int p = i; p < streamLength && !Character.isWhitespace(getCharValue(p)); p++) {
				potentialKeyword.append(getCharValue(p));
			}
                        String kwd = potentialKeyword.toString().toUpperCase();
			if (jes2Keywords.contains(kwd)) {
				isJES3 = true;
			}
		}
		return isJES3;
	}

	/**
	 * Same scan as isJES3CommandKeyword, with the word starting at column 4 and checked against
	 * single letters, TRACE and VS.
	 */
	private boolean isJES2CommandKeyword(int i) {
		boolean isJES3 = false;
		String[] jes2KeywordsArray = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "L", "M",
				"N", "O", "P", "R", "S", "T", "TRACE", "VS", "Z"};
		List<String> jes2Keywords = Arrays.asList(jes2KeywordsArray);
		if (getByteColumn(i) == 4) {
			StringBuffer potentialKeyword = new StringBuffer();
		      int streamLength = getStreamLength();
		      int c;
			for (int p = i; p < streamLength && 
					!Character.isWhitespace(c = getCharValue(p)) &&
					c != ','; p++) {
				potentialKeyword.append(getCharValue(p));
			}
			String  kwd = potentialKeyword.toString().toUpperCase();
			if (jes2Keywords.contains(kwd)) {
				isJES3 = true;
			}
		}
		return isJES3;
	}

	/**
	 * Tracks the current field, the line type and the in-stream data state
	 * before handing the token on to the super class.
	 */
	@Override
	public void makeToken(int startOffset, int endOffset, int kind) {
		Trace.finest(this, "makeToken( " + startOffset + "," + endOffset + ","
                        + ((JclPrsStream) getIPrsStream()).getTokenKindName(kind));

                // Fetched before this token is added, so it is the previous token; the parse
                // stream must already hold at least one token.
                IToken last = getLastToken();
		int curcol = getByteColumn(startOffset);
		int curline = getLineNumberOfCharAt(startOffset);

                // Column-1 tokens choose the line layout. While data is OFF, the field resets to
                // IDENTIFIER and the token kind sets the line type. A 470 token while ON ends the
                // data: a "//" becomes 224 so it starts a new statement. Any other column-1 token
                // while ON or PENDING is a data line of type 507.
                if (curcol == 1) { // first column tokens. must be handled in sequence.
                    if (getInstreamDataState() == InStreamDataState.OFF) {
                        // in the normal lexing state. Set the current field to the Identifier field and the line type by the lone token on the line.
                        setCurrentField(JclField.IDENTIFIER);
                        setCurrentLineType(kind);
                    } else if (getInstreamDataState() == InStreamDataState.ON && kind == 470) {
                        // END TOKEN is found for instream data
                        setInstreamDataState(InStreamDataState.OFF);
                        // check to see if double slash 
                        kind = toString(startOffset, endOffset).equals("//")  ? 224 : kind;
                        setCurrentLineType(kind);
                        setCurrentField(JclField.IDENTIFIER);
                        // Returns early, so the 224 or 470 end token skips the field, DISP and
                        // continuation checks and the switch, and lastTokenKind is not updated.
                        super.makeToken(startOffset, endOffset, kind);
                        return;
                    } else {
                        // in the middle of instream data.
                        setCurrentLineType(507);
                    }
                } else {
                    // The field is read before the first advance. A token right after the
                    // identifier can therefore move two fields when a blank gap also separates it.
                    // If "//" ends at column 2 and "X" starts at column 3, the field moves only to
                    // NAME. A token at column 5 then passes 5 > 3 + 1 and moves to OPERATION.
                    JclField currentField = getCurrentField();
                    if (currentField == JclField.IDENTIFIER) {
                        // advance from identifier to next
                        advanceCurrentField();
                    }
                    if (curline == last.getLine() && currentField != JclField.COMMENTS
                        && (currentField != JclField.EXPRESSION || kind == 272)
                        && curcol > last.getEndColumn() + 1) {
                        // advance to the next field when we need to
                        advanceCurrentField();
                    }
                }

		// Any lower-case letter in a token of these kinds reports error 13 once for the whole
		// token.
		if (dispPossibleStatus.contains(kind)) {
			// check within the DISP possible status for lower case letters.
			for (int i = startOffset; i <= endOffset; i++) {
				char c = getCharValue(i);
				if (Character.isLowerCase(c)) {
					reportLexicalError(13, startOffset, endOffset, 0, 0,
							new String[] { Messages.INCORRECT_DISP_STATUS });
					break;
				}
			}
		}
		
		// Continuation rules apply only outside data. A token in the comment field becomes adjunct
		// 520 and returns early. The next line must continue only if the previous token has kind
		// 2; otherwise continuation is not allowed.
		if( getInstreamDataState()!=InStreamDataState.ON ){
	               JclField currentField = getCurrentField();
	               if (currentField == JclField.COMMENTS) {
	       		makeAdjunct(startOffset, endOffset,
					520);
			setContinuationLine ((last.getKind() == 2) 
					?  ContinuationLinePlan.EXPECTED
					: ContinuationLinePlan.NOTALLOWED);
			return;
			} else if (currentField == JclField.PARAMETERS) {
	               setContinuationLine(
				(kind != 2 && 
				kind != 221 && 
				kind != 504)
					? ContinuationLinePlan.ALLOWED
					: ContinuationLinePlan.EXPECTED);
			       if (jcllib_String != null) {
			               jcllib_String += this.toString(startOffset, endOffset);
			       }
			       // After a kind-523 adjunct, a parameter starting at column 17 or later reports
			       // a missing continuation; one at column 16 or less does not.
			       if ((getLastTokenKind() ==  523) && 
							(curcol > 16)) {
					reportLexicalError(13, startOffset, 
							endOffset, 0, 0, new String[] { 
								Messages.PARM_CONTINUATION_NOT_FOUND });
			       }
	               } else if (currentField == JclField.EXPRESSION) {
			       // An IF expression always expects a continuation until the THEN field is
			       // reached, and THEN closes it.
			       setContinuationLine(ContinuationLinePlan.EXPECTED);
			} else if (currentField == JclField.THEN) {
			       setContinuationLine(ContinuationLinePlan.NOTALLOWED);
			}
		}
		

		switch (kind) {
		case 1:
			// Kind 1 after 334 on a type-241 line starts gathering the JCLLIB list. After 297 on a
			// type-238 or type-244 line, it parses a custom data delimiter beginning one character
			// past the token start. The token is emitted in every branch.
			if (last.getKind() == 334 && getCurrentLineType() == 241) {
                            Trace.fine(this, "*** Starting to set JCLLIB ***");
                            jcllib_String = new String();
                            super.makeToken(startOffset, endOffset, kind);
                        } else if (last.getKind() == 297
                                    && (getCurrentLineType() == 238
                                                || getCurrentLineType() == 244) ) {
                            inStreamDelimiter = parseDelimiter(startOffset +1);
                            Trace.fine(this, "*** Assigning alternate instream delimiter of " + inStreamDelimiter);
                            super.makeToken(startOffset, endOffset, kind);
                        }
			else super.makeToken(startOffset, endOffset, kind);
			break;
		case 224:
			setContinuationLine(ContinuationLinePlan.UNKNOWN);
			super.makeToken(startOffset, endOffset, kind);
			break;
		// These kinds set the line type only in the OPERATION field. That changes the field set
		// but not the current field. Kinds 238 and 316 are not in the field-set map, so they get
		// the standard layout.
		case 228:
		case 230:
		case 236:
		case 237:
		case 238:
		case 239:
		case 240:
		case 241:
		case 244:
		case 251:
		case 252:
		case 259:
		case 268:
		case 301:
		case 316:
		case 337:
		case 412:
			// in the operation field these tokens set the line type
			if (getCurrentField() == JclField.OPERATION) {
				setCurrentLineType(kind);
			}
                	// Kind 228 in the operation field is handed to handleIncludeStatement instead
                	// of being emitted here.
                	if (kind == 228 && getCurrentField() == JclField.OPERATION) {
                        	handleIncludeStatement(startOffset, endOffset, kind);
                	} else super.makeToken(startOffset, endOffset, kind);
			break;
		case 233:
			if ((getIPrsStream().getILexStream().toString(
		               startOffset, startOffset + 10))
		               .equals("//*DATASET ")) {
		           setInstreamDataState(InStreamDataType.DATASET);
		       }
			super.makeToken(startOffset, endOffset, kind);
			break;
		// Kind 397 marks DD DATA as pending only when the previous token and the line type are
		// both 238 and the line begins with a 224 token.
		case 397:
		        if (tokenKind(last) == 238 && getCurrentLineType() == 238
		                && getCurlineFirstToken(startOffset).getKind() == 224) {
		            setInstreamDataState(InStreamDataType.DDDATA);
		        }
		 	super.makeToken(startOffset, endOffset, kind);
		 	break;
		// The delimiter token is emitted first. A "//" that is not followed by a line break, or
		// that ends the stream, then gets a second token of kind 224 over the same range. That
		// token goes through this whole method again.
		case 470:
			setCurrentLineType(kind);
			setContinuationLine(ContinuationLinePlan.NOTALLOWED);
			super.makeToken(startOffset, endOffset, kind);
			if (toString(startOffset, endOffset).equals("//") && 
		            (endOffset + 1 == getStreamLength()  ||  (getCharValue(endOffset + 1) != '\r' && getCharValue(endOffset + 1) != '\n'))) {
		            makeToken(startOffset, endOffset, 224);
		        }
			break;
		// Same conditions as case 397, but the pending data is of type DD *.
		case 472:
		        if (tokenKind(last) == 238 && getCurrentLineType() == 238
		                && getCurlineFirstToken(startOffset).getKind() == 224) {
		            setInstreamDataState(InStreamDataType.DDSTAR);
		        }
		 	super.makeToken(startOffset, endOffset, kind);
		 	break;
		case 474:
			setCurrentLineType(kind);
			setContinuationLine(ContinuationLinePlan.NOTALLOWED);
			super.makeToken(startOffset, endOffset, kind);
			break;
		// The first data token of a run becomes 471; the following ones stay 507, because the
		// previous kind is then 471 or 507.
		case 507:
			if (tokenKind(last) != 471 &&
					tokenKind(last) != 507) {
				kind = 471;
			}
			super.makeToken(startOffset, endOffset, kind);
			break;
		default:
			super.makeToken(startOffset, endOffset, kind);
			break;
		}

                // Records the kind after remapping, such as 471 for 507. For the doubled "//"
                // token the outer call finishes last, so 470 is recorded after 224.
                setLastTokenKind(kind);

	}

    /**
     * Reads from startOffset until a blank, column 72, or more than 3 characters (7 when quoted).
     * The terminating character is included. Unquoted text gives its first 2 characters, so XX
     * gives "XX". Quoted text gives what lies between the first and last quote with '' and &&
     * collapsed, so '##' gives "##". Fewer than 2 characters gives null. The end of the stream
     * also ends the text.
     */
    private String parseDelimiter(int startOffset) {
        StringBuffer raw = new StringBuffer();
        int firstChar = -1;
        for (int ofs = startOffset; ofs < getStreamLength(); ofs++) {
          int c = getCharValue(ofs);
          if (firstChar == -1) {
            firstChar = c;
          }
          raw.append((char)c);
          // The length check runs after the character is appended. An unquoted value therefore
          // ends after four characters, "XY,D" returning "XY", and a quoted one ends after eight.
          // A next position at column 72 or beyond also ends the scan.
          if (c == ' ' || 
              (raw.length() > (firstChar == '\'' ? 7 : 3)) ||
              getByteColumn(ofs + 1) >= 72) {
              break;
          }
        }
        // A value starting with a blank stops at once with length 1 and gives null.
        if (raw.length() >= 2) { // at least two valid characters
          if (raw.charAt(0) != '\'') {
            // not quoted? use first 2 bytes of string
            return raw.substring(0, 2);
          } else {
            int lastQuote = raw.lastIndexOf("'");
            if (lastQuote > 0) {
              // Raw text "'A''B' " has its last quote at index 5, so substring(1, 5) is "A''B",
              // which collapses to "A'B". Text with only an opening quote has lastQuote 0 and
              // falls through to null.
              return raw.substring(1, lastQuote).replace("''", "'").replace("&&", "&");
            }
          }
        } 
        // no delimiter found
        return null;
    }
	
    /**
     * Only a column-1 position can end the data. Each match stores the inclusive delimiter range
     * that getKind uses to finish the delimiter and switch the data OFF.
     */
    private boolean endsInstreamData(int startOffset) {
		boolean result = false;
		if (getByteColumn(startOffset ) == 1) {
			ILexStream lex = getIPrsStream().getILexStream();
			
			switch (getInstreamDataType()) {
			case NONE:            
				if (lex.toString(startOffset, startOffset + 1).equals("/*") ) {
					result = true;
					inStreamEndDelimiterStart = startOffset;
					inStreamEndDelimiterEnd = startOffset + 1;
				}
				break;
			case DDSTAR:
			    {
			        String chk = lex.toString(startOffset, startOffset + 1);
                                if (chk.equals(inStreamDelimiter != null ? inStreamDelimiter : "/*") ||
                                                (chk.equals("//") && !lex.toString(startOffset, startOffset + 2).equals("//*"))) {
                                    result = true;
                                    inStreamEndDelimiterStart = startOffset;
                                    inStreamEndDelimiterEnd = startOffset + 1;
                                } 
			    }

			    break;
			case DDDATA:
			    if (lex.toString(startOffset, startOffset + 1).equals(inStreamDelimiter != null ? inStreamDelimiter : "/*")) {
			        result = true;
			        inStreamEndDelimiterStart = startOffset;
			        inStreamEndDelimiterEnd = startOffset + 1;
			      }
			    break;
			case DATASET:
			    if (lex.toString(startOffset, startOffset + 12)
			    		.equals("//*" + "ENDDATASET")) {
			    	result = true;
			    	inStreamEndDelimiterStart = startOffset;
					inStreamEndDelimiterEnd = startOffset + 12;
			    }
			    break;
			case XMITJCL:
			    if (lex.toString(startOffset, startOffset + 1).equals(inStreamDelimiter != null ? inStreamDelimiter : "/*")) {
			        result = true;
			        inStreamEndDelimiterStart = startOffset;
			        inStreamEndDelimiterEnd = startOffset + 1;
			      }
			    break;
			}			
		}
		Trace.finest(this, "EXIT: endsInStreamData(" + result + ")");
		return result;
	}

	private boolean isJES2System() {
		return false;
	}

        private IToken getLastToken() {
          return getLastToken(1);
        }

        /**
         * Counts back from the stream's target location, so 1 is the latest token; with target 10,
         * howFarBack 3 reads index 7. Negative indexes clamp to 0.
         */
        private IToken getLastToken(int howFarBack) {
            ArrayList<?> tokens = getIPrsStream().getTokens();
            int lastIndex = ((SectionedPrsStream)getIPrsStream()).getTargetTokenLocation() - howFarBack;
            if (lastIndex < 0) {
               lastIndex = 0;
            }
            IToken last = (IToken) tokens.get(lastIndex);
            return last;
        }

        private IToken getCurlineFirstToken (int startOffset) {
            IToken result = null;
            int curcol = getByteColumn(startOffset);
            if (curcol >= 1) {
                int curline = getLineNumberOfCharAt(startOffset);
                for (int i = 1; i <= (((SectionedPrsStream)getIPrsStream()).getTargetTokenLocation()); i++) {
                    IToken last = getLastToken(i);
                    if (last.getLine() < curline) {
                       break;
                    } else {
                       result = last;
                    }
                }
            }
            return result;
        }


	private void handleIncludeStatement(int startOffset, int endOffset,
			int kind) {

	       AdjunctExt last = null;
               IToken tok;
               int tokenbackupcount = 0;
               int start = startOffset;
               // Backs up until a column-1 token or a token on an earlier line. That stopping
               // token counts too, and the scan for the include statement starts at its offset.
               do {
                   tokenbackupcount++;
                   tok = getLastToken(tokenbackupcount);
                   start = tok.getStartOffset();
               } while ((tok.getColumn() != 1) && (tok.getLine() >= getLine(startOffset)));
	       // When parsing succeeds, every token backed over is removed and replaced by adjuncts
	       // built from the include parse stream. Only tokens from start onward are used, with
	       // their kinds translated by mapCopyKind, and untranslatable ones are dropped.
	       IncludeStatement ast = _includeStatementHandler.parseCpyStmt(
				getInputChars(), start, (JclLexerImpl)getLexer(), encodingCache);
	
	       if (ast != null) {
	           int endCpy = ast.getRightIToken().getEndOffset();
	           for (int i = 1; i <= tokenbackupcount; i++) {
	               getIPrsStream().removeLastToken();
	           }
	           IPrsStream copyPrsStream = ast.getLeftIToken().getIPrsStream();
	           boolean first = true;
	           for (Object object : copyPrsStream.getTokens()) {
	                IToken copyToken = (IToken) object;
	                if (copyToken.getStartOffset() >= start) {
	                    int mappedKind = mapCopyKind(copyToken.getKind());
	                    if (mappedKind > -1) {
	                        // The first adjunct gets flag 1 and all later ones flag 4. Following
	                        // adjuncts of each copied token are added too and can extend endCpy
	                        // past the statement's last token.
	                        last = (AdjunctExt) ((SectionedPrsStream) getIPrsStream()).makeAdjunct(copyToken.getStartOffset(), copyToken.getEndOffset(), 
	                            mappedKind, first ? 1 : 4);
	                        first = false;
	                        for (IToken following : copyToken.getFollowingAdjuncts()) {
	                            mappedKind = mapCopyKind(following.getKind());
	                            if (mappedKind > -1) {
	                                last = (AdjunctExt) ((SectionedPrsStream) getIPrsStream()).makeAdjunct(following.getStartOffset(), following.getEndOffset(), 
	                                    mappedKind, 4);
	                            }
	                            if (following.getEndOffset() > endCpy) {
	                               endCpy = following.getEndOffset();
	                            }
	                        }
	                    }
	                }
	           }
	           ((SectionedPrsStream)getIPrsStream()).registerSection(((SectionedPrsStream)getIPrsStream()).getAdjunctAtCharacter(startOffset), ast);
	           ((JclLexerImpl)getLexer()).getParser().resetTokenStream(endCpy + 1);
	           // Clears bit 4 and sets bit 2 on the final adjunct; flags 12 become (12 & ~4) | 2 =
	           // 10.
	           if (last != null) {
	               // swap flag 4 for flag 2 on the last adjunct of the include statement
                       last.setFlags((last.getFlags() & ~4) | 2);
                   }
	       } else {
	           // If the statement cannot be parsed, the operation token is emitted as an ordinary
	           // token.
	           super.makeToken(startOffset, endOffset, kind);
	       }
        }

	/**
	 * Updates the continuation state for continuation adjuncts before the
	 * adjunct is created.
	 */
	@Override
	public void makeAdjunct(int startLoc, int endLoc, int kind) {
		Trace.finest(this, "makeAdjunct( " + startLoc + "," + endLoc + ","
				+ ((JclPrsStream) getIPrsStream()).getTokenKindName(kind));
		// A kind-519 adjunct forbids continuation unless one is already expected.
		if (kind == 519) {
			if (getContinuationLine() != ContinuationLinePlan.EXPECTED) {
                            setContinuationLine(ContinuationLinePlan.NOTALLOWED); 
			}
		} else if (kind == 522) {
			if (getCurrentField() == JclField.COMMENTS) {
				setContinuationLine(ContinuationLinePlan.EXPECTED);
			} else {
				Trace.finest(this, "makeAdjunct: TK_COMMENT_CONTINUATION used outside of a comment");
			}
		} else if (kind == 523 && getCurrentField() == JclField.COMMENTS && getLastToken().getKind() == 2) {
		        // in the comment field after a continued line, go back to the parameter field
			setCurrentField(JclField.PARAMETERS);
		}
		super.makeAdjunct(startLoc, endLoc, kind);
                // Recorded after the adjunct is built, so makeToken's check for kind 523 sees this
                // adjunct as well.
                setLastTokenKind(kind);
	}
	
	@Override
	public IncludeStatementHandler getBaseIncludeStatementHandler() {
		return _includeStatementHandler;
	}
        
        /**
         * Translates kinds from the include statement parser to this lexer's kinds; 0, 6 and
         * unlisted kinds give -1, and handleIncludeStatement drops those tokens.
         */
        private int mapCopyKind(int includeStatementParsersymKind) {
	       int retval = -1;
	       switch (includeStatementParsersymKind) {
		      case 0:
		      case 6: 
			break;
                      case 1:
			retval = 57;
			break;
		      case 2: 
		        retval = 476; 
		        break;
		      case 3:
			retval = 1;
			break;
		      case 4: 
		        retval = 228; 
		        break;
		      case 5: 
		        retval = 99; 
		        break;
		      case 7: 
		        retval = 224; 
		        break;
		      case 11:
		        retval = 521;
		        break;
		      case 14: 
			retval = 520;
			break;
                      default:
                              Trace.finest(this, "** mapCopyKind( " + includeStatementParsersymKind
                                  + ") not found **");
			break;
	       }
	       return retval;
    	}
	
	public void parsingComplete(Boolean success) {
          Trace.finest(this, "parsingComplete " + success);
        }

	@Override
	public void reportLexicalError(int errorCode, int startOffset, int endOffset,
			int errorStartOffset, int errorEndOffset, String[] msg) {
		// Only an end beyond the length is clamped, to the last character. With a stream of 50, an
		// end of 55 becomes 49 and a start of 52 becomes 49; an end equal to the length is passed
		// on unchanged.
		if (endOffset > getStreamLength() ) {
		  Trace.finer(this, "reportLexicalError() error message reported past the length of stream: " + getFileName());
		  endOffset = getStreamLength() - 1;
		  if (startOffset > endOffset) {
		    startOffset = endOffset;
		  }
		}
		super.reportLexicalError(errorCode, startOffset, endOffset, errorStartOffset, errorEndOffset, msg);
	}

  /**
   * Built lazily by getKind for each stream instance; newSectionedLpgLexStream does not copy it,
   * so a new stream builds its own from the shared encoding cache.
   */
  private CharsetEncoder hostCodepageEncoder = null;
        
  
  static {
      // Runs during class initialization, before any instance can call makeToken, which needs this
      // list to be non-null.
      dispPossibleStatus = new ArrayList<Integer>();
      dispPossibleStatus.add(80);
      dispPossibleStatus.add(83);
      dispPossibleStatus.add(92);
      dispPossibleStatus.add(77);
      dispPossibleStatus.add(6);
      dispPossibleStatus.add(5);
      dispPossibleStatus.add(20);
      dispPossibleStatus.add(14);
      dispPossibleStatus.add(23);
    }
}
