/*
 * Keeps each project as an XML file, named after the project plus .prj, directly in a base
 * directory; NewProjectParserMain writes and parses the file. addProject writes the file and then
 * creates the project's ruleset files location below the base directory, while deleteProject
 * removes only the .prj file. Lookup, update and delete first check that the file exists, and
 * throw NoSuchProjectException if it does not. listProjectNames derives the names back from the
 * .prj files it finds. Streams are closed in finally blocks, and close failures are only logged as
 * warnings.
 */
package com.sap.brms.qrules.io;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.parser.NewProjectParserMain;
import com.sap.brms.qrules.rom.Project;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileProjectPersistenceHandler {
    private static final Logger LOGGER = LogManager.getLogger(FileProjectPersistenceHandler.class);
    /**
     * Every project file and ruleset location resolves against this directory. The constructor
     * verifies it is a directory.
     */
    private File baseDir = null;

    public FileProjectPersistenceHandler(String dir) throws FileNotFoundException {
        baseDir = new File(dir);
        if (!baseDir.isDirectory()) {
            throw new FileNotFoundException("No directory with the name " + dir + " found");
        }
    }

    public void addProject(AbstractProject project) throws RuleException, UnsupportedOperationException {
        String projectName = project.getName();
        // Creation is refused if the file already exists, so addProject never overwrites.
        // Replacing a project goes through updateProject.
        File ff = getProjectFile(getFileName(projectName));
        if (ff.exists()) {
            throw new RuleException("There already exists a project with the name: " + project.getName()
                    + " at location " + ff.getAbsolutePath());
        }
        // create don't exist file
        FileOutputStream writer = null;
        try {
            writer = new FileOutputStream(ff);
            // A non-Project argument fails this cast inside the try and is wrapped as a
            // RuleException. The finally block closes the stream whether writing succeeded or not.
            NewProjectParserMain.writeXml((Project) project, writer);
        } catch (Exception anye) {
            throw new RuleException(anye);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e1) {
                    LOGGER.warningT("Error while closing writer " + e1.getMessage());
                }
            }
        }
        // create ruleset dir
        try {
            // This runs only after the project file has been written. If it fails, the .prj file
            // stays on disk, and a later addProject with the same name is refused.
            createRulesetDir(projectName);
        } catch (Exception e) {
            throw new RuleException(" Could not create the ruleset directory for Project " + projectName + " : "
                    + e.getMessage(), e);
        }
    }

    public void deleteProject(String projectName) throws NoSuchProjectException, RuleException,
            UnsupportedOperationException {
        File ff = getProjectFile(getFileName(projectName));
        if (!ff.exists()) {
            throw new NoSuchProjectException("No such project: " + projectName + " at location " + ff.getAbsolutePath());
        }

        // File.delete returns false rather than throwing, so that case is turned into a
        // RuleException here. The ruleset directory created by addProject is left in place.
        if (!ff.delete()) {
            throw new RuleException(new IOException("Could not delete file " + ff.getName()));
        }
    }

    public AbstractProject getProject(String projectName) throws RuleException, NoSuchProjectException {
        File ff = getProjectFile(getFileName(projectName));
        if (!ff.exists()) {
            throw new NoSuchProjectException("No such project: " + projectName + " at location " + ff.getAbsolutePath());
        }
        Project prj = null;
        InputStream ipStream = null;
        try {
            ipStream = new FileInputStream(ff);
            // The parsed result is cast inside the try, so a wrong type is reported as a
            // RuleException, like a parse error.
            prj = (Project) NewProjectParserMain.loadProject(ipStream);
        } catch (Exception anye) {
            throw new RuleException(anye);
        } finally {
            if (ipStream != null) {
                try {
                    ipStream.close();
                } catch (IOException ioe) {
                    LOGGER.warningT("Error while Closing Input Stream: " + ioe.getMessage());
                }
            }

        }
        return prj;
    }

    protected boolean doesProjectExist(String projectName) {
        File ff = getProjectFile(getFileName(projectName));
        if (!ff.exists()) {
            return false;
        }
        return true;
    }

    public String[] listProjectNames() throws RuleException, UnsupportedOperationException {
        // listFiles returns null when the path is not a directory or cannot be read, and that case
        // maps to an empty array.
        File[] files = baseDir.listFiles();
        if (files == null) {
            return new String[0];
        }
        List retVal = new ArrayList();
        for (int i = 0; i < files.length; i++) {
            // Only regular files ending in .prj count, and subdirectories are skipped.
            if (files[i].isFile() && files[i].getName().endsWith(".prj")) {
                retVal.add(getProjectName(files[i].getName()));
            }
        }
        return (String[]) retVal.toArray(new String[retVal.size()]);

    }

    public boolean supportsAddProject() {
        return true;
    }

    public boolean supportsDeleteProject() {
        return true;
    }

    public boolean supportsListProjectNames() {
        return true;
    }

    public boolean supportsUpdateProject() {
        return true;
    }

    public void updateProject(AbstractProject project) throws NoSuchProjectException, RuleException,
            UnsupportedOperationException {
        File ff = getProjectFile(getFileName(project.getName()));
        if (!ff.exists()) {
            throw new NoSuchProjectException("No such project: " + project.getName() + " at location "
                    + ff.getAbsolutePath());
        }
        OutputStream opStream = null;
        try {
            // Opening the existing file truncates it, so the whole project XML is rewritten.
            opStream = new FileOutputStream(ff);
            NewProjectParserMain.writeXml((Project) project, opStream);
        } catch (Exception anye) {
            throw new RuleException(anye);
        } finally {
            if (opStream != null) {
                try {
                    opStream.close();
                } catch (IOException e) {
                    LOGGER.warningT("Error while closing OutPut Stream: " + e.getMessage());
                }
            }

        }
    }

    protected void createRulesetDir(String projectName) throws Exception {
        String relativeLocation = Project.getRulesetFilesLocation(projectName);
        File ff = new File(this.baseDir, relativeLocation);
        // mkdirs also creates any missing parent directories, and an already existing directory is
        // accepted.
        ff.mkdirs();
    }

    protected String getFileName(String objName) {
        return objName + ".prj";
    }

    protected File getProjectFile(String projectFileName) {
        return new File(this.baseDir, projectFileName);
    }

    protected File getProjectFileUsingProjectName(String projectName) {
        return getProjectFile(getFileName(projectName));
    }

    /**
     * Strips any leading directory part and the extension from the file name.
     */
    protected String getProjectName(String fileName) {
        // Names from listProjectNames come from getName and carry no directory part. For them ii
        // is -1, and the substring starts at 0.
        int ii = fileName.lastIndexOf(File.separator);
        if (ii < 0 || ii >= fileName.length()) {
            ii = -1;
        }
        int jj = fileName.lastIndexOf(".");
        // The jj > 0 test keeps a name whose only dot is its first character whole. For example,
        // Pricing.prj gives ii = -1 and jj = 7 and returns Pricing, while .prj is returned
        // unchanged.
        if (jj > 0 && jj < fileName.length()) {
            return fileName.substring(ii + 1, jj);
        }
        return fileName;
    }

}
