/*
 * Stateless front end that forwards each alias request to a new delegate: Java class aliases go to
 * JavaAliasService, XML schema aliases to XSDAliasService, and built-in aliases to
 * DefaultAliasesLoader. Create and default-load calls write into the project's working alias set.
 * Reload and remove calls return the usage locations that the delegate reports. Because no fields
 * are kept between calls, the methods can be called in any order.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.rom.edit.IAliasService;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.XSDAliasGenProperties;
import com.sap.brms.rom.edit.aliases.impl.JavaAliasService;
import com.sap.brms.rom.edit.aliases.impl.XSDAliasService;
import com.sap.brms.rom.edit.defaultaliases.impl.DefaultAliasesLoader;
import com.sap.brms.rom.edit.search.IEntryLocationInformation;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.namespace.QName;

public class AliasService implements IAliasService {
	public AliasService() {
	}

	public void createAliasesForClass(ProjectEntry project, Class<?> c) throws RuleEditorException {
		// Checks the project and the class for null before reading the working alias set, so a bad
		// argument fails with a RuleEditorException rather than inside the delegate.
		if (project == null) {
			throw new RuleEditorException("ProjectEntry provided to createAliasesForClass is null");
		}
		if (c == null) {
			throw new RuleEditorException("Class<?> provided to createAliasesForClass is null");
		}
		// The new aliases are added to the working alias set that the project returns here; this
		// method returns nothing.
		AliasSet aliasset = project.getWorkingAliasset();
		JavaAliasService javaAliasService = new JavaAliasService();
		javaAliasService.createAliases(aliasset, c);
	}

	/**
	 * Passes the streams, root names and properties on unchanged; XSDAliasService does all reading
	 * and any checking of them.
	 */
	public void createAliasesForXSD(ProjectEntry project,List<InputStream> inputStreamlist, List<QName> xsdRootQNamelist, XSDAliasGenProperties properties) throws RuleEditorException {
		XSDAliasService xsdAliasService = new XSDAliasService();
		xsdAliasService.createAliasesForXSD(project, inputStreamlist, xsdRootQNamelist, properties);
	}

	public void createDefaultAliases(ProjectEntry project, boolean forceReload) throws RuleEditorException {
		if (project == null) {
			throw new RuleEditorException("ProjectEntry is null for method createDefaultAliases");
		}
		AliasSet aliasset = project.getWorkingAliasset();
		// forceReload is passed straight through. Each of the three checked failures is wrapped in
		// a RuleEditorException with the same message, and the original exception is kept as the
		// cause.
		try {
			DefaultAliasesLoader.addAllDefaultAliases(aliasset, forceReload);
		} catch (IOException ioe) {
			throw new RuleEditorException(ioe, "Error occurred while loading default aliases.");
		} catch (NoSuchRuleException nsre) {
			throw new RuleEditorException(nsre, "Error occurred while loading default aliases.");
		} catch (RuleException re) {
			throw new RuleEditorException(re, "Error occurred while loading default aliases.");
		}
	}

	public List<IEntryLocationInformation> reloadAliasesForClass(ProjectEntry project, Class<?> c) throws RuleEditorException {
		JavaAliasService javaAliasService = new JavaAliasService();
		return javaAliasService.reloadAliasesForClass(project, c);
	}

	public List<IEntryLocationInformation> reloadAliasesForXSD(ProjectEntry project, List<InputStream> inputStreamlist, List<QName> xsdRootQNamelist, XSDAliasGenProperties properties) throws RuleEditorException {
		XSDAliasService xsdAliasService = new XSDAliasService();
		return xsdAliasService.reloadAliasesForXSD(project, inputStreamlist, xsdRootQNamelist, properties);
	}

	/**
	 * The returned list is the delegate's report of where the removed aliases are used, handed
	 * back as is.
	 */
	public List<IEntryLocationInformation> removeAliasesForClass(ProjectEntry project, String className) throws RuleEditorException {
		JavaAliasService javaAliasService = new JavaAliasService();
		List<IEntryLocationInformation> aliasesUsageInfo = javaAliasService.removeAliasesForClass(project, className);
		return aliasesUsageInfo;
	}

	public List<IEntryLocationInformation> removeAliasesForXSD(ProjectEntry project,QName xsdlRootQName) throws RuleEditorException {
		XSDAliasService xsdAliasService = new XSDAliasService();
		return xsdAliasService.removeAliasesForXSD(project, xsdlRootQName);
	}
}
