/*
 * Builds, at compile time, a map from each entity() value on elements annotated with IsManager to
 * the name of that element, and writes it as a properties resource. The compiler calls init once
 * and then process once per round. Each round adds entries to the shared m_oEntMngRel map, and
 * only the final round writes the file. Empty or already-mapped keys are reported as compiler
 * errors, and processing then fails.
 */
package com.sap.scco.util.annotations.processor;

import com.sap.scco.util.annotations.IsManager;
import com.sap.scco.util.logging.Logger;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.AnnotationValue;
import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;
import javax.tools.FileObject;
import javax.tools.StandardLocation;

import org.apache.commons.lang3.StringUtils;

@SupportedAnnotationTypes(value = { "com.sap.scco.util.annotations.IsManager" })
@SupportedSourceVersion(SourceVersion.RELEASE_6)
public final class CMngAnnProc extends AbstractProcessor {
    private final Logger logger = Logger.getLogger(getClass());

    // Set in init and used for every message and file creation, so process must not run before
    // init.
    private ProcessingEnvironment m_oEnv;
    // Maps entity key to element name. It is kept across rounds, so a duplicate is caught even
    // when the two elements arrive in different rounds.
    private final Properties m_oEntMngRel = new Properties();

    @Override
    public void init(ProcessingEnvironment oEnv) {
        m_oEnv = oEnv;

        m_oEntMngRel.clear();
        m_oEnv.getMessager().printMessage(Diagnostic.Kind.NOTE, "processing initialized");
    }

    @Override
    public boolean process(Set<? extends TypeElement> oAno, RoundEnvironment oRndEnv) {
        m_oEnv.getMessager().printMessage(Diagnostic.Kind.NOTE, "processing IsManager now ...");

        Set<? extends Element> oMng = oRndEnv.getElementsAnnotatedWith(IsManager.class);

        for (Element oElem : oMng) {
            processManagerAnnotations(oElem);
        }

        // The file is written only in the final round, because all rounds must be collected first
        // and the Filer refuses to create the same file twice in one run.
        if (oRndEnv.processingOver()) {
            storeMappingData();
        }

        // Returning true claims IsManager, so later processors are not offered it.
        return true;
    }

    // Scans every annotation on the element, not only IsManager, and takes each member whose
    // string form is entity(). For example, class a.B with entity value X adds X=a.B.
    private void processManagerAnnotations(Element oDecl) {
        int iError = 0;

        if (oDecl.getAnnotation(IsManager.class) == null) {
            return;
        }

        logger.info("Processing: " + oDecl.getSimpleName());

        // -- process all entity() values
        Collection<? extends AnnotationMirror> oMirrors = oDecl.getAnnotationMirrors();

        for (AnnotationMirror oMirr : oMirrors) {
            Map<? extends ExecutableElement, ? extends AnnotationValue> oVals = oMirr.getElementValues();

            for (Map.Entry<? extends ExecutableElement, ? extends AnnotationValue> oEnt : oVals.entrySet()) {
                ExecutableElement elemDecl = oEnt.getKey();

                if ("entity()".equals(elemDecl.toString())) {
                    AnnotationValue value = oEnt.getValue();
                    String sKey = value.getValue().toString();

                    // -- do not allow empty configs
                    if (StringUtils.isEmpty(sKey)) {
                        m_oEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                                String.format("(%s) empty entity() with key '%s' declaration is not allowed, will be ignored", oDecl.toString(), sKey));
                        ++iError;
                        continue;
                    }

                    // -- do not allow duplicates
                    if (m_oEntMngRel.containsKey(sKey)) {
                        m_oEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                                String.format("(%s) a manager is already defined for %s, will be ignored", oDecl.toString(), sKey));
                        ++iError;
                        continue;
                    }

                    // The first declaration wins: if c.D also claims X after a.B, X stays mapped
                    // to a.B and c.D is reported.
                    m_oEntMngRel.setProperty(sKey, oDecl.toString());
                }
            }
        }

        // Errors are counted instead of thrown at once, so every bad entity() on this element is
        // reported before processing stops.
        if (0 != iError) {
            throw new IllegalStateException(String.format("IsManager processing fails (%d time(s)). See warning list above!", iError));
        }
    }

    // Saves the map as META-INF/manager.properties under the class output location, with the
    // current time as the header comment. An IOException is logged and not rethrown.
    private void storeMappingData() {
        try {
            Filer oFlr = m_oEnv.getFiler();
            FileObject oFOb = oFlr.createResource(StandardLocation.CLASS_OUTPUT, "", "META-INF/manager.properties", (Element[]) null);
            @SuppressWarnings("resource")
            PrintWriter oWrt = new PrintWriter(oFOb.openWriter());
            m_oEntMngRel.store(oWrt, new Date().toString());
            oWrt.close();
        } catch (IOException oX) {
            logger.severe("Could not store mapping data", oX);
        }
    }
}
