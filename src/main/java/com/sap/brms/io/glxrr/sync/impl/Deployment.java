/*
 * Deployment adds the full items and their bytes to the DeploymentInfo metadata it inherits.
 * addDeploymentItem records each item twice: in the parent's info list and in this class's own
 * list, so getItemsInfos and getItems return the same items in the same order.
 * getContentInZipFormat packs every item's content into an in-memory zip archive, with one entry
 * per item named by its object path.
 */
package com.sap.brms.io.glxrr.sync.impl;

import com.sap.brms.io.glxrr.sync.api.IDeployment;
import com.sap.brms.io.glxrr.sync.api.IDeploymentItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Deployment extends DeploymentInfo implements IDeployment
{

	private static final long serialVersionUID = -8871343373091926870L;

	/**
	 * Package-private, so code in this package can add to it directly; going through
	 * addDeploymentItem instead keeps the parent's info list in step.
	 */
	List<IDeploymentItem> deploymentItems = new ArrayList<IDeploymentItem>();

	public Deployment( String dcName, String deploymentId, long deployTime, String deployUser, String deployComments,
			boolean isActive )
	{
		super( dcName, deploymentId, deployTime, deployUser, deployComments, isActive );
	}

	public IDeploymentItem[] getItems()
	{
		// Builds a new array on each call, so resizing the returned array never touches the list,
		// though the item objects are shared.
		return deploymentItems.toArray( new IDeploymentItem[ 0 ] );
	}

	public byte[] getContentInZipFormat() throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zipOut = new ZipOutputStream( out );

		// Entries follow insertion order. An empty list still yields a valid zip that has no
		// entries. Two items with the same object path make putNextEntry throw a ZipException.
		for ( IDeploymentItem deployItem : deploymentItems )
		{
			String objectPath = deployItem.getObjectPath();
			byte[] content = deployItem.getContentAsBytes();

			ZipEntry entry = new ZipEntry( objectPath );
			zipOut.putNextEntry( entry );
			zipOut.write( content );

			zipOut.closeEntry();
			zipOut.flush();
		}

		// Close the ZipOutputStream. This call flushes and closes the
		// underlying stream too.
		zipOut.close();
		// The bytes are read only after close, because close writes the zip's central directory;
		// an earlier read would return an incomplete archive.
		byte[] zipContent = out.toByteArray();

		return zipContent;
	}

	public void addDeploymentItem( IDeploymentItem deployItem )
	{
		if ( deployItem == null )
			throw new IllegalArgumentException( "deployItem can not be null" );

		// The null check above runs before either list is touched, so a rejected item never leaves
		// the two lists out of step.
		super.addDeploymentItemInfo( deployItem );
		this.deploymentItems.add( deployItem );
	}
}
