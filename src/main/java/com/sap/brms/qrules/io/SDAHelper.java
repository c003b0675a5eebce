package com.sap.brms.qrules.io;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.parser.AliasParserMain;
import com.sap.brms.qrules.parser.NewParserMain;
import com.sap.brms.qrules.parser.NewProjectParserMain;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.util.ByteUtil;

import commonj.sdo.helper.HelperContext;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * This class provides functionality to read .sda file. The expectations are
 * that following details are available for every such SDA file: <br/>
 * <p>
 * <ul>
 * <li>A directory path where .sda files will be stored</li>
 * <li>All .sda files will be available in the base directory path</li>
 * <li>each .sda file will contain a &lt;project name&gt;.bpem archive whose
 * 'gen_bpm' folder structure holds the rules artifacts</li>
 * <li>each .bpem archive will contain the following artifacts
 * <ul>
 * <li>ruleprj</li>
 * <li>aliasset</li>
 * <li>rulesetexe</li>
 * <li>aliasset</li>
 * <li>ruleprops</li>
 * </ul>
 * </ul>
 * </p>
 */
public class SDAHelper {
	private File baseDir = null;
	private HelperContextUtil helperContextUtil = null;

	// Constants
	private static final String MD5_TAG = "MD5#";
	private static final String SDA_EXT = ".sda";
	private static final String BPEM_ARCHIVE_EXT = ".bpem";
	private static final String NEW_LINE_CHAR_SEQUENCE = "\n";
	/**
	 * Header keys of the .ruleprops text, matched at the start of a line before the XML part.
	 */
	private static final String TYPE_MOFID_KEY = "TypeMofID:";
	private static final String PROJECT_NAME_KEY = "ProjectName:";
	private static final String BUILD_ID_KEY = "RulesBuildID:";
	private static final String VERSIONED_INV_KEY = "VersionedInvocation:";

	/**
	 * Constructs a <code>SDAHelper</code> and sets the path of base directory
	 * from where .sda's are available
	 *
	 * @param baseDir -
	 *            a valid base folder
	 * @throws RuleException
	 *             - if the baseDir folder path is malformed or does not exist
	 *             or is not a directory. The <code>RuleException.
	 *             getRootException()</code> usually provides with the root
	 *             cause
	 */
	public SDAHelper(File baseDir) throws RuleException {
		// Checked once here; all later SDA paths are built from this folder.
		ParameterValidator.nullCheck(baseDir, "baseDir");
		if (baseDir.exists() == false) {
			throw new RuleException("Path '" + baseDir + "' does not exist.");
		}
		if (baseDir.isDirectory() == false) {
			throw new RuleException("Path '" + baseDir + "' is not a folder.");
		}

		this.baseDir = baseDir;
		helperContextUtil = new HelperContextUtil();
	}

	/**
	 * Gets the zip input stream for the .bpem archive after traversing the
	 * corresponding .sda file
	 *
	 * @param projectName
	 *            Name of the project to get the ruleset from. The project name
	 *            shall be of the form <b>&lt;RootComponent&gt;~&lt;
	 *            Component></b> and is <b>case-sensitive</b>.
	 * @return ZipInputStream for the .bpem archive
	 * @throws RuleException
	 *             - if the .sda file could not be traversed or if SDA file does
	 *             not exist. The <code>RuleException.getRootException()</code>
	 *             usually provides with the root cause
	 */
	public ZipInputStream getBpemArchiveInputStream(String projectName) throws RuleException {
		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");
		try {
			String sdaFileLocation = getSDAFileLocation(projectName);
			File sdaFile = new File(sdaFileLocation);
			if (sdaFile.exists() == false) {
				throw new RuleException("No Build Result(SDA) found for project '" + projectName + "'");
			}

			final ZipFile sdaZipFile = new ZipFile(sdaFile);
			// The .bpem entry sits at the root of the SDA and is named after the full project
			// name, e.g. "vendor~component.bpem".
			ZipEntry bpemArchiveEntry = sdaZipFile.getEntry(projectName + BPEM_ARCHIVE_EXT);
			if (bpemArchiveEntry == null) {
				sdaZipFile.close();
				throw new RuleException("Build Result(SDA) does not contain '" + projectName + BPEM_ARCHIVE_EXT + "' archive");
			}

			InputStream bpemArchiveIn = sdaZipFile.getInputStream(bpemArchiveEntry);
			// The stream starts before the first .bpem entry and only moves forward, so every
			// lookup in this class opens a fresh one. The caller owns the returned stream and must
			// close it.
			ZipInputStream zipIn = new ZipInputStream(bpemArchiveIn) {
				@Override
				public void close() throws IOException {
					try {
						super.close();
					} finally {
						sdaZipFile.close();
					}
				}
			};

			return zipIn;
		} catch (IOException ioe) {
			throw new RuleException(ioe);
		}
	}

	/**
	 * Gets the path of the .sda file from the given project name. The name of
	 * .sda is same as the project name. For example, 'vendor' which is a
	 * vendor and 'component' which is a component will have .sda file with
	 * name 'vendor~component.sda'
	 *
	 * @param projectName
	 *            Name of the project to get the ruleset from. The project name
	 *            shall be of the form <b>&lt;RootComponent&gt;~&lt;
	 *            Component></b> and is <b>case-sensitive</b>.
	 * @return String - The path of the .sda
	 */
	public String getSDAFileLocation(String projectName) {
		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");
		String[] vendorAndComponent = splitProjectNameIntoVendorAndComponentNames(projectName);
		String vendor = vendorAndComponent[0];
		String component = vendorAndComponent[1];
		vendor = vendor.replace('~', '\\');
		component = component.replace('~', '\\');
		// The file name is the whole project name with its tilde, e.g. "vendor~component" maps to
		// "<baseDir>/vendor~component.sda".
		String sdaFileLocation = baseDir.getPath() + File.separator + projectName + SDA_EXT;

		return sdaFileLocation;
	}

	/**
	 * Splits the given project name with syntax &lt;vendor&gt;~&lt;component
	 * &gt; to extract the vendor and component name
	 *
	 * @param projectName
	 *            Name of the project to get the ruleset from. The project name
	 *            shall be of the form <b>&lt;RootComponent&gt;~&lt;
	 *            Component></b> and is <b>case-sensitive</b>.
	 * @return String array, which will have two fields, 1st is vendor name, 2nd
	 *         is component's name
	 */
	public String[] splitProjectNameIntoVendorAndComponentNames(String projectName) {
		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");
		int index = projectName.indexOf("~"); //$NON-NLS-1$
		String[] vendorAndComponentNames = new String[2];
		// Splits at the first '~', so "a~b~c" gives "a" and "b~c". A name with no '~' makes
		// indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
		vendorAndComponentNames[0] = projectName.substring(0, index);
		vendorAndComponentNames[1] = projectName.substring(index + 1, projectName.length());
		return vendorAndComponentNames;
	}

	/**
	 * Gets the content.toc entry of the .bpem archive from the .sda file
	 *
	 * @param projectName
	 *            Name of the project to get the ruleset from. The project name
	 *            shall be of the form <b>&lt;RootComponent&gt;~&lt;
	 *            Component></b> and is <b>case-sensitive</b>.
	 * @return Map with key value pair of content TOC where key is the relative
	 *         path of the artifact within the gen_bpm folder and the value is
	 *         MD5 hash value
	 * @throws RuleException
	 *             - for IO exceptions or if .bpem archive/content.toc is not
	 *             available. The <code>RuleException.getRootException()</code>
	 *             usually provides with the root cause
	 */
	public Map<String, String> getContentToc(String projectName) throws RuleException {
		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");

		ZipInputStream bpemZipIn = getBpemArchiveInputStream(projectName);

		boolean contentTocExists = false;

		try {
			ZipEntry entry = null;

			while ((entry = bpemZipIn.getNextEntry()) != null) {
				String entryName = entry.getName();
				String normalizedEntryName = normalize(entryName);
				String contentTocPath = "gen_bpm/content.toc";
				// Entry names are compared after normalize, so a name stored with the platform
				// separator still matches this forward-slash path.
				if (normalizedEntryName.equals(contentTocPath)) {
					contentTocExists = true;
					break; // Entry found, so break from loop
				}
			}

			// Entry not found, so no point in reading any more archive
			if (contentTocExists == false) {
				throw new RuleException("content.toc file does not exist in .bpem archive");
			}

			// After the break the stream stands at content.toc's data. ZipInputStream reports end
			// of stream at the end of that entry, so only content.toc is read.
			return getContentToc(bpemZipIn);
		} catch (IOException ioe) {
			throw new RuleException(ioe.getMessage(), ioe);
		} finally {
			close(bpemZipIn);
		}
	}

	/**
	 * Gets the BuildVersionDetails entry of the .bpem archive from the .sda
	 * file
	 *
	 * @param projectName
	 *            Name of the project to get the ruleset from. The project name
	 *            shall be of the form <b>&lt;RootComponent&gt;~&lt;
	 *            Component></b> and is <b>case-sensitive</b>.
	 * @return BuildVersionDetailImpl read from the .ruleprops file of the
	 *         project
	 * @throws RuleException
	 *             - for IO exceptions or if .bpem archive/.ruleprops is not
	 *             available. The <code>RuleException.getRootException()</code>
	 *             usually provides with the root cause
	 */

	public BuildVersionDetailImpl getBuildVersion(String projectName) throws RuleException {
		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");
		ZipInputStream bpemZipIn = getBpemArchiveInputStream(projectName);

		boolean rulesPropsExists = false;

		try {
			ZipEntry entry = null;
			String rulePropsObjectPath = ObjectPathHelper.getRulePropsObjectPath(projectName);
			while ((entry = bpemZipIn.getNextEntry()) != null) {
				String entryName = entry.getName();
				String normalizedEntryName = normalize(entryName);
				if (normalizedEntryName.equals(rulePropsObjectPath)) {
					rulesPropsExists = true;
					break; // Entry found, so break from loop
				}
			}

			// Entry not found, so no point in reading any more archive
			if (rulesPropsExists == false) {
				throw new RuleException("'" + projectName + ".ruleprops" + "' file does not exist in .bpem archive");
			}

			// Same pattern as for content.toc: the stream now stands at the .ruleprops data, and
			// reading stops at the end of that entry.
			return getBuildVersionDetail(bpemZipIn);
		} catch (IOException ioe) {
			throw new RuleException(ioe.getMessage(), ioe);
		} finally {
			close(bpemZipIn);
		}
	}

	/**
	 * Gets the content.toc entry of the .bpem archive from the .sda file
	 *
	 * @param in
	 *            InputStream of content.toc file
	 * @return Map with key value pair of content TOC where key is the relative
	 *         path of the artifact within the gen_bpm folder and the value is
	 *         MD5 hash value
	 * @throws IOException
	 *             - for IO exceptions or if content.toc is malformed
	 */
	public Map<String, String> getContentToc(InputStream in) throws IOException {
		// The caller owns in; it is read to its end but not closed here.
		ParameterValidator.nullCheck(in, "in");
		Map<String, String> contentToc = new HashMap<String, String>();
		InputStreamReader reader = new InputStreamReader(in, "UTF-8");
		BufferedReader bufferedReader = new BufferedReader(reader);

		String line = ""; //$NON-NLS-1$
		// Each line holds a path and its MD5 hash, separated by tabs. Example:
		// "gen_bpm\brms2\x.ruleprj<TAB>abc" becomes key "gen_bpm/brms2/x.ruleprj" with value
		// "abc". A later line for the same path overwrites the earlier one.
		while ((line = bufferedReader.readLine()) != null) {
			// StringTokenizer drops empty tokens, so a run of tabs counts as one separator. A
			// blank line has zero tokens and ends in IOException.
			StringTokenizer tokenizer = new StringTokenizer(line, "\t"); //$NON-NLS-1$
			int noOfTokens = tokenizer.countTokens();
			if (noOfTokens == 2) {
				String token1 = tokenizer.nextToken();
				String token2 = tokenizer.nextToken();
				token1 = token1.replace('\\', '/');
				contentToc.put(token1, token2);
			} else if (noOfTokens == 3) {
				// First token is the path, second the MD5; the third is ignored
				String token1 = tokenizer.nextToken();
				String token2 = tokenizer.nextToken();
				token1 = token1.replace('\\', '/');
				contentToc.put(token1, token2);
			} else {
				throw new IOException("content.toc is malformed");
			}
		}

		return contentToc;
	}

	/**
	 * Gets the BuildversionDetals entry of the .bpem archive from the .sda file
	 *
	 * @param in
	 *            InputStream of .ruleprops file of the project
	 * @return BuildVersionDetailImpl
	 * @throws IOException
	 *             - if the .ruleprops content could not be read
	 */

	public BuildVersionDetailImpl getBuildVersionDetail(InputStream in) throws IOException {
		ParameterValidator.nullCheck(in, "in");
		String line = ""; //$NON-NLS-1$
		String projectName = null;
		String typeMofId = null;
		String buildId = null;
		boolean versionedInvocation = false;
		// Initialize Property object
		Properties props = new Properties();
		StringBuffer buffer = new StringBuffer();
		// Reuires to track the line has started with xml content or not
		boolean xmlContent = false;
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		// Header lines come first, as "Key:value". The value is the rest of the line, untrimmed,
		// so "RulesBuildID: 7" gives " 7". Header lines matching no key are dropped, and a missing
		// key leaves its field null.
		while ((line = reader.readLine()) != null) {
			// Once a line starting with "<?xml" is seen, every later line goes to the XML buffer,
			// even one that looks like a header key.
			if (xmlContent == false) {
				if (line.startsWith(PROJECT_NAME_KEY)) {
					int index = line.indexOf(PROJECT_NAME_KEY);
					projectName = line.substring(index + PROJECT_NAME_KEY.length(), line.length());
				} else if (line.startsWith(BUILD_ID_KEY)) {
					int index = line.indexOf(BUILD_ID_KEY);
					buildId = line.substring(index + BUILD_ID_KEY.length(), line.length());
				} else if (line.startsWith(TYPE_MOFID_KEY)) {
					int index = line.indexOf(TYPE_MOFID_KEY);
					typeMofId = line.substring(index + TYPE_MOFID_KEY.length(), line.length());
				} else if (line.startsWith(VERSIONED_INV_KEY)) {
					int index = line.indexOf(VERSIONED_INV_KEY);
					String verInvocString = line.substring(index + VERSIONED_INV_KEY.length(), line.length());
					// Only the exact text "true" counts; "TRUE" or " true" leave
					// versionedInvocation false.
					if (verInvocString.equals("true")) { //$NON-NLS-1$
						versionedInvocation = true;
					}
				} // end of if block
				else if (line.startsWith("<?xml")) { //$NON-NLS-1$
					xmlContent = true;
					// Adding the line that has started with xml header content
					buffer.append(line + NEW_LINE_CHAR_SEQUENCE);
				}
			} // end of xmlContent if
			else {
				// readLine strips line ends, so "\n" is added back to keep the XML text line by
				// line.
				buffer.append(line + NEW_LINE_CHAR_SEQUENCE);
			}
		}

		String propsXML = buffer.toString();
		// To handle the content that doesn't have property xml info
		if (propsXML != null && propsXML.trim().length() != 0) {
			byte[] propsBytes = propsXML.getBytes("UTF-8"); //$NON-NLS-1$
			ByteArrayInputStream bin = new ByteArrayInputStream(propsBytes);
			// loadFromXML expects the java.util.Properties XML format; other XML throws an
			// IOException subtype. With no XML part, props stays empty.
			props.loadFromXML(bin);
		}

		BuildVersionDetailImpl buildVersionDetail = new BuildVersionDetailImpl();
		buildVersionDetail.setprojectname(projectName);
		buildVersionDetail.setBuildId(buildId);
		buildVersionDetail.setMOFIdOfTypesUsed(typeMofId);
		buildVersionDetail.setProperties(props);
		buildVersionDetail.setInvokecoLocatedVersion(versionedInvocation);

		return buildVersionDetail;
	}

	/**
	 * Gets the AbstractProject
	 *
	 * @param projectName
	 *            Name of the project to get the ruleset from. The project name
	 *            shall be of the form <b>&lt;RootComponent&gt;~&lt;
	 *            Component></b> and is <b>case-sensitive</b>.
	 * @return AbstractProject
	 * @throws NoSuchProjectException
	 *             - if required RuleProject is not available.
	 * @throws RuleException
	 *             - for IO exceptions or If .sda file is not present or if .sda
	 *             is corrupted. The <code>RuleException.getRootException()
	 *             </code> usually provides with the root cause
	 */
	public AbstractProject getProject(String projectName) throws NoSuchProjectException, RuleException {
		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");
		ZipInputStream bpemZipIn = null;

		try {
			bpemZipIn = getBpemArchiveInputStream(projectName);

			// The existence check leaves the stream at the .ruleprj data, which streamToBytes
			// reads next. Swapping these two steps would read the wrong bytes.
			if (doesProjectExist(bpemZipIn, projectName) == false) {
				throw new NoSuchProjectException("'" + projectName + ".ruleprj" + "' file does not exist in .bpem archive");
			}

			byte[] content = ByteUtil.streamToBytes(bpemZipIn);

			Project project = (Project) NewProjectParserMain.loadProject(content);
			// The content TOC is read through a separate stream, since bpemZipIn is already past
			// the project entry.
			Map<String, String> contentToc = getContentToc(projectName);
			String projectObjectPath = ObjectPathHelper.getProjectRuntimeObjectPath(projectName);
			String projectMd5Hash = contentToc.get(projectObjectPath);
			// The version id is "MD5#" followed by the TOC hash; isProjectModified and
			// isRulesetModified parse it back.
			project.setVersionId(MD5_TAG + projectMd5Hash);

			return project;
		} catch (NoSuchProjectException e) {
			throw e;
		} catch (Exception e) {
			throw new RuleException(e);
		} finally {
			close(bpemZipIn);
		}
	}

	/**
	 * Gets the AbstractRuleset
	 *
	 * @param projectName
	 *            Name of the project to get the ruleset from. The project name
	 *            shall be of the form <b>&lt;RootComponent&gt;~&lt;
	 *            Component></b> and is <b>case-sensitive</b>.
	 * @param rulesetName
	 *            Name of the ruleset under the given project. The ruleset name
	 *            shall be of the form <b>&lt;Domain&gt;/&lt;RuleServiceName&gt;
	 *            </b> and is <b>case-sensitive</b>.
	 * @return AbstractRuleset for the given ruleset
	 * @throws NoSuchRuleException
	 *             - if the given ruleset does not exist in the .sda or if
	 *             project or .sda is not available
	 * @throws NoSuchProjectException
	 *             - if required RuleProject is not available.
	 * @throws RuleException
	 *             - for IO exceptions. The
	 *             <code>RuleException.getRootException()</code> usually provides
	 *             with the root cause
	 */
	public AbstractRuleset getRuleset(String projectName, String rulesetName) throws NoSuchRuleException, NoSuchProjectException, RuleException {
		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");
		ParameterValidator.nullAndEmptyCheck(rulesetName, "rulesetName");
		ZipInputStream bpemZipIn = null;
		try {
			bpemZipIn = getBpemArchiveInputStream(projectName);
			// As with the project check, a true result leaves bpemZipIn at the .rulesetexe data
			// that is read next.
			boolean rulesetExists = doesRulesetExist(bpemZipIn, projectName, rulesetName);
			if (rulesetExists == false) {
				throw new NoSuchRuleException("'" + rulesetName + ".rulesetexe" + "' file does not exist in .bpem archive");
			}

			byte[] content = ByteUtil.streamToBytes(bpemZipIn);

			Ruleset ruleset = (Ruleset) NewParserMain.loadRuleset(content);
			Map<String, String> contentToc = getContentToc(projectName);
			String rulesetRuntimeObjectPath = ObjectPathHelper.getRulesetRuntimeObjectPath(rulesetName);
			String rulesetMd5Hash = contentToc.get(rulesetRuntimeObjectPath);
			ruleset.setVersionId(MD5_TAG + rulesetMd5Hash);

			return ruleset;
		} catch (NoSuchRuleException e) {
			throw e;
		} catch (NoSuchProjectException e) {
			throw e;
		} catch (Exception e) {
			throw new RuleException(e);
		} finally {
			close(bpemZipIn);
		}
	}

	/**
	 * Gets the AbstractAliasSet for the given project
	 *
	 * @param projectName
	 *            Name of the project to get the ruleset from. The project name
	 *            shall be of the form <b>&lt;RootComponent&gt;~&lt;
	 *            Component></b> and is <b>case-sensitive</b>.
	 * @param languageCode
	 *            of the AliasSet of the project
	 * @return AbstractAliasSet for the given project
	 * @throws NoSuchProjectException
	 *             - if required RuleProject is not available.
	 * @throws RuleException
	 *             - if the alias set is not available or could not be loaded
	 */
	public AbstractAliasSet getAliasSetOfProject(String projectName, String languageCode) throws RuleException, NoSuchProjectException,
			NoSuchRuleException {
		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");
		ParameterValidator.nullAndEmptyCheck(languageCode, "languageCode");

		// This check uses its own stream, so the stream opened below still starts at the first
		// entry.
		if (this.doesProjectExist(projectName) == false) {
			throw new NoSuchProjectException("'" + projectName + ".ruleprj" + "' file does not exist in .bpem archive");
		}

		ZipInputStream bpemZipIn = null;
		try {
			bpemZipIn = getBpemArchiveInputStream(projectName);
			String projectAliasSetObjectPath = ObjectPathHelper.getAliasSetRuntimeObjectPath(projectName);

			boolean aliasSetExists = false;
			ZipEntry entry = null;
			while ((entry = bpemZipIn.getNextEntry()) != null) {
				String entryName = entry.getName();
				String normalizedEntryName = normalize(entryName);
				if (normalizedEntryName.equals(projectAliasSetObjectPath)) {
					aliasSetExists = true;
					break; // Entry found, so break from loop
				}
			}

			// Entry not found, so no point in reading any more archive
			if (aliasSetExists == false) {
				throw new RuleException("'" + projectName + ".aliasset" + "' file does not exist in .bpem archive");
			}

			byte[] content = ByteUtil.streamToBytes(bpemZipIn);
			AbstractAliasSet aliasSet = (AbstractAliasSet) AliasParserMain.loadAliasSet(content);
			return aliasSet;
		} catch (Exception e) {
			throw new RuleException(e);
		} finally {
			close(bpemZipIn);
		}
	}

	/**
	 * Gets the AbstractAliasSet for a given ruleset under a given project
	 *
	 * @param projectName
	 *            Name of the project to get the ruleset from. The project name
	 *            shall be of the form <b>&lt;RootComponent&gt;~&lt;
	 *            Component></b> and is <b>case-sensitive</b>.
	 * @param rulesetName
	 *            Name of the ruleset under the given project. The ruleset name
	 *            shall be of the form <b>&lt;Domain&gt;/&lt;RuleServiceName&gt;
	 *            </b> and is <b>case-sensitive</b>.
	 * @param languageCode
	 *            of the AliasSet of the ruleset
	 * @return AbstractAliasSet for the given ruleset
	 * @throws NoSuchRuleException
	 *             - if the given ruleset does not exist in the .sda or if
	 *             project or .sda is not available
	 * @throws NoSuchProjectException
	 *             - if required RuleProject is not available.
	 * @throws RuleException
	 *             - for IO exceptions. The
	 *             <code>RuleException.getRootException()</code> usually provides
	 *             with the root cause
	 */
	public AbstractAliasSet getAliasSetOfRuleset(String projectName, String rulesetName, String languageCode) throws RuleException,
			NoSuchRuleException, NoSuchProjectException {
		// Idea is to first make sure ruleset exists in the sda
		// and then check for existence of aliasset
		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");
		ParameterValidator.nullAndEmptyCheck(rulesetName, "rulesetName");
		ParameterValidator.nullAndEmptyCheck(languageCode, "languageCode");
		ZipInputStream bpemZipIn1 = null;

		try {
			bpemZipIn1 = getBpemArchiveInputStream(projectName);
			boolean rulesetExists = doesRulesetExist(bpemZipIn1, projectName, rulesetName);
			if (rulesetExists == false) {
				throw new NoSuchRuleException("'" + rulesetName + ".rulesetexe" + "' does not exist in .bpem archive");
			}
		} finally {
			close(bpemZipIn1);
		}

		// Ruleset is available in the SDA, so loads alias set if available
		ZipInputStream bpemZipIn2 = null;
		try {
			bpemZipIn1 = getBpemArchiveInputStream(projectName);
			boolean rulesetExists = doesRulesetExist(bpemZipIn1, projectName, rulesetName);
			if (rulesetExists == false) {
				throw new NoSuchRuleException("'" + rulesetName + ".rulesetexe" + "' does not exist in .bpem archive");
			}
			// The alias set search uses a fresh stream because the alias set entry may come before
			// the ruleset entry, which the stream above has already passed.
			bpemZipIn2 = getBpemArchiveInputStream(projectName);

			String rulesetAliasSetObjectPath = ObjectPathHelper.getAliasSetRuntimeObjectPath(rulesetName);

			boolean aliasSetExists = false;
			ZipEntry entry = null;
			while ((entry = bpemZipIn2.getNextEntry()) != null) {
				String entryName = entry.getName();
				String normalizedEntryName = normalize(entryName);
				if (normalizedEntryName.equals(rulesetAliasSetObjectPath)) {
					aliasSetExists = true;
					break; // Entry found, so break from loop
				}
			}

			// Entry not found, so no point in reading any more archive
			if (aliasSetExists == false) {
				throw new RuleException("'" + rulesetName + ".aliasset" + "' does not exist in .bpem archive");
			}

			byte[] content = ByteUtil.streamToBytes(bpemZipIn2);
			AbstractAliasSet aliasSet = (AbstractAliasSet) AliasParserMain.loadAliasSet(content);
			return aliasSet;
		} catch (Exception e) {
			throw new RuleException(e);
		} finally {
			close(bpemZipIn1);
			close(bpemZipIn2);
		}
	}

	/**
	 * Lists the project names available under the given base directory
	 *
	 * @return The project names available under the given base directory
	 */
	public String[] listProjectNames() throws RuleException, UnsupportedOperationException {
		List<String> projectNames = new ArrayList<String>();
		File[] filesAndFolders = baseDir.listFiles();
		// filesAndFolders is guaranteed to be a not null file array. see
		// baseDir.
		for (File fileOrFolder : filesAndFolders) {
			if (fileOrFolder.isFile()) {
				String fName = fileOrFolder.getName();
				if (fName.endsWith(SDA_EXT)) {
					// indexOf takes the first ".sda", so "a.sda.sda" yields "a".
					int index = fName.indexOf(SDA_EXT);
					String projectName = fName.substring(0, index);
					// Now check whether the .bpem artifact is there in the SDA
					try {
						// Files that are not readable SDAs, or that lack the .bpem archive or the
						// project entry, are skipped without error. The order of names follows
						// listFiles, which is unspecified.
						if (doesProjectExist(projectName)) {
							projectNames.add(projectName);
						}
					} catch (Exception e) {
						/* ignoring */
					}
				} // end of fName check
			} // end of isFile check
		} // end of for
		return projectNames.toArray(new String[0]);
	}

	/**
	 * Gets the project name and ruleset name from a given ruleset GUID
	 *
	 * @param rulesetGUID
	 *            The ruleset GUID for which the project and ruleset names is to
	 *            be found out
	 * @return The array which holds project name as well as ruleset name for
	 *         the given ruleset GUID. The 1st entry is for project name and 2nd
	 *         entry is for ruleset name.
	 * @throws NoSuchRuleException
	 *             - if the given GUID is not valid GUID, which does not exist
	 *             in the provided SDA
	 * @throws RuleException
	 *             - for IO exceptions. The
	 *             <code>RuleException.getRootException()</code> usually provides
	 *             with the root cause
	 */
	public String[] getProjectAndRulesetName(String rulesetGUID) throws NoSuchRuleException, RuleException {
		ParameterValidator.nullAndEmptyCheck(rulesetGUID, "rulesetGUID");
		AbstractProject project = null;
		String[] projectNames = listProjectNames();
		for (String projectName : projectNames) {
			project = null;
			try {
				// Only NoSuchProjectException is skipped; any RuleException ends the search. The
				// first project in listing order that knows the GUID wins.
				project = getProject(projectName);
			} catch (NoSuchProjectException e) { /* ignore */
			}
			if (project != null) {
				String rulesetName = project.getNameOfRuleset(rulesetGUID);
				if (rulesetName != null) {
					String[] projectAndRulesetNames = new String[] { projectName, rulesetName };
					return projectAndRulesetNames;
				}
			}
		}

		throw new NoSuchRuleException("No ruleset with GUID '" + rulesetGUID + "' found");
	}

	/**
	 * Loads the .type content of the project and returns it as HelperContext
	 *
	 * @param projectName
	 *            Name of the project to get the HelperContext from. The project
	 *            name shall be of the form <b>&lt;RootComponent&gt;~&lt;
	 *            Component></b> and is <b>case-sensitive</b>.
	 * @return HelperContex, null if there is no .type (with
	 *         BuildResultVersionDetail.MofIDOfTypes as md5) for the given
	 *         project under the loaded SDA
	 * @throws NoSuchProjectException
	 *             - if required RuleProject is not available.
	 * @throws RuleException
	 *             - for IO exceptions. The
	 *             <code>RuleException.getRootException()</code> usually provides
	 *             with the root cause
	 */
	public HelperContext getHelperContext(String projectName) throws RuleException, NoSuchProjectException {
		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");
		ZipInputStream bpemZipIn = null;

		try {
			boolean projectExists = doesProjectExist(projectName);
			if (projectExists == false) {
				throw new NoSuchProjectException("'" + projectName + ".ruleprj" + "' file does not exist in .bpem archive");
			}
			BuildVersionDetailImpl buildVersion = getBuildVersion(projectName);
			String typeMofId = buildVersion.getMofIdOfTypesUsed();

			Map<String, String> contentToc = getContentToc(projectName);
			Set<Map.Entry<String, String>> entrySet = contentToc.entrySet();
			String typeObjectPath = null;
			for (Map.Entry<String, String> entry : entrySet) {
				String value = entry.getValue();
				// The .type path is the TOC entry whose hash equals the types MOF id. With several
				// equal hashes, the first in HashMap order wins. A null typeMofId matches nothing.
				if (value.equals(typeMofId)) {
					typeObjectPath = entry.getKey(); // Match is found
					break;
				}
			}

			// Getting the type file from the SDA
			bpemZipIn = getBpemArchiveInputStream(projectName);

			ZipEntry entry = null;
			boolean typeFileExists = false;
			while ((entry = bpemZipIn.getNextEntry()) != null) {
				String entryName = entry.getName();
				String normalizedEntryName = normalize(entryName);
				// A null typeObjectPath never matches, so a project without a matching .type
				// returns null rather than throwing.
				if (normalizedEntryName.equals(typeObjectPath)) {
					typeFileExists = true;
					break; // Entry found, so break from loop
				}
			}

			// The type file does not exits
			if (typeFileExists == false) {
				return null;
			}

			// The stream stands at the .type entry's data when it is handed over.
			HelperContext helperContext = helperContextUtil.loadHelperContext(bpemZipIn);
			return helperContext;
		} catch (NoSuchProjectException e) {
			throw e;
		} catch (Exception e) {
			throw new RuleException(e);
		} finally {
			close(bpemZipIn);
		}

	}

	/**
	 * Checks whether ruleset in the SDA has been modified. The modified stands
	 * for the case where the ruleset in persistence and in memory have
	 * different MD5 value. The MD5 value of ruleset in .sda is obtained and
	 * compared from the MD5 value contained in given argument 'versionId'
	 *
	 * @param projectName
	 *            Name of the project to get the ruleset from. The project name
	 *            shall be of the form <b>&lt;RootComponent&gt;~&lt;
	 *            Component></b> and is <b>case-sensitive</b>.
	 * @param rulesetName
	 *            Name of the ruleset under the given project. The ruleset name
	 *            shall be of the form <b>&lt;Domain&gt;/&lt;RuleServiceName&gt;
	 *            </b> and is <b>case-sensitive</b>.
	 * @param versionId
	 *            The version id of the loaded ruleset, containing its MD5 hash
	 * @return If the ruleset in .sda and in memory is different (due to
	 *         persistence) then it returns true. Otherwise it returns false.
	 * @throws RuleException
	 *             - for IO exceptions or if the supplied ruleset is not loaded
	 *             using this persistence handler. The
	 *             <code>RuleException.getRootException()</code> usually provides
	 *             with the root cause
	 * @throws NoSuchRuleException
	 *             - if the required ruleset is not found in the persistence
	 */
	public boolean isRulesetModified(String projectName, String rulesetName, String versionId) throws RuleException, NoSuchRuleException {
		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");
		ParameterValidator.nullAndEmptyCheck(rulesetName, "rulesetName");
		ParameterValidator.nullAndEmptyCheck(versionId, "versionId");

		int index = versionId.indexOf(MD5_TAG);
		if (index < 0) {
			throw new RuleException("ruleset is not loaded with this persistence handler");
		}
		// Everything after the first "MD5#" is the reference hash: "MD5#abc" gives "abc", and any
		// text before the tag is ignored.
		String referenceMD5 = versionId.substring(index + MD5_TAG.length(), versionId.length());
		Map<String, String> contentToc = getContentToc(projectName);
		String rulesetRuntimeObjectPath = ObjectPathHelper.getRulesetRuntimeObjectPath(rulesetName);
		String rulesetMd5Hash = contentToc.get(rulesetRuntimeObjectPath);

		if (rulesetMd5Hash == null) {
			throw new NoSuchRuleException("'" + rulesetName + ".rulesetexe" + "' file does not exist in .bpem archive");
		}

		// True means the stored hash differs from the one carried in the version id.
		return !referenceMD5.equals(rulesetMd5Hash);
	}

	/**
	 * Checks whether project in the SDA has been modified. The modified stands
	 * for the case where the project in persistence and in memory have
	 * different MD5 value. The MD5 value of project in .sda is obtained and
	 * compared from the MD5 value contained in given argument 'versionId'
	 *
	 * @param projectName
	 *            Name of the project to get the ruleset from. The project name
	 *            shall be of the form <b>&lt;RootComponent&gt;~&lt;
	 *            Component></b> and is <b>case-sensitive</b>.
	 * @param versionId
	 *            The version id of the loaded project, containing its MD5 hash
	 * @return If the project in .sda and in memory is different (due to
	 *         persistence) then it returns true. Otherwise it returns false.
	 * @throws RuleException
	 *             - for IO exceptions. The
	 *             <code>RuleException.getRootException()</code> usually provides
	 *             with the root cause
	 * @throws NoSuchProjectException
	 *             - if required RuleProject is not available.
	 */
	public boolean isProjectModified(String projectName, String versionId) throws RuleException, NoSuchProjectException {
		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");
		ParameterValidator.nullAndEmptyCheck(versionId, "versionId");
		int index = versionId.indexOf(MD5_TAG);
		if (index < 0) {
			throw new RuleException("Project is not loaded with this persistence handler");
		}

		// Parsed as in isRulesetModified: the hash is the text after the first "MD5#".
		String referenceMD5 = versionId.substring(index + MD5_TAG.length(), versionId.length());

		if (doesProjectExist(projectName) == false) {
			throw new NoSuchProjectException("'" + projectName + ".ruleprj" + "' file does not exist in .bpem archive");
		}

		Map<String, String> contentToc = getContentToc(projectName);
		String projectEntryName = ObjectPathHelper.getProjectRuntimeObjectPath(projectName);
		// If the TOC has no entry for the project path, projectMd5Hash is null and the project
		// counts as modified.
		String projectMd5Hash = contentToc.get(projectEntryName);

		return !referenceMD5.equals(projectMd5Hash);
	}

	/**
	 * Checks whether the project exists in the SDA
	 *
	 * @param projectName
	 *            Name of the project to get the ruleset from. The project name
	 *            shall be of the form <b>&lt;RootComponent&gt;~&lt;
	 *            Component></b> and is <b>case-sensitive</b>.
	 * @return true - if the project exists in the loaded sda. Returns false
	 *         otherwise
	 * @throws RuleException
	 *             - for IO exceptions. The
	 *             <code>RuleException.getRootException()</code> usually provides
	 *             with the root cause
	 */
	public boolean doesProjectExist(String projectName) throws RuleException {

		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");

		ZipInputStream bpemZipIn = null;
		try {// First get the bpemzip in stream
			bpemZipIn = getBpemArchiveInputStream(projectName);
			return doesProjectExist(bpemZipIn, projectName);
		} catch (Exception ioe) {
			throw new RuleException(ioe);
		} finally {
			close(bpemZipIn);
		}

	}

	/**
	 * Checks whether the project exists in the given bpemZipIn
	 *
	 * @param bpemZipIn
	 *            .bpem archive ZipInputStream
	 * @param projectName
	 *            Name of the project to get the ruleset from. The project name
	 *            shall be of the form <b>&lt;RootComponent&gt;~&lt;
	 *            Component></b> and is <b>case-sensitive</b>.
	 * @return true - if the project exists in the .sda. Returns false otherwise
	 * @throws RuleException
	 *             - for IO exceptions. The
	 *             <code>RuleException.getRootException()</code> usually provides
	 *             with the root cause
	 */
	public boolean doesProjectExist(ZipInputStream bpemZipIn, String projectName) throws RuleException {
		ParameterValidator.nullCheck(bpemZipIn, "bpemZipIn");
		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");

		String projectObjectPath = ObjectPathHelper.getProjectRuntimeObjectPath(projectName);
		ZipEntry entry = null;
		try {
			while ((entry = bpemZipIn.getNextEntry()) != null) {
				String entryName = entry.getName();
				String normalizedEntryName = normalize(entryName);
				if (normalizedEntryName.equals(projectObjectPath)) {
					// Returning here leaves the stream at the project entry's data, so callers can
					// read it next. On false, the stream is exhausted.
					return true;
				}
			}

			// Entry not found, so no point in reading any more archive
			return false;
		} catch (IOException ioe) {
			throw new RuleException(ioe);
		}

	}

	/**
	 * Checks whether the given ruleset exists in the .bpem archive
	 *
	 * @param bpemZipIn
	 *            .bpem archive ZipInputStream
	 * @param projectName
	 *            Name of the project to get the ruleset from. The project name
	 *            shall be of the form <b>&lt;RootComponent&gt;~&lt;
	 *            Component></b> and is <b>case-sensitive</b>.
	 * @param rulesetName
	 *            Name of the ruleset under the given project. The ruleset name
	 *            shall be of the form <b>&lt;Domain&gt;/&lt;RuleServiceName&gt;
	 *            </b> and is <b>case-sensitive</b>.
	 * @return true if ruleset exists in .bpem archive. False otherwise
	 * @throws NoSuchProjectException
	 *             - if required RuleProject is not available.
	 * @throws RuleException
	 *             - for IO exceptions.
	 */
	public boolean doesRulesetExist(ZipInputStream bpemZipIn, String projectName, String rulesetName) throws NoSuchProjectException, RuleException {
		ParameterValidator.nullCheck(bpemZipIn, "bpemZipIn");
		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");
		ParameterValidator.nullAndEmptyCheck(rulesetName, "rulesetName");

		// The project check opens its own stream, so it does not advance bpemZipIn; only the loop
		// below moves it.
		if (doesProjectExist(projectName) == false) {
			throw new NoSuchProjectException("'" + projectName + ".ruleprj" + "' file does not exist in .bpem archive");
		}

		String rulesetObjectPath = ObjectPathHelper.getRulesetRuntimeObjectPath(rulesetName);
		ZipEntry entry = null;
		boolean rulesetExists = false;
		try {
			while ((entry = bpemZipIn.getNextEntry()) != null) {
				String entryName = entry.getName();
				String normalizedEntryName = normalize(entryName);
				if (normalizedEntryName.equals(rulesetObjectPath)) {
					rulesetExists = true;
					break;
				}
			}
		} catch (IOException ioe) {
			throw new RuleException(ioe);
		}

		// When true, bpemZipIn stands at the ruleset entry's data. When false, it has been read to
		// the end.
		return rulesetExists;
	}

	/**
	 * Loads the artifacts from the .sda and creates an Archive object out of
	 * it. The details included in the Archive are different versionable
	 * artifacts namely .type, .ruleprj, ruleprops, rulesetexe, alias set and
	 * their MD5 identifier.
	 *
	 * @param projectName
	 *            Name of the project to get the ruleset from. The project name
	 *            shall be of the form <b>&lt;RootComponent&gt;~&lt;
	 *            Component></b> and is <b>case-sensitive</b>.
	 * @return Archive - object
	 * @throws RuleException
	 *             - for IO and parsing exceptions.
	 */
	public Archive create(String projectName) throws RuleException {

		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");

		// Gets the Hash for all the artifacts including rules/types
		Map<String, String> contentToc = getContentToc(projectName);
		BuildVersionDetailImpl buildVersion = getBuildVersion(projectName);
		String typeMofID = buildVersion.getMofIdOfTypesUsed();

		Map<String, String> rulesRuntimeContentToc = getContentTocForRulesRuntimeArtifacts(contentToc, typeMofID);

		String typeArtifactPath = getTypeArtifactPath(rulesRuntimeContentToc, projectName);

		// This pass reads the archive once, entry by entry. The TOC and build detail above came
		// from their own streams.
		final ZipInputStream bpemZipIn = getBpemArchiveInputStream(projectName);
		ZipEntry entry = null;
		final Archive archive = new Archive(projectName);

		try {
			while ((entry = bpemZipIn.getNextEntry()) != null) {
				String entryName = entry.getName();

				// Uses the raw entry name; only the TYPE branch normalizes it before comparing.
				ArtifactType type = getArtifactType(entryName, projectName);

				if (type == null) {
					continue;
				}

				switch (type) {
				case PROJECT: {
					byte[] content = ByteUtil.streamToBytes(bpemZipIn, false);
					Project project = (Project) NewProjectParserMain.loadProject(content);
					String path = ObjectPathHelper.getProjectRuntimeObjectPath(projectName);
					String md5Hash = rulesRuntimeContentToc.get(path);
					ProjectArtifact projectVersion = new ProjectArtifact(project, path, md5Hash, content);
					archive.setProjectVersion(projectVersion);
				}
					break;
				case PROJECT_ALIASSET: {
					byte[] content = ByteUtil.streamToBytes(bpemZipIn, false);
					AliasSet projectAliasSet = (AliasSet) AliasParserMain.loadAliasSet(content);

					String path = ObjectPathHelper.getAliasSetRuntimeObjectPath(projectName);
					String md5Hash = rulesRuntimeContentToc.get(path);
					ProjectAliasSetArtifact projectAliasSetVersion = new ProjectAliasSetArtifact(projectAliasSet, path, md5Hash, content);
					archive.setProjectAliasSetVersion(projectAliasSetVersion);
				}
					break;
				case RULESET: {
					byte[] content = ByteUtil.streamToBytes(bpemZipIn, false);
					Ruleset ruleset = (Ruleset) NewParserMain.loadRuleset(content);
					String rulesetName = ruleset.getName();

					String path = ObjectPathHelper.getRulesetRuntimeObjectPath(rulesetName);
					String md5Hash = rulesRuntimeContentToc.get(path);

					RulesetArtifact rsVersion = new RulesetArtifact(ruleset, path, md5Hash, content);
					archive.addRulesetVersion(rsVersion);
				}
					break;
				case RULESET_ALIASSET: {
					byte[] content = ByteUtil.streamToBytes(bpemZipIn, false);
					AliasSet rsAliasSet = (AliasSet) AliasParserMain.loadAliasSet(content);
					String aliasSetName = rsAliasSet.getName();

					String path = ObjectPathHelper.getAliasSetRuntimeObjectPath(aliasSetName);
					String md5Hash = rulesRuntimeContentToc.get(path);

					RulesetAliasSetArtifact rsAliasSetVersion = new RulesetAliasSetArtifact(rsAliasSet, path, md5Hash, content);
					archive.addRulesetAliasSetVersion(rsAliasSetVersion);
				}
					break;
				case RULE_PROPS: {
					byte[] content = ByteUtil.streamToBytes(bpemZipIn, false);
					// buildVersion is the detail read earlier by getBuildVersion. Its object paths
					// come from the filtered TOC, so they cover the brms2 entries and at most the
					// matching .type.
					buildVersion.addObjectPaths(rulesRuntimeContentToc);

					String path = ObjectPathHelper.getRulePropsObjectPath(projectName);
					String md5Hash = rulesRuntimeContentToc.get(path);

					RulePropsArtifact rulePropsVersion = new RulePropsArtifact(buildVersion, path, md5Hash, content);
					archive.setRulePropsVersion(rulePropsVersion);
				}
					break;
				case TYPE: {
					String normalizedEntryName = normalize(entryName);
					// Only the .type file matching the types MOF id is taken
					if (normalizedEntryName.equals(typeArtifactPath)) {
						byte[] content = ByteUtil.streamToBytes(bpemZipIn, false);
						// typeMofID is also the TOC hash of this path, since the filtered TOC kept
						// only a .type whose hash equals it.
						TypeArtifact typeVersion = new TypeArtifact(new Object(), typeArtifactPath, typeMofID, content);
						archive.setTypeVersion(typeVersion);
					}
				}
					break;
				} // end of switch-case
			} // end of while loop

			// Runs only after the whole archive has been read, so every ruleset and alias set
			// collected above is present when it runs.
			archive.adjustAliasSets();
		} catch (IOException ioe) {
			throw new RuleException(ioe);
		} catch (Exception e) {
			throw new RuleException(e);
		} finally {
			close(bpemZipIn);
		}

		return archive;
	}

	/**
	 * Classifies a .bpem entry path by folder and suffix. A null result means create skips the
	 * entry.
	 */
	public static ArtifactType getArtifactType(String objectPath, String projectName) {
		ParameterValidator.nullAndEmptyCheck(objectPath, "objectPath");
		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");
		ArtifactType type = null;
		// Prefixes are matched with forward slashes and are case-sensitive. Any path outside the
		// brms2 and types folders yields null, and so does a ".ruleprops" not named after the
		// project.
		if (objectPath.startsWith("gen_bpm/brms2")) {
			if (objectPath.endsWith(".ruleprj")) {
				type = ArtifactType.PROJECT;
			} else if (objectPath.endsWith(projectName + ".aliasset")) {
				type = ArtifactType.PROJECT_ALIASSET;
			} else if (objectPath.endsWith(".rulesetexe")) {
				type = ArtifactType.RULESET;
			} else if (objectPath.endsWith(".aliasset")) {
				type = ArtifactType.RULESET_ALIASSET;
			} else if (objectPath.endsWith(projectName + ".ruleprops")) {
				type = ArtifactType.RULE_PROPS;
			}
		} else if (objectPath.startsWith("gen_bpm/types") && objectPath.endsWith(".type")) {
			type = ArtifactType.TYPE;
		}

		return type;
	}

	/**
	 * Keeps every brms2 entry, but only the .type entries whose hash equals typeMofID. A null or
	 * blank typeMofID keeps no .type entry at all.
	 */
	private static Map<String, String> getContentTocForRulesRuntimeArtifacts(Map<String, String> contentToc, String typeMofID) {
		ParameterValidator.nullCheck(contentToc, "contentToc");
		Map<String, String> runtimeContentToc = new HashMap<String, String>();
		Set<Map.Entry<String, String>> entrySet = contentToc.entrySet();
		Iterator<Map.Entry<String, String>> entrySetIt = entrySet.iterator();
		Map.Entry<String, String> entry = null;
		while (entrySetIt.hasNext()) {
			entry = entrySetIt.next();
			String path = entry.getKey();
			String md5Hash = entry.getValue();

			if (path.startsWith("gen_bpm/brms2")) {
				runtimeContentToc.put(path, md5Hash);
			} else if (path.startsWith("gen_bpm/types") && (typeMofID != null && typeMofID.trim().isEmpty() == false)
					&& path.endsWith(".type") && md5Hash.equals(typeMofID)) {
				runtimeContentToc.put(path, md5Hash);
			}
		}

		return runtimeContentToc;
	}

	/**
	 * Called with the filtered TOC, so it returns the path of the .type whose hash matches the
	 * types MOF id, or null when none matched. If several match, the pick follows HashMap
	 * iteration order.
	 */
	private static String getTypeArtifactPath(Map<String, String> contentToc, String projectName) {
		ParameterValidator.nullCheck(contentToc, "contentToc");
		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");

		ArtifactType type = null;
		String typeArtifactPath = null;
		Set<Map.Entry<String, String>> entrySet = contentToc.entrySet();
		Iterator<Map.Entry<String, String>> entrySetIt = entrySet.iterator();
		Map.Entry<String, String> entry = null;
		while (entrySetIt.hasNext()) {
			entry = entrySetIt.next();
			String path = entry.getKey();
			type = getArtifactType(path, projectName);
			if ((type != null) && (type == ArtifactType.TYPE)) {
				typeArtifactPath = path;
				break;
			}
		}

		return typeArtifactPath;
	}

	private String normalize(String entryName) {
		ParameterValidator.nullAndEmptyCheck(entryName, "entryName");
		// Where the separator is already '/', this leaves the name unchanged, so backslashes stay
		// in the name there.
		String normalized = entryName.replace(File.separatorChar, '/');
		return normalized;
	}

	/**
	 * Null-safe, so finally blocks can pass a stream that was never opened.
	 */
	private void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException ioe) {
				// Ignore this. This is not expected to throw exception
			}
		}
	}
}
