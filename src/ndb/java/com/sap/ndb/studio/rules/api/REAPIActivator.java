package com.sap.ndb.studio.rules.api;

import com.sap.brms.rom.edit.impl.util.SQLFunctionGenerator;
import com.sap.ndb.studio.common.logger.Logger;
import com.sap.ndb.studio.common.status.StatusUtil;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The Class REAPIActivator, activation and deactivation of plug-in.
 * The Class REAPIActivator.
 */
public class REAPIActivator extends AbstractUIPlugin {

    /** The plugin id. */
    public static final String PLUGIN_ID = "com.sap.ndb.studio.rules.api";   //$NON-NLS-1$

    /** The plugin reference. The plugin. */
    private static REAPIActivator plugin;

    /** The status helper utility. */
    private static StatusUtil statusUtil;

    /** The internal logger utility. */
    private static Logger logger;

    /*
     * (non-Javadoc)
     * Start the plugin
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);

        plugin = this;
        statusUtil = new StatusUtil(plugin);
        // The logger is built from the status helper, so statusUtil must be assigned before this
        // line.
        logger = new Logger(plugin, statusUtil);
    }

    /*
     * (non-Javadoc)
     * Stop the plugin
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        // Cleared before super.stop, so after stop getDefault and getLogger return null.
        plugin = null;
        statusUtil = null;
        logger = null;
        // SQLFunctionGenerator keeps its functions in static state, so they are cleared here to
        // keep them from outliving this bundle's activation.
        SQLFunctionGenerator.clearFunctions();
        
        super.stop(context);
    }

    /**
     * Gets the default plugin.
     * @return the default plugin
     */
    public static REAPIActivator getDefault() {
        return plugin;
    }
    
    /**
     * Gets the logger.
     * @return the logger
     */
    public static Logger getLogger() {
        // Returns null before start or after stop; callers must allow for that.
        return logger;
    }

}
