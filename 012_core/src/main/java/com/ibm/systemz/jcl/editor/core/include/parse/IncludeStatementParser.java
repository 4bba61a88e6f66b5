/*
 * Turns the tokens of one INCLUDE statement into an IncludeStatement node, or returns null when
 * they do not form one. The constructor wraps the lex stream in an empty PrsStream. parser() reads
 * only the tokens already added to that stream through getIPrsStream, so an empty stream gives
 * null. Tokens are matched by their position in a list rather than through parse tables.
 */
package com.ibm.systemz.jcl.editor.core.include.parse;

import com.ibm.systemz.jcl.editor.core.include.ast.ASTNodeToken;
import com.ibm.systemz.jcl.editor.core.include.ast.Identifier;
import com.ibm.systemz.jcl.editor.core.include.ast.IncludeMember;
import com.ibm.systemz.jcl.editor.core.include.ast.IncludeStatement;
import com.ibm.systemz.jcl.editor.core.include.ast.StatementName;

import java.util.ArrayList;
import java.util.List;

import lpg.runtime.ILexStream;
import lpg.runtime.IPrsStream;
import lpg.runtime.IToken;
import lpg.runtime.PrsStream;

/**
 * Parser of one INCLUDE statement into an IncludeStatement node:
 *
 * <pre>
 * IncludeStatement ::= // [StatementName] INCLUDE MEMBER = IncludeMember
 * StatementName    ::= name | name . name
 * IncludeMember    ::= IDENTIFIER | SYMBOLIC_PARAMETER | COMBO_SYMBOLIC
 * </pre>
 *
 * Continuation marks (the // of a continuation line, column 72) may stand between the tokens.
 * Text that is no INCLUDE statement gives no node (null): the JCL lexer then keeps its tokens.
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
        List<IToken> toks = new ArrayList<IToken>();
        // Index 0 is skipped. Collection stops at the first end-of-line or EOF token and drops
        // continuation marks, so the checks below see the statement's tokens side by side.
        for (int i = 1; i < prsStream.getSize(); i++) {
            IToken t = prsStream.getTokenAt(i);
            int k = t.getKind();
            if (k == TK_EOF_TOKEN || k == TK_END_OF_LINE)
                break;
            if (k == TK_IDFIELD_CONTINUATION || k == TK_COMMENT_CONTINUATION)
                continue;
            toks.add(t);
        }
        int i = 0;
        if (i >= toks.size() || toks.get(i).getKind() != TK_IDFIELD_DOUBLESLASH)
            return null;
        IToken slashes = toks.get(i++);
        StatementName name = null;
        // An identifier right after // is the statement name. Identifier, dot, identifier make a
        // qualified name; otherwise the single identifier is passed as both the first and the last
        // token.
        if (i < toks.size() && toks.get(i).getKind() == TK_IDENTIFIER) {
            IToken first = toks.get(i++);
            if (i + 1 < toks.size() && toks.get(i).getKind() == TK_DOT && toks.get(i + 1).getKind() == TK_IDENTIFIER) {
                IToken dot = toks.get(i++), second = toks.get(i++);
                name = new StatementName(first, second, new Identifier(first), new ASTNodeToken(dot), new Identifier(second));
            } else {
                name = new StatementName(first, first, null, null, new Identifier(first));
            }
        }
        // For //S1 INCLUDE MEMBER=ABC the list is //, S1, INCLUDE, MEMBER, =, ABC and i is 2,
        // which leaves the required four tokens; anything after the value is ignored.
        if (toks.size() - i < 4)
            return null;
        IToken include = toks.get(i), member = toks.get(i + 1), equal = toks.get(i + 2), value = toks.get(i + 3);
        if (include.getKind() != TK_INCLUDE || member.getKind() != TK_MEMBER || equal.getKind() != TK_EQUAL)
            return null;
        int k = value.getKind();
        // Keyword kinds are accepted as the value because the keyword lexer gives them to a member
        // literally named INCLUDE or MEMBER.
        if (k != TK_IDENTIFIER && k != TK_SYMBOLIC_PARAMETER && k != TK_COMBO_SYMBOLIC && k != TK_INCLUDE && k != TK_MEMBER)
            return null;
        return new IncludeStatement(this, slashes, value, new ASTNodeToken(slashes), new ASTNodeToken(include),
                new ASTNodeToken(member), new IncludeMember(value), name);
    }
}
