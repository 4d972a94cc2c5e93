/*
 * Compiles small in-memory sources that carry the IsManager annotation, running the CMngAnnProc
 * processor inside the javac task. It then checks what the processor leaves in the class output
 * folder. One test reads back the entity-to-manager mapping the processor writes. The other shows
 * that an entity claimed twice, or an empty entity, makes the compile fail.
 */
package com.sap.scco.util.annotations.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class CMngAnnProcTest {

	@Test
	public void writesTheEntityManagerMapping() throws Exception {
		File out = outputDir("mapping");
		// Both managers go through one javac task, so the processor sees them in the same run and
		// writes one mapping for both.
		assertTrue(compile(out, manager("ReceiptManager", "Receipt"), manager("CustomerManager", "Customer")));

		Properties mapping = new Properties();
		// The mapping lands in the folder passed with -d, so each test reads it from its own
		// output folder.
		try (InputStream in = new FileInputStream(new File(out, "META-INF/manager.properties"))) {
			mapping.load(in);
		}
		// Keys are the annotation's entity values, and values are the fully qualified manager
		// classes, with the package always m from the generated source.
		assertEquals("m.ReceiptManager", mapping.getProperty("Receipt"));
		assertEquals("m.CustomerManager", mapping.getProperty("Customer"));
	}

	@Test
	public void emptyOrDuplicateEntitiesFailTheCompile() throws Exception {
		// Each case gets a fresh folder, so a mapping written by an earlier compile cannot make a
		// failing case look like a success.
		assertFalse(compile(outputDir("duplicate"), manager("ReceiptManager", "Receipt"), manager("OtherManager", "Receipt")));
		assertFalse(compile(outputDir("empty"), manager("EmptyManager", "")));
	}

	private static File outputDir(String name) throws Exception {
		// The path is relative to the working directory, and deleting it first removes any
		// manager.properties left from an earlier run.
		File dir = new File("target/anntest/" + name);
		FileUtils.deleteDirectory(dir);
		dir.mkdirs();
		return dir;
	}

	/**
	 * The entity is pasted unescaped into the annotation literal, so only plain text without
	 * quotes works here.
	 */
	private static JavaFileObject manager(final String className, String entity) {
		final String source = "package m; @com.sap.scco.util.annotations.IsManager(entity = \"" + entity + "\") public class "
				+ className + " {}";
		// The URI path ends in the class name plus .java so the object matches the public class it
		// declares, as javac checks for public types.
		return new SimpleJavaFileObject(URI.create("string:///m/" + className + ".java"), JavaFileObject.Kind.SOURCE) {
			@Override
			public CharSequence getCharContent(boolean ignoreEncodingErrors) {
				return source;
			}
		};
	}

	private static boolean compile(File out, JavaFileObject... sources) {
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		// The test's own class path is passed on, so the compiled sources can resolve the
		// annotation and javac can load the processor class.
		List<String> options = new ArrayList<String>(Arrays.asList("-processor", CMngAnnProc.class.getName(), "-d",
				out.getPath(), "-classpath", System.getProperty("java.class.path")));
		try {
			// The null writer and diagnostic listener send messages to standard error. call() is
			// true only if the compile ended without errors, so errors the processor raises turn
			// it false.
			return javac.getTask(null, null, null, options, null, Arrays.asList(sources)).call();
		} catch (RuntimeException e) {
			// An exception thrown out of the task, for example from the processor, also counts as
			// a failed compile.
			return false;
		}
	}
}
