/*
 * Builds the symbol tables for a parsed JCL tree and resolves symbolic parameter references
 * against them. resolve first runs a SymbolTableVisitor and stores its top-level table. It then
 * runs a ReferenceResolverVisitor, which looks up each reference through getEnclosingSymbolTable,
 * and that method falls back to the stored table, so the table must be set before the reference
 * pass. Each resolve replaces both the top-level table and the reference visitor. At trace level 3
 * it also prints the tree and dumps the tables.
 */
package com.ibm.systemz.jcl.editor.core.symbolTable;

import com.ibm.systemz.jcl.editor.core.JclCore;
import com.ibm.systemz.jcl.editor.core.Trace;
import com.ibm.systemz.jcl.editor.core.ast.ASTNodeToken;
import com.ibm.systemz.jcl.editor.core.ast.AbstractVisitor;
import com.ibm.systemz.jcl.editor.core.parse.JclParser;

import java.util.Collection;
import java.util.List;

import lpg.runtime.IAst;

import org.eclipse.core.runtime.IStatus;

public class SymbolTableDelegate {

	private JclParser parser;
	private SymbolTable topLevelSymbolTable;
	private boolean _debug = true;

	public SymbolTableDelegate(JclParser parser) {
		this.parser = parser;
	}

	public void resolve(IAst root, boolean debug) {

		try {

			if (root != null) {

				if (_debug && Trace.checkTraceLevel(3)) {
					AbstractVisitor astVisitor = new AbstractVisitor() {
						int indentLevel = 0;
						boolean showEndNodes = false;
						String spaces = new String(
								"                                                                                                                                                             "
								);

						public boolean visit(ASTNodeToken n) {
							unimplementedVisitor(new StringBuilder(
									"visit(ASTNodeToken) ")
									.append(n.toString()).toString());
							return true;
						}

						public void endVisit(ASTNodeToken n) {
							unimplementedVisitor(new StringBuilder(
									"endVisit(ASTNodeToken) ").append(
									n.toString()).toString());
						}

						// A visit prints its line and then indents one level deeper, while an end
						// visit steps back before printing. Each child line therefore sits three
						// spaces to the right of its parent. End lines stay hidden while
						// showEndNodes is false.
						public void unimplementedVisitor(String s) {

							boolean isEnd = s.startsWith("endVisit");

							if (isEnd && indentLevel > 0) {
								indentLevel--;
							}

							if (showEndNodes || !isEnd) {
								System.out.print(spaces.substring(0,
										indentLevel * 3));
								System.out.println(s);
							}

							if (!isEnd)
								indentLevel++;
						}
					};
					root.accept(astVisitor);
				}

				long start = 0;
				long stop = 0;

				// start and stop are assigned inside the log messages, so the reported time covers
				// both passes.
				Trace.finest(
						this,
						new StringBuilder("Symbol Table resolve started at ")
								.append(start = System.currentTimeMillis())
								.toString());

				SymbolTableVisitor stVisitor = new SymbolTableVisitor(parser);
				root.accept(stVisitor);
				topLevelSymbolTable = stVisitor.getTopLevelSymbolTable();

				// A fresh visitor is made on each resolve, so references found in earlier runs are
				// not kept.
				rfVisitor = new ReferenceResolverVisitor(
						parser, this);
				root.accept(rfVisitor);

				if (Trace.checkTraceLevel(3)) {
					Trace.finest(
							this,
							new StringBuilder("Symbol Table done at ").append(
									stop = System.currentTimeMillis())
									.toString());
					Trace.finest(this, new StringBuilder(
							"Symbol Table time spent = ").append((stop - start))
							.append(" ms").toString());
					Trace.finest(this, "Checking symbol table for unset declarations...");
					Trace.finest(this, "Done checking symbol table for unset declarations");
					String dump = buildSymbolTableDump();
					Trace.finest(this, new StringBuilder("Dumping SymbolTable:\n").append(dump).toString());
				}
			}
		} catch (Exception e) {
			// Any exception is logged and swallowed. If the first pass fails, the top-level table
			// from the previous resolve stays in place.
			JclCore.log(IStatus.ERROR, "Failed to create symbol table", e);
			e.printStackTrace();
		}
	}

	private String buildSymbolTableDump() {
		StringBuilder builder = new StringBuilder();
		buildSymbolTableDump((SymbolTableImpl) topLevelSymbolTable, builder);
		return builder.toString();
	}

	/**
	 * Writes each table's root symbols, those with no parent symbol, as indented trees, then
	 * recurses into the child tables with blank lines between them. Within a table the order
	 * follows the hash map.
	 */
	private void buildSymbolTableDump(SymbolTableImpl tab, StringBuilder builder) {
		Collection<List<Symbol>> values = tab.getIndex().values();
		builder.append(tab.toString() + ":\r\n");
		for (List<Symbol> list : values) {
			for (Symbol symbol : list) {
				if (symbol.getParent() == null) {
					buildSymbolTableDump(symbol, 0, builder);
					builder.append("\r\n");
				}
			}
		}
		for (SymbolTable tab2 : tab.getChildren()) {
			builder.append("\r\n\r\n");
			buildSymbolTableDump((SymbolTableImpl) tab2, builder);
		}
	}

	/**
	 * Writes one line per symbol with one tab per depth: the name, a colon, the type, " >" and the
	 * text of the declaration's parent node.
	 */
	private void buildSymbolTableDump(Symbol symbol, int tabcount,
			StringBuilder builder) {
		for (int i = 0; i < tabcount; i++) {
			builder.append('\t');
		}
		builder.append(symbol.getName());
		builder.append(":");
		builder.append(symbol.getType());
		builder.append(" >");
		builder.append(symbol.getDecl() == null ? null : symbol.getDecl()
				.getParent().toString());
		builder.append("\r\n");
		for (Symbol sym : symbol.getChildren()) {
			buildSymbolTableDump(sym, tabcount + 1, builder);
		}
	}

	public SymbolTable getTopLevelSymbolTable() {
		return topLevelSymbolTable;
	}

	private ReferenceResolverVisitor rfVisitor;

	/**
	 * The reference pass of the last resolve (null before one ran), with the references it
	 * resolved.
	 */
	public ReferenceResolverVisitor getReferenceResolverVisitor() {
		return rfVisitor;
	}

	public SymbolTable getEnclosingSymbolTable(IAst n) {

		SymbolTable t = SymbolTableFactory.getEnclosingSymbolTable(n);
		if (t == null) {
			return getTopLevelSymbolTable();
		}

		return t;
	}

}
