/*
 * Converts between a Project and a line-based XML text in which every tag and every value stands
 * alone between whitespace. writeXml builds that text, either as UTF-8 bytes or onto a caller's
 * Writer, always in the same element order, and leaves out optional elements that are null or
 * empty. loadProject decodes UTF-8 bytes into the shared static reader.
 * parseAndCreateProjectObject then pulls tokens through nextToken and fills a new Project tag by
 * tag. The reader and the one-token pushback in oldToken are static; the byte-array loadProject is
 * synchronized and the stream variant goes through it, so parses run one at a time.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.util.LocaleManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.Writer;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This class implements methods to convert the xml document to Project object
 * 
 */
public class ProjectParserMain {

	/**
	 * Reader over the document being parsed. It is replaced on every byte-array loadProject call
	 * and read only by nextToken.
	 */
	private static BufferedReader buffer;

	/**
	 * One-token pushback: a whole tag that nextToken read ahead while collecting a value, returned
	 * by the next call instead of reading more input.
	 */
	private static String oldToken = null;

	/**
	 * Written into every prj-version element, whatever version number the Project itself holds.
	 */
	private static final String VERSION_NUMBER = "2.0";

	/**
	 * This method reads the xml string and returns the Project object.
	 * 
	 * @param xmlstring
	 *            the xml file read in the form of byte array
	 * @return the Project object
	 */
	public static synchronized Project loadProject(byte[] xmlstring) throws Exception {
		// Null or empty input yields null rather than an empty Project.
		if (xmlstring == null || xmlstring.length == 0) {
			return null;
		}
		// UTF-8 is the encoding writeXml produces, so its byte output can be read back here.
		buffer = new BufferedReader(new StringReader(new String(xmlstring,
				"UTF-8")));
		return parseAndCreateProjectObject();
	}

	/**
	 * This method reads the xml file and returns the Project object.
	 * 
	 * @param input
	 *            the xml file read in the form of InputStream
	 * @return the Project object
	 */
	public static Project loadProject(InputStream input) throws Exception {
		// Copies the stream byte by byte until it ends, and leaves the stream open. An empty
		// stream ends up as null through the byte-array overload.
		ByteArrayOutputStream bout = new ByteArrayOutputStream(1024);
		int next;
		while (true) {
			next = input.read();
			if (next == -1) {
				break;
			}
			bout.write(next);
		}
		return loadProject(bout.toByteArray());
	}

	/**
	 * This method writes the Project object as xml.
	 * 
	 * @param project
	 *            the Project object
	 * @return xml string as byte array
	 */
	public static byte[] writeXml(Project project) throws Exception {
		// A null project gives null rather than an empty document.
		if (project == null)
			return null;
		StringBuffer sb = new StringBuffer(10);

		// Each tag and each value goes on its own line because nextToken splits on whitespace and
		// only recognises a tag written as one whole token, such as "<prj-name>".
		sb.append("<project>\n\n");

		// The name element is always written; a null name is appended by StringBuffer as the text
		// "null".
		sb.append("<prj-name>\n");
		sb.append(project.getName());
		sb.append("\n");
		sb.append("</prj-name>\n\n");

		// GUID, author, comment, classpath and viewing ruleset are each written only when non-null
		// and non-empty, so loadProject never calls the matching setter for an empty one.
		String guid = project.getGUID();
		if (guid != null && guid.length() != 0) {
			sb.append("<prj-guid>\n");
			sb.append(project.getGUID());
			sb.append("\n");
			sb.append("</prj-guid>\n\n");
		}

		sb.append("<prj-version>\n");
		sb.append(VERSION_NUMBER);
		sb.append("\n");
		sb.append("</prj-version>\n\n");

		String author = project.getAuthorName();
		if (author != null && author.length() != 0) {
			sb.append("<prj-author>\n");
			sb.append(author);
			sb.append("\n");
			sb.append("</prj-author>\n\n");
		}

		String comment = project.getProjectComment();
		if (comment != null && comment.length() != 0) {
			sb.append("<prj-comment>\n");
			sb.append(comment);
			sb.append("\n");
			sb.append("</prj-comment>\n\n");
		}

		String classpath = project.getProjectClasspath();
		if (classpath != null && classpath.length() != 0) {
			sb.append("<prj-classpath>\n");
			sb.append(classpath);
			sb.append("\n");
			sb.append("</prj-classpath>\n\n");
		}

		String viewingRuleset = project.getViewingRuleset();
		if (viewingRuleset != null && viewingRuleset.length() != 0) {
			sb.append("<viewing-ruleset>\n");
			sb.append(viewingRuleset);
			sb.append("\n");
			sb.append("</viewing-ruleset>\n\n");
		}

		// add the ruleset elements
		Map rulesetNameVsComment = project.getRulesetNameVsComment();
		// The two maps and the list must be non-null. Names come from the ordered list and each
		// name looks up its own GUID and comment, so a name missing from both maps is written with
		// neither.
		Map rulesetNameVsGuid = project.getRulesetNameVsGuid();
		List rulesetNameList = project.getRulesetNamesInUserOrder();
		rulesetNameVsComment.entrySet().iterator();
		for (int i = 0; i < rulesetNameList.size(); i++) {
			String key = (String) rulesetNameList.get(i);
			String value = (String) rulesetNameVsComment.get(key);
			String rsGuid = (String) rulesetNameVsGuid.get(key);
			// The closing </ruleset> tag of each block is what makes the parser call addRuleset
			// with the name, GUID and comment gathered since the last one.
			sb.append("<ruleset>\n\n");
			sb.append("<ruleset-name>\n");
			sb.append(key);
			sb.append("\n");
			sb.append("</ruleset-name>\n");
			sb.append("\n");
			// the GUID is written only when the ruleset has one
			if (rsGuid != null && !rsGuid.equals("")) {
				sb.append("<ruleset-guid>\n");
				sb.append(rsGuid);
				sb.append("\n");
				sb.append("</ruleset-guid>\n");
				sb.append("\n");
			}
			if (value != null && !value.equals("")) {
				sb.append("<ruleset-comment>\n");
				sb.append(value);
				sb.append("\n");
				sb.append("</ruleset-comment>\n");
			}
			sb.append("\n</ruleset>\n\n");
		}

		//writing the viewing-locale
		String viewingLocale = project.getViewingLocale();
		if (viewingLocale != null && viewingLocale.length() != 0) {
			sb.append("<viewing-locale>\n");
			sb.append(viewingLocale);
			sb.append("\n");
			sb.append("</viewing-locale>\n\n");
		}

		//write the supported-locales
		Locale[] supportedLocales = project.getSupportedLocales();
		// The wrapper is written even with no locales, and loadProject then adds the default
		// locale. A locale such as Locale.GERMANY is written by toString as "de_DE".
		sb.append("<supported-locales>\n\n");
		for (int i = 0; i < supportedLocales.length; i++) {
			sb.append("<locale>\n");
			sb.append(supportedLocales[i].toString());
			sb.append("\n");
			sb.append("</locale>\n");
			sb.append("\n");
		}
		sb.append("\n</supported-locales>\n\n");

		sb.append("\n</project>");

		String prjString = sb.toString();
		prjString.trim();
		// Encoded as UTF-8, the encoding loadProject decodes.
		return prjString.getBytes("UTF-8");
	}

	/**
	 * This method writes the Project object as xml.
	 * @param project the Project object
	 * @param writer the writer to write to
	 */
	public static void writeXml(Project project, Writer writer)
			throws Exception {
		if (project == null)
			return;

		// Output is buffered, so nothing need reach the caller's writer until the close at the
		// end.
		BufferedWriter out = new BufferedWriter(writer);

		out.write("<project>\n\n");

		out.write("<prj-name>\n");
		out.write(project.getName());
		out.write("\n");
		out.write("</prj-name>\n\n");

		String guid = project.getGUID();
		if (guid != null && guid.length() != 0) {
			out.write("<prj-guid>\n");
			out.write(project.getGUID());
			out.write("\n");
			out.write("</prj-guid>\n\n");
		}

		out.write("<prj-version>\n");
		out.write(VERSION_NUMBER);
		out.write("\n");
		out.write("</prj-version>\n\n");

		String author = project.getAuthorName();
		if (author != null && author.length() != 0) {
			out.write("<prj-author>\n");
			out.write(author);
			out.write("\n");
			out.write("</prj-author>\n\n");
		}

		String comment = project.getProjectComment();
		if (comment != null && comment.length() != 0) {
			out.write("<prj-comment>\n");
			out.write(comment);
			out.write("\n");
			out.write("</prj-comment>\n\n");
		}

		String classpath = project.getProjectClasspath();
		if (classpath != null && classpath.length() != 0) {
			out.write("<prj-classpath>\n");
			out.write(classpath);
			out.write("\n");
			out.write("</prj-classpath>\n\n");
		}

		//writing the viewing-ruleset
		String viewingRuleset = project.getViewingRuleset();
		if (viewingRuleset != null && viewingRuleset.length() != 0) {
			out.write("<viewing-ruleset>\n");
			out.write(viewingRuleset);
			out.write("\n");
			out.write("</viewing-ruleset>\n\n");
		}

		//adding the ruleset elements
		Map rulesetNameVsComment = project.getRulesetNameVsComment();
		Map rulesetNameVsGuid = project.getRulesetNameVsGuid();
		List rulesetNameList = project.getRulesetNamesInUserOrder();
		rulesetNameVsComment.entrySet().iterator();
		for (int i = 0; i < rulesetNameList.size(); i++) {
			String key = (String) rulesetNameList.get(i);
			String value = (String) rulesetNameVsComment.get(key);
			String rsGuid = (String) rulesetNameVsGuid.get(key);
			out.write("<ruleset>\n\n");
			out.write("<ruleset-name>\n");
			out.write(key);
			out.write("\n");
			out.write("</ruleset-name>\n");
			out.write("\n");
			// the GUID is written only when the ruleset has one
			if (rsGuid != null && !rsGuid.equals("")) {
				out.write("<ruleset-guid>\n");
				out.write(rsGuid);
				out.write("\n");
				out.write("</ruleset-guid>\n");
				out.write("\n");
			}
			if (value != null && !value.equals("")) {
				out.write("<ruleset-comment>\n");
				out.write(value);
				out.write("\n");
				out.write("</ruleset-comment>\n");
			}
			out.write("\n</ruleset>\n\n");
		}
		//writing the viewing-locale
		String viewingLocale = project.getViewingLocale();
		if (viewingLocale != null && viewingLocale.length() != 0) {
			out.write("<viewing-locale>\n");
			out.write(viewingLocale);
			out.write("\n");
			out.write("</viewing-locale>\n\n");
		}
		//write the supported-locales
		Locale[] supportedLocales = project.getSupportedLocales();
		out.write("<supported-locales>\n\n");
		for (int i = 0; i < supportedLocales.length; i++) {
			out.write("<locale>\n");
			out.write(supportedLocales[i].toString());
			out.write("\n");
			out.write("</locale>\n");
			out.write("\n");
		}
		out.write("\n</supported-locales>\n\n");

		out.write("\n</project>");
		// Closing the BufferedWriter flushes it and also closes the caller's writer, so that
		// writer cannot be written to after this call.
		out.close();
	}

	/**
	 * Derives a directory prefix from a backslash-separated project path by dropping its last two
	 * components and turning backslashes into slashes. Example: "C:\work\demo\demo.prj" is cut to
	 * "C:\work\demo", then to "C:\work\", and returned as "C:/work/". A path starting with
	 * "projects" or holding fewer than two backslashes gives "".
	 */
	private static String absPathOfTheProject(String filename) {
		String absPath = "";
		String projects = "projects";
		if (!(filename.startsWith(projects))) {
			int last = filename.lastIndexOf('\\');
			if (last > -1) {
				String shortName = filename.substring(0, last);
				int lastButOne = shortName.lastIndexOf('\\');
				if (lastButOne > -1) {
					absPath = shortName.substring(0, lastButOne + 1);
					absPath = absPath.replace('\\', '/');
				}
			}
		}
		return absPath;
	}

	/**
	 * Returns the next whitespace-separated token, or null at end of input; a tag held in oldToken
	 * is returned first. A token that starts with '<' and ends with '>' is a whole tag and comes
	 * back alone. Any other token is a value. The method calls itself for the following token and
	 * keeps that token in oldToken if it is a whole tag. Otherwise it appends that token after one
	 * space, so a value of several words comes back as one string. Example: "Demo </prj-name>"
	 * returns "Demo" and then "</prj-name>".
	 */
	private static String nextToken() throws IOException {
		StringBuffer sb = new StringBuffer(10);

		if (oldToken != null) {
			sb.append(oldToken);
			oldToken = null;
			return sb.toString();
		}

		int tmp;
		char chr;

		// Skip the white spaces
		do {
			// Skips leading whitespace, including the newlines writeXml puts around every tag and
			// value. Input that ends here gives null.
			tmp = buffer.read();
			if (tmp == -1) {
				return null;
			}
			chr = (char) tmp;
		}
		while (Character.isWhitespace(chr));

		sb.append(chr);

		// The token runs until the next whitespace character or the end of input.
		while ((tmp = buffer.read()) != -1) {
			chr = (char) tmp;
			if (Character.isWhitespace(chr)) {
				break;
			}
			sb.append(chr);
		}

		if (!(sb.charAt(0) == '<' && sb.charAt(sb.length() - 1) == '>')) {
			String token = nextToken();
			if (token != null && token.charAt(0) == '<'
					&& token.charAt(token.length() - 1) == '>') {
				oldToken = token;
			}
			else if (token != null) {
				sb.append(' ');
				sb.append(token);
				oldToken = null;
			}
		}
		return sb.toString();
	}

	/**
	 * Walks the tokens and treats each recognised opening tag as a cue to read the next token as
	 * its value. Closing tags and unknown tokens fall through with no effect. Matching ignores
	 * case except for <ruleset> and </ruleset>. A ruleset's name, GUID and comment are gathered in
	 * locals and passed to the Project only when </ruleset> arrives.
	 */
	private static Project parseAndCreateProjectObject() throws IOException {
		Project project = new Project();
		String token;
		// Holds the last prj-name value so that later ruleset-dir and prj-classpath values can be
		// resolved against it. It is still "" if those elements come first.
		String name = "";
		String currentRuleset = "";
		String nextToken;
		String currentRulesetGuid = "";
		String currentRulesetComment = "";
		while ((token = nextToken()) != null) {
			if (token.equalsIgnoreCase("<prj-name>")) {
				name = nextToken();
				project.setName(name);
			}
			else if (token.equalsIgnoreCase("<prj-guid>")) {
				String guid = nextToken();
				project.setGUID(guid);
			}
			else if (token.equalsIgnoreCase("<prj-version>")) {
				nextToken = nextToken();
				project.setVersionNumber(nextToken);
			}
			else if (token.equalsIgnoreCase("<prj-author>")) {
				nextToken = nextToken();
				// An element with no value yields its own closing tag as the next token, which is
				// turned into "" here.
				if (nextToken.startsWith("</")) {
					nextToken = "";
				}

				project.setAuthorName(nextToken);
			}
			else if (token.equalsIgnoreCase("<ruleset-dir>")) {
				nextToken = nextToken();
				// A value containing ':' is used as it stands; any other value gets the directory
				// prefix derived from the project name. Example: the name "C:\work\demo\demo"
				// gives "C:/work/", so "rules" becomes "C:/work/rules". A name with no backslashes
				// adds nothing.
				String absPath = absPathOfTheProject(name + ".prj");

				if ((nextToken.indexOf(':')) > -1) {
					project.setRulesetDir(nextToken);
				}
				else {
					project.setRulesetDir(absPath + nextToken);
				}
			}
			else if (token.equalsIgnoreCase("<prj-comment>")) {
				nextToken = nextToken();
				if (nextToken.startsWith("</"))
					nextToken = "";
				project.setProjectComment(nextToken);
			}
			else if (token.equalsIgnoreCase("<prj-classpath>")) {
				nextToken = nextToken();
				// Same path rule as for ruleset-dir.
				String absPath = absPathOfTheProject(name + ".prj");
				if ((nextToken.indexOf(':')) > -1) {
					project.setProjectClasspath(nextToken);
				}
				else {
					project.setProjectClasspath(absPath + nextToken);
				}
			}
			else if (token.equalsIgnoreCase("<viewing-ruleset>")) {
				nextToken = nextToken();
				project.setViewingRuleset(nextToken);
			}
			else if (token.equalsIgnoreCase("<ruleset-name>")) {
				currentRuleset = nextToken();
			}
			else if (token.equalsIgnoreCase("<ruleset-comment>")) {
				nextToken = nextToken();
				currentRulesetComment = nextToken;
			}
			else if (token.equalsIgnoreCase("<ruleset-guid>")) {
				nextToken = nextToken();
				currentRulesetGuid = nextToken;
			}
			else if (token.equalsIgnoreCase("<viewing-locale>")) {
				nextToken = nextToken();
				project.setViewingLocale(nextToken);
			}
			else if (token.equalsIgnoreCase("<locale>")) {
				nextToken = nextToken();
				project.addLocale(nextToken);
			}
			else if (token.equals("<ruleset>")) {
			}
			else if (token.equals("</ruleset>")) {
				// The reset keeps a ruleset block that has no GUID or comment from inheriting the
				// previous block's values.
				project.addRuleset(currentRuleset, currentRulesetGuid, currentRulesetComment);
				currentRuleset = "";
				currentRulesetGuid = "";
				currentRulesetComment = "";
			}
		}
		// A document with no locale elements still yields a Project with one supported locale, the
		// default from LocaleManager.
		if (project.getSupportedLocales().length == 0) {
			project.addLocale(LocaleManager.DEFAULT_LOCALE.toString());
		}
		return project;
	}

}
