/*
 * Extends the generated JCL parser for partial reparsing and validation. It maps a node and an
 * edited token region to a token range, then either reparses that range with a fresh parser or
 * builds an error node for it. Error node classes are looked up by reflection over the parent
 * node's getters and cached per parent and child class. Validation helpers give each rule this
 * parser before applying it, and resolve scans stream adjuncts for numbered message markers.
 */
package com.ibm.systemz.jcl.editor.core.parser;

import com.ibm.systemz.common.editor.parse.SectionedPrsStream;
import com.ibm.systemz.jcl.editor.core.Messages;
import com.ibm.systemz.jcl.editor.core.Trace;
import com.ibm.systemz.jcl.editor.core.ast.ASTNode;
import com.ibm.systemz.jcl.editor.core.ast.ASTNodeToken;
import com.ibm.systemz.jcl.editor.core.ast.AbstractASTNodeList;
import com.ibm.systemz.jcl.editor.core.ast.AbstractVisitor;
import com.ibm.systemz.jcl.editor.core.ast.IJclIntegerValue;
import com.ibm.systemz.jcl.editor.core.ast.IJclValue;
import com.ibm.systemz.jcl.editor.core.ast.JclValue;
import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.JclChainedRule;
import com.ibm.systemz.jcl.editor.core.parser.rules.JclValueRule;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lpg.runtime.IAst;
import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;
import lpg.runtime.Monitor;

import org.eclipse.jface.text.IRegion;

public class JclParserImpl extends JclParser {

	@Override
	protected void setResult(Object object) {
		super.setResult(object);
	}

	/**
	 * Candidate error node classes, tried in order against the return type of the parent's getter;
	 * the first assignable one is used.
	 */
	protected static Class[] errorClasses = {};

	/**
	 * A leaf node with no children; accept calls postVisit only when preVisit returns true.
	 */
	protected class ErrorAst extends ASTNode {
		public ErrorAst(IToken leftToken, IToken rightToken) {
			super(leftToken, rightToken);
		}

		public void accept(IAstVisitor v) {
			if (!v.preVisit(this))
				return;
			v.postVisit(this);
		}

		@Override
		public ArrayList getAllChildren() {
			return new ArrayList();
		}
	}

	protected class AstVisitor extends AbstractVisitor {
		protected ArrayList<IAst> ast = new ArrayList<IAst>();
		protected IRegion info;
		protected SectionedPrsStream prsStream;

		protected AstVisitor(SectionedPrsStream prsStream, IRegion info) {
			this.info = info;
			this.prsStream = prsStream;
		}

		/**
		 * Offsets in info are compared with token indices. For offset 5 and length 3, the last
		 * token is 7. A node over tokens 2..9 is added and its children are visited; a node over
		 * 5..9 is added, but its children are not, because its left edge equals 5. Adding at index
		 * 0 puts the innermost covering node first.
		 */
		public boolean preVisit(IAst element) {
			int left = prsStream.getTokenIndex(element.getLeftIToken());
			int right = prsStream.getTokenIndex(element.getRightIToken());
			if (left <= info.getOffset() && right >= (info.getOffset() + info.getLength() - 1)) {
				ast.add(0, element);
				if (left == info.getOffset() || right == info.getOffset() + info.getLength() - 1) {
					return false;
				}
				return true;
			}
			return false;
		}

		public void postVisit(IAst element) {
		}

		public ArrayList<IAst> getContainingAsts() {
			return ast;
		}

		@Override
		public void unimplementedVisitor(String s) {
		}
	}

	public JclParserImpl() {
	}

	public JclParserImpl(JclLexerImpl lexer) {
		super(lexer);
	}

	/**
	 * Cache keyed by parent class, then child class. A stored null records a failed lookup, and
	 * containsKey tells it apart from an untried pair.
	 */
	protected Map<Class<? extends IAst>, Map<Class<? extends IAst>, Class<? extends IAst>>> parentChildErrorMap = new HashMap<Class<? extends IAst>, Map<Class<? extends IAst>, Class<? extends IAst>>>();

	/**
	 * A node with no parent has no error class. Otherwise the parent's public getters are searched
	 * for the one that yields this child.
	 */
	protected Class<? extends IAst> getErrorClass(IAst ast) {
		IAst parent = ast.getParent();
		if (parent == null)
			return null;

		Class<? extends IAst> parentClass = ast.getParent().getClass();
		if (!parentChildErrorMap.containsKey(parentClass))
			parentChildErrorMap.put(parentClass, new HashMap<Class<? extends IAst>, Class<? extends IAst>>());
		else if (parentChildErrorMap.get(parentClass).containsKey(ast.getClass()))
			return parentChildErrorMap.get(parentClass).get(ast.getClass());

		Method[] ms = parentClass.getMethods();
		Method m = null;

		for (int i = 0; i < ms.length; i++) {
			// A no-argument getter matches only if calling it on the parent returns this exact
			// instance; calls that throw are skipped. For a list parent, any one-argument getter
			// other than getElementAt is accepted without being called.
			if (ms[i].getName().startsWith("get") && ms[i].getReturnType().isAssignableFrom(ast.getClass())) {
				if (ms[i].getParameterTypes().length == 0) {
					try {
						if (ms[i].invoke(ast.getParent()) == ast) {
							m = ms[i];
							break;
						}
					} catch (Exception e) {
					}
				} else if (!ms[i].getName().equals("getElementAt") && ms[i].getParameterTypes().length == 1 && ast.getParent() instanceof AbstractASTNodeList) {
					m = ms[i];
					break;
				}
			}
		}

		if (m != null) {
			for (int i = 0; i < errorClasses.length; i++) {
				if (m.getReturnType().isAssignableFrom(errorClasses[i])) {
					parentChildErrorMap.get(parentClass).put(ast.getClass(), errorClasses[i]);
					return errorClasses[i];
				}
			}
		}

		parentChildErrorMap.get(parentClass).put(ast.getClass(), null);
		return null;
	}

	public boolean canHandle(IAst ast) {
		return false;
	}

	@Override
	public IAst getAffectedAst(IAst ast, SectionedPrsStream prsStream, IRegion info) {
		Trace.finest(this, "getAffectedAst: ENTRY - region= " + info.getOffset() + ":" + info.getLength());
		try {
			long entry = System.currentTimeMillis();
			IAst returnAst = null;
			Trace.finest(this, "getAffectedAst returning: " + (returnAst == null ? "null" : returnAst.getClass().getCanonicalName()) + ", elapsed: "
					+ (System.currentTimeMillis() - entry) + " msec.");
			return returnAst;
		} catch (Exception e) {
			Trace.finer(this, "exception encountered getting affect Ast, returning null", e);
			return null;
		}
	}

	/**
	 * The node's token indices are replaced by region bounds when they are out of range, point to
	 * a different token, or fall inside the region. Example: node tokens 10..20, region offset 8,
	 * length 5. Left becomes 8 because 8 < 10; right stays 20 because the region ends at 12. The
	 * fresh parser then gets a 13-token sub-stream, so this parser's own stream is untouched.
	 */
	public Object reparse(IAst ast, SectionedPrsStream prsStream, IRegion info, Monitor monitor, boolean updateErrors) {

		int left = prsStream.getTokenIndex(ast.getLeftIToken());
		int right = prsStream.getTokenIndex(ast.getRightIToken());

		if (left < 0 || left >= prsStream.getSize() || prsStream.getTokenAt(left) != ast.getLeftIToken() || info.getOffset() < left) {
			left = info.getOffset();
		}

		if (right < 0 || right >= prsStream.getSize() || prsStream.getTokenAt(right) != ast.getRightIToken() || (info.getOffset() + info.getLength() - 1) > right) {
			right = info.getOffset() + info.getLength() - 1;
		}

		JclParserImpl tempParser = new JclParserImpl();
		tempParser.reset(prsStream.subPrsStream(left, 1 + (right - left)));
		return tempParser.parser(monitor, Integer.MAX_VALUE, updateErrors);
	}

	/**
	 * Creates an error Ast spanning the given region, or null if none applies
	 */
	@Override
	public IAst createErrorAst(IAst ast, SectionedPrsStream prsStream, IRegion info) {

		int left = prsStream.getTokenIndex(ast.getLeftIToken());
		int right = prsStream.getTokenIndex(ast.getRightIToken());

		if (left < 0 || left >= prsStream.getSize() || prsStream.getTokenAt(left) != ast.getLeftIToken() || info.getOffset() < left) {
			left = info.getOffset();
		}

		if (right < 0 || right >= prsStream.getSize() || prsStream.getTokenAt(right) != ast.getRightIToken() || (info.getOffset() + info.getLength() - 1) > right) {
			right = info.getOffset() + info.getLength() - 1;
		}

		Class<? extends IAst> clazz = getErrorClass(ast);
		if (clazz == null)
			return null;

		try {
			return (IAst) clazz.getConstructors()[0].newInstance(this, prsStream.getTokenAt(left), prsStream.getTokenAt(right));
		} catch (Exception e) {
			Trace.fine(this, "exception encountered constructing ErrorAst, returning null", e);
		}
		return null;
	}

	@Override
	public Object getSubParserOpt(String subParser, String opt, Object defaultOpt) {
		return null;
	}

	@Override
	public void putSubParserOpt(String subParser, String opt, Object value) {
	}

	@Override
	public void resolve(IAst node, boolean resolveIds) {
		checkParserMsgs();
	}

	/**
	 * Message texts, loaded on first need from Messages' static non-final fields in the order
	 * getDeclaredFields reports them.
	 */
	List<String> msgs;

	/**
	 * Runs only when trace level 3 is enabled. For each kind-521 adjunct such as "MSG~2", the
	 * number after the prefix indexes msgs, and the text is formatted with ONE through SIX for
	 * arguments {0} to {5}. It is then emitted as an error on that adjunct. An index outside msgs
	 * emits a "BAD MSG" text with the count. A bare "MSG~" is skipped, and any exception, such as
	 * a non-numeric suffix, ends the scan with a trace.
	 */
	public void checkParserMsgs() {
		if (!Trace.checkTraceLevel(3))
			return;

		Object[] msgParms = new String[] { "ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX" };

		try {
			int numAdjuncts = getIPrsStream().getAdjuncts().size();
			for (int i = 0; i < numAdjuncts; i++) {
				IToken adj = (IToken) getIPrsStream().getAdjuncts().get(i);
				if (adj.getKind() == 521 && adj.toString().startsWith("MSG~")) {
					Trace.finest(this, "Sequence Number adjunct: " + adj);
					if (adj.toString().length() > 4) {
						int m = Integer.parseInt(adj.toString().substring(4));
						if (msgs == null) {
							msgs = new ArrayList<String>();
							for (Field field : Messages.class.getDeclaredFields()) {
								if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
									Trace.finest(this, "********* Adding " + field.getName() + " as a message ");
									try {
										msgs.add(field.get(null).toString());
									} catch (IllegalArgumentException e) {
										e.printStackTrace();
									} catch (IllegalAccessException e) {
										e.printStackTrace();
									}
								}
							}
						}

						String msg = "BAD MSG : " + msgs.size() + " messages loaded.";
						if (m >= 0 && m < msgs.size())
							msg = msgs.get(m);

						emitError(adj, MessageFormat.format(msg, msgParms));
					}
				}
			}
		} catch (Exception e) {
			Trace.finest(this, "caught while attempting to check parser msgs, carrying on", e);
		}
	}

	public void validateJclValue(IJclValue jclValue, JclValueRule rule) {
		rule.setParser(this);
		rule.apply(jclValue);
	}

	/**
	 * The value is cast to JclValue, so it must be a JclValue instance or a ClassCastException is
	 * thrown.
	 */
	public void validateJclValue(IJclIntegerValue jclValue, JclValueRule rule) {
		rule.setParser(this);
		rule.apply((JclValue) jclValue);
	}

	/**
	 * As with values, the rule is given this parser before it is applied to the token.
	 */
	public void validateToken(ASTNodeToken value, JclChainedRule rule) {
		rule.setParser(this);
		rule.apply(value);
	}


}
