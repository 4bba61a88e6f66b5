/*
 * Finds INCLUDE statements in JCL being lexed, parses each into an IncludeStatement and lexes the
 * included member as a child of the including stream. parseCpyStmt runs a dedicated
 * include-statement lexer and parser over the statement text, tags the result with the value from
 * setJcllib and passes it to lexCpyBook. doLexCpyBook then asks IncludeProviderManager for a
 * provider based on the top-level file. It builds a child JclLexerImpl and JclPrsStream over the
 * member's characters, links them into the parent stream tree and records the stream in
 * includeStatementMap. Missing and recursive includes are reported as errors on the including
 * lexer's stream instead of being lexed.
 */
package com.ibm.systemz.jcl.editor.core.include;

import com.ibm.systemz.common.editor.cache.CharsetEncoding;
import com.ibm.systemz.common.editor.parse.BaseIncludeStatementHandler;
import com.ibm.systemz.common.editor.parse.CopybookLexerJob;
import com.ibm.systemz.common.editor.parse.SectionedPrsStream;
import com.ibm.systemz.jcl.editor.core.Messages;
import com.ibm.systemz.jcl.editor.core.Trace;
import com.ibm.systemz.jcl.editor.core.include.ast.ASTNodeToken;
import com.ibm.systemz.jcl.editor.core.include.ast.IncludeMember;
import com.ibm.systemz.jcl.editor.core.include.ast.IncludeStatement;
import com.ibm.systemz.jcl.editor.core.include.parse.IncludeStatementParser;
import com.ibm.systemz.jcl.editor.core.include.parser.IncludeStatementLexerImpl;
import com.ibm.systemz.jcl.editor.core.include.parser.IncludeStatementLexerLpgLexStream;
import com.ibm.systemz.jcl.editor.core.parser.JclLexerImpl;
import com.ibm.systemz.jcl.editor.core.parser.JclLexerLpgLexStream;
import com.ibm.systemz.jcl.editor.core.parser.JclPrsStream;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

public class IncludeStatementHandler extends BaseIncludeStatementHandler<JclLexerImpl, IncludeStatement> {
    
	/**
	 * Created at most once, on the first getCopybookLexerJob call with create set, and reused
	 * after that.
	 */
	protected CopybookLexerJob<JclLexerImpl, IncludeStatement> job;
	/**
	 * Maps each processed IncludeStatement to the child stream built for it. Weak keys let an
	 * entry go once its statement is no longer referenced, and the wrapper synchronizes single
	 * calls.
	 */
	public Map<Object, JclPrsStream> includeStatementMap;
    /**
     * Value copied onto each IncludeStatement that parseCpyStmt returns; null until setJcllib is
     * called.
     */
    private String jcllib;
	
	
	/**
	 * Makes sure includeStatementMap exists on every call, even with create false, so that
	 * doLexCpyBook can record child streams. The job title carries only the last path segment of
	 * the lexer's file name; for example, /P/jobs/A.jcl gives A.jcl, and a stream with no name
	 * gives null.
	 */
	public CopybookLexerJob<JclLexerImpl, IncludeStatement> getCopybookLexerJob(JclLexerImpl lexer, boolean create) {
		if (this.includeStatementMap == null) {
			this.includeStatementMap = Collections.synchronizedMap(new WeakHashMap<Object, JclPrsStream>());
		}
	    if (this.job == null && create) {
	        String fileName = lexer.getILexStream().getFileName();
	        if (fileName != null) {
	            fileName = new Path(fileName).lastSegment();
	        }
	        this.job = new CopybookLexerJob<JclLexerImpl, IncludeStatement>(Messages.bind(Messages.INCLUDE_JOB_TITLE, fileName),this);
	    }
		return this.job;
	}
	
	@Override
	public IncludeStatement parseCpyStmt(final char[] inputChars, final int startOffset, 
									final JclLexerImpl lexer, CharsetEncoding encodingCache) {
		
		// The include lexer takes the JCL lexer's file name, right margin, message handler and
		// charset cache, so its errors go to the same handler as those of the outer source.
		IncludeStatementLexerImpl cpyLexer = new IncludeStatementLexerImpl(inputChars, lexer.getILexStream().getFileName());
		
		// set the margin right  
		cpyLexer.setMarginR(lexer.getMarginR());
		// assign the message handler
		cpyLexer.getILexStream().setMessageHandler(lexer.getILexStream().getMessageHandler());
		((IncludeStatementLexerLpgLexStream)cpyLexer.getILexStream()).setCharsetEncodingCache(encodingCache);
		
		IncludeStatementParser cpyParser = new IncludeStatementParser(cpyLexer.getLexStream());
		cpyParser.getIPrsStream().setMessageHandler(lexer.getILexStream().getMessageHandler());

		// Lex the copy book.
		cpyLexer.lexer(cpyParser.getIPrsStream(), startOffset);

		// Get the IncludeStatement from the Copy book.
		try {
			Object ast = cpyParser.parser();
			if (ast instanceof IncludeStatement) {
    			IncludeStatement includeStatement = (IncludeStatement)ast;
                // token kind 8: symbolic member name, cannot be resolved
                if ((includeStatement.getIncludeMember() instanceof IncludeMember) && (((IncludeMember)includeStatement.getIncludeMember()).getIToken().getKind() == 8)) {
                    Trace.fine(IncludeStatementHandler.class, "IncludeStatement uses symbolic identifier; not attempting to find/read: "+((IncludeMember)includeStatement.getIncludeMember()).getIToken().toString());
                    return null;    
                }
    			// Only resolvable statements get the JCLLIB value and are lexed further.
    			includeStatement.setJclLibStatementInDeck(jcllib);
    			lexCpyBook(includeStatement, lexer);
    			return includeStatement;
			} else {
				// Callers get null for symbolic members, for unexpected node types and for parse
				// exceptions alike, so null simply means there is nothing to include.
				Trace.fine(IncludeStatementHandler.class, "IncludeStatement AST Node of unexpected type: "+(ast==null?"null":ast.getClass().getCanonicalName()));
				return null;
			}
		} catch (Exception e) {
			Trace.fine(IncludeStatementHandler.class, "IncludeStatement AST Node parsing failed, returning null", e);
			return null;
		}
	}	
	
	public IStatus doLexCpyBook(final IncludeStatement statement, final JclLexerImpl lexer, final IProgressMonitor monitor) {
		JclLexerImpl tLexer = lexer;
		
		// Include streams form a tree through setParent, so climbing to the stream with no parent
		// gives the lexer of the top-level file. Its file name, cache flag and margin decide the
		// provider even for deeply nested includes.
		SectionedPrsStream<JclLexerImpl> tPrsStream = (SectionedPrsStream<JclLexerImpl>) lexer.getILexStream().getIPrsStream();
		while(tPrsStream.getParent() != null){
			tPrsStream = tPrsStream.getParent();
		}
		tLexer = tPrsStream.lexer;		
		
		// Stops before any provider lookup if either the lexer's monitor or the job monitor is
		// cancelled.
		if( (lexer.getMonitor()!=null && lexer.getMonitor().isCancelled()) || monitor.isCanceled()){
			return Status.CANCEL_STATUS;
		}
		
		IFile file = null;
		IIncludeProvider provider = null;
        char[] includeChars = null;
        String includeFile = null;
		try {
    		// When the top lexer has no file name, no provider is asked, includeFile stays null
    		// and the statement is reported as not found below.
    		if (tLexer.getILexStream().getFileName() != null) {
    		    file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(tLexer.getILexStream().getFileName()));
    		    provider = IncludeProviderManager.getIncludeProvider(statement, file.getProject(), file, lexer.getMonitor(), tLexer.isUseCache(), tLexer.getMarginR());
    	        includeChars = provider.getInputChars();
    	        includeFile = provider.getPath();
    		}
		    
    		ASTNodeToken includeGroup = (statement.getIncludeMember() != null)? (ASTNodeToken) statement.getIncludeMember(): null;
    		String includeGroupName = (includeGroup != null) ? includeGroup.toString() : "";
    		
    		// Errors point at the member token span when one was parsed, otherwise at the whole
    		// statement. The same span is given to the child's message handler.
    		int leftOffset = (includeGroup != null) ? includeGroup.getLeftIToken().getStartOffset() : 
                statement.getLeftIToken().getStartOffset(); 
            int rightOffset = (includeGroup != null) ? includeGroup.getRightIToken().getEndOffset(): 
                statement.getRightIToken().getEndOffset();
    		
    		//make sure the file is there
    		if ((includeFile != null) && (!includeFile.equals(""))) { //$NON-NLS-1$
    			//make sure it hasn't been included already
    			List<String> includeGroupFiles = lexer.getCopyFiles();
    			// The list holds only the includes on the current nesting chain, because a file is
    			// added before its child lexing and removed afterwards. So if A includes B twice,
    			// both copies are lexed, but if B includes B, B is found in the list and the
    			// recursive include error is reported instead.
    			if (includeGroupFiles.contains(includeFile)) {
		            // report compile error
    			    lexer.getILexStream().reportError(13, statement.getLeftIToken().getStartOffset(), 
                            statement.getRightIToken().getEndOffset(), 
                            Messages.bind(Messages.RECURSIVE_INCLUDE_ERROR, includeGroupName));
    			    lexer.fireEvent("COPYBOOK_RECURSIVE_IGNORED", includeGroupName);
    			} else {
    				includeGroupFiles.add(includeFile);
    				JclLexerImpl childLexer = new JclLexerImpl(includeChars, includeFile, this);
    				// set the not found listener
    				if (lexer.getCopybookNotFoundListener() != null) {
    				    childLexer.addEventListener(lexer.getCopybookNotFoundListener());
    				    childLexer.setCopybookNotFoundListener(lexer.getCopybookNotFoundListener());
    				}
    				//set the background flag
    				childLexer.setBackgroundCopybook(lexer.isBackgroundCopybook());
    				//set the scope lists
    				childLexer.getCopyFiles().addAll(includeGroupFiles);
    				//set the margin right
    				childLexer.setMarginR(lexer.getMarginR());
    				//set the charset encoding cache for the child lexer
    				((JclLexerLpgLexStream)childLexer.getILexStream()).setCharsetEncodingCache(getThreadSafeCharsetEncodingCache());
    
    				// Registering the child among the parent's children and setting its parent
    				// builds the tree that the climb at the start of this method walks.
    				JclPrsStream strm = new JclPrsStream(childLexer);
    				((JclPrsStream)lexer.getILexStream().getIPrsStream()).getChildren().add(strm);
                    Trace.fine(this, "adding child PrsStream<" + strm.hashCode() + "> to parent PrsStream<"
                            + lexer.getILexStream().getIPrsStream().hashCode() + " for INCLUDE group "
                            + includeGroupName);					
    				strm.setParent((JclPrsStream)lexer.getILexStream().getIPrsStream());
    				childLexer.getILexStream().setMessageHandler(
                        new IncludeMessageHandler(strm, leftOffset,rightOffset));
    				//process the statement
    				childLexer.lexer(lexer.getMonitor(), strm);
    				includeGroupFiles.remove(includeFile);
    				// populate the include statement map
    				includeStatementMap.put(statement, strm);
    			}
    		} else {
		     // notify listeners
    		  lexer.fireEvent("COPYBOOK_NOT_FOUND", includeGroupName);
    		  Trace.finest(this, "String verification INCLUDE_NOT_FOUND w/ Formatting: "+(Messages.bind(Messages.INCLUDE_NOT_FOUND, includeGroupName)));
    		  // report compile error
    		  lexer.getILexStream().reportError(15, leftOffset, rightOffset, 
    		          Messages.bind(Messages.INCLUDE_NOT_FOUND, includeGroupName));
    		}
		} catch (Exception e) {
		    Trace.fine(IncludeStatementHandler.class, "Exception in statementlexerjob while processing include statement: "+statement, e);
		}
		
		return Status.OK_STATUS;
	}

    /**
     * sets the jcllib 
     * @param jcllib
     */
    public void setJcllib(String jcllib) {
        // Affects only statements parsed after this call, since parseCpyStmt copies the current
        // value onto each one.
        this.jcllib = jcllib;
    }
}
