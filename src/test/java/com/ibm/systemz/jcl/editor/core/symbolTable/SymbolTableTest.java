/*
 * Parses a small job with SET symbols and an in-stream PROC whose symbolic parameters are
 * referenced inside and after the procedure, then resolves it through SymbolTableDelegate. The
 * top-level table's index must hold exactly the two SET names and two PROC names with their types.
 * Each resolved reference must point at a symbol whose declaration token reads as its name.
 */
package com.ibm.systemz.jcl.editor.core.symbolTable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.systemz.common.editor.parse.MessageHandler;
import com.ibm.systemz.jcl.editor.core.parser.JclParseController;

import java.util.HashMap;
import java.util.Map;

import lpg.runtime.IAst;
import lpg.runtime.IToken;

import org.junit.jupiter.api.Test;

/**
 * SymbolTableImpl records the names SET statements and PROC statements declare, and
 * ReferenceResolverVisitor ties each &-reference to its declaration.
 */
class SymbolTableTest {

	@Test
	void setAndProcSymbolsAreRecordedAndReferencesResolved() {
		String jcl = String.join("\n",
				"//J        JOB 1",
				"//         SET HLQ=SYS1,ENV=TEST",
				"//MYPROC   PROC MBR=ABC,VOL=",
				"//PS1      EXEC PGM=IEFBR14",
				"//DD1      DD  DSN=&HLQ..&ENV..LOAD(&MBR),VOL=SER=&VOL",
				"//         PEND",
				"//S1       EXEC MYPROC,MBR=DEF",
				"//DD2      DD  DSN=&HLQ..DATA,UNIT=&SYSUNIT", "");
		JclParseController controller = new JclParseController();
		controller.initialize(null, null, new MessageHandler());
		IAst ast = (IAst) controller.parse(jcl, null);

		SymbolTableDelegate delegate = new SymbolTableDelegate(null);
		delegate.resolve(ast, true);

		SymbolTableImpl table = (SymbolTableImpl) delegate.getTopLevelSymbolTable();
		assertSame(ast, table.getAstNode());
		assertEquals(Map.of("HLQ", SymbolTableVisitor.SET_SYMBOL, "ENV", SymbolTableVisitor.SET_SYMBOL,
				"MBR", SymbolTableVisitor.PROC_SYMBOL, "VOL", SymbolTableVisitor.PROC_SYMBOL), types(table));

		// each reference, by its text, with the name of the symbol it resolved to
		Map<String, String> resolved = new HashMap<String, String>();
		for (Map.Entry<IToken, Symbol> e : delegate.getReferenceResolverVisitor().getReferences().entrySet())
			resolved.merge(e.getKey().toString(), e.getValue().getName(), (a, b) -> a);
		// Reference text keeps the period that ends a name, as in &HLQ., while &MBR and &VOL end
		// at a parenthesis or the line end; &SYSUNIT has no declaration, so it must be absent.
		assertEquals(Map.of("&HLQ.", "HLQ", "&ENV.", "ENV", "&MBR", "MBR", "&VOL", "VOL"), resolved);
		// The reference map is keyed by token, so the repeated text still counts separately: four
		// distinct texts make five entries.
		assertEquals(5, delegate.getReferenceResolverVisitor().getReferences().size()); // &HLQ. twice
		assertTrue(delegate.getReferenceResolverVisitor().getReferences().values().stream()
				.allMatch(s -> s.getDecl().toString().equals(s.getName())));
	}

	private static Map<String, Integer> types(SymbolTableImpl table) {
		Map<String, Integer> types = new HashMap<String, Integer>();
		// Keeps only the type of the first symbol listed under each name.
		table.getIndex().forEach((name, symbols) -> types.put(name, symbols.get(0).getType()));
		return types;
	}
}
