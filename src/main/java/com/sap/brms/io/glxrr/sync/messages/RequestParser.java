package com.sap.brms.io.glxrr.sync.messages;

import com.sap.brms.io.glxrr.sync.api.IDeploymentItemInfo;
import com.sap.brms.io.glxrr.sync.impl.DeploymentInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Converts Request objects to their XML byte form and back, the request-side counterpart of
 * ResponseParser. Each case in writeMessage has a matching branch in parseRequest, keyed on the
 * same element name:
 * 
 * <pre>
 * &lt;request&gt;
 *   &lt;history dcname="..."/&gt;
 * &lt;/request&gt;
 * </pre>
 * 
 * A download request holds a deployinfo element; for deployment items its deployiteminfo children
 * are the requested items.
 */
public class RequestParser implements Constants {

	/**
	 * The cast in each case assumes getType() matches the concrete class.
	 */
	public static byte[] writeMessage(Request request) {

		RequestType type = request.getType();
		Map<String, String> attributesMap = new HashMap<String, String>();
		attributesMap.put(DC_NAME_ATTR_NAME, request.getDcName());
		StringBuffer buffer = new StringBuffer();
		buffer.append(MessageHelper.getStartXMLFragment(REQUEST_ELEM_NAME, false, 0));
		buffer.append(NEWLINE);

		switch (type) {
		case DC_HISTORY:
			buffer.append(MessageHelper.getStartXMLFragment(DC_HISTORY_ELEM_NAME, attributesMap, true, 2));
			buffer.append(NEWLINE);
			break;

		case DOWNLOAD_DEPLOYMENT:
			DownloadDeploymentRequest downloadDeploymentRequest = (DownloadDeploymentRequest) request;
			buffer.append(MessageHelper.getStartXMLFragment(DOWNLOAD_DEPLOY_ELEM_NAME, attributesMap, false, 2));
			buffer.append(NEWLINE);
			buffer.append(MessageHelper.getXMLFragment(downloadDeploymentRequest.getDeploymentInfo(), 4));
			buffer.append(MessageHelper.getEndXMLFragment(DOWNLOAD_DEPLOY_ELEM_NAME, 2));
			buffer.append(NEWLINE);
			break;

		case DOWNLOAD_DEPLOY_ITEMS:
			DownloadDeploymentItemsRequest downloadItemsRequest = (DownloadDeploymentItemsRequest) request;
			IDeploymentItemInfo[] itemInfos = downloadItemsRequest.getDeploymentItemInfos();
			buffer.append(MessageHelper.getStartXMLFragment(DOWNLOAD_DEPLOY_ITEMS_ELEM_NAME, attributesMap, false, 2));
			buffer.append(NEWLINE);
			// The deployment is the one of the first item, as on the service side.
			buffer.append(MessageHelper.getXMLFragment(itemInfos[0].getDeployInfo(), itemInfos, 4));
			buffer.append(MessageHelper.getEndXMLFragment(DOWNLOAD_DEPLOY_ITEMS_ELEM_NAME, 2));
			buffer.append(NEWLINE);
			break;

		case DOWNLOAD_LATEST_DEPLOYMENT:
			DownloadLatestRequest downloadLatestRequest = (DownloadLatestRequest) request;
			// A null object path leaves the attribute out and is read back as null.
			attributesMap.put(DEPLOYMENT_ITEM_OBJPATH_ATTR_NAME, downloadLatestRequest.getObjectPath());
			buffer.append(MessageHelper.getStartXMLFragment(DOWNLOAD_LATEST_DEPLOYMENT, attributesMap, true, 2));
			buffer.append(NEWLINE);
			break;

		default:
			break;
		}
		buffer.append(MessageHelper.getEndXMLFragment(REQUEST_ELEM_NAME, 0));

		return MessageHelper.getBytes(buffer.toString());
	}

	/**
	 * Returns null when the root is not request or when its first element child has an
	 * unrecognised name.
	 */
	public static Request parseRequest(InputStream in) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilder builder = getDocumentBuilder();
		Document document;
		synchronized (builder) {
			document = builder.parse(in);
		}
		Element rootElement = document.getDocumentElement();
		Request request = null;

		if (rootElement.getNodeName().equals(REQUEST_ELEM_NAME)) {
			Element messageElement = MessageHelper.getFirstElementInChildren(rootElement);
			String messageElementName = messageElement.getNodeName();
			String dcName = messageElement.getAttribute(DC_NAME_ATTR_NAME);

			if (messageElementName.equals(DC_HISTORY_ELEM_NAME)) {
				request = new DcHistoryRequest(dcName);
			} else if (messageElementName.equals(DOWNLOAD_DEPLOY_ELEM_NAME)) {
				DownloadDeploymentRequest downloadDeploymentRequest = new DownloadDeploymentRequest(dcName);
				Element deployInfoElement = MessageHelper.getFirstElementInChildren(messageElement);
				downloadDeploymentRequest.setDeploymentInfo(MessageHelper.getDeploymentInfo(deployInfoElement));
				request = downloadDeploymentRequest;
			} else if (messageElementName.equals(DOWNLOAD_DEPLOY_ITEMS_ELEM_NAME)) {
				DownloadDeploymentItemsRequest downloadItemsRequest = new DownloadDeploymentItemsRequest(dcName);
				Element deployInfoElement = MessageHelper.getFirstElementInChildren(messageElement);
				DeploymentInfo deployInfo = MessageHelper.getDeploymentInfo(deployInfoElement);
				downloadItemsRequest.setDeploymentItemInfos(deployInfo.getItemsInfos());
				request = downloadItemsRequest;
			} else if (messageElementName.equals(DOWNLOAD_LATEST_DEPLOYMENT)) {
				String objectPath = null;
				if (messageElement.hasAttribute(DEPLOYMENT_ITEM_OBJPATH_ATTR_NAME)) {
					objectPath = messageElement.getAttribute(DEPLOYMENT_ITEM_OBJPATH_ATTR_NAME);
				}
				request = new DownloadLatestRequest(dcName, objectPath);
			}
		}
		return request;
	}

	private static DocumentBuilder _docBuilder = null;

	/**
	 * Built once on first use and reused by every later parse.
	 */
	private static synchronized DocumentBuilder getDocumentBuilder() throws ParserConfigurationException {
		if (_docBuilder == null) {
			DocumentBuilderFactory _docBuilderFactory = DocumentBuilderFactory.newInstance();
			// Request messages carry no DOCTYPE; rejecting it blocks external entity resolution
			_docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			_docBuilder = _docBuilderFactory.newDocumentBuilder();
		}

		return _docBuilder;
	}
}
