/*
 * Drives the include-statement lexer. It owns a lex stream over the input characters, an LPG lex
 * parser bound to the static parse table, and a keyword lexer over the same characters. A reset
 * must run before lexing so that the stream exists. Each lexer call then frames the tokens it
 * produces with a leading kind-0 token and a closing kind-6 token. Rule actions reached during the
 * parse call makeToken, makeComment, skipToken or checkForKeyWord, which take the current rule's
 * span from the lex parser and add tokens or adjuncts through the lex stream. stopNow ends a parse
 * early by closing the stream at its end.
 */
package com.ibm.systemz.jcl.editor.core.include.parser;

import com.ibm.systemz.jcl.editor.core.include.parse.IncludeStatementKWLexer;
import com.ibm.systemz.jcl.editor.core.include.parse.IncludeStatementLexer;
import com.ibm.systemz.jcl.editor.core.include.parse.IncludeStatementLexerprs;

import java.io.IOException;

import lpg.runtime.IPrsStream;
import lpg.runtime.LexParser;
import lpg.runtime.LexStream;
import lpg.runtime.Monitor;
import lpg.runtime.ParseTable;

public class IncludeStatementLexerImpl extends IncludeStatementLexer
{
    private IncludeStatementLexerLpgLexStream lexStream;
    /**
     * Passed to the lex stream on every lexer run; the stream ignores values below 73.
     */
    private int marginR = 73;
    
    public int getMarginR() {
		return marginR;
	}

	public void setMarginR(int marginR) {
		this.marginR = marginR;
	}

    /**
     * Static, so every instance shares one parse table.
     */
    private static ParseTable prs = new IncludeStatementLexerprs();
    public ParseTable getParseTable() { return prs; }
    
    private IncludeStatementLexParser lexParser = new IncludeStatementLexParser();
    public LexParser getParser() { return lexParser; }

    public int getToken(int i) { return lexParser.getToken(i); }
    public int getRhsFirstTokenIndex(int i) { return lexParser.getFirstToken(i); }
    public int getRhsLastTokenIndex(int i) { return lexParser.getLastToken(i);}

    /**
     * Span of the current rule: the offset of its first right-hand-side symbol and of its last,
     * which the make methods use as inclusive bounds.
     */
    public int getLeftSpan() { return lexParser.getToken(1); }
    public int getRightSpan() { return lexParser.getLastToken(); }
    
    IncludeStatementKWLexer kwLexer;

    boolean printTokens;
    private static final int ECLIPSE_TAB_VALUE = 4;

    /**
     * An existing keyword lexer is reused and only given the new input, so keyword lookups always
     * read the characters of the current lex stream.
     */
    public void resetKeywordLexer() {
        if (kwLexer == null) {
            this.kwLexer = new IncludeStatementKWLexer(lexStream.getInputChars(), 1);
		} else {
			this.kwLexer.setInputChars(lexStream.getInputChars());
		}
    }
    
    /**
     * Each reset builds a new lex stream, so state held by the previous stream, such as its
     * encoding cache and member-name offset, does not carry over.
     */
    public void reset(String filename, int tab) throws IOException {
        lexStream = new IncludeStatementLexerLpgLexStream(filename, tab, this);
        lexParser.reset(lexStream, prs, this);
        resetKeywordLexer();
    }
    
 
	/**
	 * Uses tab width 1.
	 */
	public void reset(char[] input_chars, String filename) {
		reset(input_chars, filename, 1);
	}

    public void reset(char[] input_chars, String filename, int tab) 
	{
        lexStream = new IncludeStatementLexerLpgLexStream(input_chars, filename, tab, this);
        lexParser.reset(lexStream, prs, this);
        resetKeywordLexer();
    }


   
    public IncludeStatementLexerImpl(String filename, int tab) throws IOException {
        reset(filename, tab);
    }

    public IncludeStatementLexerImpl(char[] input_chars, String filename, int tab) 
	{
		reset(input_chars, filename, tab);
    }
	
	public IncludeStatementLexerImpl(char[] input_chars, String filename)
	{
		reset(input_chars, filename, 1);
	}
    
    
    /**
     * Leaves the stream null; a reset or initialize must come before any lexing or keyword lookup.
     */
    public IncludeStatementLexerImpl() {}

    public LexStream getLexStream()
    {
        return lexStream;
    }

    public LexStream getILexStream()
    {
        return lexStream;
    }

    /**
     * Hands the parse stream and margin to the lex stream, then writes the leading kind-0 token
     * spanning start_offset..end_offset, so the first real token is at index 1.
     */
    private void initializeLexer(IPrsStream prsStream, int start_offset, int end_offset)
    {
        if (lexStream.getInputChars() == null)
            throw new NullPointerException("LexStream was not initialized");

        lexStream.setPrsStream(prsStream);
        lexStream.setMarginR(marginR);
        prsStream.makeToken(start_offset, end_offset, 0); // Token list must start with a bad token
    }
    
    private void addEOF(IPrsStream prsStream, int end_offset)
    {
        prsStream.makeToken(end_offset, end_offset, 6); // and end with the end of file token
        // Fixes the parse stream length at the number of tokens made, EOF included.
        prsStream.setStreamLength(prsStream.getSize());
    }

    public void lexer(IPrsStream prsStream) 
	{
        lexer(null, prsStream);
    }

    public void lexer(IPrsStream prsStream, int start_offset) {
        lexer(null, prsStream, start_offset);
    }
    
    /**
     * The start offset goes to the lex parser so that any reset during this parse rewinds to it;
     * EOF is placed wherever the stream index stopped.
     */
    public void lexer(Monitor monitor, IPrsStream prsStream, int start_offset) {
    	initializeLexer(prsStream, start_offset, -1);
    	lexParser.parseCharacters(monitor, start_offset);
    	addEOF(prsStream, lexStream.getStreamIndex());
    }
    
    /**
     * Called by the lex stream when it judges the statement complete. It emits a kind-6 token from
     * the current index to the stream end, fixes the token count and moves the index to the end.
     * It then resets the parser there, so the rest of the parse reads from the end. Example: index
     * 10 and length 40 give a token 10..40 and leave the index at 40.
     */
    public void stopNow() {
    	int streamIndex = lexStream.getStreamIndex();
    	int end = lexStream.getStreamLength(); 
    	lexStream.getIPrsStream().makeToken(streamIndex, end, 6);
    	lexStream.getIPrsStream().setStreamLength(lexStream.getIPrsStream().getSize());
    	lexStream.setStreamIndex(end);
    	lexParser.stopNow(lexStream.getStreamIndex());
    }

    public void lexer(Monitor monitor, IPrsStream prsStream) 
	{
		lexer(monitor, prsStream, 0);
    }

    public void lexer(IPrsStream prsStream, int start_offset, int end_offset) 
	{
        lexer(null, prsStream, start_offset, end_offset);
    }
    
    /**
     * For start_offset 0 or 1 the leading token spans 0..-1; otherwise it covers the single
     * character before the start. EOF goes at the stream index, or at end_offset+1 if the parse
     * ran past end_offset. Example: start 10, end 20 and index 25 give a leading token 9..9 and
     * EOF at 21.
     */
    public void lexer(Monitor monitor, IPrsStream prsStream, int start_offset, int end_offset) {

      if (start_offset <= 1)
          initializeLexer(prsStream, 0, -1);
      else initializeLexer(prsStream, start_offset - 1, start_offset - 1);

      lexParser.parseCharacters(monitor, start_offset, end_offset);

      addEOF(prsStream, (end_offset >= lexStream.getStreamIndex() ? lexStream.getStreamIndex() : end_offset + 1));
  }
    
    
    /**
    * This routine creates an error token. The error token will span characters
    * startLoc through endLoc. All the tokens that overlap this region are removed
    * from the token stream and replaced by the single error token.
    */
    public void reportLexicalError(int startLoc, int endLoc)
    {
      IPrsStream prs_stream = lexStream.getIPrsStream();
      if (prs_stream != null)
      {
          //
          // Remove any token that overlaps with the error region
          //
          int index = prs_stream.getSize() - 1;
          // Index 0 holds the leading bad token, so the loop never removes it; it walks back from
          // the last token while tokens start at or after startLoc.
          while (index > 0 && prs_stream.getStartOffset(index) >= startLoc) {
              prs_stream.removeLastToken();
              index--;
          }

          //
          // ... and add an error token to the stream
          //
          prs_stream.makeToken(startLoc, endLoc, 0); // add an error token to the prsStream
      }
      else lexStream.reportLexicalError(startLoc, endLoc);
    }
 
    
    
    public int[] getKeywordKinds()
    {
        return kwLexer.getKeywordKinds();
    }
   
    
    /**
     * Uses tab width 4; reset has already made a keyword lexer, and this replaces it with a fresh
     * one over the same characters.
     */
    public IncludeStatementLexerImpl(String filename) throws IOException
    {
        this(filename, ECLIPSE_TAB_VALUE);
        kwLexer = new IncludeStatementKWLexer(lexStream.getInputChars(), 1);
    }

    //##################################################
    //        Package and Eclipse support
    //##################################################
    public void initialize(char[] content, String filename)
    {
        reset(content,filename);
    }
    
    final void makeToken(int left_token, int right_token, int kind) 
    {
        lexStream.makeToken(left_token, right_token, kind);
    }
    
    /**
     * Makes a token of the given kind over the current rule's span; when printTokens is set, its
     * text is echoed to standard output.
     */
    public final void makeToken(int kind) 
    {
        int startOffset = getLeftSpan(),
            endOffset   = getRightSpan();

        lexStream.makeToken(startOffset, endOffset, kind);
        if (printTokens) printValue(startOffset, endOffset);        
    }

    /**
     * Records the span as an adjunct rather than a token, so it stays out of the token list the
     * parser reads.
     */
    public final void makeComment(int kind)
    {
        int startOffset = getLeftSpan(),
            endOffset = getRightSpan();

        lexStream.getIPrsStream().makeAdjunct(startOffset, endOffset, kind);
    } 

    /**
     * Produces nothing; the span is printed only when printTokens is set.
     */
    public final void skipToken()
    {
        if (printTokens)
        	printValue(getLeftSpan(), getRightSpan());
    }

    /**
     * The keyword lexer classifies the span and a token of the returned kind is made.
     */
    public final void checkForKeyWord()
    {
        int startOffset = getLeftSpan(),
            endOffset   = getRightSpan(),
            kwKind = kwLexer.lexer(startOffset, endOffset);

        lexStream.makeToken(startOffset, endOffset, kwKind);
        if (printTokens)
        	printValue(startOffset, endOffset);
    }
    
    
    final void checkForKeyWord(int defaultKind)
    {
        int startOffset = getLeftSpan(),
            endOffset = getRightSpan();
            int kwKind = kwLexer.lexer(startOffset, endOffset);

        // Kind 1 from the keyword lexer is replaced by the caller's default kind.
        if (kwKind == 1)
            kwKind = defaultKind;
        lexStream.makeToken(startOffset, endOffset, kwKind);
        if (printTokens) printValue(startOffset, endOffset);
    }
    
    final void printValue(int startOffset, int endOffset)
    {
        // endOffset is inclusive, hence the +1 in the length.
        String s = new String(lexStream.getInputChars(), startOffset, endOffset - startOffset + 1);
        System.out.print(s);
    }

}
