/*
 * Turns rulesets loaded through a persistence handler into pooled executors: Rete networks, flow
 * engines and decision-table invokers. Each pool is kept in a network cache under a RulesetKey.
 * Callers get a ruleset context built from a cached template and then invoke it. Invocation
 * attaches business-log listeners, parses XML facts into SDO documents, evaluates through the API
 * helper and writes the documents back to strings. Projects and rulesets are cached and, while
 * auto-reload is on, checked against the store once the polling interval has passed. A detected
 * change clears the cached entries so the next request rebuilds the pool. An executor borrowed
 * through getRete, getFlowEngine or getDecisionTableInvoker goes back through the matching reset
 * method, which resets it and surrenders it to its pool.
 */
package com.sap.brms.qrules.rete;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.businessloggingimpl.EventExecutionListener;
import com.sap.brms.qrules.businessloggingimpl.FlowExecutionListener;
import com.sap.brms.qrules.businessloggingimpl.ReteEventListener;
import com.sap.brms.qrules.debug.ProfilerResult;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleEngine;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.engine.RulesetContext;
import com.sap.brms.qrules.io.IHelperContextProvider;
import com.sap.brms.qrules.io.RulePersistenceHandler;
import com.sap.brms.qrules.network1.DecisionTableInvoker;
import com.sap.brms.qrules.network1.EntityFactResolver;
import com.sap.brms.qrules.network1.ExecutionData;
import com.sap.brms.qrules.network1.FlowEngine;
import com.sap.brms.qrules.network1.IRuleEngineMediator;
import com.sap.brms.qrules.networkcommon.DefaultRulesetContext;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.util.ObjectFactory;
import com.sap.brms.qrules.util.ObjectInstantiationException;
import com.sap.brms.qrules.util.ObjectPool;
import com.sap.brms.qrules.util.RulesetKey;
import com.sap.brms.qrules.xml.XMLObject;
import com.sap.brms.util.uid.GUIDGenerator;

import commonj.sdo.helper.HelperContext;
import commonj.sdo.helper.XMLDocument;
import commonj.sdo.helper.XMLHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

/**
 * The Rete Rule Engine
 * @see RuleEngine
 */
@SuppressWarnings("rawtypes")
public class ReteEngine implements RuleEngine, IRuleEngineMediator, ReteRuleEngineAPIHelper.RulesetExecutorSource {

  /**
   * Static, so all engine instances share it; used for configuration warnings and for the missing
   * helper context message.
   */
  private static Logger logger = LogManager.getLogger(ReteEngine.class);

  /**
   * Pool factory for decision-table invokers. Every invoker it creates is built from the one
   * merged ruleset handed to the constructor.
   */
  private static class DecisionTableInvokerFactory implements ObjectFactory {
    private Ruleset ruleset = null;

    public DecisionTableInvokerFactory(Ruleset ruleset) {
      this.ruleset = ruleset;
    }

    /**
     * A RuleException from the invoker constructor is wrapped so the pool reports it as
     * ObjectInstantiationException. getDecisionTableInvoker turns that back into a RuleException.
     */
    public Object createNewInstance() throws ObjectInstantiationException {
      try {
        return new DecisionTableInvoker(this.ruleset);
      } catch (RuleException e) {
        throw new ObjectInstantiationException(e);
      }
    }
  }

  /**
   * Pool factory for flow engines. Each FlowEngine gets the same flow ruleset and the same
   * mediator, which getFlowEnginePool sets to this engine.
   */
  private static class FlowEngineFactory implements ObjectFactory {

    private Ruleset flowRuleset;
    private IRuleEngineMediator mediator;

    public FlowEngineFactory(IRuleEngineMediator mediator, Ruleset flowRuleset) {
      // Null checks run once, when the pool is built, instead of failing later on each allocation.
      if (flowRuleset == null)
        throw new IllegalArgumentException("flowRuleset must not be null");

      if (mediator == null)
        throw new IllegalArgumentException("mediator must not be null");

      this.flowRuleset = flowRuleset;
      this.mediator = mediator;
    }

    public Object createNewInstance() throws ObjectInstantiationException {
      try {
        FlowEngine flowEngine = new FlowEngine(this.flowRuleset, this.mediator);
        return flowEngine;
      } catch (RuleException ex) {
        // Keeps the original message and cause so the RuleException raised by callers still shows
        // why construction failed.
        throw new ObjectInstantiationException(ex.getMessage(), ex);
      }
    }
  }


  /** Rules engine configuration property */
  public static final String MAXIMUM_POOLSIZE = "maxpoolsize";

  /** Rules engine configuration property */
  public static final String INITIAL_POOLSIZE = "initialpoolsize";

  /** Rules engine configuration property */
  public static final String POOLSIZE_INCREMENT = "poolsizeincrement";

  /** Rules engine configuration property */
  public static final String NETWORK_CACHE_SIZE = "networkCacheSize";

  /** Rules engine configuration property */
  public static final String POLLING_FREQUENCY = "pollingFrequency";

  /** Rules engine configuration property */
  public static final String BUSINESSLOG_LEVEL = "businessloglevel";

  /** The default Rete network poolsize */
  public static int DEFAULT_POOL_SIZE = 10;

  /** The default Rete network pool size increment */
  public static int DEFAULT_POOL_SIZE_INCREMENT = 0;

  /** The default minimum rete network pool size */
  public static int DEFAULT_MIN_POOLSIZE = 1;

  /** The default rete network cache size */
  public static int DEFAULT_NETWORK_CACHE_SIZE = 50;

  /** The default auto-reload setting */
  private static final boolean DEFAULT_AUTO_RELOAD = true;

  /** The default frequency with which this rule engine will poll the persistence store for changes + version id */
  // value in millisec : DEFAULT_POLLING_FREQUENCY = 180000 i.e. 3 min.
  private static final long DEFAULT_POLLING_FREQUENCY = 180000;

  /** The default business log level */
  public static final RulesetContext.BusinessLogLevel DEFAULT_BUSINESS_LOG_LEVEL = RulesetContext.BusinessLogLevel.NO_BUSINESS_LOGGING;


  /** The rete poolsize */
  protected int poolSize;

  /** The Rete pool poolsize increment */
  protected int poolSizeIncrement;

  /** The minimum rete pool size */
  protected int minPoolSize;

  /** The max rete network cache size */
  protected int networkCacheSize;

  /** The auto-reload setting */
  protected boolean autoReload;

  /** The polling frequency */
  protected long pollingFrequency;


  /** The businessLogLevel setting */
  protected RulesetContext.BusinessLogLevel businessLogLevel = null;

  /** The Project cache */
  protected Map projectByName;

  /** A collection of project and last polled time recorded */
  protected Map<String, Long> projectNameByLastPolledTime;

  /** The Rete inference factory */
  private IReteNetworkFactory reteNetworkFactory;

  /** The Rete network cache containing Ruleset, RulesetContext and the network pool */
  private INetworkCache networkCache;

  /** The rule persistence handler */
  protected RulePersistenceHandler rulePersistenceHandler;

  /** The rule engine api helper */
  protected ReteRuleEngineAPIHelper ruleEngineAPIHelper;

  /**
   * Guards creation of the template ruleset context in getMergedRulesetForEngineCreation. That
   * method does not synchronize on the engine itself.
   */
  private Object rulesetContextPoolLockObject;

  /**
   * Starts empty. Its entries are copied into each ruleset's own properties when the ruleset is
   * first loaded from the store.
   */
  private Properties rulesetProperties = new Properties();
  public final static String RULESET_PROPERTY_PREFIX = "ruleset.";

  /**
   * Creates an instance of the Rete rule engine with default parameters.
   * @param rph The rule persistence handler.
   * @throws RuleException When an error occurs.
   */
  public ReteEngine(RulePersistenceHandler rph) throws RuleException {
    // Null properties leave every setting at its default.
    this(rph, null);
  }

  /**
   * Creates an instance of the Rete rule engine.
   * @param rph The rule persistence handler.
   * @param props The rete rule engine properties
   * @throws RuleException When an error occurs.
   */
  public ReteEngine(RulePersistenceHandler rph, Properties props) throws RuleException {
    super();

    // All project, ruleset and shared-resource loading goes through the handler, so the engine
    // cannot work without one.
    if (rph == null)
      throw new IllegalArgumentException("rph can not be null");

    this.rulePersistenceHandler = rph;
    this.reteNetworkFactory = new ReteNetworkFactory();
    this.rulesetContextPoolLockObject = new Object();
    // Defaults are assigned before overrideEngineProperties runs, so a property that is absent or
    // fails to parse keeps its default.
    this.poolSizeIncrement = DEFAULT_POOL_SIZE_INCREMENT;
    this.poolSize = DEFAULT_POOL_SIZE;
    this.minPoolSize = DEFAULT_MIN_POOLSIZE;
    this.networkCacheSize = DEFAULT_NETWORK_CACHE_SIZE;
    this.autoReload = DEFAULT_AUTO_RELOAD;
    this.pollingFrequency = DEFAULT_POLLING_FREQUENCY;
    this.businessLogLevel = DEFAULT_BUSINESS_LOG_LEVEL;


    // Must run before the network cache is created, because networkCacheSize is read when the
    // cache is built.
    overrideEngineProperties(props);


    // Create the project cache
    this.projectByName = new HashMap();
    // Project name to the time in milliseconds when the store was last asked about that project.
    // getProjectObject compares this time with pollingFrequency.
    this.projectNameByLastPolledTime = new HashMap();


    // The factory's reflective failures (class not found, access, instantiation) are wrapped in
    // RuleException, so a failure here also makes the constructor fail.
    try {
      NetworkCacheFactory networkCacheFactory = NetworkCacheFactory.getFactory();
      // Cache capacity is 50 unless the networkCacheSize property overrode it.
      networkCache = networkCacheFactory.getNewInstanceOfNetworkCache(networkCacheSize);
    } catch (ClassNotFoundException cnfe) {
      throw new RuleException(cnfe);
    } catch (IllegalAccessException iae) {
      throw new RuleException(iae);
    } catch (InstantiationException ie) {
      throw new RuleException(ie);
    }


    // Create the rete rule engine api helper
    this.ruleEngineAPIHelper = new ReteRuleEngineAPIHelper(this);
  }



  /*----------------------------------------------------------------------------------------*
  |  Ruleset object cache configuration                                                     |
  *----------------------------------------------------------------------------------------*/

  public void clearCache(String projectName, String rulesetName) {
    // The key has no version hash, the same form used for latest-version entries. What gets
    // removed is left to the network cache.
    RulesetKey rulesetKey = new RulesetKey(projectName, rulesetName, null);
    this.networkCache.clearCache(rulesetKey);
  }

  /**
   * Reads the project first, which may load it from the store just to learn its ruleset names.
   */
  public synchronized void clearProjectCache(String projectName) throws NoSuchProjectException, RuleException {
    // Get the project
    Project project = this.getProjectObject(projectName);
    // The persistence handler returned no project, so there are no ruleset names to clear.
    if (project == null)
      throw new IllegalArgumentException("No such project '" + projectName + "' exists.");

    // Remove project from project cache
    this.projectByName.remove(project.getName());

    // Remove the project cache
    String[] rsnames = project.getRulesetNames();
    // Clears every ruleset the project lists. The project's own entry was already dropped, so the
    // next getProjectObject reloads it.
    for (int i=0; i<rsnames.length; i++) {
      String rulesetName = rsnames[i];
      this.clearCache(project.getName(), rulesetName);
    }
  }


  /*----------------------------------------------------------------------------------------*
  |  RuleEngine implementation                                                              |
  *----------------------------------------------------------------------------------------*/

  public RulesetContext createRulesetContext(String projectName, String rulesetName)
    throws NoSuchProjectException, NoSuchRuleException, RuleException, RemoteException {

    // Unversioned key, so refreshRuleset may poll the store and clear a stale entry before the
    // template is read.
    RulesetKey rulesetKey = new RulesetKey(projectName, rulesetName, null);
    this.refreshRuleset(rulesetKey);
    // A missing template means first use or a cleared cache. getMergedRulesetForEngineCreation
    // stores a new template as a side effect, and its returned ruleset is not needed here.
    if (networkCache.getDefaultRulesetContext(rulesetKey) == null) {
      this.getMergedRulesetForEngineCreation(rulesetKey);
    }
    DefaultRulesetContext templateContext = networkCache.getDefaultRulesetContext(rulesetKey);
    // The caller gets the result of the helper's factory applied to the cached template, not the
    // template object itself.
    DefaultRulesetContext rulesetContext = ReteRuleEngineAPIHelper.createDefaultRulesetContext(templateContext);
    return rulesetContext;
  }

  public RulesetContext createRulesetContext(String rulesetUID)
    throws NoSuchProjectException, NoSuchRuleException, RuleException, RemoteException {
    // The handler resolves the UID into a two-element array: index 0 is the project name and index
    // 1 is the ruleset name.
    String[] prjAndRSName = this.rulePersistenceHandler.getProjectAndRulesetName(rulesetUID);
    return this.createRulesetContext(prjAndRSName[0], prjAndRSName[1]);
  }

  /**
   * Combines the profiler results of every network in the cached pool. Returns an empty result
   * when no pool is cached for the key.
   */
  public ProfilerResult getProfilerResult(String projectName, String rulesetName) throws Exception {
    RulesetKey pk = new RulesetKey(projectName, rulesetName, null);
    ObjectPool pool = networkCache.getNetworkPool(pk);
    networkCache.getRuleset(pk);
    if (pool == null) {
      return new ProfilerResult();
    }
    ProfilerResult pr = new ProfilerResult();
    // The pool's map holds the networks as keys, so each key is cast to IRete.
    Iterator iter = pool.getPool().keySet().iterator();
    while (iter.hasNext()) {
      pr.addAll(((IRete)iter.next()).getProfilerResult());
    }
    return pr;
  }

  public AbstractProject getProject(String projectname) throws NoSuchProjectException, RuleException {
    return this.getProjectObject(projectname);
  }

  /**
   * Borrows a network from the pool. The caller must hand it back through reset(RulesetKey,
   * IRete), or it stays allocated.
   */
  public IRete getRete(RulesetKey rulesetKey, EngineEventNotificationManager notificationManager)
    throws NoSuchProjectException, NoSuchRuleException, RuleException {

    // reusing network
    ObjectPool networkPool = getReteNetworkPool(rulesetKey, notificationManager);
    IRete rete = null;
    try {
      // Allocation may build a new network through the factory. A failure is reported to the
      // notification manager before being rethrown as RuleException.
      rete = (IRete)networkPool.allocate();
      return rete;
    }
    catch (ObjectInstantiationException oie) {
      notificationManager.notifyRulesetInvocationFailed(rulesetKey.getRulesetName());
      throw new RuleException(oie.getMessage(), oie);
    }
  }

  /**
   * Synchronized so that two callers cannot both find no pool and each build and store one for the
   * same key.
   */
  private synchronized ObjectPool getReteNetworkPool(RulesetKey rulesetKey, EngineEventNotificationManager notificationManager)
    throws NoSuchProjectException, NoSuchRuleException, RuleException {

      ObjectPool networkPool = networkCache.getNetworkPool(rulesetKey);
      if (networkPool != null) {
        // Only a cached pool is checked for staleness. If the store reports a change,
        // reloadRuleset has already cleared the cache, and dropping the local reference forces a
        // new pool below.
        boolean isRefresh = this.refreshRuleset(rulesetKey);
        if (isRefresh) {
          networkPool = null;
        }
      }
      String rulesetName = rulesetKey.getRulesetName();
      Ruleset ruleset = null;
      // Fires on every call, whether the pool is reused or rebuilt.
      notificationManager.notifyBeforeNetworkBuilding(rulesetName);
      if(networkPool == null) {
        ruleset = this.getMergedRulesetForEngineCreation(rulesetKey);
        try {
          // poolSize comes from the maximum-size property and minPoolSize from the initial-size
          // property. With defaults this is 10, 0 and 1. The pool constructor may already create
          // instances, so it can throw.
          networkPool = new ObjectPool(new ObjectFactoryAdapter(this.reteNetworkFactory, ruleset), this.poolSize, this.poolSizeIncrement, this.minPoolSize);
          // The listener is attached after construction, so it is not notified of any instance the
          // constructor creates. It keeps the notification manager and ruleset name of this call
          // for the life of the pool.
          networkPool.setListener(new ObjectPool.PoolListener() {
            public void newInstanceCreated() {
              notificationManager.notifyAfterNetworkBuilding(rulesetName);
            }

            public void instanceReused() {
              notificationManager.notifyNetworkReuse(rulesetName);
            }
          });
        } catch (ObjectInstantiationException e) {
          notificationManager.notifyRulesetInvocationFailed(rulesetName);
          throw new RuleException(e.getMessage(), e);
        }
        // Store the newly created network pool in the cache
        networkCache.putNetworkPool(rulesetKey, networkPool);
        // The build counts as a poll, so the next staleness check waits a full polling interval.
        networkCache.updateLastPolledTime(rulesetKey, System.currentTimeMillis());
      }
      // Return the network pool from cache
      return networkCache.getNetworkPool(rulesetKey);
  }

  /**
   * Returns the merged copy used for engine creation, with shared resources folded in, not the
   * ruleset object held in the cache.
   */
  public AbstractRuleset getRuleset(String projectName, String rulesetName)
    throws NoSuchProjectException, NoSuchRuleException, RuleException {
    // Refresh ruleset
    RulesetKey rsKey = new RulesetKey(projectName, rulesetName, null);
    // May poll the store and clear a stale cache entry, so the merge below works from current
    // data.
    this.refreshRuleset(rsKey);
    // Get ruleset for engine creation
    AbstractRuleset ruleset = this.getMergedRulesetForEngineCreation(rsKey);
    return ruleset;
  }

  public AbstractRuleset getRuleset(RulesetContext rulesetContext)
    throws NoSuchProjectException, NoSuchRuleException, RuleException {

    // Only the project and ruleset names are read from the context.
    if (rulesetContext == null)
      throw new IllegalArgumentException("Ruleset context must not be null");

    String projectName = rulesetContext.getProjectName();
    String rulesetName = rulesetContext.getRulesetName();
    return this.getRuleset(projectName, rulesetName);
  }

  public RulesetContext invokeRuleset(RulesetContext rulesetContext)
    throws NoSuchProjectException, NoSuchRuleException, RuleException, RemoteException {
    // No ExecutionData, so a new GUID becomes the invocation id.
    return this.invokeRuleset(rulesetContext, null);
  }

  public RulesetContext invokeRuleset(RulesetContext rulesetContext, ExecutionData data)
    throws NoSuchProjectException, NoSuchRuleException, RuleException, RemoteException {

    // Any context passed in must be a DefaultRulesetContext; anything else fails with
    // ClassCastException.
    DefaultRulesetContext defaultRulesetContext = (DefaultRulesetContext)rulesetContext;

    // Keeps an invocation id supplied through ExecutionData; otherwise each invocation gets a
    // fresh GUID.
    if (data != null && data.getInvocationId() != null ) {
      defaultRulesetContext.setInvocationId(data.getInvocationId());
    }
    else {
      defaultRulesetContext.setInvocationId(GUIDGenerator.generateGUID());
    }
    String projectName = rulesetContext.getProjectName();
    String invocationId = defaultRulesetContext.getInvocationId();

    // Determine business log level to be used
    RulesetContext.BusinessLogLevel logLevel = (defaultRulesetContext.getBusinessLogLevel() != null) ? defaultRulesetContext.getBusinessLogLevel() : this.businessLogLevel;

    // A level set on the context wins over the engine-wide level. Listeners are added only when
    // logging is on, and their type depends on whether this is a flow ruleset.
    if (logLevel != RulesetContext.BusinessLogLevel.NO_BUSINESS_LOGGING) {
      // The one flow listener is registered both as a flow event listener and as a flow execution
      // listener.
      if (defaultRulesetContext.isFlowRuleset()) {
        FlowExecutionListener blListener = new FlowExecutionListener(projectName, invocationId, logLevel);
        defaultRulesetContext.addFlowEventListener(blListener);
        defaultRulesetContext.addFlowExecutionListener(blListener);
      }
      else {
        ReteEventListener blListener = new ReteEventListener(projectName, invocationId, logLevel);
        defaultRulesetContext.addReteExecutionListener(blListener);
      }
    }

    // pre process the fact list
    this.preProcess(defaultRulesetContext);

    // Runs between preProcess, which parses XML fact strings into SDO documents, and postProcess,
    // which writes the documents back to strings.
    this.ruleEngineAPIHelper.evaluateFacts(defaultRulesetContext, data);

    // post process the fact list
    this.postProcess(defaultRulesetContext);

    return defaultRulesetContext;
  }

  /**
   * Unlike invokeRuleset, this always creates a new invocation id and always uses the entity event
   * listener for business logging.
   */
  public RulesetContext invokeRuleEntity(RulesetContext rulesetContext)
    throws NoSuchProjectException, NoSuchRuleException, RuleException, RemoteException {

    DefaultRulesetContext defaultRulesetContext = (DefaultRulesetContext)rulesetContext;
    defaultRulesetContext.setInvocationId(GUIDGenerator.generateGUID());

    String projectName = rulesetContext.getProjectName();
    String invocationId = defaultRulesetContext.getInvocationId();

    // Determine business log level to be used
    RulesetContext.BusinessLogLevel logLevel = (defaultRulesetContext.getBusinessLogLevel() != null) ? defaultRulesetContext.getBusinessLogLevel() : this.businessLogLevel;

    if (logLevel != RulesetContext.BusinessLogLevel.NO_BUSINESS_LOGGING) {
      EventExecutionListener blListener = new EventExecutionListener(projectName, invocationId, logLevel);
      defaultRulesetContext.addEntityEventListener(blListener);
    }

    // pre process the fact list
    this.preProcess(defaultRulesetContext);

    // decision table or ruleset
    RulesetContext.EntityType eType = defaultRulesetContext.getEntityType();

    // An entity type that is neither DECISION_TABLE nor RULESET evaluates nothing, but pre- and
    // post-processing still run.
    if (RulesetContext.EntityType.DECISION_TABLE == eType) {
      this.ruleEngineAPIHelper.evaluateDecisionTable(defaultRulesetContext);
    }
    else if (RulesetContext.EntityType.RULESET == eType) {
      this.ruleEngineAPIHelper.evaluateFacts(defaultRulesetContext, null);
    }

    // post process the fact list
    this.postProcess(defaultRulesetContext);

    return defaultRulesetContext;
  }

  public List invokeRuleset(String projectName, String rulesetName, List facts)
    throws NoSuchProjectException, NoSuchRuleException, RuleException, RemoteException {
    // Goes through createRulesetContext, so the usual refresh and template handling apply.
    DefaultRulesetContext rsContext = (DefaultRulesetContext)this.createRulesetContext(projectName, rulesetName);
    // The engine-wide level is set on the context explicitly, so invokeRuleset does not fall back
    // to a context-level setting.
    rsContext.setBusinessLogLevel(this.businessLogLevel);
    rsContext.setFacts(facts);
    this.invokeRuleset(rsContext, null);
    // The caller gets the returned facts, not the context.
    return rsContext.getReturnedFacts();
  }



  public void reloadProject(String projectName) throws NoSuchProjectException, RuleException {
    // A null name is ignored.
    if (projectName != null) {
      this.clearProjectCache(projectName);
    }
  }

  /**
   * A null ruleset name, or one equal to the project name (the key under which shared resources
   * are cached), clears the whole project. For example, reloadRuleset("P", "P") clears every
   * ruleset of P.
   */
  public void reloadRuleset(String projectName, String rulesetName) throws NoSuchRuleException, RuleException {
    if (rulesetName != null && !rulesetName.equals(projectName)) {
      this.clearCache(projectName, rulesetName);
    }
    else {
      try {
        this.clearProjectCache(projectName);
      }
      catch (NoSuchProjectException nspe) {
        // The project-level exception is wrapped because this method may only throw
        // NoSuchRuleException or RuleException.
        throw new RuleException(nspe);
      }
    }
  }

  /**
   * Returns a network obtained from getRete to its pool after resetting its state.
   */
  public void reset(RulesetKey rulesetKey, IRete rete) throws RuleException {

    if (rulesetKey == null)
      throw new IllegalArgumentException("rulesetKey must not be null");

    if (rete == null)
      throw new IllegalArgumentException("rete must not be null");

    // Reset the rete network
    rete.reset();

    // Surrender back into pool
    ObjectPool networkPool =networkCache.getNetworkPool(rulesetKey);
    // If the pool was cleared in the meantime, for example by a reload, the network is not
    // surrendered anywhere.
    if (networkPool != null)
      networkPool.surrender(rete);
  }

  /**
   * Resets profiling data on every network in the cached pool. Does nothing if no pool is cached.
   */
  public void resetProfiler(String projectName, String rulesetName) throws Exception {
    RulesetKey pk = new RulesetKey(projectName, rulesetName, null);
    ObjectPool pool = networkCache.getNetworkPool(pk);

    if (pool == null) {
      return;
    }
    for (Iterator ite = pool.getPool().keySet().iterator();ite.hasNext();) {
      ((IRete)ite.next()).resetProfiler();
    }
  }


  /**
   * Returns the cached project, loading it on first use and reloading it once pollingFrequency has
   * passed and the store reports a change.
   */
  protected synchronized Project getProjectObject(String projectName) throws NoSuchProjectException, RuleException {
    Project projectObject = (Project)this.projectByName.get(projectName);
    // projectObject null means first time retrieving the project from persistence store
    if (projectObject == null) {
      // A null result from the handler is cached as null, so the next call tries the store again.
      projectObject = (Project)this.rulePersistenceHandler.getProject(projectName);
      this.projectByName.put(projectName, projectObject);
      this.projectNameByLastPolledTime.put(projectName, System.currentTimeMillis());
    }
    // it looks up the cache and periodically (depending on pollingFrequency)
    // checks for the modification of project
    // retrieves again if last time persistence store was
    // polled for modification is greater than polling frequency
    else {
      Long lastPolledTime = this.projectNameByLastPolledTime.get(projectName);
      // Example: with the default 180000 ms, a project last polled at t and looked up at t +
      // 200000 gets 200000 > 180000, so the store is polled.
      boolean pollPersistenceStore = (this.pollingFrequency < (System.currentTimeMillis() - lastPolledTime))? true : false;

      boolean refresh = false;
      if(pollPersistenceStore) {
        // Without a version id, the store cannot be asked about changes, so the project is
        // reloaded outright.
        String versionId = projectObject.getVersionId();

        // if versionId is missing then refresh the project from the persistence store
        if(versionId == null || versionId.trim().isEmpty()) {
          refresh = true;
        }
        else {
          refresh = this.rulePersistenceHandler.isProjectModified(projectName, projectObject.getVersionId());
        }
        if(refresh) {
          projectObject = (Project)this.rulePersistenceHandler.getProject(projectName);
          this.projectByName.put(projectName, projectObject);
        }
        // The poll time is updated whether or not a reload happened, so the next check waits a
        // full interval.
        this.projectNameByLastPolledTime.put(projectName, System.currentTimeMillis());
      }
    }
    return projectObject;
  }

  /**
   * Returns the cached ruleset for the key, including its version hash, and loads it from the
   * store on a miss.
   */
  private synchronized Ruleset getRuleset(RulesetKey rulesetKey) throws NoSuchRuleException, RuleException, NoSuchProjectException {

    String rulesetName = rulesetKey.getRulesetName();
    String projectName = rulesetKey.getProjectName();
    String versionId = rulesetKey.getRulesetMD5Hash();

    // The key is rebuilt from the caller's parts, keeping the version hash as part of the cache
    // key.
    RulesetKey key = new RulesetKey(projectName, rulesetName, versionId);

    Ruleset ruleset = networkCache.getRuleset(key);
    // ruleset null means first time retrieving the ruleset from persistence store
    if (ruleset == null) {
      // The timestamp is taken before the fetch, so the polling interval counts from the start of
      // the load.
      long lastPolledTime=System.currentTimeMillis();
      // Only the project and ruleset names are passed to the store; the version hash only shapes
      // the cache key.
      ruleset = (Ruleset)this.rulePersistenceHandler.getRuleset(projectName, rulesetName);
      if (ruleset != null) {
        this.networkCache.updateLastPolledTime(key, new Long(lastPolledTime));
      }
      if (ruleset != null) {
        // Engine-level ruleset properties are copied into the ruleset before it is cached.
        ruleset.getProperties().putAll(this.rulesetProperties);
        this.networkCache.putRuleset(key, ruleset);
      }
    }
    return ruleset;
  }


  /**
   * Keys that carry a version hash are never refreshed and always return false. Otherwise the
   * check is delegated to the name-based overload.
   */
  private synchronized boolean refreshRuleset(RulesetKey rulesetKey) throws NoSuchRuleException, RuleException, NoSuchProjectException {

    if (!this.autoReload)
      return false;

    // if version available then no need to refresh,
    // retrieve the specific version from persistence store
    String versionId = rulesetKey.getRulesetMD5Hash();
    if(versionId != null) {
      return false;
    }

    String projectName = rulesetKey.getProjectName();
    String rulesetName = rulesetKey.getRulesetName();


    boolean isRefreshed = this.refreshRuleset(projectName, rulesetName);
    return isRefreshed;
  }

  /**
   * Returns true only when the polling interval has passed and the ruleset either has no version
   * id or the store reports it modified. In that case the cache entries are cleared.
   */
  private synchronized boolean refreshRuleset(String projectName, String rulesetName) throws NoSuchRuleException, RuleException, NoSuchProjectException {
    if (!this.autoReload)
      return false;

    RulesetKey key = new RulesetKey(projectName, rulesetName, null);
    Ruleset ruleset = this.networkCache.getRuleset(key);
    // An uncached ruleset has nothing to refresh; the next lookup loads it fresh.
    if(ruleset == null) {
      return false;
    }
    // it looks up the cache and periodically (depending on pollingFrequency)
    // checks for the modification of ruleset and checks versionID
    // checks again if last time persistence store was
    // polled for modification is greater than polling frequency
    boolean refresh = false;
    // getRuleset(RulesetKey) records this time when it caches a ruleset under the unversioned key,
    // and the pool builders reset it.
    Long lastPolledTime = networkCache.getLastPolledTime(key);
    // Example: with pollingFrequency 180000 and 60000 ms elapsed, 180000 < 60000 is false, so
    // nothing is polled and refresh stays false.
    boolean pollPersistenceStore = (this.pollingFrequency < (System.currentTimeMillis() - lastPolledTime.longValue()))? true : false;

    if(pollPersistenceStore) {
      String versionId = ruleset.getVersionId();

      // if versionId is missing then refresh the Ruleset from the persistence store
      if(versionId == null || versionId.trim().isEmpty()) {
        refresh = true;
      }
      else {
        refresh = this.rulePersistenceHandler.isRulesetModified(projectName, rulesetName, ruleset.getVersionId());
      }
      if(refresh) {
        // The cache is cleared rather than refilled. The new ruleset is fetched lazily on the next
        // lookup, and the caller drops its pool because true is returned.
        this.reloadRuleset(projectName, rulesetName);
      }
      else {
        // Unchanged ruleset: restart the interval so the store is not asked again until it passes.
        networkCache.updateLastPolledTime(key, new Long(System.currentTimeMillis()));
      }
    }
    return refresh;
  }

  /**
   * Builds the ruleset used to create executors: a copy of the cached ruleset merged with the
   * project's shared resources. It also records the template context for the key the first time.
   */
  private Ruleset getMergedRulesetForEngineCreation(RulesetKey rulesetKey) throws NoSuchRuleException, NoSuchProjectException, RuleException {
    // Check for valid arguments
    if (rulesetKey == null)
      throw new IllegalArgumentException("rulesetKey must not be null");

    // Get possible required shared ruleset
    Ruleset sharedResources = this.getSharedResource(rulesetKey);

    // Get ruleset
    Ruleset ruleset = this.getRuleset(rulesetKey);

    // Copy the original ruleset so that
    // only the copy gets modified
    try {
      // The merge works on a copy so the cached ruleset, which later lookups reuse, stays
      // unmerged. If cloning throws, the trace is printed and the cached instance itself continues
      // into the merge.
      ruleset = (Ruleset)ruleset.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }

    // Merge with shared resources if available
    if (sharedResources != null) {
      // Shared resources are looked up once per call and folded into the copy only when the
      // project has them.
      ruleset.merge(sharedResources);
    }
    boolean isFlowRuleset = ruleset.isFlowRuleset();

    // The template context is created from the merged ruleset the first time for this key.
    // createRulesetContext relies on this side effect.
    if (this.networkCache.getDefaultRulesetContext(rulesetKey) == null) {
      synchronized (rulesetContextPoolLockObject) {
        DefaultRulesetContext defaultRulesetContext = ReteRuleEngineAPIHelper.createDefaultRulesetContext(ruleset);
        // The flow flag is stored on the template so invokeRuleset can choose flow or Rete
        // listeners without reloading the ruleset.
        defaultRulesetContext.setIsFlowRuleset(isFlowRuleset);
        this.networkCache.putDefaultRulesetContext(rulesetKey, defaultRulesetContext);
      }
    }

    return ruleset;
  }

  /**
   * Shared resources are cached under a key whose ruleset name equals the project name, always
   * unversioned. This is why reloadRuleset treats that name as a project reload.
   */
  private synchronized Ruleset getSharedResource(RulesetKey rulesetKey) throws NoSuchRuleException, RuleException, NoSuchProjectException {
    // get shared resource always from the latest version
    RulesetKey key =  new RulesetKey(rulesetKey.getProjectName(), rulesetKey.getProjectName(), null);

    Ruleset ruleset = networkCache.getRuleset(key);
    // ruleset null means first time retrieving the shared resource ruleset from persistence store
    if (ruleset == null) {
      String projectName = key.getProjectName();
      // A project without shared resources returns null here, and nothing is cached.
      ruleset = (Ruleset)this.rulePersistenceHandler.getSharedResource(projectName);
      if (ruleset != null) {
        this.networkCache.putRuleset(key, ruleset);
      }
    }
    return ruleset;
  }

  /**
   * Mediator entry point. It strips existing FlowExecutionListener instances from both flow
   * listener lists and then runs the normal invocation, so any such listener left afterwards was
   * added by this call.
   */
  @Override
  public void applyRuleset(RulesetContext context, ExecutionData data)
      throws RuleException, NoSuchProjectException, NoSuchRuleException,
      RemoteException {
    // Drop business-log flow listeners before invoking the ruleset
    List flowListeners = ((DefaultRulesetContext)context).getFlowEventListeners();
    // Removal goes through the iterator so the list can be changed while it is being walked.
    for(Iterator it = flowListeners.iterator(); it.hasNext();) {
      Object listener = it.next();
      if (listener instanceof FlowExecutionListener) {
        it.remove();
      }
    }
    List flowExecListeners = ((DefaultRulesetContext)context).getFlowExecutionListeners();
    for(Iterator it = flowExecListeners.iterator(); it.hasNext();) {
      if (it.next() instanceof FlowExecutionListener) {
        it.remove();
      }
    }
    // ExecutionData is passed through, so its invocation id, when present, is reused.
    this.invokeRuleset(context, data);
  }

  @Override
  public RulesetContext createContextForRuleset(String projectName,
      String rulesetName) throws NoSuchProjectException,
      NoSuchRuleException, RuleException, RemoteException {
    // Mediator entry point; same refresh and template path as createRulesetContext.
    return this.createRulesetContext(projectName, rulesetName);
  }

  /* =========================================================================================================
   * Flow engine Impl
   * =========================================================================================================*/

  public FlowEngine getFlowEngine(RulesetKey rulesetKey, EngineEventNotificationManager notificationManager)
    throws NoSuchProjectException, NoSuchRuleException, RuleException {

    // reusing network
    ObjectPool flowEnginePool = getFlowEnginePool(rulesetKey, notificationManager);

    FlowEngine flowEngine = null;
    try {
      // Borrows a flow engine. The caller returns it through reset(RulesetKey, FlowEngine), which
      // surrenders it to the same network-pool slot.
      flowEngine = (FlowEngine)flowEnginePool.allocate();
      return flowEngine;
    }
    catch (ObjectInstantiationException ex) {
      // Reported as a flow-ruleset failure, unlike the Rete path, before being wrapped in
      // RuleException.
      notificationManager.notifyFlowRulesetInvocationFailed(rulesetKey.getRulesetName());
      throw new RuleException(ex.getMessage(), ex);
    }
  }

  /* ========================================================================================================================*
   *  Decision Table Engine Impl                                                                                             *
   * ========================================================================================================================*/

  public IDecisionTableInvoker getDecisionTableInvoker(String decisionTableName, RulesetKey rulesetKey, EngineEventNotificationManager notificationManager)
    throws NoSuchProjectException, NoSuchRuleException, RuleException {

    // reusing network
    ObjectPool dtInvokerPool = getDecisionTableEnginePool(decisionTableName, rulesetKey, notificationManager);

    IDecisionTableInvoker dtInvoker = null;
    try {
      // Borrows an invoker from the per-ruleset entity pool. The caller returns it through
      // reset(RulesetKey, IDecisionTableInvoker).
      dtInvoker = (IDecisionTableInvoker)dtInvokerPool.allocate();
      return dtInvoker;
    }
    catch (ObjectInstantiationException ex) {
      // The failure report carries the decision table name, entity type, ruleset and project so
      // listeners can tell which entity failed.
      notificationManager.notifyEntityInvocationFailed(decisionTableName, RulesetContext.EntityType.DECISION_TABLE.toString(), rulesetKey.getRulesetName(), rulesetKey.getProjectName());
      throw new RuleException(ex.getMessage(), ex);
    }
  }

  /**
   * Reads the cached ruleset for the key, loading it from the store if needed. A missing ruleset
   * is reported as a RuleException rather than as false.
   */
  public boolean isFlowRuleset(RulesetKey rulesetKey) throws NoSuchProjectException, NoSuchRuleException, RuleException {

    Ruleset rs = getRuleset(rulesetKey);
    if (rs != null) {
      return rs.isFlowRuleset();
    }
    else if (rs == null) {
      throw new RuleException("No ruleset found.");
    }
    return false;
  }

  /**
   * Resets a flow engine and surrenders it to the pool stored by getFlowEnginePool, which uses the
   * same network-pool slot as Rete networks.
   */
  public void reset(RulesetKey rulesetKey, FlowEngine flowEngine) throws RuleException {
      // Check for valid arguments
      if (rulesetKey == null)
        throw new IllegalArgumentException("rulesetKey must not be null");

      if (flowEngine == null)
        throw new IllegalArgumentException("flowEngine must not be null");

      // Reset the flow engine
      flowEngine.reset();

      // Surrender back into pool
      ObjectPool flowEnginePool = networkCache.getNetworkPool(rulesetKey);
      // A pool cleared in the meantime means the engine is not surrendered anywhere.
      if (flowEnginePool != null)
        flowEnginePool.surrender(flowEngine);
    }

  /**
   * Resets a decision-table invoker, and first its fact resolver when it has one, then returns it
   * to the entity pool.
   */
  public void reset(RulesetKey rulesetKey, IDecisionTableInvoker dtInvoker) throws RuleException {
    // Check for valid arguments
    if (rulesetKey == null)
      throw new IllegalArgumentException("RulesetKey must not be null");

    if (dtInvoker == null)
      throw new IllegalArgumentException("Decision Table Engine must not be null");

    // The fact resolver is cast to EntityFactResolver. Any other non-null resolver type fails with
    // ClassCastException.
    EntityFactResolver factResolver = (EntityFactResolver)dtInvoker.getFactResolver();
    if (factResolver != null) {
      factResolver.reset();
    }

    // Reset the Decision Table engine
    dtInvoker.reset();


    // Surrender back into pool
    ObjectPool dtInvokerPool = networkCache.getEntityNetworkPool(rulesetKey);
    // Decision-table invokers live in the entity pool, separate from the network pool used by Rete
    // and flow executors.
    if (dtInvokerPool != null)
        dtInvokerPool.surrender(dtInvoker);
  }
  
  /**
   * Builds or reuses the flow-engine pool under the same staleness rules as getReteNetworkPool.
   * The pool is stored in the cache's network-pool slot for the key.
   */
  private synchronized ObjectPool getFlowEnginePool(RulesetKey rulesetKey, EngineEventNotificationManager notificationManager)
  throws NoSuchProjectException, NoSuchRuleException, RuleException {

    ObjectPool flowEnginePool = networkCache.getNetworkPool(rulesetKey);
    if (flowEnginePool != null) {
      boolean isRefresh = this.refreshRuleset(rulesetKey);
      if (isRefresh) {
        flowEnginePool = null;
      }
    }
    Ruleset ruleset = null;
    String flowRulesetName = rulesetKey.getRulesetName();
    notificationManager.notifyBeforeFlowEngineCreation(flowRulesetName);
    if(flowEnginePool == null) {
      // Get ruleset for engine creation
      ruleset = this.getMergedRulesetForEngineCreation(rulesetKey);
      // The type check uses the exact string "FlowRuleset"; any other type is rejected before a
      // pool is built.
      if(!ruleset.getType().equals("FlowRuleset")) {
        throw new RuleException("Not a flow ruleset: "+rulesetKey.toString() );
      }
      try {
        // Passing this engine as mediator gives every flow engine in the pool the same engine to
        // call back into.
        flowEnginePool = new ObjectPool(new FlowEngineFactory(this, ruleset), this.poolSize, this.poolSizeIncrement, this.minPoolSize);
        flowEnginePool.setListener(new ObjectPool.PoolListener() {
          public void newInstanceCreated() {
            notificationManager.notifyAfterFlowEngineCreation(flowRulesetName);
          }

          public void instanceReused() {
            notificationManager.notifyFlowEngineReuse(flowRulesetName);
          }
        });
      } catch (ObjectInstantiationException e) {
        // This failure notice uses the merged ruleset's own name, not the name from the key.
        notificationManager.notifyFlowRulesetInvocationFailed(ruleset.getName());
        throw new RuleException(e.getMessage(), e);
      }
      networkCache.putNetworkPool(rulesetKey, flowEnginePool);
      // The build counts as a poll for this key, restarting the interval.
      this.networkCache.updateLastPolledTime(rulesetKey, System.currentTimeMillis());
    }
    // Return the network pool from cache
    return networkCache.getNetworkPool(rulesetKey);
  }

  /**
   * The pool is keyed by ruleset key alone. The decision table name only feeds notifications, and
   * the listener keeps the name from the call that created the pool.
   */
  private synchronized ObjectPool getDecisionTableEnginePool(String decisionTableName, RulesetKey rulesetKey, EngineEventNotificationManager notificationManager)
  throws NoSuchProjectException, NoSuchRuleException, RuleException {

    ObjectPool dtEnginePool = networkCache.getEntityNetworkPool(rulesetKey);
    if (dtEnginePool != null) {
      // Same staleness check as the other pools: a changed ruleset clears the cache and forces a
      // rebuild.
      boolean isRefresh = this.refreshRuleset(rulesetKey);
      if (isRefresh) {
        dtEnginePool = null;
      }
    }
    Ruleset ruleset = null;
    notificationManager.notifyBeforeEntityEngineCreation(decisionTableName, RulesetContext.EntityType.DECISION_TABLE.toString());

    String rsName = rulesetKey.getRulesetName();
    String projectName = rulesetKey.getProjectName();

    if(dtEnginePool == null) {
      // Get ruleset for engine creation
      ruleset = this.getMergedRulesetForEngineCreation(rulesetKey);
      try {
        DecisionTableInvokerFactory dtEngineFactory = new DecisionTableInvokerFactory(ruleset);
        // Every invoker in the pool is built from the whole merged ruleset, with the same sizing
        // as the network pools.
        dtEnginePool = new ObjectPool(dtEngineFactory, this.poolSize, this.poolSizeIncrement, this.minPoolSize);
        dtEnginePool.setListener(new ObjectPool.PoolListener() {
          public void newInstanceCreated() {
            notificationManager.notifyAfterEntityEngineCreation(decisionTableName, RulesetContext.EntityType.DECISION_TABLE.toString());
          }

          public void instanceReused() {
            notificationManager.notifyEntityEngineReuse(decisionTableName, RulesetContext.EntityType.DECISION_TABLE.toString());
          }
        });
      } catch (ObjectInstantiationException e) {
        notificationManager.notifyEntityInvocationFailed(decisionTableName, RulesetContext.EntityType.DECISION_TABLE.toString(), rsName, projectName);
        throw new RuleException(e.getMessage(), e);
      }
      networkCache.putEntityNetworkPool(rulesetKey, dtEnginePool);
      // The build counts as a poll, so the next refresh check waits a full interval.
      this.networkCache.updateLastPolledTime(rulesetKey, System.currentTimeMillis());
    }
    // Return the network pool from cache
    return networkCache.getEntityNetworkPool(rulesetKey);
  }



  /**
   * Converts XML facts only when there is at least one and the persistence handler can supply an
   * SDO helper context. Otherwise facts go to evaluation unchanged.
   */
  private void preProcess(DefaultRulesetContext rsContext) {
    List facts = rsContext.getFacts();
    // pre process the fact list
    List<XMLObject> xmlObjects = extractXMLObjects(facts);

    if ((xmlObjects.size() > 0) && (this.rulePersistenceHandler instanceof IHelperContextProvider)) {
      String projectName = rsContext.getProjectName();
      IHelperContextProvider helperContextProvider = (IHelperContextProvider) this.rulePersistenceHandler;
      HelperContext helperContext = null;
      try {
        // A failure to get the context is logged as a warning and the invocation continues without
        // conversion.
        helperContext = helperContextProvider.getHelperContext(projectName);
      } catch (Exception re) {
        InternalLogger.log(ReteEngine.class, re.getLocalizedMessage(), re, Level.WARNING, 
        		new String[] {"preProcess", "DefaultRulesetContext", "void"});
      }

      // load datatype object for each XMLObject
      if (helperContext != null) {
        loadDataObjectForXMLObject(xmlObjects, helperContext);
        // The context is kept on the ruleset context so postProcess serializes with the same
        // helper.
        rsContext.setHelperContext(helperContext);
      }
      else {
        logger.infoT("void preProcess(DefaultRulesetContext)", "No helperContext is found or could be loaded for '" + projectName + "'");
      }
    }    
  }

  private void postProcess(DefaultRulesetContext rsContext) {
    // Works on the returned facts, not the input list.
    List facts = rsContext.getReturnedFacts();

    List<XMLObject> xmlObjects = extractXMLObjects(facts);
    // get xml string from each XMLObject
    if (xmlObjects.size() > 0 ) {
      HelperContext helperContext = rsContext.getHelperContext();
      // No helper context means preProcess did not convert anything, so the XML strings are left
      // as they are.
      if (helperContext != null) {
        loadStringFromXMLObject(xmlObjects, helperContext);
      }
    }
  }

  /**
   * Parses each XML fact's string into an SDO document. With a null context it falls back to the
   * global XMLHelper, though preProcess only calls it with a non-null one.
   */
  @SuppressWarnings("deprecation")
  private void loadDataObjectForXMLObject(List<XMLObject> facts, HelperContext helperContext){
    XMLHelper xmlHelper = null;
    if (helperContext != null) {
      xmlHelper = helperContext.getXMLHelper();
    }
    else {
      xmlHelper = XMLHelper.INSTANCE;
    }

    for (XMLObject fact : facts) {
      // Facts that already hold a document are skipped, so a fact reused across invocations is not
      // parsed again.
      if (fact.getSDOXMLDocument() == null) {
        // load data object for each XMLObject
        XMLDocument document = xmlHelper.load(fact.getXmlString());
        fact.setSDOXMLDocument(document);
      }
    }
  }

  /**
   * Serializes each fact's SDO document back into its XML string. An IOException ends the loop and
   * is logged at INFO level, so later facts keep their previous string.
   */
  private void loadStringFromXMLObject(List<XMLObject> facts, HelperContext helperContext){
    try {
      XMLHelper xmlHelper = null;
      if (helperContext != null) {
        xmlHelper = helperContext.getXMLHelper();
      }
      else {
        @SuppressWarnings("deprecation")
        XMLHelper xmlHelper1 = XMLHelper.INSTANCE;
        xmlHelper = xmlHelper1;
      }

      for (XMLObject fact : facts) {
        XMLDocument document= fact.getSDOXMLDocument();
        // A new buffer per fact keeps one document's bytes from mixing with the next.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        xmlHelper.save(document, out, null);
        // The saved bytes are decoded as UTF-8 to form the string stored on the fact.
        fact.setXmlString(out.toString("UTF-8"));
      }
    } catch (IOException io) {
      InternalLogger.log(ReteEngine.class, io.getLocalizedMessage(), io, Level.INFO, 
      		new String[] {"loadStringFromXMLObject", "List<XMLObject>", "HelperContext", "void"});
    }
  }

  /**
   * Never returns null: a null fact list, or one without XMLObject entries, gives an empty list.
   */
  private List<XMLObject> extractXMLObjects(List facts) {
    List<XMLObject> xmlObjects = new ArrayList<XMLObject>();
    if (facts != null) {
      for (Object obj : facts) {
        if (obj instanceof XMLObject) {
          xmlObjects.add((XMLObject)obj);
        }
      }
    }
    return xmlObjects;
  }

  /**
   * Each known property is parsed on its own. An unparsable value is logged and leaves that
   * setting at its default, while the other properties still apply.
   */
  private void overrideEngineProperties(Properties props) {
    if (props != null) {
      String pollFrequencyString = props.getProperty(POLLING_FREQUENCY);
      if (pollFrequencyString != null) {
        try {
          // No range check. For example, "0" makes any lookup at least 1 ms after the last poll
          // ask the store again.
          this.pollingFrequency = Long.parseLong(pollFrequencyString);
        } catch (NumberFormatException nfe) {
          logger.warningT("void overrideEngineProperties(Properties)", "Invalid PollingFrequency '" + pollFrequencyString + "'");
        }
      }

      String maxCacheSizeString = props.getProperty(NETWORK_CACHE_SIZE);
      if (maxCacheSizeString != null) {
        try {
          this.networkCacheSize = Integer.parseInt(maxCacheSizeString);
        } catch (NumberFormatException nfe) {
          logger.warningT("void overrideEngineProperties(Properties)", "Invalid NetworkCacheSize '" + maxCacheSizeString + "'");
        }
      }

      String initPoolSizeString = props.getProperty(INITIAL_POOLSIZE);
      if (initPoolSizeString != null) {
        try {
          // The initial pool size property sets minPoolSize, the smallest size passed to each
          // ObjectPool.
          this.minPoolSize = Integer.parseInt(initPoolSizeString);
        } catch (NumberFormatException nfe) {
          logger.warningT("void overrideEngineProperties(Properties)", "Invalid InitialPoolSize '" + initPoolSizeString + "'");
        }
      }

      String maxPoolSizeString = props.getProperty(MAXIMUM_POOLSIZE);
      if (maxPoolSizeString != null) {
        try {
          // The maximum pool size property sets poolSize, the size passed to each ObjectPool.
          this.poolSize = Integer.parseInt(maxPoolSizeString);
        } catch (NumberFormatException nfe) {
          logger.warningT("void overrideEngineProperties(Properties)", "Invalid MaxPoolSize '" + maxPoolSizeString + "'");
        }
      }
      String poolSizeIncString = props.getProperty(POOLSIZE_INCREMENT);

      if (poolSizeIncString != null) {
        try {
          // Passed unchanged to every pool as its growth step; the default is 0.
          this.poolSizeIncrement = Integer.parseInt(poolSizeIncString);
        } catch (NumberFormatException nfe) {
          logger.warningT("void overrideEngineProperties(Properties)", "Invalid PoolSizeIncrement '" + poolSizeIncString + "'");
        }
      }
      String BusinesslogLevelString = props.getProperty(BUSINESSLOG_LEVEL);
      if (BusinesslogLevelString != null) {
        try {
          // Maps 1 to 4 to no, basic, medium and high logging. Any other integer, such as 7, gives
          // basic logging with a warning, while a non-number keeps the default of no logging.
          int level = Integer.parseInt(BusinesslogLevelString);
          switch (level) {
            case 1:
              this.businessLogLevel = RulesetContext.BusinessLogLevel.NO_BUSINESS_LOGGING;
              break;
            case 2:
              this.businessLogLevel = RulesetContext.BusinessLogLevel.BASIC_BUSINESS_LOGGING;
              break;
            case 3:
              this.businessLogLevel = RulesetContext.BusinessLogLevel.MEDIUM_BUSINESS_LOGGING;
              break;
            case 4:
              this.businessLogLevel = RulesetContext.BusinessLogLevel.HIGH_BUSINESS_LOGGING;
              break;
            default:
              this.businessLogLevel = RulesetContext.BusinessLogLevel.BASIC_BUSINESS_LOGGING;
              logger.warningT("void overrideEngineProperties(Properties)", "Using default BusinessLogLevel(2)");
              break;
          }
        } catch (NumberFormatException nfe) {
          logger.warningT("void overrideEngineProperties(Properties)", "Invalid BusinessLogLevel '" + BusinesslogLevelString + "'");
        }
      }
    }
  }
}
