// Stand-in for the parser type the maker's editor framework com.ibm.systemz.common.editor.parse drives (not served).
package com.ibm.systemz.common.editor.parse;

import lpg.runtime.IAst;
import lpg.runtime.IPrsStream;
import lpg.runtime.Monitor;

import org.eclipse.jface.text.IRegion;

/**
 * What SectionedParseController asks of a parser: its token stream, a parse, and the hooks for
 * error nodes, re-parsing and name resolution.
 */
public interface ISectionedParser {
	public IPrsStream getIPrsStream();

	public Object parser(Monitor monitor, int error_repair_count);

	public void resolve(IAst node, boolean resolveIds);

	public IAst getAffectedAst(IAst ast, SectionedPrsStream prsStream, IRegion info);

	public IAst createErrorAst(IAst ast, SectionedPrsStream prsStream, IRegion info);

	public Object getSubParserOpt(String subParser, String opt, Object defaultOpt);

	public void putSubParserOpt(String subParser, String opt, Object value);
}
