/*
 * Builds and reads rules deployment archives. Fixed path helpers place project, ruleset and
 * alias-set objects under src/brms/, gen_bpm/brms/ and gen_bpm/brms2/. createRulesArchive parses a
 * zip of .ruleprj, .ruleset and .aliasset entries into a RulesArchive, or assembles one from
 * parsed objects. The createInMemoryArchive variants turn a RulesArchive or a raw path-to-bytes
 * map into an InMemoryArchive, adding a content.toc line (path, MD5, optional HR version) for each
 * entry and writing gen_bpm/content.toc and gen_bpm/content.meta last, so the toc sees every
 * entry. The text formats written here are UTF-8 and are read back by getContentToc and
 * getBuildVersionDetail; all methods are static and share no state.
 */
package com.sap.brms.io.glxrr.helpers;

import com.sap.brms.io.glxrr.BRMDatabaseRulePersistenceHandler;
import com.sap.brms.io.glxrr.ContentMeta;
import com.sap.brms.io.glxrr.ContentToc;
import com.sap.brms.io.glxrr.ContentTocEntry;
import com.sap.brms.io.glxrr.InMemoryArchive;
import com.sap.brms.io.glxrr.InMemoryArchiveEntry;
import com.sap.brms.io.glxrr.RulesArchive;
import com.sap.brms.io.glxrr.build.RulesMergeUtility;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.io.BuildVersionDetailImpl;
import com.sap.brms.qrules.parser.AliasParserMain;
import com.sap.brms.qrules.parser.NewParserMain;
import com.sap.brms.qrules.parser.NewProjectParserMain;
import com.sap.brms.qrules.rom.EntityReferencesList;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.ReUsedResources;
import com.sap.brms.qrules.rom.Ruleset;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** It contains helper methods for creating archive entry, reading the archive
 * entries and retrieving the contents from the entries.
 *
 */
public class ArchiveHelper {

    /**
     * Used both when writing text (getBytes) and when reading it back (getContentToc,
     * getBuildVersionDetail), so serialized tocs and build details round-trip with the same
     * charset.
     */
    public static final String UTF8_ENCODING = "UTF-8";

    /**
     * It constructs the project aliasset combo object path along with its name
     * @param projectName name of the rules project
     * @return String a string containing project aliasset combo object path
     * along with its name
     */

    public static String getProjectAliasSetComboObjectPath(String projectName) {
        // Plain concatenation with no validation, e.g. "v~c" gives "gen_bpm/brms/v~c.prjas"; a
        // null name becomes the text "null" in the path.
        return "gen_bpm/brms/" + projectName + ".prjas";
    }

    /**
     * It constructs the ruleset aliasset combo object path along with its name
     * @param rulesetName name of the ruleset
     * @return String a string containing ruleset aliasset combo object path
     * along with its name
     */
    public static String getRulesetAliasSetComboObjectPath(String rulesetName) {
        // Same pattern with the ".rsas" extension, e.g. ruleset "Pricing" gives
        // "gen_bpm/brms/Pricing.rsas".
        return "gen_bpm/brms/" + rulesetName + ".rsas";
    }

    /**
     * It constructs the rules project source object path along with its name
     * @param projectName name of the rules project
     * @return String a string containing rules project source object path along
     * with its name
     */
    public static String getProjectObjectPath(String projectName) {
        // Source copy of the project; createInMemoryArchive writes the same serialized bytes here
        // and at the gen_bpm/brms2 runtime path, e.g. "v~c" gives "src/brms/v~c.ruleprj".
        return "src/brms/" + projectName + ".ruleprj";
    }

    /**
     * It constructs the project aliasset source object path along with its name
     * @param projectName name of the rules project
     * @return String a string containing project aliasset source object path
     * along with its name
     */
    public static String getProjectAliasSetObjectPath(String projectName) {
        // Yields the same string as getRulesetAliasSetObjectPath for the same name, so a project
        // alias set and a ruleset alias set are kept apart only by the names passed in.
        return "src/brms/" + projectName + ".aliasset";
    }

    /**
     * It constructs the shared resource source object path along with its name
     * @param projectName name of the rules project
     * @return String a string containing shared resource source object path
     * along with its name
     */

    public static String getSharedResourceObjectPath(String projectName) {
        // Keyed by the project name, not the shared resource's own name, e.g. "v~c" gives
        // "src/brms/v~c.sharedres".
        return "src/brms/" + projectName + ".sharedres";
    }

    /**
     * It constructs the shared resource aliasset source object path along with
     * its name
     * @param projectName name of the rules project
     * @return String a string containing shared resource aliasset source object
     * path along with its name
     */
    public static String getSharedResourceAliasSetObjectPath(String projectName) {
        // The "_sharedres" suffix keeps this path apart from the project alias set path, e.g.
        // "v~c" gives "src/brms/v~c_sharedres.aliasset" rather than "src/brms/v~c.aliasset".
        return "src/brms/" + projectName + "_sharedres" + ".aliasset";
    }

    /**
     * It constructs the ruleset source object path along with its name
     * @param rulesetName name of the ruleset
     * @return String a string containing ruleset source object path along with
     * its name
     */
    public static String getRulesetObjectPath(String rulesetName) {
        // E.g. ruleset "Pricing" gives "src/brms/Pricing.ruleset"; createRulesArchive(ZipFile)
        // keys rulesets by the entry name with this extension stripped.
        return "src/brms/" + rulesetName + ".ruleset";
    }

    /**
     * It constructs the ruleset aliasset source object path along with its name
     * @param rulesetName name of the ruleset
     * @return String a string containing ruleset aliasset source object path
     * along with its name
     */
    public static String getRulesetAliasSetObjectPath(String rulesetName) {
        // E.g. "Pricing" gives "src/brms/Pricing.aliasset", the same stem as the ruleset path,
        // which is how the zip parser pairs a ruleset with its alias set.
        return "src/brms/" + rulesetName + ".aliasset";
    }

    /**
     * It constructs the project runtime object path along with its name
     * @param projectName name of the rules project
     * @return String a string containing rules project runtime object path
     * along with its name
     */

    public static String getProjectRuntimeObjectPath(String projectName) {
        // Runtime location of the project; in the archive builders it receives the same bytes and
        // hash as the source path.
        return "gen_bpm/brms2/" + projectName + ".ruleprj";
    }

    /**
     * It constructs the ruleset runtime object path along with its name
     * @param rulesetName name of the ruleset
     * @return String a string containing ruleset runtime object path along with
     * its name
     */

    public static String getRulesetRuntimeObjectPath(String rulesetName) {
        // Runtime ruleset path; the four-argument createInMemoryArchive stores the merged ruleset
        // bytes here, the three-argument one the plain serialized bytes.
        return "gen_bpm/brms2/" + rulesetName + ".rulesetexe";
    }

    /**
     * It constructs the aliasset runtime object path along with its name
     * @param aliasSetName name of the aliasset
     * @return String a string containing aliasset runtime object path along
     * with its name
     */
    public static String getAliasSetRuntimeObjectPath(String aliasSetName) {
        // Shared by the project alias set (called with the project name) and each ruleset alias
        // set (called with the ruleset name), e.g. "gen_bpm/brms2/v~c.aliasset" and
        // "gen_bpm/brms2/Pricing.aliasset".
        return "gen_bpm/brms2/" + aliasSetName + ".aliasset";
    }

    /**
     * It constructs the build version object path along with its name
     * @param projectName name of the rules project
     * @return String a string containing build version object path along with
     * its name
     */
    public static String getRulePropsObjectPath(String projectName) {
        // The four-argument createInMemoryArchive stores the bytes from convertToBytes here, e.g.
        // "gen_bpm/brms2/v~c.ruleprops".
        return "gen_bpm/brms2/" + projectName + ".ruleprops";
    }

    /** It makes a rules archive out of the provided brms zip file.
     * @param brmsZipFile brms zip file
     * @return RulesArchive a rules archive
     * @throws Exception exception in making rules archive
     */
    public static RulesArchive createRulesArchive(ZipFile brmsZipFile) throws Exception {
        // Checked first because entries() would otherwise fail on a null reference with a less
        // useful exception.
        if (brmsZipFile == null) {
            throw new IllegalArgumentException("brmsZipFile can't be null");
        }

        RulesArchive _rulesArchive = new RulesArchive();
        // Taken from the first ruleset parsed or, if none came first, from the project file; entry
        // order in the zip decides which source wins.
        String _projectName = null;

        AbstractProject _project = null;
        // Both maps are keyed by entry name minus extension, e.g. "src/brms/Pricing.ruleset" and
        // "src/brms/Pricing.aliasset" both give "src/brms/Pricing"; this shared key is how
        // rulesets find their alias sets below.
        Map<String, AbstractRuleset> _zipFilePathVsRuleset = new HashMap<String, AbstractRuleset>();
        Map<String, AbstractAliasSet> _zipFilePathVsAliasSet = new HashMap<String, AbstractAliasSet>();

        Enumeration<? extends ZipEntry> brmsZipEntries = brmsZipFile.entries();

        // Entries whose names end in none of the three extensions are skipped.
        while (brmsZipEntries.hasMoreElements()) {
            ZipEntry zipEntry = brmsZipEntries.nextElement();
            String zipEntryName = zipEntry.getName();

            if (zipEntryName.endsWith(".ruleset")) {
                // lastIndexOf strips only the trailing extension, so a directory name containing
                // ".ruleset" stays part of the key.
                int _index = zipEntryName.lastIndexOf(".ruleset");
                String _entityName = zipEntryName.substring(0, _index);

                InputStream in = brmsZipFile.getInputStream(zipEntry);
                AbstractRuleset _ruleset = (AbstractRuleset) NewParserMain.loadRuleset(in);

                if (_projectName == null) {
                    _projectName = _ruleset.getProjectName();
                }

                // A later ruleset with the same key replaces an earlier one in the map.
                _zipFilePathVsRuleset.put(_entityName, _ruleset);
            } else if (zipEntryName.endsWith(".aliasset")) {
                int _index = zipEntryName.lastIndexOf(".aliasset");
                String _entityName = zipEntryName.substring(0, _index);

                InputStream in = brmsZipFile.getInputStream(zipEntry);
                AbstractAliasSet _aliasSet = (AbstractAliasSet) AliasParserMain.loadAliasSet(in);

                _zipFilePathVsAliasSet.put(_entityName, _aliasSet);
            } else if (zipEntryName.endsWith(".ruleprj")) {
                InputStream in = brmsZipFile.getInputStream(zipEntry);
                // Only one project file is allowed; a second .ruleprj entry aborts parsing.
                if (_project == null) {
                    _project = (AbstractProject) NewProjectParserMain.loadProject(in);

                    if (_projectName == null) {
                        _projectName = _project.getName();
                    }
                } else {
                    throw new IllegalArgumentException("more than one file with extension '.ruleprj' "
                            + "in brmsZipFile");
                }
            }
        }

        // Stays null only if no ruleset or project was found, and in that case the no-project
        // check below throws.
        _rulesArchive.setProjectName(_projectName);

        Set<Map.Entry<String, AbstractRuleset>> _zipFilePathVsRulesetEntrySet = _zipFilePathVsRuleset.entrySet();
        Iterator<Map.Entry<String, AbstractRuleset>> _zipFilePathVsRulesetIt = _zipFilePathVsRulesetEntrySet.iterator();

        while (_zipFilePathVsRulesetIt.hasNext()) {
            Map.Entry<String, AbstractRuleset> entry = _zipFilePathVsRulesetIt.next();
            String zipFilePath = entry.getKey();
            AbstractRuleset ruleset = entry.getValue();
            // remove rather than get, so that after this loop the map holds only alias sets
            // without a ruleset partner, which are the candidates for the project alias set.
            AbstractAliasSet aliasSet = _zipFilePathVsAliasSet.remove(zipFilePath);

            // Every ruleset must have an alias set with the same stem; e.g.
            // "src/brms/Pricing.ruleset" without "src/brms/Pricing.aliasset" fails here.
            if (aliasSet == null) {
                throw new IllegalArgumentException("no file with extension '.aliasset' "
                        + "whereas file with extension '.ruleset' exists in brmsZipFile");
            }

            _rulesArchive.addRulesetAndAliasSet(ruleset, aliasSet);
        }

        // Since a size above 1 implies a size above 0, this holds exactly when no project file was
        // found and at least one alias set is still unpaired.
        if (((_project == null) && (_zipFilePathVsAliasSet.size() > 0))
                || ((_project == null) && (_zipFilePathVsAliasSet.size() > 1))) {
            throw new IllegalArgumentException("there are file(s) with extension '.aliasset' "
                    + "whereas corresponding files with extension '.ruleprj' or '.ruleset' "
                    + "doesn't exist in brmsZipFile");
        }

        // Reached when there is no project file and no leftover alias sets, for example an empty
        // zip.
        if (_project == null) {
            throw new IllegalArgumentException("no file with extension '.ruleprj' in brmsZipFile");
        }

        Collection<AbstractAliasSet> values = _zipFilePathVsAliasSet.values();
        Iterator<AbstractAliasSet> it = values.iterator();
        // The project alias set is recognized by getName() equal to the project's getName(), not
        // by its path; e.g. project "v~c" with leftovers named "v~c" and "other" picks "v~c".
        String _projectAliasSetName = _project.getName();
        AbstractAliasSet _projectAliasSet = null;

        while (it.hasNext()) {
            AbstractAliasSet _aliasSet = it.next();
            String _aliasSetName = _aliasSet.getName();

            if (_aliasSetName.equals(_projectAliasSetName)) {
                _projectAliasSet = _aliasSet;
                // The project is only attached once a matching alias set is found; leftovers that
                // do not match are dropped from the result.
                _rulesArchive.setProjectAndProjectAliasSet(_project, _projectAliasSet);
                break;
            }
        }

        // Also thrown when every alias set was consumed by a ruleset pairing, leaving none for the
        // project.
        if (_projectAliasSet == null) {
            throw new IllegalArgumentException("no project aliasset file with extension '.aliasset'");
        }

        return _rulesArchive;
    }

    /**
     * It returns content toc serialized in bytes
     * @param contentToc Content toc
     * @return byte[] a byte array containing toc content
     */
    public static byte[] getContentTocBytes(ContentToc contentToc) {

        if (contentToc == null) {
            throw new IllegalArgumentException("contentToc can not be null");
        }

        // Entries are written in list order, which is the order the archive builders added them.
        List<ContentTocEntry> contentTocEntries = contentToc.getEntries();

        StringBuffer buffer = new StringBuffer();

        // Each entry becomes one line "path TAB hash" or "path TAB hash TAB version", ending in a
        // newline; getContentToc splits on the tabs.
        for (ContentTocEntry contentTocEntry : contentTocEntries) {

            String objectPath = contentTocEntry.getObjectPath();
            String md5Hash = contentTocEntry.getMD5Hash();
            int hrVersion = contentTocEntry.getHRVersion();

            buffer.append(objectPath);
            buffer.append("\t");
            buffer.append(md5Hash);

            // A version of 0 or below is left out, giving a two-field line that getContentToc
            // reads back with the two-argument constructor; e.g. version 3 gives a third field
            // "3".
            if (hrVersion > 0) {
                buffer.append("\t");
                buffer.append("" + hrVersion);
            }

            buffer.append("\n");
        }

        String contentTocString = buffer.toString();

        // getBytes encodes as UTF-8, matching the reader that getContentToc builds.
        return getBytes(contentTocString);
    }

    /**
     * It returns content meta serialized in bytes
     * @param contentMeta Content meta
     * @return byte[] a byte array containing meta content
     */
    public static byte[] getContentMetaBytes(ContentMeta contentMeta) {
        if (contentMeta == null) {
            throw new IllegalArgumentException("contentMeta can not be null");
        }

        // Five lines in fixed order, Keycounter, Location, Buildtime, DeltaDeployment, Comment,
        // each written as "label TAB value" plus a newline.
        StringBuffer buffer = new StringBuffer();

        buffer.append("Keycounter");
        buffer.append("\t");
        buffer.append(contentMeta.getKeyCounter());
        buffer.append("\n");

        buffer.append("Location");
        buffer.append("\t");
        buffer.append(contentMeta.getLocation());
        buffer.append("\n");

        buffer.append("Buildtime");
        buffer.append("\t");
        long buildTime = contentMeta.getBuildTime();
        // The build time is written as a decimal long.
        buffer.append(new Long(buildTime).toString());
        buffer.append("\n");

        buffer.append("DeltaDeployment");
        buffer.append("\t");

        // The boolean flag is written as the words "yes" or "no", not "true" or "false".
        if (contentMeta.isDeltaArchive()) {
            buffer.append("yes");
        } else {
            buffer.append("no");
        }

        buffer.append("\n");

        buffer.append("Comment");
        buffer.append("\t");

        String comments = contentMeta.getComments();

        // A null comment produces an empty value, so the last line is "Comment" followed by a tab
        // and a newline; values are not escaped, so a newline inside a comment starts a new line
        // in the output.
        if (comments == null) {
            buffer.append("");
        } else {
            buffer.append(comments);
        }

        buffer.append("\n");

        String contentMetaString = buffer.toString();

        return getBytes(contentMetaString);
    }

    /**
     * It returns build version detail serialized in bytes
     * @param buildVersionDetail Build version detail
     * @return byte[] a byte array containing build version detail
     * @throws IOException IO exception
     */
    public static byte[] convertToBytes(BuildVersionDetailImpl buildVersionDetail)
            throws IOException {
        if (buildVersionDetail == null) {
            throw new IllegalArgumentException("buildVersionDetail can not be null");
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // Four "Key:value" header lines come first and the Properties XML is appended to the same
        // stream; getBuildVersionDetail depends on this layout, reading headers until a line
        // starts with "<?xml".
        StringBuffer buffer = new StringBuffer();
        // Null values are written as the text "null" and are read back as that string, not as
        // null.
        buffer.append("ProjectName:" + buildVersionDetail.getProjectName() + "\n");
        buffer.append("RulesBuildID:" + buildVersionDetail.getBuildId() + "\n");
        buffer.append("TypeMofID:" + buildVersionDetail.getMofIdOfTypesUsed() + "\n");
        // Written as "true" or "false"; the reader only sets the flag for the exact text "true".
        buffer.append("VersionedInvocation:" + buildVersionDetail.isInvokecoLocatedVersion() + "\n");

        // Header bytes must be written before storeToXML so that the XML declaration follows the
        // headers.
        out.write(getBytes(buffer.toString()));

        // Properties.storeToXML with no encoding argument writes UTF-8 and begins with an XML
        // declaration, which is the marker the reader switches on.
        buildVersionDetail.getProperties().storeToXML(out, "Project_Properties");

        return out.toByteArray();
    }

    /** It returns contenttoc instance.
     * @param in input stream
     * @return ContentToc content ToC instance
     * @throws Exception exception in reading the toc entries
     */

    public static ContentToc getContentToc(InputStream in) throws Exception {

        if (in == null) {
            throw new IllegalArgumentException("in can not be null");
        }

        // Decodes as UTF-8 to match getContentTocBytes; the stream is not closed here, so closing
        // it stays with the caller.
        InputStreamReader reader = new InputStreamReader(in,UTF8_ENCODING);
        BufferedReader bufferedReader = new BufferedReader(reader);

        ContentToc contentToc = new ContentToc();

        String line = "";

        while ((line = bufferedReader.readLine()) != null) {
            // StringTokenizer drops empty tokens, so two tabs in a row count as one separator and
            // an empty line yields zero tokens, which is rejected below.
            StringTokenizer tokenizer = new StringTokenizer(line, "\t");

            int noOfTokens = tokenizer.countTokens();

            // Two fields are path and MD5 hash with no HR version.
            if (noOfTokens == 2) {

                String token1 = tokenizer.nextToken();
                String token2 = tokenizer.nextToken();

                //replace windows path separator with the UNIX path separator
                token1 = token1.replace('\\', '/');

                // The path stored in the entry has already had backslashes turned into forward
                // slashes, so "src\brms\P.ruleset" becomes "src/brms/P.ruleset".
                ContentTocEntry contentTocEntry = new ContentTocEntry(token1, token2);

                contentToc.addEntry(contentTocEntry);
            } else if (noOfTokens == 3) {
                String token1 = tokenizer.nextToken();
                String token2 = tokenizer.nextToken();
                String token3 = tokenizer.nextToken();

                // A non-numeric third field throws NumberFormatException, which propagates out of
                // this method.
                int hrVersion = Integer.parseInt(token3);

                //replace windows path separator with the UNIX path separator
                token1 = token1.replace('\\', '/');
                ContentTocEntry contentTocEntry = new ContentTocEntry(token1, token2, hrVersion);

                contentToc.addEntry(contentTocEntry);
            } else {
                // Any other field count (0, 1, 4 or more) rejects the whole toc; e.g. a path
                // containing a tab adds a field and lands here.
                throw new Exception("content.toc is malformed");
            }
        }

        return contentToc;
    }

    /** It returns build version detail by stripping it from input stream.
     * @param in input stream from which build version detail is supposed to be
     * stripped of
     * @return BuildVersionDetailImpl build version detail
     * @throws IOException IO exception
     */
    public static BuildVersionDetailImpl getBuildVersionDetail(InputStream in) throws IOException {
        if (in == null) {
            throw new IllegalArgumentException("in can not be null");
        }

        // UTF-8, matching convertToBytes and the UTF-8 that storeToXML writes by default.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, UTF8_ENCODING));

        String line = "";
        String projectName = null;
        String buildId = null;
        String typeMofId = null;

        // Defaults for headers that are missing: the strings stay null and the flag stays false.
        boolean versionedInvocation = false;

        Properties props = new Properties();
        StringBuffer buffer = new StringBuffer();

        // Switches once, on the first line that starts with "<?xml"; from then on every line goes
        // into the XML buffer, even one that looks like a header.
        boolean xmlContent = false;

        while ((line = reader.readLine()) != null) {
            if (!xmlContent) {
                // Headers are matched by prefix in any order; lines before the XML that match none
                // are skipped, and a repeated header keeps its last value.
                if (line.startsWith("ProjectName:")) {
                    // startsWith already proved the prefix sits at 0, so this takes the rest of
                    // the line; e.g. "ProjectName:v~c" gives "v~c".
                    int index = line.indexOf("ProjectName:");
                    projectName = line.substring(index + "ProjectName:".length(), line.length());
                } else if (line.startsWith("RulesBuildID:")) {
                    int index = line.indexOf("RulesBuildID:");
                    buildId = line.substring(index + "RulesBuildID:".length(), line.length());
                } else if (line.startsWith("TypeMofID:")) {
                    int index = line.indexOf("TypeMofID:");
                    typeMofId = line.substring(index + "TypeMofID:".length(), line.length());
                } else if (line.startsWith("VersionedInvocation:")) {
                    int index = line.indexOf("VersionedInvocation:");
                    String verInvocString = line.substring(index + "VersionedInvocation:".length(),
                            line.length());
                    // Exact, case-sensitive match: "TRUE" or " true" leaves the flag false.
                    if (verInvocString.equals("true")) {
                        versionedInvocation = true;
                    }
                } else if (line.startsWith("<?xml")) {
                    xmlContent = true;
                    // readLine removed the line break, so it is added back to keep the XML text
                    // intact for the parser.
                    buffer.append(line + "\n");
                }
            } else {
                buffer.append(line + "\n");
            }
        }

        String propsXML = buffer.toString();

        // toString never returns null; the trim check skips loadFromXML when no XML section was
        // found, leaving the Properties empty.
        if ((propsXML != null) && (propsXML.trim().length() != 0)) {
            byte[] propsBytes = getBytes(propsXML);
            ByteArrayInputStream bin = new ByteArrayInputStream(propsBytes);
            // Malformed XML makes loadFromXML throw an InvalidPropertiesFormatException, which is
            // an IOException and propagates.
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
     * Assembles a RulesArchive from objects that are already parsed. The project and the shared
     * resource are each set only when both halves of their pair are non-null, so a lone half is
     * not added. The raw maps must have rulesets as keys and alias sets as values, otherwise the
     * casts below throw ClassCastException.
     */
    public static RulesArchive createRulesArchive(AbstractProject project,
                                                  AbstractAliasSet projectAliasSet,
                                                  AbstractRuleset sharedResource,
                                                  AbstractAliasSet sharedResAliasSet,
                                                  Map newRulesetsAndAliassets,
                                                  Map existingRulesetsAndAliassets) {

        RulesArchive rulesArchive = new RulesArchive();

        // Precedence for the name: the project's own name, else the first ruleset visited in the
        // existing map, else the first in the new map, in each map's iteration order.
        String projectName = null;

        if ((project != null) && (projectAliasSet != null)) {

            projectName = project.getName();
            rulesArchive.setProjectAndProjectAliasSet(project, projectAliasSet);
        }

        if ((sharedResource != null) && (sharedResAliasSet != null)) {

            rulesArchive.setSharedResourceAndSharedResourceAliasSet(sharedResource,
                                                                    sharedResAliasSet);

        }

        // Existing rulesets are added before new ones, and either map may be null.
        if (existingRulesetsAndAliassets != null) {
            Set existingRulesetVsAliasSetEntrySet = existingRulesetsAndAliassets.entrySet();
            Iterator existingRulesetVsAliasSetEntryIt = existingRulesetVsAliasSetEntrySet.iterator();

            while (existingRulesetVsAliasSetEntryIt.hasNext()) {
                Map.Entry entry = (Map.Entry) existingRulesetVsAliasSetEntryIt.next();
                AbstractRuleset ruleset = (AbstractRuleset) entry.getKey();
                AbstractAliasSet aliasSet = (AbstractAliasSet) entry.getValue();
                rulesArchive.addRulesetAndAliasSet(ruleset, aliasSet);

                if (projectName == null) {
                    projectName = ruleset.getProjectName();
                }
            }
        }

        if (newRulesetsAndAliassets != null) {
            Set newRulesetVsAliasSetEntrySet = newRulesetsAndAliassets.entrySet();
            Iterator newRulesetVsAliasSetEntryIt = newRulesetVsAliasSetEntrySet.iterator();

            while (newRulesetVsAliasSetEntryIt.hasNext()) {
                Map.Entry entry = (Map.Entry) newRulesetVsAliasSetEntryIt.next();
                AbstractRuleset ruleset = (AbstractRuleset) entry.getKey();
                AbstractAliasSet aliasSet = (AbstractAliasSet) entry.getValue();

                rulesArchive.addRulesetAndAliasSet(ruleset, aliasSet);

                if (projectName == null) {
                    projectName = ruleset.getProjectName();
                }
            }
        }

        // May end up null when no project was set and both maps are null or empty.
        rulesArchive.setProjectName(projectName);

        return rulesArchive;
    }

    /**
     * Writes four project entries (source and runtime for both project and alias set) and four
     * entries per ruleset, with no shared-resource merge and no build version. Each runtime copy
     * reuses the source bytes and hash unchanged.
     */
    public static InMemoryArchive createInMemoryArchive(String archiveName, RulesArchive rulesArchive,
                                                        ContentMeta contentMeta) throws Exception {

        // The name must be non-blank and end in ".bpem"; getArchiveName produces names of that
        // form.
        checkArchiveName(archiveName);

        if (rulesArchive == null) {
            throw new IllegalArgumentException("rulesArchive can't be null");
        }

        if (contentMeta == null) {
            throw new IllegalArgumentException("contentMeta can't be null");
        }

        // The project and its alias set are required here, while rulesets are optional; with zero
        // rulesets the archive holds four data entries plus toc and meta.
        AbstractProject _project = rulesArchive.getProject();
        AbstractAliasSet _projectAliasSet = rulesArchive.getAliasSetOfProject();

        if (_project == null) {
            throw new IllegalArgumentException("project can't be null in rulesarchive");
        }

        if (_projectAliasSet == null) {
            throw new IllegalArgumentException("projectAliasSet can't be null in rulesarchive");
        }

        InMemoryArchive _inMemoryArchive = new InMemoryArchive(archiveName);

        ContentToc _contentToc = new ContentToc();

        // Paths use the archive's stored project name, not _project.getName(), and the two can
        // differ, e.g. after createRulesArchive(ZipFile) took the name from the first ruleset.
        String _projectName = rulesArchive.getProjectName();

        // The casts need the abstract objects to be instances of Project and AliasSet; any other
        // implementation throws ClassCastException.
        byte[] _projectBytes = NewProjectParserMain.writeXml((Project) _project);
        byte[] _projectAliasSetBytes = AliasParserMain.writeXml((AliasSet) (Object) _projectAliasSet);

        //project source starts
        String _projectSrcPath = getProjectObjectPath(_projectName);

        String _projectSrcMD5Hash = MD5HashHelper.getMD5Hash(_projectBytes);
        InMemoryArchiveEntry _projectSrcEntry = new InMemoryArchiveEntry(_projectSrcPath,
            _projectBytes);
        _inMemoryArchive.addArchiveEntry(_projectSrcEntry);

        ContentTocEntry _projectSrcTocEntry = new ContentTocEntry(_projectSrcPath, _projectSrcMD5Hash);
        _contentToc.addEntry(_projectSrcTocEntry);
        //project source ends

        //project aliasset source starts
        String _projectAsetSrcPath = getProjectAliasSetObjectPath(_projectName);

        String _projectAsetSrcMD5Hash = MD5HashHelper.getMD5Hash(_projectAliasSetBytes);
        InMemoryArchiveEntry _projectAsetSrcEntry = new InMemoryArchiveEntry(_projectAsetSrcPath,
            _projectAliasSetBytes);
        _inMemoryArchive.addArchiveEntry(_projectAsetSrcEntry);

        ContentTocEntry _projectAsetSrcTocEntry = new ContentTocEntry(_projectAsetSrcPath, _projectAsetSrcMD5Hash);
        _contentToc.addEntry(_projectAsetSrcTocEntry);
        //project aliasset source ends

        //project runtime starts
        String _projectRuntimeObjectPath = getProjectRuntimeObjectPath(_projectName);
        // The runtime project entry reuses the source bytes, so the toc lists the same hash under
        // both paths.
        InMemoryArchiveEntry _projectRuntimeEntry = new InMemoryArchiveEntry(_projectRuntimeObjectPath, _projectBytes);
        _inMemoryArchive.addArchiveEntry(_projectRuntimeEntry);

        ContentTocEntry _projectRuntimeTocEntry = new ContentTocEntry(_projectRuntimeObjectPath, _projectSrcMD5Hash);
        _contentToc.addEntry(_projectRuntimeTocEntry);
        //project runtime ends

        //project aliasset runtime starts
        byte[] _mergedAliasSetBytes = _projectAliasSetBytes;
        // In this variant the runtime alias set equals the source bytes; the four-argument variant
        // merges in the shared resource alias set instead.
        String _projectAliasSetRuntimeObjectPath = getAliasSetRuntimeObjectPath(_projectName);

        String _projectAliasSetRuntimeMD5Hash = MD5HashHelper.getMD5Hash(_mergedAliasSetBytes);
        InMemoryArchiveEntry _projectAliasSetRuntimeEntry = new InMemoryArchiveEntry(_projectAliasSetRuntimeObjectPath,
            _mergedAliasSetBytes);
        _inMemoryArchive.addArchiveEntry(_projectAliasSetRuntimeEntry);

        ContentTocEntry _projectAliasSetRuntimeTocEntry = new ContentTocEntry(_projectAliasSetRuntimeObjectPath,
                _projectAliasSetRuntimeMD5Hash);
        _contentToc.addEntry(_projectAliasSetRuntimeTocEntry);
        //project aliasset runtime ends

        //ruleset source starts
        Set<String> _rulesetNames = rulesArchive.getRulesetNames();

        // Each ruleset name yields four entries; e.g. "R" gives src/brms/R.ruleset,
        // src/brms/R.aliasset, gen_bpm/brms2/R.rulesetexe and gen_bpm/brms2/R.aliasset.
        for (String _rulesetName : _rulesetNames) {
            AbstractRuleset _ruleset = rulesArchive.getRuleset(_rulesetName);
            AbstractAliasSet _rulesetAliasSet = rulesArchive.getAliasSetOfRuleset(_rulesetName);

            byte[] _rulesetBytes = NewParserMain.writeXml((Ruleset) (Object) _ruleset);
            byte[] _rulesetAliasSetBytes = AliasParserMain.writeXml((AliasSet) (Object) _rulesetAliasSet);
            String _rulesetPath = getRulesetObjectPath(_rulesetName);

            String _rulesetSrcMD5Hash = MD5HashHelper.getMD5Hash(_rulesetBytes);
            InMemoryArchiveEntry _rulesetSrcEntry = new InMemoryArchiveEntry(_rulesetPath, _rulesetBytes);
            _inMemoryArchive.addArchiveEntry(_rulesetSrcEntry);

            ContentTocEntry _rulesetSrcTocEntry = new ContentTocEntry(_rulesetPath, _rulesetSrcMD5Hash);
            _contentToc.addEntry(_rulesetSrcTocEntry);
            //ruleset source ends

            //ruleset aliasset source starts
            String _rulesetAsetPath = getRulesetAliasSetObjectPath(_rulesetName);

            String _rulesetAsetSrcMD5Hash = MD5HashHelper.getMD5Hash(_rulesetAliasSetBytes);
            InMemoryArchiveEntry _rulesetAsetSrcEntry = new InMemoryArchiveEntry(_rulesetAsetPath,
                _rulesetAliasSetBytes);
            _inMemoryArchive.addArchiveEntry(_rulesetAsetSrcEntry);

            ContentTocEntry _rulesetAsetSrcTocEntry = new ContentTocEntry(_rulesetAsetPath, _rulesetAsetSrcMD5Hash);
            _contentToc.addEntry(_rulesetAsetSrcTocEntry);
            //ruleset aliasset source ends

            //ruleset runtime starts
            byte[] _mergedRulesetBytes = _rulesetBytes;
            String _rulesetRuntimeObjectPath = getRulesetRuntimeObjectPath(_rulesetName);
            String _rulesetRuntimeMD5Hash = MD5HashHelper.getMD5Hash(_mergedRulesetBytes);
            InMemoryArchiveEntry _rulesetRuntimeEntry = new InMemoryArchiveEntry(_rulesetRuntimeObjectPath,
                _mergedRulesetBytes);
            _inMemoryArchive.addArchiveEntry(_rulesetRuntimeEntry);

            ContentTocEntry _rulesetRuntimeTocEntry = new ContentTocEntry(_rulesetRuntimeObjectPath,
                    _rulesetRuntimeMD5Hash);
            _contentToc.addEntry(_rulesetRuntimeTocEntry);
            //ruleset runtime ends

            //ruleset aliasset runtime object starts
            String _rulesetAliasSetRuntimeObjectPath = getAliasSetRuntimeObjectPath(_rulesetName);
            InMemoryArchiveEntry _rulesetAliasSetRuntimeEntry = new InMemoryArchiveEntry(_rulesetAliasSetRuntimeObjectPath,
                _rulesetAliasSetBytes);
            _inMemoryArchive.addArchiveEntry(_rulesetAliasSetRuntimeEntry);

            // The runtime alias set holds the same bytes as the source copy, so the source hash is
            // reused rather than recomputed.
            ContentTocEntry _rulesetAliasSetRuntimeTocEntry = new ContentTocEntry(_rulesetAliasSetRuntimeObjectPath,
                    _rulesetAsetSrcMD5Hash);
            _contentToc.addEntry(_rulesetAliasSetRuntimeTocEntry);

            //ruleset aliasset runtime object ends
        }

        //adding content.toc
        byte[] _contentTocBytes = getContentTocBytes(_contentToc);
        // Serialized only after every data entry is listed, so the toc is complete; content.toc
        // and content.meta are not listed in the toc themselves.
        InMemoryArchiveEntry _contentTocEntry = new InMemoryArchiveEntry("gen_bpm/content.toc", _contentTocBytes);
        _inMemoryArchive.addArchiveEntry(_contentTocEntry);

        //adding content.meta
        byte[] _contentMetaBytes = getContentMetaBytes(contentMeta);
        // getContentMetaBytes throws on null, but contentMeta was already checked on entry.
        InMemoryArchiveEntry _contentMetaEntry = new InMemoryArchiveEntry("gen_bpm/content.meta", _contentMetaBytes);
        _inMemoryArchive.addArchiveEntry(_contentMetaEntry);

        return _inMemoryArchive;
    }

    /**
     *
     * @param archiveName name of the archive
     * @param rulesArchive rules archive
     * @param buildVersionDetail build version detail
     * @param contentMeta meta content
     * @return InMemoryArchive in memory archive
     * @throws Exception exception in creating the in memory archive
     */
    public static InMemoryArchive createInMemoryArchive(String archiveName, RulesArchive rulesArchive,
                                                        BuildVersionDetailImpl buildVersionDetail,
                                                        ContentMeta contentMeta) throws Exception {

        // Same layout as the three-argument variant, plus shared-resource source entries, runtime
        // objects merged with the shared resource and with reused rulesets, and a build version
        // entry.
        checkArchiveName(archiveName);

        if (rulesArchive == null) {
            throw new IllegalArgumentException("rulesArchive can't be null");
        }

        if (buildVersionDetail == null) {
            throw new IllegalArgumentException("buildVersionDetail can't be null");
        }

        if (contentMeta == null) {
            throw new IllegalArgumentException("contentMeta can't be null");
        }

        InMemoryArchive _inMemoryArchive = new InMemoryArchive(archiveName);

        ContentToc _contentToc = new ContentToc();

        String _projectName = rulesArchive.getProjectName();
        AbstractProject _project = rulesArchive.getProject();
        AbstractAliasSet _projectAliasSet = rulesArchive.getAliasSetOfProject();

        // These values are serialized ahead of the project block because both the project alias
        // set merge and every ruleset merge below use the shared resource bytes.
        AbstractRuleset _sharedResource = rulesArchive.getSharedResource();
        AbstractAliasSet _sharedResourceAliasSet = rulesArchive.getSharedResourceAliasSet();

        // When true, the shared resource is still merged into runtime objects but its source
        // entries are not written.
        boolean sharedResRetrievedFromRR = rulesArchive.isSharedResRetrievedFromRR();

        byte[] _sharedResAliasSetBytes = AliasParserMain.writeXml((AliasSet) (Object) _sharedResourceAliasSet);
        byte[] _sharedResBytes = NewParserMain.writeXml((Ruleset) (Object) _sharedResource);

        // Unlike the three-argument variant the project block is optional; without it no project
        // entries are written, yet _projectName still names the shared-resource and ruleprops
        // paths.
        if ((_project != null) && (_projectAliasSet != null)) {

            byte[] _projectBytes = NewProjectParserMain.writeXml((Project) _project);
            byte[] _projectAliasSetBytes = AliasParserMain.writeXml((AliasSet) (Object) _projectAliasSet);

            //project source starts
            String _projectSrcPath = getProjectObjectPath(_projectName);

            String _projectSrcMD5Hash = MD5HashHelper.getMD5Hash(_projectBytes);
            InMemoryArchiveEntry _projectSrcEntry = new InMemoryArchiveEntry(_projectSrcPath,
                _projectBytes);
            _inMemoryArchive.addArchiveEntry(_projectSrcEntry);

            ContentTocEntry _projectSrcTocEntry = new ContentTocEntry(_projectSrcPath, _projectSrcMD5Hash);
            _contentToc.addEntry(_projectSrcTocEntry);
            //project source ends

            //project aliasset source starts
            String _projectAsetSrcPath = getProjectAliasSetObjectPath(_projectName);

            String _projectAsetSrcMD5Hash = MD5HashHelper.getMD5Hash(_projectAliasSetBytes);
            InMemoryArchiveEntry _projectAsetSrcEntry = new InMemoryArchiveEntry(_projectAsetSrcPath,
                _projectAliasSetBytes);
            _inMemoryArchive.addArchiveEntry(_projectAsetSrcEntry);

            ContentTocEntry _projectAsetSrcTocEntry = new ContentTocEntry(_projectAsetSrcPath, _projectAsetSrcMD5Hash);
            _contentToc.addEntry(_projectAsetSrcTocEntry);
            //project aliasset source ends

            //project runtime
            String _projectRuntimeObjectPath = getProjectRuntimeObjectPath(_projectName);
            InMemoryArchiveEntry _projectRuntimeEntry = new InMemoryArchiveEntry(_projectRuntimeObjectPath,
                _projectBytes);
            _inMemoryArchive.addArchiveEntry(_projectRuntimeEntry);

            ContentTocEntry _projectRuntimeTocEntry = new ContentTocEntry(_projectRuntimeObjectPath, _projectSrcMD5Hash);
            _contentToc.addEntry(_projectRuntimeTocEntry);
            //project runtime ends

            //project aliasset runtime object starts
            byte[] _mergedAliasSetBytes = RulesMergeUtility.mergeProjectAliasSetWithSharedResAliasSet(_projectAliasSetBytes,
                _sharedResAliasSetBytes);
            // The runtime alias set is the merge of the project and shared-resource alias sets, so
            // its hash differs from the source hash and is computed from the merged bytes.
            String _projectAliasSetRuntimeObjectPath = getAliasSetRuntimeObjectPath(_projectName);

            String _projectAliasSetRuntimeMD5Hash = MD5HashHelper.getMD5Hash(_mergedAliasSetBytes);
            InMemoryArchiveEntry _projectAliasSetRuntimeEntry = new InMemoryArchiveEntry(_projectAliasSetRuntimeObjectPath,
                _mergedAliasSetBytes);
            _inMemoryArchive.addArchiveEntry(_projectAliasSetRuntimeEntry);

            ContentTocEntry _projectAliasSetRuntimeTocEntry = new ContentTocEntry(_projectAliasSetRuntimeObjectPath,
                    _projectAliasSetRuntimeMD5Hash);
            _contentToc.addEntry(_projectAliasSetRuntimeTocEntry);
            //project aliasset runtime object ends
        }

        // Shared-resource source entries are written only when the resource and its alias set are
        // both present and isSharedResRetrievedFromRR returned false.
        if ((_sharedResource != null) && (_sharedResourceAliasSet != null)) {
            if (sharedResRetrievedFromRR == false) {
                // Both paths are keyed by the project name, e.g. "src/brms/v~c.sharedres" and
                // "src/brms/v~c_sharedres.aliasset".
                String _sharedResPath = getSharedResourceObjectPath(_projectName);

                String _sharedResSrcMD5Hash = MD5HashHelper.getMD5Hash(_sharedResBytes);
                InMemoryArchiveEntry _sharedResSrcEntry = new InMemoryArchiveEntry(_sharedResPath,
                    _sharedResBytes);
                _inMemoryArchive.addArchiveEntry(_sharedResSrcEntry);

                ContentTocEntry _sharedResSrcTocEntry = new ContentTocEntry(_sharedResPath, _sharedResSrcMD5Hash);
                _contentToc.addEntry(_sharedResSrcTocEntry);
                //shared resource ends

                //shared resource aliasset starts
                String _sharedResAsetPath = getSharedResourceAliasSetObjectPath(_projectName);

                String _sharedResAsetSrcMD5Hash = MD5HashHelper.getMD5Hash(_sharedResAliasSetBytes);
                InMemoryArchiveEntry _sharedResAsetSrcEntry = new InMemoryArchiveEntry(_sharedResAsetPath,
                    _sharedResAliasSetBytes);
                _inMemoryArchive.addArchiveEntry(_sharedResAsetSrcEntry);

                ContentTocEntry _sharedResAsetSrcTocEntry = new ContentTocEntry(_sharedResAsetPath, _sharedResAsetSrcMD5Hash);
                _contentToc.addEntry(_sharedResAsetSrcTocEntry);
                //shared resource aliasset ends
            }
        }

        Set<String> _rulesetNames = rulesArchive.getRulesetNames();

        // Seeded with every ruleset in the archive, so reuse lookups find those before going to
        // the database.
        Map<String, Ruleset> _rulesetNameVsRuleset = getRulesetNameVsRulesetMap(_rulesetNames,
                rulesArchive);

        // One handler instance serves every database lookup in the loop below.
        BRMDatabaseRulePersistenceHandler dbPersistenceHandler = new BRMDatabaseRulePersistenceHandler();

        // The ruleset loop keeps the same four-entry layout per name as the three-argument
        // variant; only the runtime ruleset bytes differ.
        for (String _rulesetName : _rulesetNames) {
            AbstractRuleset _ruleset = rulesArchive.getRuleset(_rulesetName);
            AbstractAliasSet _rulesetAliasSet = rulesArchive.getAliasSetOfRuleset(_rulesetName);

            byte[] _rulesetBytes = NewParserMain.writeXml((Ruleset) (Object) _ruleset);
            byte[] _rulesetAliasSetBytes = AliasParserMain.writeXml((AliasSet) (Object) _rulesetAliasSet);
            String _rulesetPath = getRulesetObjectPath(_rulesetName);

            String _rulesetSrcMD5Hash = MD5HashHelper.getMD5Hash(_rulesetBytes);
            InMemoryArchiveEntry _rulesetSrcEntry = new InMemoryArchiveEntry(_rulesetPath, _rulesetBytes);
            _inMemoryArchive.addArchiveEntry(_rulesetSrcEntry);

            ContentTocEntry _rulesetSrcTocEntry = new ContentTocEntry(_rulesetPath, _rulesetSrcMD5Hash);
            _contentToc.addEntry(_rulesetSrcTocEntry);
            //ruleset source ends

            //ruleset aliasset source starts
            String _rulesetAsetPath = getRulesetAliasSetObjectPath(_rulesetName);

            String _rulesetAsetSrcMD5Hash = MD5HashHelper.getMD5Hash(_rulesetAliasSetBytes);
            InMemoryArchiveEntry _rulesetAsetSrcEntry = new InMemoryArchiveEntry(_rulesetAsetPath,
                _rulesetAliasSetBytes);
            _inMemoryArchive.addArchiveEntry(_rulesetAsetSrcEntry);

            ContentTocEntry _rulesetAsetSrcTocEntry = new ContentTocEntry(_rulesetAsetPath, _rulesetAsetSrcMD5Hash);
            _contentToc.addEntry(_rulesetAsetSrcTocEntry);
            //ruleset aliasset source ends

            if (_project == null) {
                // Fetched once when the archive had no project, then kept for later rulesets
                // because _project is no longer null; the project entries are still not written,
                // since that block has already run.
                _project = dbPersistenceHandler.getProject(_projectName);
            }

            // The map grows across iterations, so a ruleset fetched for one ruleset is reused by
            // later ones without another database call.
            _rulesetNameVsRuleset = populateRulesetNameVsRulesetMap((Ruleset) (Object) _ruleset, _rulesetNameVsRuleset,
                    _project, _projectName,
                    dbPersistenceHandler);

            // Merges the resources this ruleset reuses from other rulesets into its bytes.
            byte[] _newMergedRulesetBytes = RulesMergeUtility.mergeRulesetWithReusedRulesetResources((Ruleset) (Object) _ruleset,
                    (Project) _project,
                    _rulesetNameVsRuleset);

            // A null or empty merge result keeps the plain serialized ruleset bytes.
            if ((_newMergedRulesetBytes != null) && (_newMergedRulesetBytes.length > 0)) {
                _rulesetBytes = _newMergedRulesetBytes;
            }

            //ruleset runtime starts
            byte[] _mergedRulesetBytes = RulesMergeUtility.mergeRulesetWithSharedResource(_rulesetBytes,
                    _sharedResBytes);
            // Runtime bytes are the reuse-merged ruleset merged again with the shared resource;
            // the hash is taken from these final bytes.
            String _rulesetRuntimeObjectPath = getRulesetRuntimeObjectPath(_rulesetName);
            String _rulesetRuntimeMD5Hash = MD5HashHelper.getMD5Hash(_mergedRulesetBytes);
            InMemoryArchiveEntry _rulesetRuntimeEntry = new InMemoryArchiveEntry(_rulesetRuntimeObjectPath,
                _mergedRulesetBytes);
            _inMemoryArchive.addArchiveEntry(_rulesetRuntimeEntry);

            ContentTocEntry _rulesetRuntimeTocEntry = new ContentTocEntry(_rulesetRuntimeObjectPath,
                    _rulesetRuntimeMD5Hash);
            _contentToc.addEntry(_rulesetRuntimeTocEntry);
            //ruleset runtime ends

            //ruleset aliasset runtime object starts
            String _rulesetAliasSetRuntimeObjectPath = getAliasSetRuntimeObjectPath(_rulesetName);
            // The runtime ruleset alias set is not merged, so it carries the source bytes and
            // source hash.
            InMemoryArchiveEntry _rulesetAliasSetRuntimeEntry = new InMemoryArchiveEntry(_rulesetAliasSetRuntimeObjectPath,
                _rulesetAliasSetBytes);
            _inMemoryArchive.addArchiveEntry(_rulesetAliasSetRuntimeEntry);

            ContentTocEntry _rulesetAliasSetRuntimeTocEntry = new ContentTocEntry(_rulesetAliasSetRuntimeObjectPath,
                    _rulesetAsetSrcMD5Hash);
            _contentToc.addEntry(_rulesetAliasSetRuntimeTocEntry);
            //ruleset aliasset runtime object ends
        }

        //add build version detail object
        //starts
        byte[] _buildVersionBytes = convertToBytes(buildVersionDetail);
        // Added after the rulesets and before the toc is serialized, so the build version appears
        // in the toc.
        String _buildVersionMD5Hash = MD5HashHelper.getMD5Hash(_buildVersionBytes);

        // E.g. project "v~c" gives "gen_bpm/brms2/v~c.ruleprops".
        String _buildVersionObjPath = getRulePropsObjectPath(_projectName);

        InMemoryArchiveEntry _buildVersionEntry = new InMemoryArchiveEntry(_buildVersionObjPath, _buildVersionBytes);
        _inMemoryArchive.addArchiveEntry(_buildVersionEntry);

        ContentTocEntry _buildVersionTocEntry = new ContentTocEntry(_buildVersionObjPath, _buildVersionMD5Hash);
        _contentToc.addEntry(_buildVersionTocEntry);
        //ends - add build version detail object

        //adding content.toc
        byte[] _contentTocBytes = getContentTocBytes(_contentToc);
        InMemoryArchiveEntry _contentTocEntry = new InMemoryArchiveEntry("gen_bpm/content.toc", _contentTocBytes);
        _inMemoryArchive.addArchiveEntry(_contentTocEntry);

        //adding content.meta
        byte[] _contentMetaBytes = getContentMetaBytes(contentMeta);
        InMemoryArchiveEntry _contentMetaEntry = new InMemoryArchiveEntry("gen_bpm/content.meta", _contentMetaBytes);
        _inMemoryArchive.addArchiveEntry(_contentMetaEntry);

        return _inMemoryArchive;
    }

    /**
     * Depth-first walk over reuse references: each referenced ruleset GUID is turned into a name
     * through the project, fetched from the database if absent, and walked in turn. Cycles end
     * because a ruleset is put into the map before its walk; e.g. A reuses B and B reuses A: B is
     * fetched and stored, then A is already present, so the walk stops.
     */
    private static Map<String, Ruleset> populateRulesetNameVsRulesetMap(Ruleset _ruleset,
            Map<String, Ruleset> _rulesetNameVsRuleset,
            AbstractProject _project,
            String _projectName,
            BRMDatabaseRulePersistenceHandler dbPersistenceHandler)
            throws Exception {

        ReUsedResources _reusedResources = _ruleset.getReusedResources();
        List<EntityReferencesList> _entityReferencesLists = _reusedResources.getEntityReferencesLists();

        for (EntityReferencesList _entityReferencesList : _entityReferencesLists) {
            String _rulesetGuid = _entityReferencesList.getRulesetGuid();
            // The name is resolved from the GUID through the project, so _project must be the
            // project those rulesets belong to.
            String _rsName = RulesMergeUtility.getRulesetNameFromGUID(_rulesetGuid, (Project) _project);

            // Names already present, from the archive or from earlier fetches, are never fetched
            // again, so archive copies take precedence over database copies.
            if (!_rulesetNameVsRuleset.containsKey(_rsName)) {
                AbstractRuleset _reusableRuleset = dbPersistenceHandler.getRuleset(_projectName, _rsName);
                // Stored before recursing; recursing first would let a cycle fetch the same
                // ruleset again without end.
                _rulesetNameVsRuleset.put(_rsName, (Ruleset) (Object) _reusableRuleset);
                _rulesetNameVsRuleset = populateRulesetNameVsRulesetMap((Ruleset) (Object) _reusableRuleset,
                        _rulesetNameVsRuleset, _project,
                        _projectName, dbPersistenceHandler);
            }
        }

        // Returns the same map instance it was given, now extended, so the caller's reassignment
        // keeps the same object.
        return _rulesetNameVsRuleset;
    }

    /**
     * Builds a name-to-Ruleset map of the archive's own rulesets, used to seed reuse resolution in
     * the four-argument createInMemoryArchive.
     */
    private static Map<String, Ruleset> getRulesetNameVsRulesetMap(Set<String> rulestNames,
            RulesArchive rulesArchive) {

        Map<String, Ruleset> _rulesetNameVsRulesetMap = new HashMap<String, Ruleset>();

        for (String _rulesetName : rulestNames) {
            // The cast needs each stored ruleset to be a Ruleset instance, otherwise
            // ClassCastException.
            Ruleset _ruleset = (Ruleset) (Object) rulesArchive.getRuleset(_rulesetName);
            _rulesetNameVsRulesetMap.put(_rulesetName, _ruleset);
        }

        return _rulesetNameVsRulesetMap;
    }

    /**
     * Copies each given path and bytes pair into an entry and a toc line, with no parsing or
     * merging; the caller chooses the paths. Entry and toc order follow the map's iteration order.
     */
    public static InMemoryArchive createInMemoryArchive(String archiveName,
                                                        Map<String, byte[]> objectPathVsBytes,
                                                        Map<String, Integer> objectPathVsHrVersion,
                                                        ContentMeta contentMeta)
            throws Exception {

        checkArchiveName(archiveName);

        // An empty map is rejected, so the archive always has at least one data entry besides toc
        // and meta.
        if ((objectPathVsBytes == null) || (objectPathVsBytes.size() == 0)) {
            throw new IllegalArgumentException("objectPathVsBytes is null or empty");
        }

        InMemoryArchive _inMemoryArchive = new InMemoryArchive(archiveName);

        ContentToc _contentToc = new ContentToc();

        Set<Map.Entry<String, byte[]>> _objectPathVsBytesEntrySet = objectPathVsBytes.entrySet();
        Iterator<Map.Entry<String, byte[]>> _objectPathVsBytesIt = _objectPathVsBytesEntrySet.iterator();

        while (_objectPathVsBytesIt.hasNext()) {
            Map.Entry<String, byte[]> _entry = _objectPathVsBytesIt.next();
            String _objectPath = _entry.getKey();
            byte[] _content = _entry.getValue();

            // The hash is computed from the exact bytes stored in the entry.
            String _objectMD5Hash = MD5HashHelper.getMD5Hash(_content);
            InMemoryArchiveEntry _objectEntry = new InMemoryArchiveEntry(_objectPath, _content);
            _inMemoryArchive.addArchiveEntry(_objectEntry);

            ContentTocEntry _contentTocEntry = null;
            // objectPathVsHrVersion is read for every entry, so it must be non-null even when it
            // holds no versions.
            Integer _hrVersion = objectPathVsHrVersion.get(_objectPath);

            // Only a positive version reaches the toc; e.g. 2 gives a three-field line, while
            // null, 0 or a negative value gives two fields.
            if ((_hrVersion != null) && (_hrVersion.intValue() > 0)) {
                _contentTocEntry = new ContentTocEntry(_objectPath, _objectMD5Hash, _hrVersion.intValue());
            } else {
                _contentTocEntry = new ContentTocEntry(_objectPath, _objectMD5Hash);
            }

            _contentToc.addEntry(_contentTocEntry);
        }

        //adding content.toc
        byte[] _contentTocBytes = getContentTocBytes(_contentToc);
        InMemoryArchiveEntry _contentTocEntry = new InMemoryArchiveEntry("gen_bpm/content.toc", _contentTocBytes);
        _inMemoryArchive.addArchiveEntry(_contentTocEntry);

        //adding content.meta
        byte[] _contentMetaBytes = getContentMetaBytes(contentMeta);
        InMemoryArchiveEntry _contentMetaEntry = new InMemoryArchiveEntry("gen_bpm/content.meta", _contentMetaBytes);
        _inMemoryArchive.addArchiveEntry(_contentMetaEntry);

        return _inMemoryArchive;
    }

    /**
     * It provides array of two strings with first string for vendor name and second
     * for the component name.
     *
     * @param projectName name of the project
     * @return String[] an array of strings with two strings for vendor name and
     * component name
     */
    public static String[] splitProjectNameIntoVendorAndComponentNames(String projectName) {
        if (projectName == null) {
            throw new IllegalArgumentException("projectName can not be null");
        }

        if (projectName.trim().length() == 0) {
            throw new IllegalArgumentException("projectName can not be blank");
        }

        // Splits at the first "~"; e.g. "vendor~comp" gives ["vendor", "comp"] and "a~b~c" gives
        // ["a", "b~c"].
        int index = getVendorComponentSeparatorIndex(projectName);

        // No "~" at all gives -1 and is rejected.
        if (index < 0) {
            throw new IllegalArgumentException("projectName does not contain vendor and component name separator");
        } else if (index == 0) {
            throw new IllegalArgumentException("projectName does not contain vendor name");
        }

        String[] vendorAndComponentNames = new String[2];
        vendorAndComponentNames[0] = projectName.substring(0, index);
        // The component part is not checked; "vendor~" gives ["vendor", ""].
        vendorAndComponentNames[1] = projectName.substring(index + 1, projectName.length());

        return vendorAndComponentNames;
    }

    /**
     * It provides index of the vendor and component separator index in the form
     * of string.
     *
     * @param projectName the name of the project
     * @return int index of the vendor and component separator
     */
    public static int getVendorComponentSeparatorIndex(String projectName) {
        if (projectName == null) {
            throw new IllegalArgumentException("projectName can not be null");
        }

        if (projectName.trim().length() == 0) {
            throw new IllegalArgumentException("projectName can not be blank");
        }

        // Returns -1 when there is no "~"; callers must handle that case.
        int index = projectName.indexOf("~");

        return index;
    }

    /**
     * It gets the project name by concatenating vendor name and the component name.
     *
     * @param vendor vendor name
     * @param componentName componet name
     * @return String a string containing project name
     */
    public static String getProjectName(String vendor, String componentName) {
        if (vendor == null) {
            throw new IllegalArgumentException("vendor can not be null");
        }

        if (vendor.trim().length() == 0) {
            throw new IllegalArgumentException("vendor can not be blank");
        }

        if (componentName == null) {
            throw new IllegalArgumentException("componentName can not be null");
        }

        if (componentName.trim().length() == 0) {
            throw new IllegalArgumentException("componentName can not be blank");
        }

        // Inverse of splitProjectNameIntoVendorAndComponentNames; parts are not checked for "~",
        // so ("a~b", "c") gives "a~b~c", which splits back as ["a", "b~c"].
        return vendor + "~" + componentName;
    }

    /**
     * It returns the archive name.
     *
     * @param projectName the name of the rules project
     * @return String a string containing the archive name
     */
    public static String getArchiveName(String projectName) {
        if (projectName == null) {
            throw new IllegalArgumentException("projectName can not be null");
        }

        if (projectName.trim().length() == 0) {
            throw new IllegalArgumentException("projectName can not be blank");
        }

        // E.g. "v~c" gives "v~c.bpem", which passes checkArchiveName.
        return projectName + ".bpem";
    }

    /**
     * It returns the application name
     * @param vendor vendor name
     * @param componentName component name
     * @return String a string containing application name
     */
    public static String getApplicationName(String vendor, String componentName) {
        if (vendor == null) {
            throw new IllegalArgumentException("vendor can not be null");
        }

        if (vendor.trim().length() == 0) {
            throw new IllegalArgumentException("vendor can not be blank");
        }

        if (componentName == null) {
            throw new IllegalArgumentException("componentName can not be null");
        }

        if (componentName.trim().length() == 0) {
            throw new IllegalArgumentException("componentName can not be blank");
        }

        // Same checks as getProjectName but joined with "/", e.g. ("v", "c") gives "v/c".
        return vendor + "/" + componentName;
    }

    /**
     * It returns current date in yyyyMMddHHmmss format.
     *
     * @return String a string containing current date in yyyyMMddHHmmss format
     */
    public static String generateKeyCounter() {
        // Fourteen digits from year to second in the default time zone; a new formatter each call
        // avoids sharing SimpleDateFormat, which is not thread-safe. Two calls within the same
        // second return equal values.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String keyCounter = dateFormat.format(new Date());

        return keyCounter;
    }

    private static void checkArchiveName(String archiveName) {
        // Rejects null, empty and all-whitespace names.
        if ((archiveName == null) || (archiveName.trim().length() == 0)) {
            throw new IllegalArgumentException("archiveName is null or blank");
        }

        // The suffix check is case-sensitive, so "x.BPEM" is rejected.
        if (!archiveName.endsWith(".bpem")) {
            throw new IllegalArgumentException("archiveName should end with '.bpem'");
        }
    }

    private static byte[] getBytes(String message) {
        byte[] messageContent = null;

        try {
            // Every Java platform must support UTF-8, so the catch is not expected to run; if it
            // did, null would be returned.
            messageContent = message.getBytes(UTF8_ENCODING);
        } catch (UnsupportedEncodingException ex) {
            // ignore - do nothing
        }

        return messageContent;
    }
}
