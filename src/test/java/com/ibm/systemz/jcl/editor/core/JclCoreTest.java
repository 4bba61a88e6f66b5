package com.ibm.systemz.jcl.editor.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

import org.junit.jupiter.api.Test;

/**
 * The plug-in class is started and stopped the way the OSGi framework does it (here a
 * bundle and its context made by the test do the framework's part); its log and its Trace
 * switches work.
 */
class JclCoreTest {

	@Test
	void startLogTraceAndStop() throws Exception {
		List<Object> listeners = new ArrayList<Object>();
		Bundle bundle = (Bundle) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Bundle.class }, (p, m, a) -> {
			switch (m.getName()) {
			case "getSymbolicName": return JclCore.kPluginID;
			case "getBundleId": return 42L;
			case "getState": return Bundle.ACTIVE;
			case "hashCode": return 42;
			case "equals": return p == a[0];
			default: return null;
			}
		});
		BundleContext context = (BundleContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { BundleContext.class },
				(p, m, a) -> {
					switch (m.getName()) {
					case "getBundle": return bundle;
					case "addBundleListener": listeners.add(a[0]); return null;
					case "removeBundleListener": listeners.remove(a[0]); return null;
					default: return null;
					}
				});

		JclCore core = new JclCore(); // the framework makes the activator, then starts it
		core.start(context);
		assertSame(core, JclCore.getInstance());
		assertSame(bundle, core.getBundle());
		assertEquals(1, listeners.size());

		// without a running framework the plug-in's log writes its entries to System.out
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			JclCore.log(IStatus.WARNING, "JCL core test message");
		} finally {
			System.setOut(stdout);
		}
		assertEquals("Status WARNING: " + JclCore.kPluginID + " code=-1 JCL core test message", out.toString("UTF-8").trim());

		com.ibm.ftt.common.tracing.Trace.setTraceLevel(Trace.TRACE_ID, 2);
		assertTrue(Trace.checkTraceLevel(2));
		assertFalse(Trace.checkTraceLevel(3));
		com.ibm.ftt.common.tracing.Trace.setTraceLevel(Trace.TRACE_ID, 0);
		assertFalse(Trace.checkTraceLevel(1));

		core.stop(context);
		assertTrue(listeners.isEmpty());
	}
}
