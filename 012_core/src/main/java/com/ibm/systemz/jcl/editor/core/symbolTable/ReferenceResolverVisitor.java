package com.ibm.systemz.jcl.editor.core.symbolTable;

import com.ibm.systemz.common.editor.symboltable.IReferenceResolverVisitor;
import com.ibm.systemz.jcl.editor.core.ast.ASTNodeToken;
import com.ibm.systemz.jcl.editor.core.ast.AbstractVisitor;
import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parse.JclParsersym;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lpg.runtime.IAst;
import lpg.runtime.IToken;

/**
 * Unhandled node types are routed to unimplementedVisitor, which ignores them; enclosing-table
 * lookups go through the shared delegate.
 */
public class ReferenceResolverVisitor extends AbstractVisitor implements
		IReferenceResolverVisitor {

	private SymbolTableDelegate stDelegate;

	private JclParser parser;

	@Override
	public void unimplementedVisitor(String s) {

	}

	public ReferenceResolverVisitor(JclParser parser,
			SymbolTableDelegate delegate) {
		this.parser = parser;
		stDelegate = delegate;
	}

	/**
	 * Never returns a missing scope while the delegate holds a top-level table, because the
	 * delegate falls back to it.
	 */
	public SymbolTable getSymbolTable(IAst n) {

		SymbolTable symbolTable = stDelegate.getEnclosingSymbolTable(n);

		return symbolTable;
	}

	public SymbolTableDelegate getStDelegate() {
		return stDelegate;
	}

	/**
	 * The references resolved so far: each symbolic parameter reference (&NAME, &NAME.) with the
	 * symbol of the SET statement or PROC parameter that declares it.
	 */
	private final Map<IToken, Symbol> references = new LinkedHashMap<IToken, Symbol>();

	public Map<IToken, Symbol> getReferences() {
		return references;
	}

	/**
	 * The symbolic parameter references among the node's own tokens (those of its span that no
	 * child covers) are resolved against the symbol table of its scope; references to names no
	 * SET or PROC declares (e.g. system symbols) stay unresolved.
	 */
	@Override
	public boolean preVisit(IAst element) {
		IToken left = element.getLeftIToken(), right = element.getRightIToken();
		if (left == null || right == null || left.getIPrsStream() == null)
			return true;
		List<?> children = element.getChildren();
		for (int i = left.getTokenIndex(); i <= right.getTokenIndex() && i >= 0; i++) {
			IToken token = left.getIPrsStream().getTokenAt(i);
			if (token.getKind() != JclParsersym.TK_SYMBOLIC_PARAMETER || token.toString().startsWith("&&"))
				continue;
			boolean own = true;
			for (Object child : children)
				if (child instanceof IAst && ((IAst) child).getLeftIToken().getTokenIndex() <= i
						&& i <= ((IAst) child).getRightIToken().getTokenIndex())
					own = false;
			if (!own)
				continue;
			SymbolTable table = getSymbolTable(element);
			Symbol symbol = table == null ? null : table.getSymbol(new ASTNodeToken(token));
			if (symbol != null)
				references.put(token, symbol);
		}
		return true;
	}

}
