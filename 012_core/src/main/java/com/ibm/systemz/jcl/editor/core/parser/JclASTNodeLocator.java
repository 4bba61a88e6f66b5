/*
 * Supplies the sectioned AST node locator for JCL sources by handing the base locator a visitor
 * that walks JCL trees, with every pre-visit decision left to the visitor the base class provides.
 */
package com.ibm.systemz.jcl.editor.core.parser;

import com.ibm.systemz.common.editor.parse.SectionedAstNodeLocator;
import com.ibm.systemz.jcl.editor.core.ast.AbstractVisitor;

import lpg.runtime.IAst;
import lpg.runtime.IAstVisitor;

public class JclASTNodeLocator extends SectionedAstNodeLocator {

	public JclASTNodeLocator() {
	}

	public JclASTNodeLocator(String fileName) {
		super(fileName);
	}

	/**
	 * Delegates pre-visits to the embedded visitor.
	 */
	final class WrapperVisitor extends AbstractVisitor {
		IAstVisitor embeddedVisitor;

		private WrapperVisitor(IAstVisitor embeddedVisitor) {
			this.embeddedVisitor = embeddedVisitor;
		}

		@Override
		public void unimplementedVisitor(String s) {
		}

		/**
		 * Returning false here stops the walk from entering the element's children.
		 */
		@Override
		public boolean preVisit(IAst element) {
			return embeddedVisitor.preVisit(element);
		}
	}

	/**
	 * The wrapped base visitor decides only pre-visits, and so which nodes are descended into;
	 * post-visits and per-node visits take AbstractVisitor's behaviour.
	 */
	protected IAstVisitor getNodeVisitor(IAstVisitor baseVisitor) {
		return new WrapperVisitor(baseVisitor);
	}
}
