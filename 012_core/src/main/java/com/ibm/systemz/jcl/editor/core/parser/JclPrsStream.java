package com.ibm.systemz.jcl.editor.core.parser;

import com.ibm.systemz.common.editor.parse.SectionedPrsStream;
import com.ibm.systemz.jcl.editor.core.Trace;
import com.ibm.systemz.jcl.editor.core.parse.JclParsersym;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import lpg.runtime.Adjunct;
import lpg.runtime.ILexStream;
import lpg.runtime.IPrsStream;
import lpg.runtime.IToken;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IRegion;

/*****************************************************************
/* A stream of parsed tokens with various utility functions
/*****************************************************************/
public class JclPrsStream extends SectionedPrsStream<JclLexerImpl> {

	/**
	 * Per-token replacement maps; resetTokenStream drops them so they never carry over to a new
	 * token stream.
	 */
	protected Map<IToken, Map<String, String>> partialReplacements;

	IRegion incrementalReplaceRegion;
	
	public JclPrsStream(JclLexerImpl lexer) {
		super(lexer); // We initialize the base class with the lexer.
	}
	
	public JclPrsStream(ILexStream lexerStream) {
		super(lexerStream); // We initialize the base class with the lexer.
	}
	
	public void resetTokenStream()
	{
		super.resetTokenStream();
		// Cleared after the base reset, so a re-lex starts with no replacements.
		partialReplacements = null;
	}

	public void makeAdjunct(int first_token, int last_token, int kind) {
        super.makeAdjunct(first_token, last_token, kind);
    }
    
    /**
     * Returns the copy/include adjuncts matching the given name.
     * 
     * @param copyIncludeName 
     */
	public List<IToken> getCopyIncludeAdjuncts( String copyIncludeName ) {
		
		List<IToken> tokens = new ArrayList<IToken>();
		// -1 means no copy/include adjunct is open; otherwise it holds the token index an adjunct
		// must share to be taken as its name.
		int tokenIndexOfAdjunct = -1;
		
		for( IToken token : getAdjuncts() ) {

			Adjunct adjunct = (Adjunct)token;

			if ( tokenIndexOfAdjunct == -1 && isCopyIncludeKind(adjunct, getAdjuncts() )) {
				tokenIndexOfAdjunct = adjunct.getTokenIndex();
				Trace.finer(this, "Opening Adjunct token index of " + tokenIndexOfAdjunct + " for " + adjunct.toString());
				
				Object obj = adjunctToObject.get(adjunct);
				if (obj != null) {
					List<SectionedPrsStream<JclLexerImpl>> childStreams = getChildrenPrsStreams(obj);
					
					for( SectionedPrsStream<JclLexerImpl> childStream : childStreams ) {
						// search the child PrsStream for matching substitutions based on childAdjunct
						if ( childStream.getCopyIncludeAdjuncts(copyIncludeName).size() > 0) {
							// if have a match, add adjunct to list
							tokens.add(adjunct);
							// Closing after a child match keeps later adjuncts at this index from
							// being added as a name.
							tokenIndexOfAdjunct = -1;
						}
					}
				}
				
			} else if ( tokenIndexOfAdjunct == adjunct.getTokenIndex() ) {

				Trace.finer(this, "Matching adjunct index of " + tokenIndexOfAdjunct + " for " + adjunct.toString());

				if ( copyIncludeName == null || adjunct.toString().toUpperCase().equals(copyIncludeName.toUpperCase())){
					Trace.finer(this, "Matched copyIncludeName of " + copyIncludeName);
					tokens.add(adjunct);
					tokenIndexOfAdjunct = -1;
				} else {
					Trace.finer(this, "Did not match copyIncludeName of " + copyIncludeName);
				}
			} else if (  tokenIndexOfAdjunct > -1 ) {
				// Check for expired Token Index
				tokenIndexOfAdjunct = -1;
				Trace.finer(this, "Token Index expired; cancelling");
			}
		}

		// Callers get a read-only view; adding to it throws UnsupportedOperationException.
		return Collections.unmodifiableList(tokens);
	}
	
    /**
     * Returns true if adjunct is an kind of adjunct we should be looking for 
     * in order to return in getCopyIncludeAdjuncts
     * 
     * @param adjunct
     * @param adjunctList
     * @return
     */
    protected boolean isCopyIncludeKind(Adjunct adjunct, ArrayList<IToken> adjunctList){
    	if(adjunct==null)
    		return false;
    	adjunct.getKind();
    	// the base implementation matches no kind
    	return false;
    }

	protected int getEOF_TOKEN() {
		return 473;
	}

	protected String getTokenKindName(int kind) {
		// kind must be a valid index into orderedTerminalSymbols, otherwise
		// ArrayIndexOutOfBoundsException is thrown.
		return JclParsersym.orderedTerminalSymbols[kind];
	}
	
	public IToken[] quickLex(char[] contents) {
        // Seven leading spaces move the content past column 7, the margin that
        // getAffectedTokenRange checks.
        JclLexerImpl newLexer = new JclLexerImpl(("       " + new String(contents)).toCharArray(), " ");
        // reuse the margin of the original lexer
        newLexer.setMarginR(lexer.getMarginR());
        // similarly, we cache the encoding values
        ((JclLexerLpgLexStream)newLexer.getILexStream()).setCharsetEncodingCache(((JclLexerLpgLexStream)getILexStream()).getCharsetEncodingCache());
        IPrsStream newParser = new JclPrsStream(newLexer.getILexStream());
        newLexer.lexer(newParser);
        // skip the leading dummy token and the trailing eof token
        List newTokenList = newParser.getTokens();
        // Assumes at least two tokens, the leading dummy and the trailing EOF.
        return (IToken[]) newTokenList.subList(1, newTokenList.size() - 1).toArray(new IToken[0]);
	}
	
	@Override
	public IRegion prepareIncrementalLex(DocumentEvent e) {
		// Kept so endIncrementalLex can widen this region; it stays null until this runs.
		incrementalReplaceRegion = super.prepareIncrementalLex(e);
		return incrementalReplaceRegion;

	}

	@Override
	public void endIncrementalLex(DocumentEvent e){
		super.endIncrementalLex(e);

		// Needs prepareIncrementalLex first, otherwise incrementalReplaceRegion is null and this
		// throws.
		incrementalReplaceRegion = getGlogalTokenRange(incrementalReplaceRegion.getOffset(),incrementalReplaceRegion.getLength());

	}


	@Override
	public int[] getAffectedTokenRange(int offset, int length) {
		int mylen = 0;
		int tlen = 0;

		// find safe length of selection based off stream
		// if we start in the margins
		if (getColumnOfCharAt(offset) <= 7 // if start is in margins
				|| getLineNumberOfCharAt(offset) != getLineNumberOfCharAt(offset
						+length)) {
			// then select the whole line
			mylen =  getLineOffset(getLineNumberOfCharAt(offset+length)+1)-offset;
		}
		// look for end of period
		int slen = getLexStream().getStreamLength();
		for (int x = offset+length; x < slen; x++){
			if (getLexStream().getCharValue(x) == '.'){
				// Reaches up to, but not including, the next '.' at or after the end.
				tlen = x - offset;
				break;
			}
		}
		// end safe selection length search.
		// use the maximum of any length we identified
		length = Math.max(length,Math.max(mylen, tlen));
		// now search for any previous period and set the offset back accordingly
		tlen = -1; // use this for a temp offset
		for (int x = offset-1; x >= 0; x--){
			if (getLexStream().getCharValue(x) == '.'){
				tlen  = x;
				break;
			}
		}
		// Example: offset 20 with the previous '.' at 10 gives 12, length grows by 8. With no '.'
		// before it gives 1, or 0 when offset is 0.
		tlen = Math.min(tlen+2,offset);
		length += offset-tlen;
		offset = tlen;
		// get the tokens in the modified size
		IRegion r = getGlogalTokenRange(offset,length);
		 r.getOffset();
		r.getLength();

		return super.getAffectedTokenRange(offset, length);
	}
	
	public List<SectionedPrsStream<JclLexerImpl>> getChildrenPrsStreams(Object obj) {
		
		// At most one child: the stream the include handler mapped to obj. The list is empty when
		// there is none.
		JclPrsStream streamObj =
				((JclLexerLpgLexStream)((JclLexerImpl)lexer).getILexStream()).getBaseIncludeStatementHandler().includeStatementMap.get(obj);
		
		ArrayList<SectionedPrsStream<JclLexerImpl>> list = new ArrayList<SectionedPrsStream<JclLexerImpl>>();
		if(streamObj!=null)
			list.add(streamObj);
		
		return list;
	}

	void setLexComplete(boolean lexComplete) {
		this.lexComplete = lexComplete;
	}

	
	public void event(String type, Object info){
		super.event(type, info);

		if ("LEXING_COMPLETE".equals(type)){
			
			JclLexerLpgLexStream lls = (JclLexerLpgLexStream)((JclLexerImpl)this.lexer).getILexStream();
			
		} else if ("PARSING_COMPLETE".equals(type)){
			
			Boolean success = (Boolean)info; 
			Trace.finest(this, getFileName()+" PARSING_COMPLETE ok=" +success);
			
			JclLexerLpgLexStream lls = (JclLexerLpgLexStream)((JclLexerImpl)this.lexer).getILexStream();

			// Passes the parse outcome on to the lex stream. info must be a Boolean here.
			lls.parsingComplete(success);
			
		} 
	}
	
}
