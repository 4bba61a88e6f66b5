/*
 * A leaf node that wraps a single job name token, which getJobname returns as the node's left
 * token. Traversal calls only visit and endVisit and ignores visit's result, since there are no
 * children to descend into.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JobGroupJobName extends ASTNodeToken implements IJobGroupJobName {
    public IToken getJobname() { return leftIToken; }

    public JobGroupJobName(IToken token) {
        super(token);

        initialize();
        }

        public void accept(IAstVisitor v)
                {
                    if (! v.preVisit(this)) return;
                    enter((Visitor) v);
                    v.postVisit(this);
                }

        public void enter(Visitor v)
        {
        v.visit(this);
        v.endVisit(this);
        }


}
