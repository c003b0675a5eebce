/*
 * Reads deployed rule content back out of a runtime repository service found through JNDI, and
 * turns repository deployment records into this package's deployment, item and item-info objects.
 * The constructor obtains an administration manager and a synchronization manager, and every later
 * call goes through them. Each public read first checks that the development component resolves;
 * calls that take a deployment info also check that its id appears in that component's deployment
 * history. getDeploymentHistory returns lightweight infos built from each deployment's content
 * TOC, and those infos are passed back to getDeployment or getDeploymentItems to load object bytes
 * plus a regenerated content.toc item. An optional path filter narrows each listing built from a
 * deployment's objects, and repository failures are rethrown as SynchronizationException.
 */
package com.sap.brms.io.glxrr.sync.impl;

import com.sap.brms.io.glxrr.ContentToc;
import com.sap.brms.io.glxrr.ContentTocEntry;
import com.sap.brms.io.glxrr.helpers.ArchiveHelper;
import com.sap.brms.io.glxrr.helpers.MD5HashHelper;
import com.sap.brms.io.glxrr.sync.api.DcNotFoundException;
import com.sap.brms.io.glxrr.sync.api.DeploymentItemNotFoundException;
import com.sap.brms.io.glxrr.sync.api.DeploymentNotFoundException;
import com.sap.brms.io.glxrr.sync.api.IDeployment;
import com.sap.brms.io.glxrr.sync.api.IDeploymentItem;
import com.sap.brms.io.glxrr.sync.api.IDeploymentItemInfo;
import com.sap.brms.io.glxrr.sync.api.IRuntimeSynchronizationManager;
import com.sap.brms.io.glxrr.sync.api.SynchronizationException;
import com.sap.brms.qrules.util.ByteUtil;
import com.sap.glx.repository.db.api.DeploymentId;
import com.sap.glx.repository.db.api.DevelopmentComponentId;
import com.sap.glx.repository.db.api.IDeploymentInfo;
import com.sap.glx.repository.db.api.IDeploymentObjectInfo;
import com.sap.glx.repository.db.api.IDeploymentObjectVersion;
import com.sap.glx.repository.db.api.ObjectId;
import com.sap.glx.repository.exceptions.EngineException;
import com.sap.glx.repository.exceptions.InvocationException;
import com.sap.glx.repository.service.api.IAdministrationManager;
import com.sap.glx.repository.service.api.IRuntimeRepositoryService;
import com.sap.glx.repository.service.api.ISynchronizationManager;
import com.sap.glx.util.id.UID;
import com.sap.glx.util.id.UIDGenerator;
import com.sap.glx.util.id.flavor.VersionId;

import java.io.InputStream;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class RuntimeSynchronizationManager implements IRuntimeSynchronizationManager {

  /**
   * Both managers are assigned only in the constructor: adminManager serves object history,
   * deployment object lists and component resolution, while syncManager serves deployment lists,
   * TOC streams and object content streams.
   */
  private IAdministrationManager adminManager = null;
  private ISynchronizationManager syncManager = null;
  
  /**
   * Stays null until setFilter is called, and while null doesFilterAccept lets every path through;
   * setFilter rejects null, so once a filter is set it cannot be cleared.
   */
  private SyncrhonizationFilter filter = null;
  public RuntimeSynchronizationManager() throws SynchronizationException {
    try {  
      Properties props = new Properties();
      props.put( "domain", "true" );
      InitialContext context = new InitialContext( props );
      // A failed lookup raises NamingException, which is rethrown below, so a constructed instance
      // always has both managers assigned.
      IRuntimeRepositoryService runtimeRepoService = (IRuntimeRepositoryService)context.lookup( "GLXRR/RRService" );
      this.adminManager = runtimeRepoService.getAdministrationManager();
      this.syncManager = runtimeRepoService.getSyncManager();
    }
    catch( NamingException ne ) {
      throw  new SynchronizationException( "NamingException occurred during construction of RuntimeSynchronizationManager", ne );
    }
  }

  /**
   * Picks the object version with the highest hr version across the object's whole deployment
   * history, not within one deployment, then reads that version's bytes fully into memory.
   */
  private byte[] getLatestContentForObject( final String dcName, final String objectPath ) throws  DcNotFoundException, SynchronizationException {
    // Index 0 of the split holds the vendor and index 1 the component name; the same split is
    // repeated in each method that queries the repository.
    String[] vendorAndComponentNames = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames( dcName );
    String vendor = vendorAndComponentNames[0];
    String componentName = vendorAndComponentNames[1];
    try {
      List<IDeploymentObjectInfo> deploymentObjectHistory = adminManager.getObjectDeploymentHistory( vendor, componentName, objectPath );
      // An empty history makes getLatestDeplObjInfo return null, and the NullPointerException on
      // the next line is caught by the generic handler below and surfaces as
      // SynchronizationException.
      IDeploymentObjectInfo deploymentObjectInfo = getLatestDeplObjInfo( deploymentObjectHistory );
      UID<VersionId> versionId = deploymentObjectInfo.getObjectVersionInfo().getVersion();
      UID<ObjectId> objectId = deploymentObjectInfo.getObjectVersionInfo().getDeploymentObject().getObjectId();
      InputStream objectContent = this.syncManager.getObjectContent(objectId, versionId);
       
      byte[] objectBytes;
      try {
        objectBytes = ByteUtil.streamToBytes( objectContent );
      
      }
      finally {
        // Closing in finally releases the repository stream even if the byte conversion fails; a
        // failure from close itself falls into the generic catch.
        objectContent.close();
      }
      return objectBytes;
    }
    catch( EngineException ee ) {
      throw  new SynchronizationException( "EngineException during getLatestContentForObject", ee );
    }
    catch( Exception e ) {
      throw  new SynchronizationException( "Exception during getLatestContentForObject", e );
    }

  }
  
  /**
   * Works in two modes: a non-blank objPath returns a single entry keyed by that path with no
   * filter check, and otherwise the deployment with the latest deploy time is located and each
   * filtered object in it is loaded; in both modes the bytes come from getLatestContentForObject.
   */
  public Map<String, byte[]> getLatestContent( final String dcName, final String objPath ) throws DcNotFoundException, SynchronizationException {
    checkAndThrowDcNotFoundException( dcName );
    Map<String, byte[]> objectVsByteContent  = new HashMap<String, byte[]>();
    // A path made only of whitespace counts as absent and selects the whole-deployment mode.
    if ( objPath != null && objPath.trim().length() > 0 ) {
      byte[] content = getLatestContentForObject( dcName, objPath );
      objectVsByteContent.put( objPath, content );
      return objectVsByteContent;      
    }
    String[] vendorAndComponentNames = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames( dcName );
    String vendor = vendorAndComponentNames[0];
    String componentName = vendorAndComponentNames[1];
    try {
      List<IDeploymentInfo>  deploymentInfoes  = syncManager.getDeploymentInfo( vendor, componentName );
      // The first record seeds the search; an empty list throws IndexOutOfBoundsException here,
      // which is wrapped by the generic catch.
      IDeploymentInfo latestDeploymentInfo = deploymentInfoes.get( 0 );
      Timestamp latestDeploymentTimeStamp = latestDeploymentInfo.getDeployTime();
      for( IDeploymentInfo deploymentInfo : deploymentInfoes ) {
        // Strict after() keeps the earlier entry on equal times, so with deploy times 10:00,
        // 12:00, 12:00 the first 12:00 record is chosen.
        if( deploymentInfo.getDeployTime().after( latestDeploymentTimeStamp ) ) {
          latestDeploymentInfo = deploymentInfo;
          latestDeploymentTimeStamp = deploymentInfo.getDeployTime();
        }
      }
      List<IDeploymentObjectVersion> objectsOfDeployment = adminManager.getObjectsOfDeployment( latestDeploymentInfo.getDeploymentId());
      for( IDeploymentObjectVersion depObjectVersion : objectsOfDeployment ) {
        String objectPath = depObjectVersion.getDeploymentObject().getObjectPath();
        if ( !this.doesFilterAccept( objectPath ) ) {
          continue;
        }
        // Each path's bytes are taken from its highest hr version across all deployments, not from
        // the version recorded in the deployment chosen above.
        objectVsByteContent.put( objectPath, getLatestContentForObject( dcName, objectPath ));
      }
      return objectVsByteContent;
    }
    catch( EngineException ee ) {
      throw  new SynchronizationException( "EngineException during getLatestContent", ee );
    }
    catch( Exception e ) {
      throw  new SynchronizationException( "Exception during getLatestContent", e );
    }

  }
  
  /**
   * Returns the entry with the largest hr version, or null for an empty list; starting from -1
   * lets any non-negative version win, and strict greater-than keeps the first of equal versions,
   * so versions 2, 5, 5 select the first 5.
   */
  private IDeploymentObjectInfo getLatestDeplObjInfo( final List<IDeploymentObjectInfo> deplObjInfoes ) {
    int oldHrVersion = -1;
    IDeploymentObjectInfo deplObjInfo = null;
    for (Iterator<IDeploymentObjectInfo> iterator = deplObjInfoes.iterator(); iterator.hasNext();) {
      IDeploymentObjectInfo deploymentObjectInfo = iterator.next();
      IDeploymentObjectVersion currentDeplObjVersion = deploymentObjectInfo.getObjectVersionInfo();
      int hrVersion = currentDeplObjVersion.getHrVersion();  
      if( hrVersion  > oldHrVersion  ) {
        deplObjInfo = deploymentObjectInfo;
        oldHrVersion = hrVersion;
      }
    }
    return deplObjInfo;
  }

  /**
   * Produces one info per repository record, in the order the repository returns them, with the
   * deployment id as a hex string; that string is what deploymentExists later compares and what
   * getDeployment turns back into a UID.
   */
  public com.sap.brms.io.glxrr.sync.api.IDeploymentInfo[] getDeploymentHistory( final String dcName ) throws DcNotFoundException, SynchronizationException {
    checkAndThrowDcNotFoundException( dcName );
    String[] vendorAndComponentNames = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames( dcName );
    String vendor = vendorAndComponentNames[0];
    String componentName = vendorAndComponentNames[1];
    try {
      
      List<IDeploymentInfo> rrDeployHistory = this.syncManager.getDeploymentInfo( vendor, componentName );
      List<com.sap.brms.io.glxrr.sync.api.IDeploymentInfo> deployInfos = new ArrayList<com.sap.brms.io.glxrr.sync.api.IDeploymentInfo>();
      
      for (Iterator<IDeploymentInfo> iterator = rrDeployHistory.iterator(); iterator.hasNext();) {
        IDeploymentInfo rrDeplInfo = iterator.next();
        
      	UID<DeploymentId> deployId = rrDeplInfo.getDeploymentId();
      	String deployIdAsString = rrDeplInfo.getDeploymentId().toHexString();
      	String deployUser = rrDeplInfo.getDeployUser();
      	String deployComments = rrDeplInfo.getDeplComment();      	
      	Timestamp deployTimeStamp = rrDeplInfo.getDeployTime();
      	boolean isActive = rrDeplInfo.isActive();
      	// The deploy timestamp is stored as epoch milliseconds.
      	DeploymentInfo deployInfo = new DeploymentInfo( dcName, deployIdAsString, deployTimeStamp.getTime(), deployUser, deployComments, isActive );
        // The info is added to the result before its items are filled in; later
        // addDeploymentItemInfo calls still affect it because the list holds the same object.
        deployInfos.add( deployInfo );
        // One TOC stream is read per deployment, so this call makes one extra repository round
        // trip for each history entry.
        InputStream contentTocIn = this.syncManager.getTocContent( deployId, vendor, componentName );
        
        ContentToc contentToc;
        try {
          contentToc = ArchiveHelper.getContentToc( contentTocIn );
        }
        finally {
          contentTocIn.close();
        }
        List<ContentTocEntry> contentTocEntries = contentToc.getEntries();
        for (Iterator<ContentTocEntry> it = contentTocEntries.iterator(); it.hasNext();) {
          ContentTocEntry contentTocEntry = it.next();
          String objectPath = contentTocEntry.getObjectPath();
          if( this.doesFilterAccept( objectPath ) ) {
            // Here an item's version string is the MD5 hash from the TOC entry, whereas
            // getDeployment gives each loaded DeploymentItem the repository version id in hex.
            String versionId = contentTocEntry.getMD5Hash();
            DeploymentItemInfo deployItemInfo = new DeploymentItemInfo( objectPath, versionId, deployInfo );
            deployInfo.addDeploymentItemInfo( deployItemInfo );
          }
        }
      }
      
      return deployInfos.toArray( new   com.sap.brms.io.glxrr.sync.api.IDeploymentInfo[0] );
    }
    catch( EngineException ee ) {
      throw  new SynchronizationException( "EngineException during getDeploymentHistory", ee ); 
    }
    catch( InvocationException ie ) {
      throw  new SynchronizationException( "InvocationException during getDeploymentHistory", ie ); 
    }
    catch( SQLException sqle ) {
      throw  new SynchronizationException( "SQLException during getDeploymentHistory", sqle );
    }
    catch( Exception e ) {
      throw  new SynchronizationException( "Exception during getDeploymentHistory", e );
    }
    
  }
  
  /**
   * Validates the info, the component and the deployment, then loads every filtered object of that
   * deployment.
   */
  public IDeployment getDeployment( final com.sap.brms.io.glxrr.sync.api.IDeploymentInfo deployInfo ) throws DcNotFoundException, DeploymentNotFoundException, SynchronizationException {
    if( deployInfo == null ) {
      throw new IllegalArgumentException( "deployInfo is null or blank" );
    }
    String dcName = deployInfo.getDcName();
    this.checkAndThrowDcNotFoundException( dcName );
    String deploymentIdString = deployInfo.getId();
    this.checkAndThrowDeploymentNotFoundException( dcName, deploymentIdString );
    // The empty path list is ignored because full is true.
    Deployment deployment = this.getDeployment( deployInfo, new ArrayList<String>(), true );
    // If the loaded deployment reports no item infos, the call fails instead of returning an empty
    // deployment.
    if( deployment.getItemsInfos().length == 0 ) {
      throw  new SynchronizationException( "deployment does not contain any rules artifacts" );
    }
    return deployment;
    
  }
  
  /**
   * Loads only the requested paths and reports every requested path that did not come back,
   * including paths the filter rejects, since those are never loaded.
   */
  public IDeploymentItem[] getDeploymentItems( final IDeploymentItemInfo[] deploymentItemInfos ) throws DcNotFoundException, DeploymentNotFoundException, DeploymentItemNotFoundException, SynchronizationException {
    if( deploymentItemInfos == null || deploymentItemInfos.length == 0 ) {
      throw new IllegalArgumentException( "deploymentItemInfos is null or contains no elements" );
    }
    // The deployment of the first element is used for the whole array; the deploy infos of the
    // other elements are not consulted.
    com.sap.brms.io.glxrr.sync.api.IDeploymentInfo deploymentInfo = deploymentItemInfos[0].getDeployInfo();
    String dcName = deploymentInfo.getDcName();
    this.checkAndThrowDcNotFoundException( dcName );
    String deploymentIdString = deploymentInfo.getId();
    this.checkAndThrowDeploymentNotFoundException( dcName, deploymentIdString );
    List<String> objectPathsList = new ArrayList<String>();
    for( IDeploymentItemInfo deploymentItemInfo : deploymentItemInfos ) {
      objectPathsList.add( deploymentItemInfo.getObjectPath() );
    }
    IDeployment deployment = this.getDeployment( deploymentInfo, objectPathsList, false );
    IDeploymentItemInfo[] retrievedDeploymentItemInfos = deployment.getItemsInfos();
    for( IDeploymentItemInfo deploymentItemInfo : retrievedDeploymentItemInfos ) {
      objectPathsList.remove( deploymentItemInfo.getObjectPath() );
    }
    // For example, with requests a, b, c where only a and c are loaded, the message reads
    // deployment items 'b' are not found.
    if( objectPathsList.size() > 0 ) {
      StringBuffer buffer = new StringBuffer();
      for( int i = 0; i < objectPathsList.size(); i++ ) {
        String objPath = objectPathsList.get( i );
        buffer.append( "'" + objPath + "'" );
        if( i < objectPathsList.size() - 1 ) {
          buffer.append( "," );
        }
      }
      throw  new DeploymentItemNotFoundException( "deployment items " + buffer.toString() + " are not found" );
    }
    
    return deployment.getItems();
  }
  
  public void setFilter( final SyncrhonizationFilter filter ) {
    if( filter == null ) {
      throw  new IllegalArgumentException( "filter can not be null" );
    }
    this.filter = filter;
  }
  
  public SyncrhonizationFilter getFilter() {
    return filter;
  }
  
  /**
   * Rebuilds a Deployment from the info's metadata and loads the selected objects' bytes from the
   * repository, then appends a generated TOC item describing exactly the objects that were loaded.
   */
  private Deployment getDeployment( final com.sap.brms.io.glxrr.sync.api.IDeploymentInfo deploymentInfo, final List<String> objectPathsList, final boolean full ) throws SynchronizationException {

    try {
      // extract the objects of a given deployment and build a fresh content toc for them
      Deployment deployment = new Deployment( deploymentInfo.getDcName(), deploymentInfo.getId(), deploymentInfo.getTime(), deploymentInfo.getUser(), deploymentInfo.getComments(), deploymentInfo.isActive() );
      String deploymentIdString = deployment.getId();
      ContentToc contentToc = new ContentToc();
      // The hex id from the info is turned back into a repository UID; an id that does not parse
      // fails here and is wrapped by the generic catch.
      UID<DeploymentId> deploymentId = UIDGenerator.getInstance().createUID(deploymentIdString, DeploymentId.class);
      List<IDeploymentObjectVersion> deployObjects = syncManager.getContainedObjects( deploymentId );
      for( IDeploymentObjectVersion deployObject : deployObjects ) {
        String objectPath = deployObject.getDeploymentObject().getObjectPath();
        // When full is true the path list is not consulted, but the filter below still applies in
        // both cases.
        if( full || objectPathsList.contains( objectPath ) ) {
          if( this.doesFilterAccept( objectPath ) ) {
            UID<ObjectId> objectId = deployObject.getDeploymentObject().getObjectId();
            UID<VersionId> versionId = deployObject.getVersion();
            String versionIdAsString = versionId.toHexString();
            // TOC entries carry the version hex upper-cased with Locale.ENGLISH, which keeps the
            // conversion independent of the default locale, while the DeploymentItem below keeps
            // the original case.
            contentToc.addEntry( new ContentTocEntry( objectPath, versionId.toHexString().toUpperCase( Locale.ENGLISH ) ) );
            InputStream objectIn = this.syncManager.getObjectContent( objectId, versionId );
            byte[] objectBytes;
            try {
              objectBytes = ByteUtil.streamToBytes( objectIn );
            }
            finally {
              objectIn.close();
            }
            DeploymentItem deployItem = new DeploymentItem( objectPath, versionIdAsString, deployment, objectBytes );
          
            deployment.addDeploymentItem( deployItem );
          }
        }
      }

      // The TOC holds only accepted objects, so its bytes and MD5 hash change with the filter and
      // with the requested paths.
      byte[] contentTocBytes = ArchiveHelper.getContentTocBytes( contentToc );
      String versionId = MD5HashHelper.getMD5Hash( contentTocBytes );
      // Added after the loop, so the result always contains this TOC item even when no object was
      // accepted.
      DeploymentItem deployItem = new DeploymentItem( "gen_bpm/content.toc", versionId, deployment, contentTocBytes );
      
      deployment.addDeploymentItem( deployItem );
      
      return deployment;
    }
    catch( EngineException ee ) {
      throw  new SynchronizationException( "EngineException during getDeployment", ee );
    }
    catch( InvocationException ie ) {
      throw  new SynchronizationException( "InvocationException during getDeployment", ie );
    }
    catch( SQLException sqle ) {
      throw  new SynchronizationException( "SQLException during getDeployment", sqle );
    }
    catch( Exception e ) {
      throw  new SynchronizationException( "Exception during getDeployment", e );
    }
    

  }
  
  /**
   * With no filter set, every path is accepted.
   */
  private boolean doesFilterAccept( final String objectPath ) {
    if( this.filter != null ) {
      return this.filter.accept( objectPath );
    }
    return true;
  }
  
  private void checkAndThrowDcNotFoundException( final String dcName ) throws SynchronizationException, DcNotFoundException {
    if ( !this.dcExists( dcName )) {
      throw new DcNotFoundException( "dc with name '" + dcName + "' does not exist in repository" );
    }
  }
  
  private void checkAndThrowDeploymentNotFoundException( final String dcName, final String deploymentIdString ) throws SynchronizationException, DeploymentNotFoundException {
    if ( !this.deploymentExists( dcName, deploymentIdString )) {
      throw new DeploymentNotFoundException( "deployment '" + deploymentIdString + "' not exists for dc with name '" + dcName + "'" );
    }
  }
  
  /**
   * A blank name is rejected with an unchecked IllegalArgumentException that is not wrapped;
   * otherwise the component exists exactly when resolveDcId returns a non-null id.
   */
  private boolean dcExists( final String dcName ) throws SynchronizationException {
    if ( dcName == null || dcName.trim().length() == 0 ) {
      throw new IllegalArgumentException( "dcName is null or blank" );
    }
    String[] vendorAndComponentNames = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames( dcName );
    String vendor = vendorAndComponentNames[0];
    String componentName = vendorAndComponentNames[1];
    try {
      UID<DevelopmentComponentId> devCompId = this.adminManager.resolveDcId( vendor, componentName );
      if( devCompId == null ) {
        return false;
      }
      return true;
    }
    catch( EngineException ee ) {
      throw new SynchronizationException( "EngineException during dcExists", ee );
    }
  }
  
  /**
   * Scans the component's deployment history linearly and compares hex strings with equals, so the
   * id must match toHexString output exactly, including case, as getDeploymentHistory produces it.
   */
  private boolean deploymentExists( final String dcName, final String deploymentIdString ) throws SynchronizationException {
    if ( dcName == null || dcName.trim().length() == 0 ) {
      throw new IllegalArgumentException( "dcName is null or blank" );
    }
    if ( deploymentIdString == null || deploymentIdString.trim().length() == 0 ) {
      throw new IllegalArgumentException( "dcName is null or blank" );
    }
    String[] vendorAndComponentNames = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames( dcName );
    String vendor = vendorAndComponentNames[0];
    String componentName = vendorAndComponentNames[1];
    try {
      List<IDeploymentInfo> rrDeployHistory = this.syncManager.getDeploymentInfo( vendor, componentName );
      IDeploymentInfo deplInfo = null;
      for( IDeploymentInfo currentDeplInfo : rrDeployHistory ) {
        String currentDeployIdAsString = currentDeplInfo.getDeploymentId().toHexString();
        if( currentDeployIdAsString.equals( deploymentIdString ) ) {
          deplInfo = currentDeplInfo;
          break;
        }
      }
      if( deplInfo == null ) {
        return false;
      }
      return true;
    }
    catch( EngineException ee ) {
      throw new SynchronizationException( "EngineException during deploymentExists", ee );
    }
  }
      
}
